package o6;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Questions about the packages installed on the device.
 */
public final class PackageUtils {
    private PackageUtils() {
    }

    /**
     * Whether the package is installed (for the current user).
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
