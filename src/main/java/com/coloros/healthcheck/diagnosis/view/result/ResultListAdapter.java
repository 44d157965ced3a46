/*
 * Adapts the stored result records of the new history to a ListView, showing each record's storage
 * time, a summary line and an icon derived from its result type. Selection is kept as a set of
 * records rather than positions, so setData keeps the choices that still appear in the new list.
 * removeSelected rebuilds the list without the selected records, clears selection and the marked
 * row, redraws, and then asks the SelectionListener to delete each removed record together with
 * the index it used to have.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.bean.DetectResultInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import p2.CursorUtils;

/**
 * Rows of the new history (ResultListNewActivity): one stored result page each, its time and what
 * it found (its result type: "0" abnormal, "1" optimized, "2" not detected, "3" normal). A row's
 * id is its position; the row last opened stays marked. In edit mode (0) every row shows a check
 * box; mode 1 is normal browsing.
 */
public class ResultListAdapter extends BaseAdapter {
    public interface SelectionListener {
        void onSelectionChanged(int selectedCount);

        /**
         * Called once per removed record, after the adapter has already dropped it.
         */
        void deleteItem(DetectResultInfo result, int index);
    }

    private final Context context;
    private final SelectionListener listener;
    /**
     * Not final: setData stores the caller's list itself, and removeSelected swaps in a newly
     * built one.
     */
    private List<DetectResultInfo> data = new ArrayList<>();
    /**
     * Membership follows DetectResultInfo's equals and hashCode, since the set is a HashSet.
     */
    private final Set<DetectResultInfo> selected = new HashSet<>();
    private int mode = 1;
    /**
     * -1 means no row is marked; removeSelected resets it because the positions after a deletion
     * no longer match.
     */
    private int position = -1;

    public ResultListAdapter(Context context, SelectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * retainAll drops selected records that are absent from the new list; the list is not redrawn
     * here.
     */
    public void setData(ArrayList<DetectResultInfo> data) {
        this.data = data;
        selected.retainAll(data);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void toggleSelection(int position) {
        DetectResultInfo info = data.get(position);
        // remove returns false when the record was not selected, so one call both checks and
        // unselects, and only an unselected record is added.
        if (!selected.remove(info)) {
            selected.add(info);
        }
        selectionChanged();
    }

    public void selectAll() {
        selected.addAll(data);
        selectionChanged();
    }

    public void deselectAll() {
        selected.clear();
        selectionChanged();
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Takes the selected records out of the list and has the listener delete each one, with the
     * position it had.
     */
    public void removeSelected() {
        // One pass splits the list into kept records and the ascending indexes of removed ones.
        List<DetectResultInfo> kept = new ArrayList<>();
        List<Integer> removedIndexes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (selected.contains(data.get(i))) {
                removedIndexes.add(i);
            } else {
                kept.add(data.get(i));
            }
        }
        // The old list is kept because the reported indexes refer to it. With [A, B, C] and B and
        // C selected, data becomes [A], then deleteItem(B, 1) and deleteItem(C, 2) follow; the
        // indexes are those from before the removal and are not shifted.
        List<DetectResultInfo> old = data;
        data = kept;
        selected.clear();
        position = -1;
        notifyDataSetChanged();
        for (int index : removedIndexes) {
            listener.deleteItem(old.get(index), index);
        }
    }

    /**
     * Shows or hides the check box of a row on screen (a null row is left alone).
     */
    public void updateItemState(View row, boolean editMode) {
        if (row == null) {
            return;
        }
        CheckBox checkBox = row.findViewById(R.id.result_item_check);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.result_list_item, parent, false);
        DetectResultInfo info = data.get(position);
        ((TextView) row.findViewById(R.id.result_item_time)).setText(CursorUtils.formatTime(context, info.getStorageTime()));
        TextView summary = row.findViewById(R.id.result_item_summary);
        // Names are looked up by the parsed type, and the bounds check below keeps an unknown type
        // from indexing past the array.
        String[] typeNames = context.getResources().getStringArray(R.array.result_history_type_names);
        int type = parseType(info.getResultType());
        // If resultType is "7" and the array has fewer than eight names, the summary is hidden,
        // yet the icon still shows the error image because 7 is not negative.
        summary.setVisibility(type >= 0 && type < typeNames.length ? View.VISIBLE : View.GONE);
        if (summary.getVisibility() == View.VISIBLE) {
            summary.setText(typeNames[type]);
        }
        ImageView icon = row.findViewById(R.id.result_item_icon);
        // 3 gets the normal icon, any other parsed type the error icon, and an unparsable type
        // (-1) no icon.
        if (type == 3) {
            icon.setImageResource(R.drawable.ic_check_result_normal);
        } else if (type >= 0) {
            icon.setImageResource(R.drawable.ic_check_result_error);
        } else {
            icon.setImageDrawable(null);
        }
        // Only the row at the position set by setPosition is activated, so a recycled row loses an
        // earlier mark.
        row.setActivated(position == this.position);
        updateItemState(row, mode == 0);
        ((CheckBox) row.findViewById(R.id.result_item_check)).setChecked(selected.contains(info));
        return row;
    }

    private static int parseType(String resultType) {
        // Only plain digit strings reach parseInt; an empty or null string, a sign or a space
        // gives -1.
        if (TextUtils.isEmpty(resultType) || !TextUtils.isDigitsOnly(resultType)) {
            return -1;
        }
        return Integer.parseInt(resultType);
    }

    private void selectionChanged() {
        notifyDataSetChanged();
        listener.onSelectionChanged(getSelectedCount());
    }
}
