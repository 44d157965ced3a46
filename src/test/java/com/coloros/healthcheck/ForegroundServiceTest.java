/*
 * Checks ForegroundService's static start and stop helpers and the ongoing notice it posts.
 * Robolectric only records startService and stopService calls, so the test reads the recorded
 * intents and drives the service's lifecycle itself with buildService.
 */
package com.coloros.healthcheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;

import com.coloros.healthcheck.diagnosis.EmptyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForegroundServiceTest {

    @Test
    public void startShowsTheOngoingCheckNoticeWhoseTapReturnsThroughEmptyActivity() {
        Application app = RuntimeEnvironment.getApplication();
        ForegroundService.start(app);
        // getNextStartedService pops the oldest recorded start, which here is the one start(app)
        // made.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());

        // The recorded intent is delivered with flags 0 and start id 1, as the system would
        // deliver it.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        Notification notice = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notice);
        assertEquals(app.getString(R.string.notice_detecting), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // An ongoing notice cannot be swiped away while the check runs.
        assertTrue((notice.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // The shadow exposes the intent wrapped in the notice's PendingIntent without sending it.
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(EmptyActivity.class.getName(), tap.getComponent().getClassName());
        ActivityController<EmptyActivity> activity = Robolectric.buildActivity(EmptyActivity.class, tap).create();
        // create() alone must already finish the activity, so a tap on the notice opens no screen
        // of its own.
        assertTrue(activity.get().isFinishing());

        ForegroundService.stop(app);
        assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aStickyRestartWithNoIntentStillShowsTheNotice() {
        ForegroundService service = Robolectric.buildService(ForegroundService.class).create().get();
        // A null intent is what the system passes when it restarts a START_STICKY service after
        // killing it; the service must still return START_STICKY and post its notice.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        assertNotNull(shadowOf(service).getLastForegroundNotification());
    }
}
