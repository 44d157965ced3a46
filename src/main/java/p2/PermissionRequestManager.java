package p2;

/**
 * Where check items ask for runtime permissions: the request goes to the screen registered as
 * requester, and the answer comes back through PermissionCallbackManager. With no screen to ask,
 * every permission of the request is reported as denied at once.
 */
public final class PermissionRequestManager {
    private static final PermissionRequestManager INSTANCE = new PermissionRequestManager();
    private PermissionRequester requester;

    private PermissionRequestManager() {
    }

    public static PermissionRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequester(PermissionRequester requester) {
        this.requester = requester;
    }

    public synchronized void removeRequester() {
        this.requester = null;
    }

    public void requestPermissions(String[] permissions, int requestCode) {
        PermissionRequester current;
        synchronized (this) {
            current = requester;
        }
        if (current != null) {
            current.requestAppPermissions(permissions, requestCode);
        } else {
            o6.Logger.w("PermissionRequestManager", "no screen to ask for request " + requestCode);
            PermissionCallbackManager.getInstance().notifyResult(requestCode, false);
        }
    }
}
