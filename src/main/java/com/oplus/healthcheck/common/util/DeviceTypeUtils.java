/*
 * Classifies the device by reading system properties on each call; nothing is cached.
 */
package com.oplus.healthcheck.common.util;

import android.content.Context;
import android.os.SystemProperties;

/**
 * What kind of device the app runs on, read from the build properties. ro.build.characteristics
 * holds "tablet" on tablets and "default" (or "nosdcard") on phones; any other value (watch, tv,
 * automotive ...) is a special device.
 */
public final class DeviceTypeUtils {
    private DeviceTypeUtils() {
    }

    private static String characteristics() {
        // An unset property reads as "default", which makes the device count as a phone.
        return SystemProperties.get("ro.build.characteristics", "default");
    }

    public static boolean isTablet() {
        return characteristics().contains("tablet");
    }

    /**
     * The context is not read, so this gives the same answer as isTablet().
     */
    public static boolean isTablet(Context context) {
        return isTablet();
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isPhone() {
        return !isTablet() && !isSpecialDevice();
    }

    public static boolean isSpecialDevice() {
        String value = characteristics();
        // Matching uses contains, so a value such as "watch" is special, while any value
        // containing "default" or "nosdcard" is not.
        return !value.contains("tablet") && !value.contains("default") && !value.contains("nosdcard");
    }

    /**
     * The same property ActivityManager.isLowRamDevice reads.
     */
    public static boolean isLowEndDevice() {
        return SystemProperties.getBoolean("ro.config.low_ram", false);
    }

    /**
     * Builds for outside mainland China carry another region than CN.
     */
    public static boolean isExportVersion() {
        // An unset region reads as "CN", so such a build does not count as an export version.
        return !"CN".equalsIgnoreCase(SystemProperties.get("persist.sys.oplus.region", "CN"));
    }
}
