/*
 * Presents an already-known result as a check item that finishes at once: startCheck reports code
 * 0 immediately, getResult returns the stored result, and the label joins the title resource with
 * the subtitle as its suffix.
 */
package com.coloros.healthcheck.diagnosis.categories.sim;

import android.content.Context;

import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;

import g2.CheckCallback;

import i2.CheckResult;

import p2.CheckLabel;

public class DisplayCheckItem extends AutoCheckItem {
    public String itemId;
    public int titleResId;
    public String subtitle;
    public CheckResult checkResult;

    public boolean canRetry() {
        return false;
    }

    public DisplayCheckItem(Context context, String itemId, int titleResId, String subtitle, CheckResult result) {
        super(context);
        this.itemId = itemId;
        this.titleResId = titleResId;
        this.subtitle = subtitle;
        this.checkResult = result;
    }

    @Override
    public void startCheck(CheckCallback callback) {
        callback.onResult(0);
    }

    @Override
    public void stopCheck() {
    }

    @Override
    public CheckResult getResult(int i) {
        // The code is ignored, and the same stored result is returned every time, which is null if
        // null was passed to the constructor.
        return this.checkResult;
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(this.mContext, this.titleResId).suffix(this.subtitle).build();
    }

    @Override
    public String getItemKey() {
        return this.itemId;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
