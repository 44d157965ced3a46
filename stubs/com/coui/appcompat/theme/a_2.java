// Stand-in for COUI's theme overlay (com.coui.appcompat.theme.COUIThemeOverlay, obfuscated a_2):
// i() is getInstance(), b(Activity) lays the system's colour overlay over the activity theme.
// Off-device there is no vendor overlay; the app theme serves as the overlay, filling in only the
// attributes the activity's own theme leaves unset.
package com.coui.appcompat.theme;

import android.app.Activity;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 i() {
        return INSTANCE;
    }

    public void b(Activity activity) {
        activity.getTheme().applyStyle(activity.getApplicationInfo().theme, false);
    }
}
