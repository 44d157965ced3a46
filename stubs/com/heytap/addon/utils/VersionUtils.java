// Stand-in for the vendor add-on library's version helper (com.heytap.addon): compares the
// running Android SDK level.
package com.heytap.addon.utils;

import android.os.Build;

public final class VersionUtils {
    private VersionUtils() {
    }

    public static boolean greaterOrEqualsToR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean greaterOrEqualsToQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
