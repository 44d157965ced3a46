/*
 * Sends a STORAGE_HEALTH_INFO broadcast under the default gate and expects exactly one notice with
 * the RTBB_2 text once the main looper has idled. RomUpdateReceiverTest expects the same intake to
 * post nothing after the gate is switched off.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.coloros.healthcheck.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageHealthInfoReceiverTest {

    @Test
    public void storageHealthInfoWithTheGateOnPostsTheNoticeForItsValue() {
        Application app = RuntimeEnvironment.getApplication();
        Intent info = new Intent("oplus.intent.action.STORAGE_HEALTH_INFO");
        // The value is put as an int here, while ShowNotificationReceiverTest sends strings. For
        // 12 the expected text is RTBB_2.
        info.putExtra("RTBB", 12);
        app.sendBroadcast(info);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.health_info_notify_RTBB_2),
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
