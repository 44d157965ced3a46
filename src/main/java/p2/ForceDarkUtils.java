package p2;

import android.os.Build;

/**
 * Whether views can opt out of the system's force-dark recolouring (View.setForceDarkAllowed,
 * Android 10 and newer).
 */
public final class ForceDarkUtils {
    private ForceDarkUtils() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
