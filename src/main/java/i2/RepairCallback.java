/*
 * One int method, so a repair's outcome can be passed as a lambda.
 */
package i2;

/**
 * Told how a repair ended: 0 repaired, another code when it was not.
 */
public interface RepairCallback {
    void onResult(int code);
}
