/*
 * Reads the fold state of the device from a global setting on every call.
 */
package fold;

import android.content.Context;
import android.provider.Settings;

/**
 * Fold state of foldable phones. The system keeps it in Settings.Global
 * "oplus_system_folding_mode" (1 unfolded, 0 folded); devices that cannot fold have no such value.
 */
public final class FoldDeviceUtils {
    private static final String FOLDING_MODE = "oplus_system_folding_mode";

    private FoldDeviceUtils() {
    }

    public static boolean isFoldDevice(Context context) {
        // Only the presence of the value is checked, so any stored value marks the device as
        // foldable.
        return Settings.Global.getString(context.getContentResolver(), FOLDING_MODE) != null;
    }

    public static boolean isUnfolded(Context context) {
        // A missing value reads as 0, so a device that cannot fold is never reported as unfolded.
        return Settings.Global.getInt(context.getContentResolver(), FOLDING_MODE, 0) == 1;
    }
}
