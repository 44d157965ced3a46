/*
 * Loads one run's result rows from the provider on a background executor and builds a preference
 * list from them on the main thread. onCreatePreferences starts the load, and showRows rebuilds
 * the screen and counts failed items for the header. findRepair links a failed row to a live
 * repair object while the check manager still holds that run. stateData holds the repaired flags
 * by row id; it is filled from the arguments and read back through getStateData. setLandscape and
 * setWidthLevel store their values and apply them once the header view exists.
 */
package v2;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.result.ResultInfoView;
import com.coloros.healthcheck.view.result.BundleData;

import category.CheckCategory;

import i2.CheckResult;
import i2.RepairResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o6.Logger;

import p2.BackgroundExecutor;
import p2.CursorUtils;

import util.ResultContract;

/**
 * The result of one check run: ResultInfoView with the number of problems as the title row, then
 * each stored item result of the run (check_data_table) with its text, under a failed one its
 * stored repair advice, and under a repairable result of the run just checked its repair action.
 * Arguments: init_data_type 1 shows the newest finished run, 0 the run check_id; state_data
 * (BundleData) brings back which rows were repaired.
 */
public class ResultFragment extends PreferenceFragmentCompat {
    private static final String TAG = "ResultFragment";

    /**
     * The background load and repair callbacks post their UI work here. onDestroy clears the
     * queue, so none of it runs after the fragment is gone.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps row _id to its repaired flag; this class only ever writes true.
     */
    private final HashMap<Integer, Boolean> stateData = new HashMap<>();
    private ResultInfoView resultInfoView;
    /**
     * Kept so both values can be applied once resultInfoView is inflated. widthLevel 1 selects the
     * folded margin.
     */
    private boolean landscape;
    private int widthLevel;

    /**
     * One stored item result.
     */
    private static final class ResultRow {
        int id;
        int checkId;
        String categoryKey;
        String itemKey;
        String itemTitle;
        int resultType;
        String resultText;
        String repairText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Filled before super.onCreate, which calls onCreatePreferences and starts the load.
        // stateData is therefore complete before any row reads it.
        Bundle args = getArguments();
        // instanceof also rejects a missing or differently typed value.
        if (args != null && args.getSerializable("state_data") instanceof BundleData) {
            HashMap<Integer, Boolean> saved = ((BundleData) args.getSerializable("state_data")).getData();
            if (saved != null) {
                stateData.putAll(saved);
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list the superclass creates is placed into this screen's own layout, below the
        // header view.
        View list = super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_result, container, false);
        resultInfoView = root.findViewById(R.id.result_info);
        ((FrameLayout) root.findViewById(R.id.result_list_container)).addView(list);
        // Applies values that were set before the view existed.
        resultInfoView.setTabletPadding(landscape);
        resultInfoView.setFoldedMargin(widthLevel == 1);
        return root;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = getPreferenceManager().getContext();
        // An empty screen is set at once; the rows arrive later from the background load.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(context));
        Bundle args = getArguments();
        // Without arguments the type is 0 and the id -1, so the query selects check_id -1.
        int dataType = args == null ? 0 : args.getInt("init_data_type", 0);
        int checkId = args == null ? -1 : args.getInt("check_id", -1);
        Context appContext = context.getApplicationContext();
        BackgroundExecutor.getInstance().execute(() -> {
            // Runs off the main thread with the application context, so the load holds no
            // reference to the fragment's context.
            List<ResultRow> rows = loadRows(appContext, dataType, checkId);
            mainHandler.post(() -> {
                // The fragment may have been detached while loading; its rows are then dropped.
                if (isAdded()) {
                    showRows(rows);
                }
            });
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending row displays and repair results, so they never touch a destroyed fragment.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
        // Before onCreateView the value is only stored.
        if (resultInfoView != null) {
            resultInfoView.setTabletPadding(landscape);
        }
    }

    public void setWidthLevel(int widthLevel) {
        this.widthLevel = widthLevel;
        if (resultInfoView != null) {
            resultInfoView.setFoldedMargin(widthLevel == 1);
        }
    }

    /**
     * Returns the field itself, so repairs made later show up in the map the caller holds.
     */
    public HashMap<Integer, Boolean> getStateData() {
        return stateData;
    }

    private static List<ResultRow> loadRows(Context context, int dataType, int checkId) {
        ArrayList<ResultRow> rows = new ArrayList<>();
        String selection;
        String[] selectionArgs;
        if (dataType == 1) {
            // Type 1 takes the highest check_id among events with check_state = 2. With no such
            // event the subquery yields null and no row matches.
            selection = "check_id = (select max(check_id) from check_event_table where check_state = 2)";
            selectionArgs = null;
        } else {
            selection = "check_id = ?";
            // Every other type selects the given run, bound as an argument rather than built into
            // the SQL text.
            selectionArgs = new String[]{String.valueOf(checkId)};
        }
        // Rows come back in ascending _id order.
        Cursor cursor = context.getContentResolver().query(ResultContract.CHECK_RESULT_URI,
                new String[]{"_id", "check_id", "category_key", "item_key", "item_title", "result_type",
                        "result_text", "repair_text"}, selection, selectionArgs, "_id");
        // A null cursor is logged and gives an empty list. The screen then shows no rows and zero
        // problems.
        if (cursor == null) {
            Logger.e(TAG, "no results for check " + checkId);
            return rows;
        }
        try {
            while (cursor.moveToNext()) {
                ResultRow row = new ResultRow();
                // These indexes follow the projection order, so changing that array means changing
                // them too.
                row.id = cursor.getInt(0);
                row.checkId = cursor.getInt(1);
                row.categoryKey = cursor.getString(2);
                row.itemKey = cursor.getString(3);
                row.itemTitle = cursor.getString(4);
                row.resultType = cursor.getInt(5);
                row.resultText = cursor.getString(6);
                row.repairText = cursor.getString(7);
                rows.add(row);
            }
        } finally {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            CursorUtils.closeCursor(cursor);
        }
        return rows;
    }

    private void showRows(List<ResultRow> rows) {
        PreferenceScreen screen = getPreferenceScreen();
        // Clears earlier rows, so a second call rebuilds the list instead of appending to it.
        screen.removeAll();
        int errors = 0;
        for (ResultRow row : rows) {
            Preference item = new Preference(screen.getContext());
            item.setSelectable(false);
            item.setTitle(row.itemTitle);
            item.setSummary(row.resultText);
            // Only negative results count as problems. Result types other than positive or
            // negative get no icon.
            if (row.resultType == CheckResult.RESULT_TYPE_POSITIVE) {
                item.setIcon(R.drawable.ic_check_result_normal);
            } else if (row.resultType == CheckResult.RESULT_TYPE_NEGATIVE) {
                item.setIcon(R.drawable.ic_check_result_error);
                errors++;
            }
            screen.addPreference(item);
            // Advice goes in its own unselectable row, directly after the failed item.
            if (row.resultType == CheckResult.RESULT_TYPE_NEGATIVE && !TextUtils.isEmpty(row.repairText)) {
                Preference advice = new Preference(screen.getContext());
                advice.setSelectable(false);
                advice.setSummary(row.repairText);
                screen.addPreference(advice);
            }
            // findRepair returns null for any row that did not fail.
            RepairResult repair = findRepair(row);
            if (repair != null) {
                screen.addPreference(createRepairRow(screen.getContext(), row, repair));
            }
        }
        if (resultInfoView != null) {
            // Checked because the rows may arrive before the header view exists.
            resultInfoView.setTitle(errors);
        }
    }

    /**
     * Repairs live in the results of the run just checked, which the check manager still holds.
     */
    private static RepairResult findRepair(ResultRow row) {
        if (row.resultType != CheckResult.RESULT_TYPE_NEGATIVE) {
            return null;
        }
        CheckCategoryManager manager = CheckCategoryManager.sInstance;
        // A repair is found only while the manager still holds the same run; otherwise the row
        // shows no action.
        if (manager == null || manager.checkId != row.checkId || manager.categories == null) {
            return null;
        }
        // Looping over a copy keeps the loop apart from later changes to the manager's list.
        for (CheckCategory category : new ArrayList<>(manager.categories)) {
            if (category != null && row.categoryKey != null && row.categoryKey.equals(category.getKey())) {
                CheckResult result = category.getItemResult(row.itemKey);
                // The first category with the same key decides. A result that is not a
                // RepairResult gives no action.
                return result instanceof RepairResult ? (RepairResult) result : null;
            }
        }
        return null;
    }

    /**
     * A tap runs the repair; once it reports 0 the row says so and stays done, also after the
     * screen is recreated.
     */
    private Preference createRepairRow(Context context, ResultRow row, RepairResult repair) {
        Preference action = new Preference(context);
        // A row already repaired, in this session or restored from state_data, shows the done
        // label disabled and gets no click listener.
        if (Boolean.TRUE.equals(stateData.get(row.id))) {
            action.setTitle(repair.createHasRepairLabel(context).getText());
            action.setEnabled(false);
            return action;
        }
        action.setTitle(repair.createRepairLabel(context).getText());
        action.setOnPreferenceClickListener(preference -> {
            // The repair reports a code through a callback, which is handled on the main thread.
            // Any code other than 0 leaves the row enabled for another try.
            repair.onRepair(code -> mainHandler.post(() -> {
                if (code == 0) {
                    // Recorded by row _id, so getStateData can pass it on when the screen is
                    // recreated.
                    stateData.put(row.id, true);
                    action.setTitle(repair.createHasRepairLabel(context).getText());
                    action.setEnabled(false);
                }
            }));
            // Returning true marks the click as handled.
            return true;
        });
        return action;
    }
}
