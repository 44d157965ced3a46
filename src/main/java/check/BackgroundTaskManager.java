/*
 * Holds one partial wake lock for the whole app, so the check thread keeps running while the
 * screen is off. The lock releases itself after WAKE_LOCK_TIMEOUT_MS even if release() is never
 * called.
 */
package check;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the CPU awake while a check run is set up and running, so the check thread goes on with
 * the screen off (the check screen then only reports the app in background). start() takes a
 * partial wake lock, which lasts at most WAKE_LOCK_TIMEOUT_MS; release() lets it go.
 */
public final class BackgroundTaskManager {
    /**
     * 10 × 60 × 1000 = 600000 ms, which is ten minutes.
     */
    public static final long WAKE_LOCK_TIMEOUT_MS = 10 * 60 * 1000L;
    public static volatile BackgroundTaskManager sInstance;

    private final PowerManager.WakeLock wakeLock;

    private BackgroundTaskManager(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "healthcheck:check");
        // With reference counting off, any number of start() calls is undone by a single
        // release(), and each acquire restarts the timeout.
        wakeLock.setReferenceCounted(false);
    }

    public static BackgroundTaskManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (BackgroundTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new BackgroundTaskManager(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void start() {
        wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
    }

    public void release() {
        // Releases only while the lock is held, because the timeout may already have let it go.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
