package com.coloros.healthcheck.diagnosis.categories.ota;

import android.content.Context;

import b2.CheckUtils;

import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;

import g2.CheckDetail;

import i2.CheckResult;
import i2.ErrorResult;
import i2.PositiveResult;

import p2.TextDesc;

import u1.ResString;

public class OTACheckItem extends AutoCheckItem {
    public OTACheckItem(Context context) {
        super(context);
    }

    @java.lang.Override
    public void runCheck(CheckDetail checkDetail) {
        // Only statuses 0 (up to date) and 1 (update needed) are set here.
        if (CheckUtils.needsUpdate(context)) {
            setResultStatus(1);
        } else {
            setResultStatus(0);
        }
    }

    @java.lang.Override
    public CheckResult createResult(int status) {
        // A cached result is returned even when the status passed in differs.
        if (cachedResult != null) {
            return cachedResult;
        }

        if (status == 0) {
            return new PositiveResult().setReportable(true).setTitle(new TextDesc.Builder(
                    context, ResString.result_ota_latest_version)
                    .build());
        } else if (status == 1) {
            // Status 1 gives a repairable result whose repair action opens the OTA app.
            return new OTARepairResult(context).setReportable(true).setTitle(new TextDesc
                    .Builder(context, ResString.result_ota_need_update)
                    .build());
        } else {
            return new ErrorResult(context).setReportable(true).setTitle(new TextDesc
                    .Builder(context, ResString.result_ota_not_network)
                    .build());
        }
    }

    @java.lang.Override
    public String getKey() {
        return "key_ota";
    }

    @java.lang.Override
    public TextDesc getLabel() {
        return new TextDesc.Builder(context, ResString.cat_ota_label).build();
    }

    @Override
    public void release() {
    }

    @java.lang.Override
    public boolean isEnabled() {
        return CheckUtils.isOtaSupported(context);
    }
}
