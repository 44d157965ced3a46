package com.oplus.healthcheck.common.util;

import android.os.IBinder;
import android.os.ServiceManager;

/**
 * System services published by name (vendor services that have no manager class).
 */
public final class ServiceUtils {
    private ServiceUtils() {
    }

    /**
     * The service's binder, or null when the device has no service of that name.
     */
    public static IBinder getService(String name) {
        try {
            return ServiceManager.getService(name);
        } catch (RuntimeException e) {
            o6.Logger.w("ServiceUtils", "getService " + name + " failed: " + e.getMessage());
            return null;
        }
    }
}
