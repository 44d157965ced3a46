/*
 * Runs CheckService through onStartCommand with intents that carry mark_cat_flag and
 * mark_cat_keys, then follows the run through the event and result tables. A finished run sets
 * check_state to 2 and stores one row per item, after which the service stops itself and the
 * ForegroundService it started. stopCheck during a run deletes the event and its results. A
 * restart with a null intent picks up an unfinished event and checks its categories again.
 * TestCheck.setUp gives each test fresh singletons, a fresh provider and the test categories.
 */
package com.coloros.healthcheck.diagnosis.service;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_OTHER;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_PASS_FAIL;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_WAITING;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;

import com.coloros.healthcheck.ForegroundService;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;

import g2.CheckItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class CheckServiceTest {
    private Application app;

    @Before
    public void setUp() {
        TestCheck.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    private CheckService startService(Intent intent) {
        // onStartCommand is called by hand with start id 1 and the intent as given, which may be
        // null.
        CheckService service = Robolectric.buildService(CheckService.class).create().get();
        service.onStartCommand(intent, 0, 1);
        return service;
    }

    private static Intent checkIntent(String... keys) {
        Intent intent = new Intent();
        // Flag 1 plus the keys as an ArrayList extra. The event row stores the keys joined with
        // semicolons.
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(Arrays.asList(keys)));
        return intent;
    }

    @Test
    public void checkRunsEveryItemStoresItsResultAndFinishesTheEventRow() throws Exception {
        // "cat_unknown" is not registered, and the stored mark_cat_keys keep only the two known
        // categories.
        CheckService service = startService(checkIntent(CAT_PASS_FAIL, CAT_OTHER, "cat_unknown"));

        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        String checkId = rows(ResultContract.CHECK_EVENT_URI, "check_id").get(0);
        assertEquals(List.of(checkId + "|1|" + CAT_PASS_FAIL + ";" + CAT_OTHER),
                rows(ResultContract.CHECK_EVENT_URI, "check_id", "mark_cat_flag", "mark_cat_keys"));
        // Codes 0, 3 and 5 from TestCheck come back as result types 3, 2 and 4. The texts come
        // from notice_detecting, app_name and the DefaultResult, and every title is the app_name
        // label.
        assertEquals(List.of(
                        checkId + "|" + CAT_PASS_FAIL + "|item_pass|Health Check|3|Checking your phone",
                        checkId + "|" + CAT_PASS_FAIL + "|item_fail|Health Check|2|Health Check",
                        checkId + "|" + CAT_OTHER + "|item_other|Health Check|4|Not checked"),
                rows(ResultContract.CHECK_RESULT_URI, "check_id", "category_key", "item_key",
                        "item_title", "result_type", "result_text"));
        // The finished run told the service, which stopped itself, and the notification is gone.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        // The run started ForegroundService and stopped it once the run was done.
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(ForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void stopEndsTheRunningItemAndDeletesTheUnfinishedRun() throws Exception {
        startService(checkIntent(CAT_WAITING));
        CheckCategoryManager manager = CheckCategoryManager.getInstance(app);
        // The test waits until item_first's row is stored and the WaitingItem is current, while
        // the event is still at state 0.
        waitFor(() -> manager.getCurrentCheckItem() instanceof TestCheck.WaitingItem
                && rows(ResultContract.CHECK_RESULT_URI, "item_key").equals(List.of("item_first")));
        TestCheck.WaitingItem waiting = (TestCheck.WaitingItem) manager.getCurrentCheckItem();
        assertEquals(CheckItem.STATUS_CHECKING, waiting.mStatus);
        assertEquals(List.of("0"), rows(ResultContract.CHECK_EVENT_URI, "check_state"));

        // A stop during the run calls the item's stopCheck once, deletes the event row and the
        // item_first result already written, and returns checkStatus to 0.
        manager.stopCheck();

        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_id").isEmpty());
        assertEquals(1, waiting.stopped);
        assertTrue(rows(ResultContract.CHECK_RESULT_URI, "item_key").isEmpty());
        assertEquals(0, manager.checkStatus);
    }

    @Test
    public void restartWithoutIntentRestoresTheUnfinishedRunAndChecksItAgain() throws Exception {
        // An event row left at state 0 with flag 3. Starting with a null intent makes the service
        // run it again.
        ContentValues values = new ContentValues();
        values.put("check_time", 1000L);
        values.put("check_state", 0);
        values.put("mark_cat_flag", 3);
        values.put("mark_cat_keys", CAT_OTHER);
        app.getContentResolver().insert(ResultContract.CHECK_EVENT_URI, values);

        startService(null);

        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        // The restored run is a new event row; the old unfinished one is gone.
        assertEquals(List.of("3|" + CAT_OTHER),
                rows(ResultContract.CHECK_EVENT_URI, "mark_cat_flag", "mark_cat_keys"));
        // Only the restored category runs, storing item_other with result type 4.
        assertEquals(List.of("item_other|4"), rows(ResultContract.CHECK_RESULT_URI, "item_key", "result_type"));
    }
}
