package com.coloros.healthcheck.diagnosis.categories.screen;

import android.content.Context;

import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;

import g2.CheckDetail;

import i2.CheckResult;
import i2.ErrorResult;
import i2.NegativeResult;
import i2.PositiveResult;

import p2.TextDesc;

import u1.ResString;

/**
 * Manual RGB check. The user judges it in LCDCheckActivity, so runCheck does nothing.
 */
public class LCDRGBCheckItem extends ManuCheckItem {
    public LCDRGBCheckItem(Context context) {
        super(context);
    }

    @Override
    public void runCheck(CheckDetail checkDetail) {
    }

    @java.lang.Override
    public CheckResult createResult(int status) {
        // Status 0 is a pass and 3 a fail with a reminder hint; anything else is an error.
        if (status == 0) {
            return new PositiveResult().setTitle(
                    new TextDesc.Builder(context, ResString.result_positive_label1)
                            .build());
        } else if (status == 3){
            return new NegativeResult().setTitle(
                    new TextDesc.Builder(context, ResString.result_negative_label1).
                            build()).setHint(new TextDesc.Builder(context,
                                    ResString.screen_check_result_remind).build());
        } else {
            return new ErrorResult(context);
        }
    }

    @Override
    public String getKey() {
        return "item_lcd_rgb";
    }

    @java.lang.Override
    public String getViewClassName() {
        return LCDRGBCustomView.class.getName();
    }

    @Override
    public TextDesc getLabel() {
        return new TextDesc.Builder(context, ResString.item_screen_lcd_rgb)
                .build();
    }

    @Override
    public void release() {
    }

    @java.lang.Override
    public boolean isEnabled() {
        // Always enabled; there is no support check.
        return true;
    }
}
