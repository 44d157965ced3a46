// Stand-in for COUI's three-state check box (com.coui.appcompat.checkbox.COUICheckBox): an
// AppCompat check box; setState takes 0 (unchecked), 1 (partly checked) or 2 (checked), and only
// 2 shows as checked here.
package com.coui.appcompat.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class COUICheckBox extends AppCompatCheckBox {
    public COUICheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(int state) {
        setChecked(state == 2);
    }
}
