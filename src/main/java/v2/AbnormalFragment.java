/*
 * Builds one list row per abnormal item and reports the items once per fragment instance. onCreate
 * reads the list from the arguments, and onCreateView turns it into rows for a ResultRowAdapter.
 * onViewCreated then does the one-time report.
 */
package v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.coloros.healthcheck.diagnosis.bean.DetectTypeBean;
import com.coloros.healthcheck.diagnosis.bean.RepairInfo;

import java.util.ArrayList;
import java.util.List;

import k2.ResultEvent;

import org.greenrobot.eventbus.EventBus;

import p2.ResultCallback;

/**
 * Tab 0 of the result screen: the abnormal items (argument "abnormal_data_result"), each with its
 * description and repair suggestions. Once its view exists it posts its count and hands its items
 * to the screen (result type "0" when there are any).
 */
public class AbnormalFragment extends Fragment {
    private ArrayList<DetectTypeBean> items;
    /**
     * Makes the callback and event happen once per fragment instance, even if a new view is
     * created for the same instance.
     */
    private boolean reported;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = (ArrayList<DetectTypeBean>) requireArguments().getSerializable("abnormal_data_result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResultRowAdapter adapter = new ResultRowAdapter(requireContext());
        List<ResultRowAdapter.Row> rows = new ArrayList<>();
        for (DetectTypeBean item : items) {
            // A null or empty description starts the text empty, so the first repair line gets no
            // leading line break.
            StringBuilder detail = new StringBuilder(TextUtils.isEmpty(item.getItemDes()) ? "" : item.getItemDes());
            if (item.getRepairInfo() != null) {
                for (RepairInfo repair : item.getRepairInfo()) {
                    if (repair != null && !TextUtils.isEmpty(repair.getRepairDes())) {
                        // Example: description "Low space" with repairs "Clear cache", "" and
                        // "Remove apps" gives three lines. The empty repair is skipped.
                        detail.append(detail.length() > 0 ? "\n" : "").append(repair.getRepairDes());
                    }
                }
            }
            rows.add(new ResultRowAdapter.Row(item.getItemName(), detail.toString()));
        }
        adapter.setRows(rows);
        return adapter.createTabView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!reported) {
            reported = true;
            // Only the first of the four type slots is filled. An empty list sends "", so the
            // screen records no abnormal result.
            if (getActivity() instanceof ResultCallback) {
                ((ResultCallback) getActivity()).onResultsReady(items.isEmpty() ? "" : "0", "", "", "", items);
            }
            // Posts tab index 0 with the full item count, including a count of 0.
            EventBus.getDefault().post(new ResultEvent(0, items.size()));
        }
    }
}
