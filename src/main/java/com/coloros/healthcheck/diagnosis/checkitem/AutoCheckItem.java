/*
 * Base for check items whose getCheckType returns 0; subclasses supply the rest of the CheckItem
 * behaviour.
 */
package com.coloros.healthcheck.diagnosis.checkitem;

import android.content.Context;

import g2.CheckItem;

public abstract class AutoCheckItem extends CheckItem {

    public AutoCheckItem(Context context) {
        super(context);
    }

    @Override
    public int getCheckType() {
        return 0;
    }
}
