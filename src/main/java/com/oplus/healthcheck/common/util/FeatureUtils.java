package com.oplus.healthcheck.common.util;

import android.content.Context;

/**
 * Whether the device declares a feature (PackageManager.FEATURE_* or a vendor feature name).
 */
public final class FeatureUtils {
    private FeatureUtils() {
    }

    public static boolean hasFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }
}
