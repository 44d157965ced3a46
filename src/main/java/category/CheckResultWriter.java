/*
 * Maps one finished item and its CheckResult to a ContentValues row and inserts it into the
 * provider at ResultContract.CHECK_RESULT_URI.
 */
package category;

import android.content.ContentValues;
import android.content.Context;

import g2.CheckItem;

import i2.CheckResult;

import o6.Logger;

import util.ResultContract;

/**
 * Stores one item result of a check run as a check_data_table row: check_id, category_key,
 * item_key, item_title, result_type (CheckResult.getResultType: 3 passed, 2 failed or repairable,
 * 4 other), result_text (the result label's text) and repair_text (the repair label's text, the
 * advice shown with a failed result, or null).
 */
public final class CheckResultWriter {
    private static final String TAG = "CheckResultWriter";

    private CheckResultWriter() {
    }

    public static void write(Context context, int checkId, String categoryKey, CheckItem item,
            CheckResult result) {
        ContentValues values = new ContentValues();
        values.put("check_id", checkId);
        values.put("category_key", categoryKey);
        values.put("item_key", item.getItemKey());
        values.put("item_title", item.getTitle());
        values.put("result_type", result.getResultType());
        values.put("result_text", result.getResultText());
        // Without a repair label, repair_text is stored as SQL NULL.
        values.put("repair_text", result.getRepairLabel() == null ? null : result.getRepairLabel().getText());
        try {
            // A failed insert is only logged and not rethrown, so a storage error never interrupts
            // the category's sequence of items.
            context.getContentResolver().insert(ResultContract.CHECK_RESULT_URI, values);
        } catch (RuntimeException e) {
            Logger.e(TAG, "insert result of " + item.getItemKey() + " failed", e);
        }
    }
}
