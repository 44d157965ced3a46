package com.coloros.healthcheck.diagnosis.categories.ota;

import android.content.Context;
import android.content.Intent;

import i2.RepairCallback;
import i2.RepairResult;

import o6.Logger;
import o6.PackageResolver;

import p2.ResultStatHelper;
import p2.TextDesc;

import u1.ResString;

public class OTARepairResult extends RepairResult {
    public String tag = "OTARepairResult";

    public OTARepairResult(Context context) {
        super(context);
    }

    @Override
    public TextDesc getRepairedLabel(Context context) {
        return new TextDesc.Builder(this.context, ResString.ota_has_repair_label).build();
    }

    @Override
    public TextDesc getRepairLabel(Context context) {
        return new TextDesc.Builder(this.context, ResString.ota_repair_label).build();
    }

    @Override
    public void onRepair(RepairCallback cb) {
        // Null when no OTA activity resolves, in which case only a warning is logged.
        Intent intent = resolveRepairIntent();
        if (intent != null) {
            intent.putExtra("navigate_parent_package", context.getPackageName());
            intent.putExtra("navigate_title_id", ResString.title_activity_result);
            // Needed because the context is not necessarily an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Logger.e(tag,"start activity error: ", e);
            }
        } else {
            Logger.w(tag, "onRepair error: no activity resolve for ota");
        }
        // The repair is reported with 0 whether or not an activity was started.
        cb.reportResult(0);
        ResultStatHelper.reportRepair(context);
    }

    /**
     * Tries the com.oppo action first, then the com.oplus one, passing the same three candidate
     * packages each time. Returns null if neither resolves.
     */
    public final Intent resolveRepairIntent() {
        final String[] targetPackageNames = {
                "com.oppo.otaui",
                "com.oppo.ota",
                "com.oplus.ota"
        };
        Intent intent = new Intent("com.oppo.ota.MAIN");
        String packageName = PackageResolver.resolve(context, intent, targetPackageNames);
        if (packageName != null) {
            // Pins the intent to the resolved package so only that app receives it.
            intent.setPackage(packageName);
            return intent;
        }

        intent = new Intent("com.oplus.ota.MAIN");
        packageName = PackageResolver.resolve(context, intent, targetPackageNames);
        if (packageName != null) {
            intent.setPackage(packageName);
            return intent;
        }

        return null;
    }
}
