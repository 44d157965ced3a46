/*
 * Helpers that start a check run of chosen categories the way the app does and read its outcome.
 * start(...) drives CheckService directly, while screen(...) builds the check screen and then
 * starts the service from the intent the screen asked for, since Robolectric only records started
 * services. shownView(...) and finishedRows() then poll the screen and the result provider. The
 * service and screen controller are static, so each run replaces the one before and only one run
 * is held at a time.
 */
package com.coloros.healthcheck.diagnosis.categories;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import customview.CheckCustomView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import util.ResultContract;

/**
 * A check run of real categories through CheckService, as the check screen starts it, or through
 * the check screen itself.
 */
public final class CheckRun {
    /** Held like the system holds a started service (its handler only keeps it weakly). */
    private static CheckService service;
    /** The check screen of the last screen(...), to pause and resume it. */
    public static ActivityController<CompleteCheckActivity> screenController;

    private CheckRun() {
    }

    public static void start(String... categoryKeys) {
        Intent intent = new Intent();
        // The same flag and category key list that screen(...) puts on the check screen's intent.
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(Arrays.asList(categoryKeys)));
        // Built without an intent; the intent goes to onStartCommand by hand with flags 0 and
        // start id 1.
        service = Robolectric.buildService(CheckService.class).create().get();
        service.onStartCommand(intent, 0, 1);
    }

    /** The check screen started with the launcher's intent for the chosen categories, and the service it asks for. */
    public static CompleteCheckActivity screen(String... categoryKeys) {
        // Paused before the activity is built, so none of its frames run before the test controls
        // the clock.
        Screens.pauseFrames();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CompleteCheckActivity.class).putExtra("mark_cat_flag", 1)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(categoryKeys)));
        // setup() takes the screen to resumed and visible; the controller is kept for later pause
        // and resume.
        screenController = Robolectric.buildActivity(CompleteCheckActivity.class, intent).setup();
        CompleteCheckActivity activity = screenController.get();
        // The screen must have started CheckService during setup; the assertion fails if the next
        // recorded start is anything else.
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        assertEquals(CheckService.class.getName(), serviceIntent.getComponent().getClassName());
        service = Robolectric.buildService(CheckService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);
        return activity;
    }

    /** Waits until the check screen shows the running item's custom view, and returns it. */
    public static CheckCustomView shownView(Activity screen) throws InterruptedException {
        // A one-slot array, because the lambda cannot assign a local variable.
        CheckCustomView[] shown = new CheckCustomView[1];
        // Polls until find returns a view; the assignment inside the condition keeps the view
        // found on the successful poll.
        Screens.waitFor(() -> (shown[0] = find(screen.getWindow().getDecorView())) != null);
        return shown[0];
    }

    private static CheckCustomView find(View view) {
        // Depth first, returning the first attached custom view; a detached one is skipped, though
        // its children are still searched.
        if (view instanceof CheckCustomView && view.isAttachedToWindow()) {
            return (CheckCustomView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CheckCustomView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static CheckCategoryManager manager() {
        return CheckCategoryManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Waits for the run to finish; its item rows as "item_key|item_title|result_type|result_text". */
    public static List<String> finishedRows() throws InterruptedException {
        // A finished run leaves exactly one event row, whose check_state is "2".
        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        // _id is read as the first column and then cut off along with everything up to the first
        // '|', so "7|item_x|Title|3|Normal" becomes "item_x|Title|3|Normal".
        return rows(ResultContract.CHECK_RESULT_URI, "_id", "item_key", "item_title", "result_type", "result_text")
                .stream().map(row -> row.substring(row.indexOf('|') + 1)).collect(java.util.stream.Collectors.toList());
    }
}
