/*
 * Moves the query off the main thread to the background executor and posts the outcome back
 * through a new main-looper Handler, so the callback always runs on the main thread, after a
 * failure too. The manager is filled on the background thread before the callback is posted.
 */
package p2;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;

import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import util.ResultContract;

/**
 * Rebuilds the check manager after the process was killed, from the newest check_event_table
 * row: its mark_cat_flag and ';'-joined mark_cat_keys give the categories again
 * (CheckCategoryManager.initCheckData). The work runs on the background executor; the callback
 * gets, on the main thread, whether a row was found and its check_state (0 checking, 1 stopped,
 * 2 finished; -1 without a row).
 */
public class CheckDataLoader {
    private static final String TAG = "CheckDataLoader";
    private final Context context;

    public interface LoadCallback {
        void onResult(boolean restoreSuccess, int checkState);
    }

    public CheckDataLoader(Context context) {
        this.context = context;
    }

    public void load(final CheckCategoryManager manager, final LoadCallback callback) {
        BackgroundExecutor.getInstance().execute(() -> {
            // These defaults reach the callback when there is no row, the cursor is null or the
            // query throws.
            boolean success = false;
            int checkState = -1;
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(ResultContract.CHECK_EVENT_URI,
                        new String[]{"check_state", "mark_cat_flag", "mark_cat_keys"},
                        "check_id = (select max(check_id) from check_event_table)", null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // Column indexes follow the projection order: 0 check_state, 1 mark_cat_flag,
                    // 2 mark_cat_keys.
                    checkState = cursor.getInt(0);
                    // The flag is set first, so it is already in place when initCheckData runs.
                    manager.setMarkCatFlag(cursor.getInt(1));
                    manager.initCheckData(ListParser.parseKeys(cursor.getString(2)));
                    // Set only after both manager calls return; if one throws, the callback gets
                    // false together with the check_state already read, not -1.
                    success = true;
                }
            } catch (RuntimeException e) {
                o6.Logger.e(TAG, "load check data failed", e);
            } finally {
                // Runs in finally, so the cursor is closed on the exception path too.
                CursorUtils.closeCursor(cursor);
            }
            // Final copies, because the lambda can capture only effectively final locals.
            final boolean restoreSuccess = success;
            final int state = checkState;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(restoreSuccess, state));
        });
    }
}
