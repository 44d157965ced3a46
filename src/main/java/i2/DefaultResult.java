/*
 * Sets the label in its constructor, so a later setLabel replaces it; success stays false, which
 * gives type 4 through CheckResult.getResultType.
 */
package i2;

import android.content.Context;

import com.coloros.healthcheck.R;

import p2.CheckLabel;

/**
 * An item that was not checked (skipped, cancelled, unknown state): result type 4, labelled
 * "Not checked" unless another label is set.
 */
public class DefaultResult extends CheckResult {
    public DefaultResult(Context context) {
        setLabel(new CheckLabel.Builder(context, R.string.result_default_label).build());
    }
}
