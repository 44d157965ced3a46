/*
 * Callback through which a check item receives the answer to its permission request.
 */
package p2;

/**
 * A check item waiting for the user's answer to its permission request.
 */
public interface PermissionCallback {
    void onPermissionResult(int requestCode, boolean granted);
}
