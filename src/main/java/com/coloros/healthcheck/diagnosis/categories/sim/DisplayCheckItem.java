package com.coloros.healthcheck.diagnosis.categories.sim;

import android.content.Context;

import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;

import check.CheckCallback;

import result.CheckResult;

import utils.ResText;

/**
 * Item with a fixed result. It completes with 0 at once, returns the given result for any index,
 * and cannot be retried because the result never changes.
 */
public class DisplayCheckItem extends AutoCheckItem {
    public String itemId;
    public int titleResId;
    public String subtitle;

    @Override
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
        callback.onComplete(0);
    }

    @Override
    public void stopCheck() {
    }

    @Override
    public CheckResult getResult(int i) {
        return this.checkResult;
    }

    @Override
    public ResText buildDescription() {
        // The subtitle is appended as a suffix: empty for a single slot, otherwise the 1-based
        // slot number.
        return new ResText.Builder(this.context, this.titleResId).suffix(this.subtitle).build();
    }

    @Override
    public String getItemId() {
        return this.itemId;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
