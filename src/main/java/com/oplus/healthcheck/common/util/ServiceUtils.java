/*
 * Offers two lookups: fetching a system service binder by its registered name, and checking
 * whether a service class appears in the running services the ActivityManager reports.
 */
package com.oplus.healthcheck.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.IBinder;
import android.os.ServiceManager;

/**
 * Services: system services published by name (vendor services that have no manager class), and
 * whether a service of this app is running.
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

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = context.getSystemService(ActivityManager.class);
        // Integer.MAX_VALUE asks for the whole list; matching uses the exact class name only, not
        // the package.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
