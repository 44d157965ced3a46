/*
 * Sends SHOW_NOTIFY_ACTION broadcasts straight to ShowNotificationReceiver with an RTBB string,
 * then checks what is stored and what is posted. The last value is kept in sp_healthcheck_info.
 * The tests expect a notice when a value reaches a band the stored value had not reached: 5 after
 * 2 posts the first text, and 40 after 30 posts the second. With @Config the plain Application is
 * used instead of the app's own application class.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import com.coloros.healthcheck.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowNotificationReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void sendRtbb(String rtbb) {
        Intent intent = new Intent("oppo.intent.action.SHOW_NOTIFY_ACTION");
        // The explicit component means only this receiver gets the broadcast.
        intent.setComponent(new ComponentName(app, ShowNotificationReceiver.class));
        intent.putExtra("RTBB", rtbb);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void firstValueBelowTheBandsIsStoredAndEnteringTheFirstBandPostsOneNotice() {
        // 2 is below the first band, so nothing is posted, but it is still stored as the value the
        // next one is compared with.
        sendRtbb("2");
        assertTrue(posted().isEmpty());
        assertEquals("2", app.getSharedPreferences("sp_healthcheck_info", Context.MODE_PRIVATE).getString("RTBB", null));

        // Going from 2 to 5 enters the first band. That posts one notice with the RTBB_1 text,
        // stores 5, and writes a last-notification time into the default preferences.
        sendRtbb("5");
        List<Notification> notices = posted();
        assertEquals(1, notices.size());
        assertEquals(app.getString(R.string.health_info_notify_RTBB_1),
                notices.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("5", app.getSharedPreferences("sp_healthcheck_info", Context.MODE_PRIVATE).getString("RTBB", null));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getLong("health_info_notification_last_time", 0) > 0);
    }

    @Test
    public void stayingInABandPostsNothingButCrossingFortyPostsTheSecondNotice() {
        // With nothing stored yet, 15 already posts a notice. cancelAll clears it so that the
        // checks below see only new notices.
        sendRtbb("15");
        assertEquals(1, posted().size());
        app.getSystemService(NotificationManager.class).cancelAll();

        // 30 posts nothing after 15, while 40 crosses into the next band and posts the RTBB_2
        // text.
        sendRtbb("30");
        assertTrue(posted().isEmpty());

        sendRtbb("40");
        assertEquals(app.getString(R.string.health_info_notify_RTBB_2),
                posted().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
