/*
 * Defines the NFC check category, which counts as supported only when the device declares the
 * android.hardware.nfc feature and, in that case, holds one NfcCheckItem added during onInit.
 */
package com.coloros.healthcheck.diagnosis.categories.nfc;

import android.content.Context;

import category.CheckCategory;

import com.oplus.healthcheck.common.util.FeatureUtils;

import o6.Logger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * <NFC check category>
 * checkitem category.
 */
public final class NfcCheckCategory extends CheckCategory {
    static {
        new Companion(null);
    }

    /**
     * Constructor
     *
     * @param context context
     */
    public NfcCheckCategory(Context context, String str) {
        super(context, str);
        // The null checks run after super, so the base constructor receives the values first.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "key");
    }

    @Override
    public boolean isCategorySupported() {
        Context context = this.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        // A missing feature is logged but not treated as an error; the category simply reports
        // false.
        boolean supported = FeatureUtils.hasFeature(context, "android.hardware.nfc");
        if (!supported) {
            Logger.d("NfcCheckCategory", "Do not has the PackageManager.FEATURE_NFC feature!");
        }
        return supported;
    }

    @Override
    public void onInit(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // The item needs the NFC adapter, which only a device with the feature has.
        if (isCategorySupported()) {
            addCheckItem(new NfcCheckItem(context));
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
