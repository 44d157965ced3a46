/*
 * Keeps the context it was built with for subclasses, while the two label factories receive a
 * context on each call. getResultType returns 2 whatever the success flag holds, so a repairable
 * result is counted as failed in result_type.
 */
package i2;

import android.content.Context;

import p2.CheckLabel;

/**
 * A failed result the app can repair itself (result type 2): the result screen shows a button
 * labelled createRepairLabel, runs onRepair when it is tapped, and shows createHasRepairLabel once
 * the repair reported 0.
 */
public abstract class RepairResult extends CheckResult {
    protected Context mContext;

    public RepairResult(Context context) {
        this.mContext = context;
    }

    @Override
    public int getResultType() {
        return RESULT_TYPE_NEGATIVE;
    }

    public abstract CheckLabel createRepairLabel(Context context);

    public abstract CheckLabel createHasRepairLabel(Context context);

    public abstract void onRepair(RepairCallback callback);
}
