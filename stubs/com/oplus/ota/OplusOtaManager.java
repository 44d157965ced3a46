// Stand-in for the vendor OTA service's update query (is a newer system build than the running one
// available). The system updater leaves the version it found in the global setting
// "oplus_ota_new_version"; an update is pending while that differs from the running build.
package com.oplus.ota;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public final class OplusOtaManager {
    private final Context context;

    private OplusOtaManager(Context context) {
        this.context = context;
    }

    public static OplusOtaManager getInstance(Context context) {
        return new OplusOtaManager(context.getApplicationContext());
    }

    public boolean hasNewVersion() {
        String version = Settings.Global.getString(context.getContentResolver(), "oplus_ota_new_version");
        return !TextUtils.isEmpty(version) && !version.equals(Build.DISPLAY);
    }
}
