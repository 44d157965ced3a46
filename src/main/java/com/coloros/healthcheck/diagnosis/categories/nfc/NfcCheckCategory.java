package com.coloros.healthcheck.diagnosis.categories.nfc;

import android.content.Context;

import com.oplus.healthcheck.common.util.FeatureUtils;

import o6.Logger;

import x7.DefaultConstructorMarker;
import x7.Intrinsics;

/**
 * <NFC check category>
 * checkitem category.
 */
public final class NfcCheckCategory extends f2.BaseCheckCategory {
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
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "key");
    }

    /**
     * The category is hidden on devices without the NFC system feature. A missing feature is only
     * logged.
     */
    @Override
    public boolean isFeatureAvailable() {
        Context context = this.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        boolean supported = FeatureUtils.hasFeature(context, "android.hardware.nfc");
        if (!supported) {
            Logger.d("NfcCheckCategory", "Do not has the PackageManager.FEATURE_NFC feature!");
        }
        return supported;
    }

    @Override
    public void initContext(Context context) {
        // Only the null check runs; no state is kept.
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
