/*
 * Switches the status bar between light and dark appearance through the window's insets
 * controller.
 */
package util;

import android.app.Activity;
import android.view.WindowInsetsController;

/**
 * Status bar appearance.
 */
public final class SystemBarUtils {
    private SystemBarUtils() {
    }

    /**
     * A light status bar gets dark icons, so they stay readable on a light background.
     */
    public static void setStatusBarStyle(Activity activity, boolean light) {
        WindowInsetsController controller = activity.getWindow().getDecorView().getWindowInsetsController();
        // Without a controller the call changes nothing.
        if (controller == null) {
            return;
        }
        int appearance = light ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0;
        // The mask limits the change to the light-status-bar flag, so other appearance flags are
        // kept; 0 clears just that flag.
        controller.setSystemBarsAppearance(appearance, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
