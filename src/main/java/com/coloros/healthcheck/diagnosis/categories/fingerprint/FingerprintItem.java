/*
 * Runs the automatic fingerprint check and turns its outcome into a result. If the
 * com.oplus.appplatform package is installed, startCheck runs the check at once. Otherwise it
 * shows a dialog and marks the check pending until a later onResume finds the package present. The
 * check reports 0 on success and 3 on failure through notifyCheckResult, either directly from
 * getFingerprintResult or later through EngineeringCallback.
 */
package com.coloros.healthcheck.diagnosis.categories.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.lifecycle.LifecycleOwner;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.oplus.healthcheck.common.util.FeatureUtils;

import dialog.CheckDialog;

import g2.CheckCallback;

import h2.CheckObserver;

import i2.CheckResult;
import i2.NegativeResult;
import i2.PositiveResult;

import o6.Logger;
import o6.PackageUtils;

import p2.CheckLabel;
import p2.PlatformHelper;

/**
 * 指纹检测项类
 */
public final class FingerprintItem extends AutoCheckItem implements CheckObserver {

    private static final String TAG = "FingerprintItem";
    /**
     * Created lazily once by showDialog and then reused; it stays null if
     * PlatformHelper.createDialog returns null.
     */
    public CheckDialog mDialog;
    public CheckResult mResult;
    /**
     * True while the dialog is showing and the check still has to run. onResume clears it before
     * running the check, so a later resume does not run the check twice.
     */
    public boolean mPendingCheck = false;

    public FingerprintItem(Context context) {
        super(context);
    }

    @Override
    public boolean isSupported() {
        boolean isSupportFingerprint = FeatureUtils.hasFeature(mContext,
                PackageManager.FEATURE_FINGERPRINT);
        if (!isSupportFingerprint) {
            Logger.debug(TAG, "Do not has the PackageManager.FEATURE_FINGERPRINT feature!");
        }
        return isSupportFingerprint;
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_fingerprint_label).build();
    }

    @Override
    public void startCheck(CheckCallback resultCallback) {
        // Registering as a lifecycle item lets the resume callback rerun the check or reshow the
        // dialog. getResult and stopCheck remove it again.
        CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
        cm.addObserver(this);

        if (PackageUtils.isPackageInstalled(mContext, "com.oplus.appplatform")) {
            runFingerprintCheck();
        } else {
            showDialog();
        }

    }

    @Override
    public CheckResult getResult(int status) {
        CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
        cm.removeObserver(this);
        // A stored mResult takes precedence over status. Otherwise status 0 gives a positive
        // result, and any other value, such as 3, gives a negative result with a repair label.
        CheckResult result = this.mResult;
        if (result != null) {
            return result;
        }
        if (status == 0) {
            return new PositiveResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        }
        return new NegativeResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                .setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label1).build());
    }

    @Override
    public String getItemKey() {
        return "item_fingerprint";
    }

    @Override
    public void stopCheck() {
        CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
        cm.removeObserver(this);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        CheckObserver.super.onResume(owner);
        // The package is checked again on every resume. Once it is installed the dialog is closed;
        // if it is still missing the dialog is shown again, which sets mPendingCheck again.
        if (PackageUtils.isPackageInstalled(mContext, "com.oplus.appplatform")) {
            Logger.debug(TAG, "onResume close dialog");
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (mPendingCheck) {
                mPendingCheck = false;
                runFingerprintCheck();
            }
        } else {
            Logger.debug(TAG, "onResume show dialog");
            showDialog();
        }
    }

    public final void showDialog() {
        if (mDialog == null) {
            mDialog = PlatformHelper.createDialog(new PlatformHelper.DialogCallback() {
                @Override
                public void onAction() {
                    // The dialog action drops the pending check, closes the dialog and asks
                    // CheckCategoryManager to stop checking.
                    mPendingCheck = false;
                    mDialog.dismiss();
                    CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
                    cm.stopCheck();
                }
            }, mContext);
        }
        if (mDialog != null) {
            mPendingCheck = true;
            mDialog.show();
        }
    }

    public final void runFingerprintCheck() {
        int result;
        // When a_2.k() is true the result arrives later through EngineeringCallback. Otherwise it
        // is read synchronously and only a return of 0 passes, so for example -1 is reported as 3.
        if (com.oplus.compat.utils.util.a_2.k()) {
            checkFingerprintForT();
        } else {
            result = getFingerprintResult();
            if (result == 0) {
                notifyCheckResult(0);
            } else {
                notifyCheckResult(3);
            }
        }
    }

    public final void checkFingerprintForT() {
        Logger.debug(TAG, "checkFingerPrintForT");
        try {
            CancellationSignal signal = new CancellationSignal();
            // Below API 32 no request is sent and nothing is reported from here. An exception
            // while building or sending the request is reported as 3 at once.
            if (Build.VERSION.SDK_INT >= 32) {
                com.oplus.compat.fingerprint.b_2.d(new EngineeringCallback(signal, this),
                        signal, 3,
                        -1);
            }
        } catch (Exception e) {
            Logger.errorWithException(TAG, "checkFingerPrintForT error, errMsg="
                    + e.getMessage(), e);
            notifyCheckResult(3);
        }
    }

    public final int getFingerprintResult() {
        // Stays -1 below API 30 or when c throws, which runFingerprintCheck reports as a failure.
        // If a throws after c has returned, result keeps the value from c.
        int result = -1;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                result = com.oplus.compat.fingerprint.b_2.c(3,
                        -1);
                com.oplus.compat.fingerprint.b_2.a(-1);
            }
        } catch (Exception e) {
            Logger.errorWithException(TAG, "getFingerprintResult error, errMsg="
                    + e.getMessage(), e);
        }
        Logger.debug(TAG, "getFingerprintResult, result=" + result);
        return result;
    }

}
