/*
 * Keeps one process-wide int across check runs; volatile makes a value written on one thread
 * visible to reads on another, with no other locking.
 */
package z1;

/**
 * The Bluetooth adapter state (BluetoothAdapter.STATE_ON or STATE_OFF) the Bluetooth switch check
 * found before it began toggling, kept for the process so the checks that follow can put the
 * adapter back. -1 means nothing is saved.
 */
public final class BluetoothStateStore {
    private static volatile int savedState = -1;

    private BluetoothStateStore() {
    }

    public static void saveState(int state) {
        savedState = state;
    }

    public static int getSavedState() {
        return savedState;
    }
}
