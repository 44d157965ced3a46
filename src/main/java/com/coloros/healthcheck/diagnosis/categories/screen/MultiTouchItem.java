/*
 * Describes the multi-touch check item: it is always reported as supported and shows
 * MultiTouchCustomView as its screen. It turns an integer code into a positive, negative or
 * default result. The code carries both the verdict and a number that is reported back as the
 * "size" extra.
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

import java.util.HashMap;

import p2.CheckLabel;

public class MultiTouchItem extends ManuCheckItem {

    public MultiTouchItem(Context context) {
        super(context);
    }

    @Override
    public String getItemKey() {
        return "item_multi_touch";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void startCheck(CheckCallback callback) {

    }

    @Override
    public CheckResult getResult(int code) {
        CheckResult result;
        int size = 0;
        // Codes 5 to 104 are positive and codes from 105 up are negative; subtracting the base
        // gives size. For example, 12 gives positive with size 7, and 110 gives negative with size
        // 5.
        if (code >= 5 && code < 105) {
            result = new PositiveResult()
                    .setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1)
                            .build());
            size = code - 5;
        } else if (code >= 105) {
            result = new NegativeResult()
                    .setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1)
                            .build())
                    .setRepairLabel(
                            new CheckLabel.Builder(mContext, R.string.screen_multi_check_result_remind)
                                    .build());
            size = code - 105;
        } else {
            // Codes below 5, negatives included, give the default result, and size stays 0.
            result = new DefaultResult(mContext);
        }
        // The size extra is attached in all three branches as a decimal string, for example "7" or
        // "0".
        HashMap<String, String> extras = new HashMap<>();
        extras.put("size", String.valueOf(size));
        result.setExtras(extras);
        return result;
    }

    @Override
    public void stopCheck() {

    }

    @Override
    public String getViewClassName() {
        return MultiTouchCustomView.class.getName();
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_screen_multi_touch).build();
    }
}
