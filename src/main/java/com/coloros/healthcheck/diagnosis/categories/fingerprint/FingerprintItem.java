package com.coloros.healthcheck.diagnosis.categories.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CancellationSignal;

import androidx.lifecycle.LifecycleOwner;

import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import callback.ResultCallback;

import core.ItemLifecycleObserver;

import helper.PlatformHelper;
import helper.TextInfo;

import res.R;

import result.CheckResult;
import result.FailResult;
import result.PassResult;

import ui.CheckDialog;

import util.FeatureUtil;
import util.LogUtil;

/**
 * 指纹检测项类
 */
public final class FingerprintItem extends AutoCheckItem implements ItemLifecycleObserver {

    private static final String TAG = "FingerprintItem";
    public CheckDialog mDialog;
    public boolean mPendingCheck = false;

    public FingerprintItem(Context context) {
        super(context);
    }

    @Override
    public boolean isItemSupported() {
        boolean isSupportFingerprint = FeatureUtil.hasFeature(mContext,
                PackageManager.FEATURE_FINGERPRINT);
        if (!isSupportFingerprint) {
            LogUtil.debug(TAG, "Do not has the PackageManager.FEATURE_FINGERPRINT feature!");
        }
        return isSupportFingerprint;
    }

    @Override
    public TextInfo getLabel() {
        return new TextInfo.Builder(mContext, R.string.cat_fingerprint_label).build();
    }

    @Override
    public void onCheck(ResultCallback resultCallback) {
        // Registering as a lifecycle item lets the resume callback rerun the check or reshow the
        // dialog. onCheckEnd and onCheckCancel remove it again.
        CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
        cm.addLifecycleItem(this);

        // The check runs directly only when the "com.oplus.appplatform" package is installed.
        // Otherwise a dialog is shown and the check is left pending.
        if (PlatformHelper.isAppInstalled(mContext, "com.oplus.appplatform")) {
            runFingerprintCheck();
        } else {
            showDialog();
        }

    }

    @Override
    public CheckResult onCheckEnd(int status) {
        CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
        cm.removeLifecycleItem(this);
        // A result already stored in mResult takes precedence over the status code.
        CheckResult result = this.mResult;
        if (result != null) {
            return result;
        }
        // Status 0 maps to pass. Any other status is a fail with repair text.
        if (status == 0) {
            return new PassResult().setResultText(new TextInfo.Builder(mContext, R.string.result_positive_label1).build());
        }
        return new FailResult().setResultText(new TextInfo.Builder(mContext, R.string.result_negative_label1).build())
                .setRepairText(new TextInfo.Builder(mContext, R.string.result_repair_label1).build());
    }

    @Override
    public String getItemKey() {
        return "item_fingerprint";
    }

    @Override
    public void onCheckCancel() {
        CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
        cm.removeLifecycleItem(this);
    }

    @Override
    public void a(LifecycleOwner owner) {
        ItemLifecycleObserver.super.a(owner);
        if (PlatformHelper.isAppInstalled(mContext, "com.oplus.appplatform")) {
            LogUtil.debug(TAG, "onResume close dialog");
            if (mDialog != null) {
                mDialog.dismiss();
            }
            if (mPendingCheck) {
                mPendingCheck = false;
                runFingerprintCheck();
            }
        } else {
            LogUtil.debug(TAG, "onResume show dialog");
            showDialog();
        }
    }

    public final void showDialog() {
        // The dialog is created once and reused. Its confirm button clears the pending flag and
        // stops the whole check.
        if (mDialog == null) {
            mDialog = PlatformHelper.createDialog(new PlatformHelper.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    mPendingCheck = false;
                    mDialog.dismiss();
                    CheckCategoryManager cm = CheckCategoryManager.getInstance(mContext);
                    cm.stopCheck();
                }
            }, mContext);
        }
        if (mDialog != null) {
            // The check is marked pending only when a dialog exists to show.
            mPendingCheck = true;
            mDialog.show();
        }
    }

    public final void runFingerprintCheck() {
        int result;
        // Reported statuses are 0 for pass and 3 for fail. When this returns true the result
        // arrives later through EngineeringCallback; otherwise it is read synchronously.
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
        LogUtil.debug(TAG, "checkFingerPrintForT");
        try {
            CancellationSignal signal = new CancellationSignal();
            // Below SDK 32 nothing is requested and no result is notified from this method.
            if (Build.VERSION.SDK_INT >= 32) {
                com.oplus.compat.fingerprint.b_2.d(new EngineeringCallback(signal, this),
                        signal, 3,
                        -1);
            }
        } catch (Exception e) {
            // Any exception ends the check as failed with status 3.
            LogUtil.errorWithException(TAG, "checkFingerPrintForT error, errMsg="
                    + e.getMessage(), e);
            notifyCheckResult(3);
        }
    }

    public final int getFingerprintResult() {
        // Stays -1 below SDK 30 or when the call throws. runFingerprintCheck counts only 0 as a
        // pass, so -1 reports a fail.
        int result = -1;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                result = com.oplus.compat.fingerprint.b_2.c(3,
                        -1);
                com.oplus.compat.fingerprint.b_2.a(-1);
            }
        } catch (Exception e) {
            LogUtil.errorWithException(TAG, "getFingerprintResult error, errMsg="
                    + e.getMessage(), e);
        }
        LogUtil.debug(TAG, "getFingerprintResult, result=" + result);
        return result;
    }

}
