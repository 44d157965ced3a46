package p2;

/**
 * A screen that can ask the user for runtime permissions on behalf of the check items (the check
 * screen registers itself with PermissionRequestManager while it lives).
 */
public interface PermissionRequester {
    void requestAppPermissions(String[] permissions, int requestCode);
}
