/*
 * A list adapter over Row values that never change. setRows swaps the whole list and notifies, and
 * getView binds one row into a recycled or new item view. createTabView builds a tab's list,
 * connects its empty view and sets this adapter. A row with an action gets a button that runs it.
 */
package v2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.coloros.healthcheck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of one tab of the result screen: a title, a detail text and, for rows that can be acted
 * on, a button (disabled once done).
 */
final class ResultRowAdapter extends BaseAdapter {
    /**
     * Fields are final, so a changed state needs new rows passed through setRows.
     */
    static final class Row {
        final String title;
        final String detail;
        final String actionLabel;
        final boolean done;
        final Runnable action;

        /**
         * A plain row has no label, is not done and has no action, so its button is hidden.
         */
        Row(String title, String detail) {
            this(title, detail, null, false, null);
        }

        Row(String title, String detail, String actionLabel, boolean done, Runnable action) {
            this.title = title;
            this.detail = detail;
            this.actionLabel = actionLabel;
            this.done = done;
            this.action = action;
        }
    }

    private final Context context;
    /**
     * Starts empty, so the list shows its empty view until setRows is called.
     */
    private List<Row> rows = new ArrayList<>();

    ResultRowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Inflates a tab's list with its empty text and sets this adapter on it.
     */
    View createTabView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_result_tab, container, false);
        ListView list = view.findViewById(R.id.result_tab_list);
        list.setEmptyView(view.findViewById(R.id.result_tab_empty));
        list.setAdapter(this);
        return view;
    }

    void setRows(List<Row> rows) {
        // The list is kept as given, not copied. Later changes to it by the caller reach the
        // adapter without a notification.
        this.rows = rows;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids don't stay with a row across setRows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view keeps what the previous row set. Text, visibility and enabled state are
        // therefore all set again for every row.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.result_tab_item, parent, false);
        Row row = rows.get(position);
        ((TextView) view.findViewById(R.id.result_tab_item_title)).setText(row.title);
        TextView detail = view.findViewById(R.id.result_tab_item_detail);
        detail.setText(row.detail);
        // An empty or null detail hides the line instead of leaving a blank gap.
        detail.setVisibility(TextUtils.isEmpty(row.detail) ? View.GONE : View.VISIBLE);
        Button button = view.findViewById(R.id.result_tab_item_action);
        button.setVisibility(row.action == null ? View.GONE : View.VISIBLE);
        // A done row shows the done text instead of its own label and is disabled, so its action
        // can't run twice from the button.
        button.setText(row.done ? context.getString(R.string.result_optimized_done) : row.actionLabel);
        button.setEnabled(!row.done);
        // The listener is set on every bind, so a recycled button runs the current row's action.
        button.setOnClickListener(v -> row.action.run());
        return view;
    }
}
