// Stand-in for the vendor compat SDK's fingerprint engineering calls (com.oplus.compat.fingerprint,
// obfuscated b_2): d() asks the fingerprint sensor for its engineering info and answers later
// through b_3 (a: the info arrived, b: an error); c() asks the same synchronously (0 = answered);
// a() ends such a query. With no vendor fingerprint service behind it, the stand-in answers from
// the framework's fingerprint manager: the info when fingerprint hardware is detected, otherwise
// the "hardware unavailable" error.
package com.oplus.compat.fingerprint;

import android.app.ActivityThread;
import android.app.Application;
import android.hardware.fingerprint.EngineeringInfo;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

public final class b_2 {
    private static final int FINGERPRINT_ERROR_HW_UNAVAILABLE = 1;

    private b_2() {
    }

    public interface b_3 {
        void a(EngineeringInfo info);

        void b(int errorCode, CharSequence message);
    }

    private static boolean isHardwareDetected() {
        Application application = ActivityThread.currentApplication();
        FingerprintManager manager = application == null ? null
                : application.getSystemService(FingerprintManager.class);
        return manager != null && manager.isHardwareDetected();
    }

    /**
     * The answer comes on the main thread, unless the signal was cancelled before.
     */
    public static void d(b_3 callback, CancellationSignal signal, int type, int userId) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (signal != null && signal.isCanceled()) {
                return;
            }
            if (isHardwareDetected()) {
                callback.a(new EngineeringInfo());
            } else {
                callback.b(FINGERPRINT_ERROR_HW_UNAVAILABLE, "Fingerprint hardware not available");
            }
        });
    }

    public static int c(int type, int userId) {
        return isHardwareDetected() ? 0 : -1;
    }

    /**
     * Nothing stays open after c() here, so there is nothing to end.
     */
    public static void a(int userId) {
    }
}
