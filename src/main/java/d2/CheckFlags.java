package d2;

/**
 * Process-wide state shared by the sensor checks: whether the phone may be in the user's hand
 * (active) rather than lying still. The accelerometer check clears it while it asks the user to lay
 * the phone flat and sets it again when the user skips that; the gyroscope check then reports a
 * moving phone as "not checked" instead of failed while the flag is set.
 */
public final class CheckFlags {
    /**
     * Volatile so that a value written by one check's thread is seen by the thread of the next; it
     * starts true.
     */
    private static volatile boolean active = true;

    private CheckFlags() {
    }

    /**
     * Set by one sensor check and read by another, so the order in which the checks run decides
     * what the reader sees.
     */
    public static void setActive(boolean isActive) {
        active = isActive;
    }

    public static boolean isActive() {
        return active;
    }
}
