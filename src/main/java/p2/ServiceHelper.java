/*
 * Registers one shutdown receiver for the process, guarded by the class lock. A second register
 * while one is active does nothing. The context used for registering is kept, so that unregister
 * releases the receiver on that same context.
 */
package p2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

/**
 * While CheckService lives: when the phone shuts down, the running check is stopped, so its event
 * row is closed as stopped instead of being restored as still running.
 */
public final class ServiceHelper {
    private static BroadcastReceiver shutdownReceiver;
    private static Context registeredContext;

    private ServiceHelper() {
    }

    public static synchronized void register(Context context) {
        if (shutdownReceiver != null) {
            return;
        }
        shutdownReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                // Uses the application context, so the manager is not tied to the context that
                // received the broadcast.
                CheckCategoryManager.getInstance(receiverContext.getApplicationContext()).stopCheck();
            }
        };
        registeredContext = context;
        registeredContext.registerReceiver(shutdownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
    }

    /**
     * Undoes register, on the context it registered with.
     */
    public static synchronized void unregister(Context context) {
        if (shutdownReceiver != null) {
            // Unregisters on the stored context, because unregistering a receiver from a context
            // it was not registered with throws IllegalArgumentException.
            registeredContext.unregisterReceiver(shutdownReceiver);
            shutdownReceiver = null;
            registeredContext = null;
        }
    }
}
