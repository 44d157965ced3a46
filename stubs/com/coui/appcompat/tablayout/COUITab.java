// Stand-in for one tab of COUI's tab layout (com.coui.appcompat.tablayout.COUITab): a text view
// in the strip of COUITabLayout.
package com.coui.appcompat.tablayout;

import android.widget.TextView;

public class COUITab {
    private final TextView view;

    public COUITab(TextView view) {
        this.view = view;
    }

    public COUITab setText(CharSequence text) {
        view.setText(text);
        return this;
    }
}
