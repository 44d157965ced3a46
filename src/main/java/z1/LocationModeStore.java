/*
 * Holds two independent process-wide ints, each volatile and each starting at -1, with plain
 * setters and getters; the pair is not updated atomically, so a reader may see one new value and
 * one old.
 */
package z1;

/**
 * The location mode (Settings.Secure.LOCATION_MODE) and the backed-up mode (setting
 * location_mode_backup) the GPS switch check found before it began toggling, kept for the process
 * so the GPS checks can put them back. -1 means nothing is saved.
 */
public final class LocationModeStore {
    private static volatile int lastMode = -1;
    private static volatile int backupMode = -1;

    private LocationModeStore() {
    }

    public static void saveLastMode(int mode) {
        lastMode = mode;
    }

    public static int getSavedMode() {
        return lastMode;
    }

    public static void saveBackupMode(int mode) {
        backupMode = mode;
    }

    public static int getSavedBackupMode() {
        return backupMode;
    }
}
