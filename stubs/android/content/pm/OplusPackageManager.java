// Stand-in for the vendor platform's package manager extension (Android R and later on the vendor's
// ROM): no package is ever frozen here, and the super firewall is reported open.
package android.content.pm;

import android.content.Context;

public class OplusPackageManager {
    /** Freeze state of a package that is not frozen. */
    public static final int STATE_NOT_FROZEN = 0;

    public OplusPackageManager(Context context) {
    }

    public int getOplusFreezePackageState(String pkgName, int userId) {
        return STATE_NOT_FROZEN;
    }

    public boolean isClosedSuperFirewall() {
        return false;
    }

    public int oplusUnFreezePackage(String pkgName, int flags, int userId, int uid, String debug) {
        return STATE_NOT_FROZEN;
    }
}
