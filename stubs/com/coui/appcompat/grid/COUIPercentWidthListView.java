// Stand-in for COUI's grid-width list (com.coui.appcompat.grid.COUIPercentWidthListView): a
// framework ListView.
package com.coui.appcompat.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class COUIPercentWidthListView extends ListView {
    public COUIPercentWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
