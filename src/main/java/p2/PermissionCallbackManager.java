package p2;

/**
 * Hands the answers of permission requests to the check item that registered for them (one item
 * at a time: the one running). The screen reports each permission's answer with notifyResult.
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
            current = callback;
        }
        if (current != null) {
            current.onPermissionResult(requestCode, granted);
        }
    }
}
