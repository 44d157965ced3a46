/*
 * Runs an automatic check of whether the system needs an update and turns the status into a
 * displayed result. startCheck reports status 1 when CheckUtils.needsUpdate is true and 0
 * otherwise, through notifyCheckResult. getResult maps 0 to a positive latest-version result and 1
 * to an OTARepairResult that offers to open the updater. Any other status gets a default result
 * with the no-network label.
 */
package com.coloros.healthcheck.diagnosis.categories.ota;

import android.content.Context;

import b2.CheckUtils;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.PositiveResult;

import p2.CheckLabel;

public class OTACheckItem extends AutoCheckItem {
    /**
     * When non-null, getResult returns this object for every status, ahead of the status mapping.
     */
    public CheckResult cachedResult;

    public OTACheckItem(Context context) {
        super(context);
    }

    @java.lang.Override
    public void startCheck(CheckCallback callback) {
        // Produces only statuses 0 and 1; 1 means an update is pending.
        if (CheckUtils.needsUpdate(mContext)) {
            notifyCheckResult(1);
        } else {
            notifyCheckResult(0);
        }
    }

    @java.lang.Override
    public CheckResult getResult(int status) {
        if (cachedResult != null) {
            return cachedResult;
        }

        if (status == 0) {
            return new PositiveResult().setLabel(new CheckLabel.Builder(
                    mContext, R.string.result_ota_latest_version)
                    .build());
        } else if (status == 1) {
            return new OTARepairResult(mContext).setLabel(new CheckLabel
                    .Builder(mContext, R.string.result_ota_need_update)
                    .build());
        } else {
            // Any status other than 0 or 1, for example 2, lands here.
            return new DefaultResult(mContext).setLabel(new CheckLabel
                    .Builder(mContext, R.string.result_ota_not_network)
                    .build());
        }
    }

    @java.lang.Override
    public String getItemKey() {
        return "key_ota";
    }

    @java.lang.Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_ota_label).build();
    }

    @Override
    public void release() {
    }

    @java.lang.Override
    public boolean isSupported() {
        return CheckUtils.isOtaSupported(mContext);
    }
}
