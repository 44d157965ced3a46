/*
 * Builds one row per type-1 repair entry of each distinct item. Each row has a button that marks
 * its entry repaired and rebuilds all rows. The argument list may repeat an item, so distinctItems
 * removes repeats by identity before counting or building. countPending and buildRows read the
 * live isRepair flags, so refreshData after a change shows and posts the new state.
 */
package v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.bean.DetectTypeBean;
import com.coloros.healthcheck.diagnosis.bean.RepairInfo;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import k2.ResultEvent;

import org.greenrobot.eventbus.EventBus;

import p2.ResultCallback;

/**
 * Tab 1 of the result screen: the optimizations (argument "optimized_data_result", which holds an
 * item once for each of its repair entries of type 1). One row an entry, with a button that marks
 * it done. Its count is the entries not yet done. Once its view exists it hands the screen the
 * items that are only here (first repair entry of type 1; the others are kept by the abnormal tab),
 * with result type "1" while entries are left.
 */
public class OptimizedFragment extends Fragment {
    private ArrayList<DetectTypeBean> items;
    /**
     * Set in onCreateView and null until the view exists. Before that, refreshData only posts the
     * count.
     */
    private ResultRowAdapter adapter;
    /**
     * Limits the callback and the first event to one per fragment instance; later counts come from
     * refreshData.
     */
    private boolean reported;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<DetectTypeBean>) requireArguments().getSerializable("optimized_data_result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new ResultRowAdapter(requireContext());
        adapter.setRows(buildRows());
        return adapter.createTabView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!reported) {
            reported = true;
            // Counted once and used for both the result type and the event. The type is "1" only
            // while at least one entry is not done; when all are done the screen gets "" even
            // though items exist.
            int pending = countPending();
            if (getActivity() instanceof ResultCallback) {
                List<DetectTypeBean> own = new ArrayList<>();
                // An item whose first repair entry is not of type 1 is left out of the list handed
                // to the screen. Its type-1 entries still appear as rows here.
                for (DetectTypeBean item : distinctItems()) {
                    RepairInfo first = item.getRepairInfo().get(0);
                    if (first != null && first.getRepairType() == 1) {
                        own.add(item);
                    }
                }
                ((ResultCallback) getActivity()).onResultsReady("", pending > 0 ? "1" : "", "", "", own);
            }
            // Example: two distinct items with 2 and 1 type-1 entries, one of them already
            // repaired, post 2.
            EventBus.getDefault().post(new ResultEvent(1, pending));
        }
    }

    /**
     * Shows the entries' current state again and posts the new count.
     */
    public void refreshData() {
        if (adapter != null) {
            adapter.setRows(buildRows());
        }
        EventBus.getDefault().post(new ResultEvent(1, countPending()));
    }

    private List<DetectTypeBean> distinctItems() {
        // Identity, not equals, decides what is a repeat, so two separate but equal items both
        // stay. The list [A, B, A] gives [A, B] in first-seen order.
        Map<DetectTypeBean, Boolean> seen = new IdentityHashMap<>();
        List<DetectTypeBean> distinct = new ArrayList<>();
        for (DetectTypeBean item : items) {
            if (seen.put(item, Boolean.TRUE) == null) {
                distinct.add(item);
            }
        }
        return distinct;
    }

    private List<RepairInfo> optimizations(DetectTypeBean item) {
        List<RepairInfo> entries = new ArrayList<>();
        for (RepairInfo repair : item.getRepairInfo()) {
            // Null entries and other repair types are skipped.
            if (repair != null && repair.getRepairType() == 1) {
                entries.add(repair);
            }
        }
        return entries;
    }

    private int countPending() {
        int pending = 0;
        for (DetectTypeBean item : distinctItems()) {
            for (RepairInfo repair : optimizations(item)) {
                if (!repair.isRepair()) {
                    pending++;
                }
            }
        }
        return pending;
    }

    private List<ResultRowAdapter.Row> buildRows() {
        List<ResultRowAdapter.Row> rows = new ArrayList<>();
        for (DetectTypeBean item : distinctItems()) {
            for (RepairInfo repair : optimizations(item)) {
                // The repair description is preferred; without one the repair name is shown.
                String detail = TextUtils.isEmpty(repair.getRepairDes()) ? repair.getRepairName() : repair.getRepairDes();
                String label = TextUtils.isEmpty(repair.getActionLabel())
                        ? getString(R.string.result_optimize) : repair.getActionLabel();
                // The lambda captures this entry, so a tap marks exactly this entry done.
                // refreshData then rebuilds every row, and the new row is built with done true,
                // which disables its button.
                rows.add(new ResultRowAdapter.Row(item.getItemName(), detail, label, repair.isRepair(), () -> {
                    repair.setRepair(true);
                    refreshData();
                }));
            }
        }
        return rows;
    }
}
