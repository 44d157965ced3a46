/*
 * Runs the check screen end to end through shared check helpers. A run is started for marked
 * categories, and the test waits on the main looper until the screen finishes or shows some text.
 * It then inspects the result screen that was started, the check service, the check-event rows or
 * the permission bridge. setUp resets the test checks and pauses frames before every test. Several
 * tests read the app-wide CheckCategoryManager, whose current item shows how far the run has got.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_PASS_FAIL;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_WAITING;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.AsyncQueryHandler;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.result.ResultOldActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import p2.PermissionCallbackManager;
import p2.PermissionRequestManager;

import util.ResultContract;

import v2.ResultFragment;

@RunWith(RobolectricTestRunner.class)
public class CompleteCheckActivityTest {
    private Application app;
    /**
     * Held like the system holds a started service (its handler only keeps it weakly).
     */
    private CheckService service;

    @Before
    public void setUp() {
        TestCheck.setUp();
        Screens.pauseFrames();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void checkOfOneCategoryRunsToItsResultScreen() throws Exception {
        // The run needs no taps, so waiting for the screen to finish is enough to reach the
        // hand-over to the result screen.
        CompleteCheckActivity activity = CheckRun.screen(CAT_PASS_FAIL);
        Screens.waitFor(activity::isFinishing);

        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultOldActivity.class.getName(), result.getComponent().getClassName());
        // The result screen is built from the very intent the check screen started, so its extras
        // are what select the run it shows.
        ResultOldActivity resultActivity = Robolectric.buildActivity(ResultOldActivity.class, result).setup().get();
        // Its content appears asynchronously, so the heading is awaited before all the texts are
        // compared.
        Screens.waitFor(() -> Screens.texts(resultActivity).contains("Checking your phone"));
        List<String> texts = Screens.texts(resultActivity);
        assertTrue(texts.toString(), texts.containsAll(List.of("Checking your phone", "Problems found: 1",
                app.getString(R.string.result_repair_label2))));
    }

    @Test
    public void screenRecreatedWhileTheCheckRunsShowsTheRunAndGoesOnToItsResult() throws Exception {
        // Two categories are marked, so the waiting item comes second. It stays current until
        // skipCheck, which keeps the run alive across the recreation.
        CheckRun.screen(CAT_PASS_FAIL, CAT_WAITING);
        CheckCategoryManager manager = CheckCategoryManager.getInstance(app);
        Screens.waitFor(() -> manager.getCurrentCheckItem() instanceof TestCheck.WaitingItem);
        // The system lists the running service, which the restored screen looks for.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, CheckService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));

        // Saving state before destroying mirrors a system-driven recreation; the new activity gets
        // the same intent and the saved bundle.
        Bundle state = new Bundle();
        CheckRun.screenController.saveInstanceState(state).pause().stop().destroy();
        CompleteCheckActivity activity = Robolectric.buildActivity(CompleteCheckActivity.class,
                CheckRun.screenController.getIntent()).setup(state).get();
        Screens.waitFor(() -> Screens.texts(activity).contains("Checking: Health Check"));
        // The label 2/2 and a bar at 50 are expected, so the restored screen must pick up the
        // running check's position rather than start from zero.
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("2/2"));
        assertEquals(50, activity.getProgressBar().getProgress());

        // Skipping the blocked item lets the run end, and the restored screen must still hand over
        // to the result screen.
        manager.skipCheck();
        Screens.waitFor(activity::isFinishing);
        assertEquals(ResultOldActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenRestoredAfterItsServiceDiedClosesWithoutRestartingTheCheck() throws Exception {
        CheckRun.screen(CAT_WAITING);
        Screens.waitFor(() -> CheckRun.manager().getCurrentCheckItem() instanceof TestCheck.WaitingItem);
        Bundle state = new Bundle();
        CheckRun.screenController.saveInstanceState(state).pause().stop().destroy();
        // Clearing the recorded service starts and leaving the running-service list empty means
        // the restored screen finds no live check.
        shadowOf(app).clearStartedServices();

        // The system no longer lists the check service.
        CompleteCheckActivity activity = Robolectric.buildActivity(CompleteCheckActivity.class,
                CheckRun.screenController.getIntent()).setup(state).get();
        // The restored screen has to close by itself instead of waiting for a run that will never
        // report.
        Screens.waitFor(activity::isFinishing);
        // A query through the same worker thread is answered after any the screen made.
        boolean[] answered = new boolean[1];
        new AsyncQueryHandler(app.getContentResolver()) {
            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                cursor.close();
                answered[0] = true;
            }
        }.startQuery(0, null, ResultContract.CONTENT_URI, null, null, null, null);
        Screens.waitFor(() -> answered[0]);
        // No service start may be recorded after the clear, so closing did not launch the check
        // again.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void progressSweepShowsDespiteFrequentUpdatesAndStopsWithinItsStartDelay() {
        // Built with no activity or layout; the animator field is read directly to see whether the
        // sweep is running.
        FlashProgressBar bar = new FlashProgressBar(app, null);
        // Progress changes every 150 ms and the sweep must still be running after the third
        // change, so frequent updates may not keep postponing it.
        for (int progress = 1; progress <= 3; progress++) {
            bar.setProgress(progress);
            ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        }
        assertTrue(bar.mAnimator.isRunning());

        bar.stopFlash();
        // A progress change followed at once by stopFlash covers a sweep that was requested but
        // has not started. Because no animator may exist 300 ms later, the stop must also cancel
        // the pending start.
        bar.setProgress(4);
        bar.stopFlash();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(bar.mAnimator);
    }

    @Test
    public void checkFinishedInTheBackgroundShowsItsResultInPlace() throws Exception {
        // The screen is started directly with the mark_cat_keys extra, as the mark screen does,
        // and is stopped before the check begins.
        Intent intent = new Intent(app, CompleteCheckActivity.class)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(CAT_PASS_FAIL)));
        ActivityController<CompleteCheckActivity> controller =
                Robolectric.buildActivity(CompleteCheckActivity.class, intent).setup();
        controller.pause().stop();
        // Robolectric only records startService, so the recorded intent is used to create the
        // service and deliver the start command by hand while the screen is in the background.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(CheckService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);
        // While the screen is stopped, the result fragment replaces the check fragment. In the
        // foreground run the screen instead finishes and starts the result activity.
        Screens.waitFor(() -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.check_fragment) instanceof ResultFragment);

        // After coming back to the foreground, the same activity shows the result and stays open.
        controller.start().resume();
        Screens.waitFor(() -> Screens.texts(controller.get()).contains("Checking your phone"));
        assertTrue(Screens.texts(controller.get()).contains("Check result"));
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void exitFromTheDialogStopsTheRunAndLeavesNoUnfinishedRow() throws Exception {
        CompleteCheckActivity activity = CheckRun.screen(CAT_WAITING);
        CheckCategoryManager manager = CheckCategoryManager.getInstance(app);
        // The waiting item keeps the run unfinished, and while it runs its event row holds state
        // 0.
        Screens.waitFor(() -> manager.getCurrentCheckItem() instanceof TestCheck.WaitingItem);
        Screens.waitFor(() -> Screens.texts(activity).contains("Checking: Health Check"));
        assertTrue(Screens.texts(activity).toString(), Screens.texts(activity).contains("1/1"));
        assertEquals(List.of("0"), rows(ResultContract.CHECK_EVENT_URI, "check_state"));

        // Back opens a confirmation dialog, and the current item's pause counter is expected to
        // reach 1 while the dialog is shown.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, ((TestCheck.WaitingItem) manager.getCurrentCheckItem()).paused);
        // The neutral button is the exit choice. It must stop the service, finish the screen and
        // delete the unfinished run's event row. The deletion is polled because it may complete
        // after the click returns.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Screens.waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_id").isEmpty());
        assertTrue(activity.isFinishing());
        assertEquals(CheckService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void itemPermissionRequestGoesThroughTheScreenAndItsAnswerBackToTheItem() {
        // The screen is built without CheckRun, so the permission request comes straight from the
        // manager singleton instead of from a running item.
        Intent intent = new Intent(app, CompleteCheckActivity.class)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(CAT_WAITING)));
        CompleteCheckActivity activity = Robolectric.buildActivity(CompleteCheckActivity.class, intent).setup().get();
        ArrayList<String> answers = new ArrayList<>();
        PermissionCallbackManager.getInstance().register((code, granted) -> answers.add(code + ":" + granted));

        // The manager routes the request to the current screen, which asks the system with the
        // same request code 104.
        PermissionRequestManager.getInstance().requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
        assertEquals(104, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Robolectric does not answer permission requests, so the denial is delivered by hand.
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(List.of("104:false"), answers);
        // Denials are counted per permission in the health_check_permission preferences, so one
        // denial gives 1.
        assertEquals(1, app.getSharedPreferences("health_check_permission", 0).getInt(Manifest.permission.CAMERA, 0));
        activity.finish();
        // The callback is held by a singleton, so it is removed for the tests that follow.
        PermissionCallbackManager.getInstance().unregister();
    }
}
