/*
 * Offers the user two storage repair routes and reports back to the repair callback. onRepair
 * keeps the callback and, when a current activity exists, shows a bottom dialog whose items come
 * from a string array, with this object as the item listener. Choosing an item builds an intent in
 * onClick: index 0 opens the backup action, and index 1 opens data recovery in settings, falling
 * back to a second action name when the first does not resolve there. A statistic is recorded, the
 * activity is started and the stored callback receives 0, so onRepair must run before onClick for
 * anything to be reported.
 */
package com.coloros.healthcheck.diagnosis.categories.memory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

import i2.RepairCallback;
import i2.RepairResult;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;

import o6.Logger;
import o6.PackageUtils;

import p2.CheckLabel;
import p2.ResultStatHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * <storage health repair result>
 *
 */
public final class StorageHealthRepairResult extends RepairResult implements
        DialogInterface.OnClickListener {
    static {
        new Companion(null);
    }

    /**
     * Set by onRepair and read by onClick; each new onRepair call replaces it.
     */
    public RepairCallback callback;

    // constructor
    public StorageHealthRepairResult(Context context) {
        super(context);
    }

    @Override
    public CheckLabel createRepairLabel(Context context) {
        // The label is built from mContext; the context argument is not used.
        CheckLabel build = new CheckLabel.Builder(this.mContext, R.string.rom_repair_label).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(mContext, R.stri\u2026rom_repair_label).build()");
        return build;
    }

    @Override
    public CheckLabel createHasRepairLabel(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        CheckLabel build = new CheckLabel.Builder(this.mContext, R.string.rom_has_repair_label).build();
        Intrinsics.checkNotNullExpressionValue(build, "Builder(mContext, R.stri\u2026has_repair_label).build()");
        return build;
    }

    @Override
    public int getResultType() {
        return 2;
    }

    @Override
    public void onRepair(RepairCallback resultCallback) {
        // Stored before the activity check, so it is kept even when no dialog appears.
        this.callback = resultCallback;
        Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
        if (activity == null) {
            // With no current activity no dialog opens, and this call never reaches the callback.
            return;
        }
        // Passing this to setItems routes item taps to onClick with the item index; the cancel
        // button has no listener, so it only closes the dialog and reports nothing.
        Dialog create = new COUIAlertDialogBuilder(activity, R.style.COUIAlertDialog_Bottom).setTitle(R.string.health_info_repair_bottom_title).setItems(this.mContext.getResources().getStringArray(R.array.health_info_repair_buttons), this).setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).create();
        Intrinsics.checkNotNullExpressionValue(create, "COUIAlertDialogBuilder(a\u2026                .create()");
        create.show();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent();
        // mContext is not necessarily an Activity, and starting an activity from a non-Activity
        // context needs NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // An index other than 0 or 1 leaves the intent without an action, yet it is still started
        // and the callback still runs.
        if (which == 0) {
            intent.setAction("oppo.intent.action.BACKUP_MAIN");
            ResultStatHelper.recordStat(this.mContext, 1);
        } else if (which == 1) {
            String[] strArr = {"com.android.settings"};
            intent.setAction("coloros.settings.recoverydata");
            Context context = this.mContext;
            Intrinsics.checkNotNullExpressionValue(context, "mContext");
            // If the coloros action cannot be resolved within the settings package, the oplus
            // action name is used instead.
            if (!PackageUtils.canResolve(context, intent, strArr)) {
                intent.setAction("oplus.intent.action.settings.RECOVERY_DATA");
            }
            ResultStatHelper.recordStat(this.mContext, 2);
        }
        // A start failure is only logged and does not stop the callback below.
        try {
            this.mContext.startActivity(intent);
        } catch (Exception e10) {
            Logger.d("StorageHealthRepairResult", "start activity error: " + e10.getMessage());
        }
        // The result is always 0, even if the activity failed to start. The callback is null if
        // onRepair never ran.
        RepairCallback resultCallback = this.callback;
        if (resultCallback == null) {
            return;
        }
        resultCallback.onResult(0);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
