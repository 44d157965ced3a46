/*
 * Answers the OTA check's two questions: whether a system updater from one of the known packages
 * handles either updater action, and whether OplusOtaManager reports a newer build.
 */
package b2;

import android.content.Context;
import android.content.Intent;

import com.oplus.ota.OplusOtaManager;

import o6.PackageUtils;

/**
 * What the OTA check asks about the system updater.
 */
public final class CheckUtils {
    /**
     * The packages of the system updater, in the order they are preferred.
     */
    private static final String[] OTA_PACKAGES = {"com.oppo.otaui", "com.oppo.ota", "com.oplus.ota"};

    private CheckUtils() {
    }

    /**
     * The device has a system updater that opens for com.oppo.ota.MAIN or com.oplus.ota.MAIN.
     */
    public static boolean isOtaSupported(Context context) {
        // The older action is tried first, and the second action is only tried when the first one
        // does not resolve.
        return PackageUtils.canResolve(context, new Intent("com.oppo.ota.MAIN"), OTA_PACKAGES)
                || PackageUtils.canResolve(context, new Intent("com.oplus.ota.MAIN"), OTA_PACKAGES);
    }

    /**
     * The system updater knows of a newer build than the running one.
     */
    public static boolean needsUpdate(Context context) {
        return OplusOtaManager.getInstance(context).hasNewVersion();
    }
}
