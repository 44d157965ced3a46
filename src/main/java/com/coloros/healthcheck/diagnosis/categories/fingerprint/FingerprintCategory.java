/*
 * Exposes the fingerprint check as a category that the check framework can offer or skip.
 * isCategorySupported depends only on the PackageManager.FEATURE_FINGERPRINT system feature and
 * logs when it is absent. onInit adds one FingerprintItem, whose own isSupported repeats the same
 * feature test.
 */
package com.coloros.healthcheck.diagnosis.categories.fingerprint;

import android.content.Context;
import android.content.pm.PackageManager;

import com.oplus.healthcheck.common.util.FeatureUtils;

import category.CheckCategory;

import o6.Logger;

/**
 * 指纹检测项管理类
 */
public final class FingerprintCategory extends CheckCategory {

    private static final String TAG = "FingerprintCategory";

    public FingerprintCategory(Context context, String key) {
        super(context, key);
    }

    @Override
    public boolean isCategorySupported() {
        boolean isSupportFingerprintCat = FeatureUtils.hasFeature(mContext,
                PackageManager.FEATURE_FINGERPRINT);
        if (!isSupportFingerprintCat) {
            Logger.debug(TAG, "Do not has the PackageManager.FEATURE_FINGERPRINT feature!");
        }
        return isSupportFingerprintCat;
    }

    @Override
    public void onInit(Context context) {
        addCheckItem(new FingerprintItem(context));
    }
}
