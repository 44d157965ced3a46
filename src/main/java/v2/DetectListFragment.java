/*
 * One fragment class serves two tabs. detect_type picks the argument list it reads, the callback
 * slot it reports in and the tab index of its event. Rows show the item name and description, with
 * no action button.
 */
package v2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.coloros.healthcheck.diagnosis.bean.DetectTypeBean;

import java.util.ArrayList;
import java.util.List;

import k2.ResultEvent;

import org.greenrobot.eventbus.EventBus;

import p2.ResultCallback;

/**
 * Tabs 2 and 3 of the result screen, told apart by "detect_type": 2 the items not detected
 * (argument "not_detect"), 3 the normal ones ("normal_result"), each with its description. Once
 * its view exists it posts its count and hands its items to the screen (result type "2" or "3"
 * when there are any).
 */
public class DetectListFragment extends Fragment {
    private int detectType;
    private ArrayList<DetectTypeBean> items;
    /**
     * Makes the callback and event happen once per fragment instance, even if its view is created
     * again.
     */
    private boolean reported;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        detectType = requireArguments().getInt("detect_type");
        // Any detect_type other than 2 reads normal_result. A missing value reads as 0 and is
        // treated as the normal tab.
        items = (ArrayList<DetectTypeBean>) requireArguments().getSerializable(detectType == 2 ? "not_detect" : "normal_result");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ResultRowAdapter adapter = new ResultRowAdapter(requireContext());
        List<ResultRowAdapter.Row> rows = new ArrayList<>();
        for (DetectTypeBean item : items) {
            rows.add(new ResultRowAdapter.Row(item.getItemName(), item.getItemDes()));
        }
        adapter.setRows(rows);
        return adapter.createTabView(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!reported) {
            reported = true;
            // For detect_type 3 with items this gives "3". With no items it gives "", so the
            // screen records no result of that kind.
            String type = items.isEmpty() ? "" : String.valueOf(detectType);
            if (getActivity() instanceof ResultCallback) {
                ResultCallback callback = (ResultCallback) getActivity();
                // Type 2 fills the third slot and every other type the fourth. This matches the
                // order used by the other tabs: abnormal first, optimized second.
                if (detectType == 2) {
                    callback.onResultsReady("", "", type, "", items);
                } else {
                    callback.onResultsReady("", "", "", type, items);
                }
            }
            // Posts the list size, with detectType as the tab index.
            EventBus.getDefault().post(new ResultEvent(detectType, items.size()));
        }
    }
}
