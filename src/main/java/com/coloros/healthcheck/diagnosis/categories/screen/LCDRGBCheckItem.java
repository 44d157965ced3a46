/*
 * Describes the RGB screen check: its key, its label, the custom view that starts it, and how a
 * reported status becomes a result. LCDCheckActivity reports 0 for the pass choice and 3 for the
 * fail choice.
 */
package com.coloros.healthcheck.diagnosis.categories.screen;

import android.content.Context;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import p2.CheckLabel;

/**
 * Manual RGB check. The user judges it in LCDCheckActivity, so startCheck does nothing.
 */
public class LCDRGBCheckItem extends ManuCheckItem {
    public LCDRGBCheckItem(Context context) {
        super(context);
    }

    @Override
    public void startCheck(CheckCallback callback) {
    }

    @java.lang.Override
    public CheckResult getResult(int status) {
        // 0 comes from the pass choice in LCDCheckActivity's result dialog.
        if (status == 0) {
            return new PositiveResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_positive_label1)
                            .build());
        } else if (status == 3){
            return new NegativeResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).
                            build()).setRepairLabel(new CheckLabel.Builder(mContext,
                                    R.string.screen_check_result_remind).build());
        } else {
            // Any other status gives a default result with no label set.
            return new DefaultResult(mContext);
        }
    }

    @Override
    public String getItemKey() {
        return "item_lcd_rgb";
    }

    @java.lang.Override
    public String getViewClassName() {
        // Names LCDRGBCustomView, whose button launches LCDCheckActivity with check type 0.
        return LCDRGBCustomView.class.getName();
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_screen_lcd_rgb)
                .build();
    }

    @Override
    public void release() {
    }

    @java.lang.Override
    public boolean isSupported() {
        // Offered on every device; no hardware test is made.
        return true;
    }
}
