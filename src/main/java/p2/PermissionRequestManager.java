/*
 * Items reach this singleton through PermissionRequester.getInstance(). It forwards each request
 * to the registered screen, or, when none is registered, answers refused through
 * PermissionCallbackManager.
 */
package p2;

import o6.Logger;

/**
 * Holds the screen that asks for permissions. A request while no screen is registered is
 * answered at once as refused, so the item goes on (usually by skipping itself).
 */
public final class PermissionRequestManager implements PermissionRequester {
    private static final PermissionRequestManager INSTANCE = new PermissionRequestManager();

    private PermissionRequester requester;

    private PermissionRequestManager() {
    }

    public static PermissionRequestManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addRequester(PermissionRequester requester) {
        // Holds one screen at a time: a later screen replaces the earlier one, and removeRequester
        // clears whichever is set.
        this.requester = requester;
    }

    public synchronized void removeRequester() {
        this.requester = null;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode) {
        PermissionRequester current;
        synchronized (this) {
            current = requester;
        }
        if (current == null) {
            Logger.w("PermissionRequestManager", "no screen to ask for permissions, request " + requestCode + " refused");
            // The refusal arrives synchronously on the caller's thread before requestPermissions
            // returns. An item must therefore register its PermissionCallback before asking, or it
            // never receives this answer.
            PermissionCallbackManager.getInstance().notifyResult(requestCode, false);
            return;
        }
        current.requestPermissions(permissions, requestCode);
    }
}
