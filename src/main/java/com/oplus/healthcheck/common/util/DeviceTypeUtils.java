package com.oplus.healthcheck.common.util;

import android.os.SystemProperties;

/**
 * What kind of device the app runs on, read from the build properties. ro.build.characteristics
 * holds "tablet" on tablets.
 */
public final class DeviceTypeUtils {
    private DeviceTypeUtils() {
    }

    private static String characteristics() {
        return SystemProperties.get("ro.build.characteristics", "default");
    }

    public static boolean isTablet() {
        return characteristics().contains("tablet");
    }
}
