/*
 * Keeps the rows of the old result history in an in-memory list that a ListView reads through the
 * BaseAdapter methods. The screen fills it with addItem, switches between browsing and edit mode
 * with setMode, and changes the selection through the toggle, select-all and clear calls. Each
 * selection change redraws the list and reports the new selected count to the ActionListener.
 * deleteSelected drops the chosen rows first and then asks the listener to remove each check by
 * its id.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloros.healthcheck.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the old history (ResultListActivity): one finished check each, its time and an icon for
 * its type (3 passed items, 2 failed or unchecked ones, 0 none). A row's id is its position. In
 * edit mode (0) every row shows a check box; mode 1 is normal browsing.
 */
public class ResultAdapter extends BaseAdapter {
    /**
     * Gets the selected count after every selection change, and one removeItem call per deleted
     * row carrying that row's checkId, not its position.
     */
    public interface ActionListener {
        void onSelectionChanged(int selectedCount);

        void removeItem(int checkId);
    }

    /**
     * The selected flag lives on the row itself, so it stays with the row when rows before it are
     * deleted.
     */
    private static final class Item {
        final int checkId;
        final String time;
        final int type;
        boolean selected;

        Item(int checkId, String time, int type) {
            this.checkId = checkId;
            this.time = time;
            this.type = type;
        }
    }

    private final Context context;
    private final ActionListener listener;
    /**
     * Rows in display order; every position argument indexes this list, so a position outside it
     * throws IndexOutOfBoundsException.
     */
    private final List<Item> items = new ArrayList<>();
    private int mode = 1;

    public ResultAdapter(Context context, ActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so new rows appear only after the next notification or
     * redraw.
     */
    public void addItem(int checkId, String time, int type) {
        items.add(new Item(checkId, time, type));
    }

    public int getCheckId(int position) {
        return items.get(position).checkId;
    }

    /**
     * Only stores the mode; rows already on screen keep their check boxes until they are drawn
     * again or passed to updateItemView.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void toggleSelection(int position) {
        Item item = items.get(position);
        item.selected = !item.selected;
        selectionChanged();
    }

    public void selectAllItems() {
        for (Item item : items) {
            item.selected = true;
        }
        selectionChanged();
    }

    public void clearSelection() {
        for (Item item : items) {
            item.selected = false;
        }
        selectionChanged();
    }

    /**
     * Scans every row on each call; an empty list gives 0.
     */
    public int getSelectedCount() {
        int count = 0;
        for (Item item : items) {
            if (item.selected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Takes the selected rows out of the list, then has the listener delete each check.
     */
    public void deleteSelected() {
        // Collects the rows first, because removing inside the for-each loop over items would
        // throw ConcurrentModificationException.
        List<Item> removed = new ArrayList<>();
        for (Item item : items) {
            if (item.selected) {
                removed.add(item);
            }
        }
        // The list is updated and redrawn before the listener runs, so the listener never sees the
        // deleted rows in the adapter. With rows A, B and C where B and C are selected, only A
        // stays and removeItem is called for B and then for C.
        items.removeAll(removed);
        notifyDataSetChanged();
        for (Item item : removed) {
            listener.removeItem(item.checkId);
        }
    }

    /**
     * Shows or hides the check box of a row on screen (a null row is left alone).
     */
    public void updateItemView(View row, boolean editMode) {
        if (row == null) {
            return;
        }
        CheckBox checkBox = row.findViewById(R.id.result_item_check);
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id changes when an earlier row is deleted, so it cannot identify a row across
        // deletions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every part of the row is set below to keep the previous
        // row's time, icon or check state from showing through.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.result_list_item, parent, false);
        Item item = items.get(position);
        ((TextView) row.findViewById(R.id.result_item_time)).setText(item.time);
        row.findViewById(R.id.result_item_summary).setVisibility(View.GONE);
        ImageView icon = row.findViewById(R.id.result_item_icon);
        // Type 3 gets the normal icon, type 2 the error icon, and any other type (0 included) an
        // empty icon.
        if (item.type == 3) {
            icon.setImageResource(R.drawable.ic_check_result_normal);
        } else if (item.type == 2) {
            icon.setImageResource(R.drawable.ic_check_result_error);
        } else {
            icon.setImageDrawable(null);
        }
        updateItemView(row, mode == 0);
        ((CheckBox) row.findViewById(R.id.result_item_check)).setChecked(item.selected);
        return row;
    }

    /**
     * Redraws first so the check boxes match the count the listener receives.
     */
    private void selectionChanged() {
        notifyDataSetChanged();
        listener.onSelectionChanged(getSelectedCount());
    }
}
