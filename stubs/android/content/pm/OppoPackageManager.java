// Stand-in for the vendor platform's older package manager extension (Android Q on the vendor's
// ROM): no package is ever frozen here, and the super firewall is reported open.
package android.content.pm;

import android.content.Context;

public class OppoPackageManager {
    /** Freeze state of a package that is not frozen. */
    public static final int STATE_NOT_FROZEN = 0;

    public OppoPackageManager(Context context) {
    }

    public int getOppoFreezePackageState(String pkgName, int userId) {
        return STATE_NOT_FROZEN;
    }

    public boolean isClosedSuperFirewall() {
        return false;
    }

    public int oppoUnFreezePackage(String pkgName, int flags, int userId, int uid, String debug) {
        return STATE_NOT_FROZEN;
    }
}
