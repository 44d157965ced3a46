/*
 * Sets success in its constructor, so the inherited getResultType returns 3.
 */
package i2;

/**
 * A passed check (result type 3).
 */
public class PositiveResult extends CheckResult {
    public PositiveResult() {
        setSuccess(true);
    }
}
