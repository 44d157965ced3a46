/*
 * Sends the boot broadcast and expects the app to forward a SHOW_NOTIFY_ACTION broadcast addressed
 * to ShowNotificationReceiver, with no RTBB extra and no notification posted. Part of the work
 * runs on BackgroundExecutor. The test therefore queues a marker task and waits for it before
 * idling the looper again and inspecting the broadcasts.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import p2.BackgroundExecutor;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    @Test
    public void bootWithTheGateOnAsksShowNotificationReceiverWithoutAValue() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch done = new CountDownLatch(1);
        // A marker task on the same executor. Waiting for it lets tasks queued ahead of it run,
        // and the looper is then idled again for anything they posted back.
        BackgroundExecutor.getInstance().execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        Intent sent = null;
        // If several matching intents were sent, the last one is kept.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("oppo.intent.action.SHOW_NOTIFY_ACTION".equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertEquals(ShowNotificationReceiver.class.getName(), sent.getComponent().getClassName());
        assertFalse(sent.hasExtra("RTBB"));
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }
}
