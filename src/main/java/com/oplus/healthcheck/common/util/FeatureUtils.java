package com.oplus.healthcheck.common.util;

import android.content.Context;

import com.oplus.content.OplusFeatureConfigManager;

/**
 * Device features: the system features the package manager declares, and the vendor platform's own
 * feature list.
 */
public final class FeatureUtils {
    private FeatureUtils() {
    }

    public static boolean hasFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    public static boolean hasOplusFeature(String feature) {
        return OplusFeatureConfigManager.getInstance().hasFeature(feature);
    }
}
