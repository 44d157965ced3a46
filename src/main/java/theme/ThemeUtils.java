/*
 * Checks whether the current configuration is in night mode, and lets a view opt out of the
 * system's automatic darkening.
 */
package theme;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Dark-mode state of the app's configuration.
 */
public final class ThemeUtils {
    private ThemeUtils() {
    }

    public static boolean isDarkTheme(Context context) {
        // The mask keeps only the night bits, so other uiMode bits such as the device type don't
        // change the result.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * With false the system's force-dark pass leaves the view's colours as drawn.
     */
    public static void setForceDarkAllowed(View view, boolean allowed) {
        view.setForceDarkAllowed(allowed);
    }
}
