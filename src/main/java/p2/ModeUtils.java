/*
 * Chooses the multi-touch counting mode with a single lookup of a named system service.
 */
package p2;

import com.oplus.healthcheck.common.util.ServiceUtils;

/**
 * How the multi-touch check counts fingers: from the touch events the screen receives (true), or,
 * where the vendor input service runs, from its raw input events (false), which also see the
 * touches the system keeps for its own gestures.
 */
public final class ModeUtils {
    private ModeUtils() {
    }

    public static boolean isSupported() {
        // True exactly when the lookup gives null, that is, when the service is absent.
        return ServiceUtils.getService("OPLUSExService") == null;
    }
}
