/*
 * The last id and time live in static fields shared by every caller, so a tap on another id starts
 * a new window; synchronized keeps each compare and update together.
 */
package o6;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a second tap on the same id within 500 ms counts as fast.
 */
public final class ClickUtils {
    private static final long FAST_CLICK_INTERVAL = 500L;
    private static int lastId;
    private static long lastTime;

    private ClickUtils() {
    }

    public static synchronized boolean isFastClick(int id) {
        long now = SystemClock.elapsedRealtime();
        // Example: taps on id 7 at 1000 and 1400 ms give false then true; a third at 1800 is fast
        // again, because every call moves lastTime.
        boolean fast = id == lastId && now - lastTime < FAST_CLICK_INTERVAL;
        lastId = id;
        lastTime = now;
        return fast;
    }
}
