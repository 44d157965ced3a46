/*
 * Repair action shown when an update is needed: it opens the system updater screen.
 * resolveRepairIntent looks for an updater activity by trying two intent actions against the same
 * list of three candidate packages. onRepair launches whatever it found in a new task, passing the
 * caller's package and a title resource. The repair callback is then always told 0 and the repair
 * is reported, whether or not an activity opened.
 */
package com.coloros.healthcheck.diagnosis.categories.ota;

import android.content.Context;
import android.content.Intent;

import com.coloros.healthcheck.R;

import i2.RepairCallback;
import i2.RepairResult;

import o6.Logger;
import o6.PackageUtils;

import p2.CheckLabel;
import p2.ResultStatHelper;

public class OTARepairResult extends RepairResult {
    /**
     * Log tag for the warning and error messages in onRepair.
     */
    public String tag = "OTARepairResult";

    public OTARepairResult(Context context) {
        super(context);
    }

    @Override
    public CheckLabel createHasRepairLabel(Context context) {
        return new CheckLabel.Builder(this.mContext, R.string.ota_has_repair_label).build();
    }

    @Override
    public CheckLabel createRepairLabel(Context context) {
        return new CheckLabel.Builder(this.mContext, R.string.ota_repair_label).build();
    }

    @Override
    public void onRepair(RepairCallback cb) {
        Intent intent = resolveRepairIntent();
        if (intent != null) {
            intent.putExtra("navigate_parent_package", mContext.getPackageName());
            intent.putExtra("navigate_title_id", R.string.title_activity_result);
            // The new-task flag lets startActivity work when mContext is not an Activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                mContext.startActivity(intent);
            } catch (Exception e) {
                // A failed launch is only logged; the callback and report below still run.
                Logger.e(tag,"start activity error: ", e);
            }
        } else {
            Logger.w(tag, "onRepair error: no activity resolve for ota");
        }
        // Reached on every path, including when no intent resolved or the start threw.
        cb.onResult(0);
        ResultStatHelper.reportRepair(mContext);
    }

    public final Intent resolveRepairIntent() {
        final String[] targetPackageNames = {
                "com.oppo.otaui",
                "com.oppo.ota",
                "com.oplus.ota"
        };
        // The first action is tried first; the second is queried only when no candidate package is
        // found for the first.
        Intent intent = new Intent("com.oppo.ota.MAIN");
        // PackageUtils.resolve gives a package name for the intent, or null; a non-null name pins
        // the intent to that package with setPackage.
        String packageName = PackageUtils.resolve(mContext, intent, targetPackageNames);
        if (packageName != null) {
            intent.setPackage(packageName);
            return intent;
        }

        intent = new Intent("com.oplus.ota.MAIN");
        packageName = PackageUtils.resolve(mContext, intent, targetPackageNames);
        if (packageName != null) {
            intent.setPackage(packageName);
            return intent;
        }

        return null;
    }
}
