// Stand-in for COUI's list (com.coui.appcompat.list.COUIListView): a framework ListView.
package com.coui.appcompat.list;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class COUIListView extends ListView {
    public COUIListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
