// Stand-in for COUI's theme overlay (com.coui.appcompat.theme.COUIThemeOverlay):
// applyThemeOverlays(Activity) lays the system's colour overlay over the activity theme.
// Off-device there is no vendor overlay; the app theme serves as the overlay, filling in only the
// attributes the activity's own theme leaves unset.
package com.coui.appcompat.theme;

import android.app.Activity;

public class COUIThemeOverlay {
    private static final COUIThemeOverlay INSTANCE = new COUIThemeOverlay();

    public static COUIThemeOverlay getInstance() {
        return INSTANCE;
    }

    public void applyThemeOverlays(Activity activity) {
        activity.getTheme().applyStyle(activity.getApplicationInfo().theme, false);
    }
}
