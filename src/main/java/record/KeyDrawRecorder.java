/*
 * Keeps one shared set of key codes for the whole process. Each method locks the single instance,
 * so threads see one consistent set. Recording a key twice changes nothing, and clear empties the
 * set so the next run starts with no key drawn.
 */
package record;

import java.util.HashSet;

/**
 * The keys the keypad check has already lit in its view during the current run; such keys are not
 * reported again.
 */
public final class KeyDrawRecorder {
    private static final KeyDrawRecorder INSTANCE = new KeyDrawRecorder();

    private final HashSet<Integer> drawnKeys = new HashSet<>();

    private KeyDrawRecorder() {
    }

    public static KeyDrawRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(int keyCode) {
        drawnKeys.add(keyCode);
    }

    public synchronized boolean hasDrawn(int keyCode) {
        return drawnKeys.contains(keyCode);
    }

    public synchronized void clear() {
        drawnKeys.clear();
    }
}
