package com.oplus.healthcheck.common.util;

import android.content.Context;

/**
 * Features the device declares.
 */
public final class FeatureUtils {
    private FeatureUtils() {
    }

    /**
     * The package manager lists the system feature (PackageManager.FEATURE_*, or a vendor name).
     */
    public static boolean hasFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }
}
