package com.oplus.healthcheck.common.util;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

/**
 * Device features the system declares (PackageManager system features, vendor ones included).
 */
public final class FeatureUtils {
    private FeatureUtils() {
    }

    public static boolean hasFeature(String name) {
        return HealthCheckApplication.getInstance().getPackageManager().hasSystemFeature(name);
    }
}
