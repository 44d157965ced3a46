/*
 * Groups the battery check items: it starts with a plug-type item and, once that item reports
 * through onPlugTypeResult, appends a charging-status item only for plug types 1 and 2.
 */
package com.coloros.healthcheck.diagnosis.categories.battery;

import android.content.Context;

import category.CheckCategory;

public class BatteryCheckCategory extends CheckCategory implements BatteryPlugTypeCheckItem.PlugTypeResultListener {
    /**
     * Holds the last reported plug type, and BatteryCurrentCheckItem's receiver also writes to it;
     * 0 until a result arrives.
     */
    public int plugType = 0;

    public BatteryCheckCategory(Context context, String dbName) {
        super(context, dbName);
    }

    @Override
    public void onInit(Context context) {
        addCheckItem(new BatteryPlugTypeCheckItem(context, this));
    }

    @Override
    public void onPlugTypeResult(int plugType) {
        this.plugType = plugType;
        // 1：AC 充电，2：USB 充电，仅此时追加充电状态检查项
        if (this.plugType == 1 || this.plugType == 2) {
            addCheckItem(new BatteryCurrentCheckItem(mContext, this));
        }
    }
}
