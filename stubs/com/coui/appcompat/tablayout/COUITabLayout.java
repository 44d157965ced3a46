// Stand-in for COUI's tab strip (com.coui.appcompat.tablayout.COUITabLayout): a horizontal
// LinearLayout of text tabs. COUITabLayoutMediator fills and selects the tabs.
package com.coui.appcompat.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

public class COUITabLayout extends LinearLayout {
    private final List<COUITab> tabs = new ArrayList<>();

    public COUITabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public COUITab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    COUITab addTab(View.OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(onClick);
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        COUITab tab = new COUITab(view);
        tabs.add(tab);
        return tab;
    }

    void removeAllTabs() {
        removeAllViews();
        tabs.clear();
    }

    /**
     * Selecting a tab only sets each tab view's selected state; no selection callback runs and no
     * indicator is drawn.
     */
    void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
