/*
 * Answers whether the system declares a feature name, asked through the package manager of the
 * given context or, when no context is passed, of the application instance.
 */
package com.oplus.healthcheck.common.util;

import android.content.Context;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

/**
 * Device features the system declares (PackageManager system features, vendor ones included).
 */
public final class FeatureUtils {
    private FeatureUtils() {
    }

    public static boolean hasFeature(String name) {
        // Relies on HealthCheckApplication.getInstance(), so the application object has to exist
        // before this is called.
        return hasFeature(HealthCheckApplication.getInstance(), name);
    }

    /**
     * The package manager lists the system feature (PackageManager.FEATURE_*, or a vendor name).
     */
    public static boolean hasFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * A vendor feature (oplus.*), declared like the others.
     */
    public static boolean hasOplusFeature(String name) {
        // Goes through the same package manager lookup as any other feature name.
        return hasFeature(name);
    }
}
