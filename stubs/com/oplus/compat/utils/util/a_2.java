// Stand-in for the vendor compat SDK's version gate (com.oplus.compat.utils.util, obfuscated
// a_2): k() tells whether the device runs Android T (API 33) or newer.
package com.oplus.compat.utils.util;

import android.os.Build;

public final class a_2 {
    private a_2() {
    }

    public static boolean k() {
        return Build.VERSION.SDK_INT >= 33;
    }
}
