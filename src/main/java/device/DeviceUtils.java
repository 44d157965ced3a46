/*
 * Reads the current orientation and a phone-or-tablet type from an activity's configuration and
 * tests the returned values.
 */
package device;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The screen a page is shown on: its state (the orientation of the page's configuration) and its
 * type (phone, or tablet when the smallest width is 600 dp or more).
 */
public final class DeviceUtils {
    public static final int SCREEN_TYPE_PHONE = 0;
    public static final int SCREEN_TYPE_TABLET = 1;

    private DeviceUtils() {
    }

    public static int getScreenState(Activity activity) {
        // Returns one of the Configuration.ORIENTATION_* values.
        return activity.getResources().getConfiguration().orientation;
    }

    public static boolean isPortrait(int screenState) {
        return screenState == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenType(Activity activity) {
        // smallestScreenWidthDp is the smaller side, so the type stays the same on rotation: a 411
        // dp wide device is a phone and an 800 dp one a tablet.
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600
                ? SCREEN_TYPE_TABLET : SCREEN_TYPE_PHONE;
    }

    public static boolean isTabletType(int screenType) {
        return screenType == SCREEN_TYPE_TABLET;
    }
}
