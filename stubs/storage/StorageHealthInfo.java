// Stand-in for the vendor storage-health API (the flash driver's health map: badBlock_runtim,
// StorageSize, eraseXLCCntAvg, TBW, readReclaim ...). Without the vendor driver it reads the map
// from the system property "persist.sys.storage.health_info" ("key=value;key=value"); null when
// the property is unset.
package storage;

import android.os.SystemProperties;
import android.text.TextUtils;

import java.util.HashMap;

public final class StorageHealthInfo {
    private StorageHealthInfo() {
    }

    public static Object getHealthInfo() {
        String info = SystemProperties.get("persist.sys.storage.health_info", "");
        if (TextUtils.isEmpty(info)) {
            return null;
        }
        HashMap<String, String> map = new HashMap<>();
        for (String entry : info.split(";")) {
            int separator = entry.indexOf('=');
            if (separator > 0) {
                map.put(entry.substring(0, separator).trim(), entry.substring(separator + 1).trim());
            }
        }
        return map;
    }
}
