/*
 * Relays the RTBB extra of an incoming intent as a string to ShowNotificationReceiver in an
 * explicit broadcast; an intent without the extra is only logged.
 */
package p2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.coloros.healthcheck.diagnosis.receiver.ShowNotificationReceiver;

import o6.Logger;

/**
 * Takes the storage-health info the system broadcasts (StorageHealthInfoReceiver): its RTBB value
 * (runtime bad blocks of the storage, as text or a number) goes to ShowNotificationReceiver, which
 * keeps it and posts the storage-health notice when the value enters a new band.
 */
public final class StorageHealthHandler {
    public static final StorageHealthHandler INSTANCE = new StorageHealthHandler();

    private static final String TAG = "StorageHealthHandler";
    private static final String EXTRA_RTBB = "RTBB";

    private StorageHealthHandler() {
    }

    public void handleIntent(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Bundle.get returns a value of any type, so text and numbers both pass; with null extras
        // or no RTBB, handling stops after the log line.
        Object rtbb = extras == null ? null : extras.get(EXTRA_RTBB);
        Logger.info(TAG, "storage health info, rtbb = " + rtbb);
        if (rtbb == null) {
            return;
        }
        Intent notifyIntent = new Intent("oppo.intent.action.SHOW_NOTIFY_ACTION");
        // The explicit component delivers the broadcast only to ShowNotificationReceiver in this
        // app.
        notifyIntent.setComponent(new ComponentName(context, ShowNotificationReceiver.class));
        // String.valueOf gives the receiver a single form; for example, an int 12 becomes "12".
        notifyIntent.putExtra(EXTRA_RTBB, String.valueOf(rtbb));
        context.sendBroadcast(notifyIntent);
    }
}
