/*
 * The component that shows permission prompts; getInstance returns the manager, which implements
 * this interface too and forwards to the registered screen.
 */
package p2;

/**
 * What asks the user for runtime permissions on behalf of a check item: the check screen, which
 * registers itself with PermissionRequestManager. Items reach it through getInstance(); the
 * answers come back through PermissionCallbackManager.
 */
public interface PermissionRequester {
    void requestPermissions(String[] permissions, int requestCode);

    static PermissionRequester getInstance() {
        return PermissionRequestManager.getInstance();
    }
}
