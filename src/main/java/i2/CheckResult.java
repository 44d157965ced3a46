/*
 * Chained setters that return this build a result in a single expression. The type comes from the
 * success flag unless a subclass overrides getResultType, as NegativeResult and RepairResult do to
 * return 2. The fields start as null or false, so a bare result has no label, no repair label and
 * no extras, and its type is 4.
 */
package i2;

import java.util.HashMap;

import p2.CheckLabel;

/**
 * The result of one check item: its label (the result text), an optional repair label (advice or
 * reminder shown with a failed result), extras for the result screen, and the result type stored
 * in check_data_table.result_type, which the history reads: 3 passed, 2 failed or repairable,
 * 4 anything else (not checked, skipped, unknown).
 */
public abstract class CheckResult {
    public static final int RESULT_TYPE_NEGATIVE = 2;
    public static final int RESULT_TYPE_POSITIVE = 3;
    public static final int RESULT_TYPE_OTHER = 4;

    private CheckLabel label;
    private CheckLabel repairLabel;
    private boolean success;
    private HashMap<String, String> extras;

    public CheckResult setLabel(CheckLabel label) {
        this.label = label;
        return this;
    }

    public CheckResult setRepairLabel(CheckLabel repairLabel) {
        this.repairLabel = repairLabel;
        return this;
    }

    public CheckResult setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    /**
     * The map is stored as given, without a copy, so later changes to it show in the result.
     */
    public CheckResult setExtras(HashMap<String, String> extras) {
        this.extras = extras;
        return this;
    }

    public CheckLabel getLabel() {
        return label;
    }

    public CheckLabel getRepairLabel() {
        return repairLabel;
    }

    public boolean isSuccess() {
        return success;
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    /**
     * 3 when marked successful, otherwise 4; failed and repairable results return 2.
     */
    public int getResultType() {
        // Example: PositiveResult sets success in its constructor and gets 3; DefaultResult leaves
        // it false and gets 4. A subclass that overrides this method ignores the flag.
        return success ? RESULT_TYPE_POSITIVE : RESULT_TYPE_OTHER;
    }

    /**
     * The label's text, "" without a label.
     */
    public String getResultText() {
        // Resolves the label on every call; a missing label gives "", so callers can store or show
        // the text without a null check.
        return label == null ? "" : label.getText();
    }
}
