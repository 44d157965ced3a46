// Stand-in for COUI's toolbar (com.coui.appcompat.toolbar.COUIToolbar): an AndroidX Toolbar.
package com.coui.appcompat.toolbar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

public class COUIToolbar extends Toolbar {
    public COUIToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
