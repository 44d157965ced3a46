/*
 * Two separate calls let a receiver tell a recreation apart from a final destroy.
 */
package h2;

/**
 * Told when the check screen is recreated or destroyed while a check is running.
 */
public interface CheckLifecycleCallback {
    void onHostRecreated();

    void onHostDestroyed();
}
