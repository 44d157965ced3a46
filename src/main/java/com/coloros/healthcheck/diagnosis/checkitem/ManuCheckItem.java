/*
 * Base for check items whose getCheckType returns 1 and whose isAutoCheckable returns false, so
 * they are not run automatically.
 */
package com.coloros.healthcheck.diagnosis.checkitem;

import android.content.Context;

import g2.CheckItem;

public abstract class ManuCheckItem extends CheckItem {

    public ManuCheckItem(Context context) {
        super(context);
    }

    @Override
    public int getCheckType() {
        return 1;
    }

    @Override
    public boolean isAutoCheckable() {
        return false;
    }
}
