/*
 * A single process-wide slot for the item that waits on a permission answer: register replaces any
 * earlier item, and notifyResult delivers to whichever item is registered at that moment.
 */
package p2;

/**
 * Hands the answer of a permission request from the check screen to the item that asked: the
 * item registers before it asks, the screen calls notifyResult with each answer.
 */
public final class PermissionCallbackManager {
    private static final PermissionCallbackManager INSTANCE = new PermissionCallbackManager();

    private PermissionCallback callback;

    private PermissionCallbackManager() {
    }

    public static PermissionCallbackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(PermissionCallback callback) {
        this.callback = callback;
    }

    public synchronized void unregister() {
        this.callback = null;
    }

    public void notifyResult(int requestCode, boolean granted) {
        PermissionCallback current;
        synchronized (this) {
            // The slot is read under the lock but called outside it, so item code never runs while
            // the lock is held and other threads can register or unregister meanwhile.
            current = callback;
        }
        // With nothing registered, the answer is dropped.
        if (current != null) {
            current.onPermissionResult(requestCode, granted);
        }
    }
}
