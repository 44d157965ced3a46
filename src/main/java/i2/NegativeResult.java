/*
 * Overrides getResultType, so the type stays 2 even after setSuccess(true).
 */
package i2;

/**
 * A failed check (result type 2); the repair label tells the user what to do.
 */
public class NegativeResult extends CheckResult {
    @Override
    public int getResultType() {
        return RESULT_TYPE_NEGATIVE;
    }
}
