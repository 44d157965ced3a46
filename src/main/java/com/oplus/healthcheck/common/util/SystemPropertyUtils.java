/*
 * Delegates property reads to SystemProperties.
 */
package com.oplus.healthcheck.common.util;

import android.os.SystemProperties;

/**
 * Reads system properties.
 */
public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        // The default is returned when the key is unset or its value cannot be read as a boolean.
        return SystemProperties.getBoolean(key, defaultValue);
    }
}
