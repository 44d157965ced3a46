/*
 * Reports the activity window's current size in pixels from its window metrics.
 */
package display;

import android.app.Activity;

/**
 * Screen metrics in raw pixels.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /**
     * The width of the activity's window, which is the whole screen width unless the window is
     * split.
     */
    public static int getScreenWidth(Activity activity) {
        // The bounds include the areas under the system bars.
        return activity.getWindowManager().getCurrentWindowMetrics().getBounds().width();
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getWindowManager().getCurrentWindowMetrics().getBounds().height();
    }
}
