/*
 * A thin wrapper that turns nested scrolling on or off for any AbsListView, such as a ListView.
 */
package ui;

import android.widget.AbsListView;

/**
 * Lets a history list scroll together with the page's bar (nested scrolling).
 */
public final class ListViewUtils {
    private ListViewUtils() {
    }

    public static void setNestedScrollingEnabled(AbsListView listView, boolean enabled) {
        listView.setNestedScrollingEnabled(enabled);
    }
}
