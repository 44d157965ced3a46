// Stand-in for COUI's tab strip (com.coui.appcompat.tablayout.COUITabLayout): a horizontal
// LinearLayout of text tabs. T(int) is getTabAt; the mediator a_2 fills and selects the tabs.
package com.coui.appcompat.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import g4.TabEntry;

import java.util.ArrayList;
import java.util.List;

public class COUITabLayout extends LinearLayout {
    private final List<TabEntry> tabs = new ArrayList<>();

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public TabEntry T(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    TabEntry addTab(View.OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        TabEntry tab = new TabEntry(view);
        tabs.add(tab);
        return tab;
    }

    void removeAllTabs() {
        removeAllViews();
        tabs.clear();
    }

    void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
