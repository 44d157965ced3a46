/*
 * Robolectric tests of ResultListNewActivity's record list. Each test fills data first, through a
 * Room database on roomHealthCheck.db and through HealthCheckProvider's history URI. It then
 * builds the activity and calls Background.finish() before reading the adapter, toolbar menu or
 * database. The tests check newest-first ordering and the long-press edit mode with its confirmed
 * delete. They also check the history_version menu item, which follows whether old checks with
 * check_state 2 exist. Finally, a refresh_data event must reload rows without leaving edit mode or
 * swapping the activity's database, which is closed on destroy.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.room.Room;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.bean.AppDatabase;
import com.coloros.healthcheck.diagnosis.bean.DetectResultInfo;
import com.coloros.healthcheck.diagnosis.provider.HealthCheckProvider;

import java.util.ArrayList;
import java.util.List;

import k2.MessageEvent;

import org.junit.Before;
import org.junit.Test;
import org.greenrobot.eventbus.EventBus;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import p2.BackgroundExecutor;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class ResultListNewActivityTest {
    private ContentResolver resolver;
    private AppDatabase database;

    @Before
    public void setUp() {
        // Registering the provider under ResultContract.AUTHORITY makes the resolver's insert and
        // query calls on HISTORY_URI reach a HealthCheckProvider instance set up for this test.
        Robolectric.setupContentProvider(HealthCheckProvider.class, ResultContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // allowMainThreadQueries lets the helpers below insert and read directly on the test
        // thread, which is the main looper thread under Robolectric and which Room otherwise
        // rejects.
        database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class,
                "roomHealthCheck.db").allowMainThreadQueries().build();
    }

    /**
     * Stores one record in which only the storage time varies between calls; the tests expect the
     * activity to list records by this time, newest first.
     */
    private void store(long time) {
        DetectResultInfo info = new DetectResultInfo();
        info.setStorageTime(time);
        info.setResultType("3");
        info.setDetectTypeBeanList(new ArrayList<>());
        database.detectTypeDao().insert(info);
    }

    /**
     * Counts history rows whose check_state is 2, through the provider rather than Room;
     * try-with-resources closes the cursor, and getCount would throw if the query gave a null
     * cursor.
     */
    private int finishedOldChecks() {
        try (Cursor cursor = resolver.query(ResultContract.HISTORY_URI, null, "check_state=2", null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void recordsAreListedNewestFirstAndTheChosenOneIsDeleted() throws Exception {
        // Inserted out of order (100, 300, 200), so the expected list order 300, 200, 100 can only
        // come from sorting, not from insertion order.
        store(100L);
        store(300L);
        store(200L);
        // One finished old check in the history table; its presence is what makes the
        // history_version menu item expected visible below, unlike the second test, which has
        // none.
        ContentValues oldCheck = new ContentValues();
        oldCheck.put("check_state", 2);
        resolver.insert(ResultContract.HISTORY_URI, oldCheck);

        ResultListNewActivity activity = Robolectric.buildActivity(ResultListNewActivity.class).setup().get();
        // After Background.finish() returns, tasks queued on BackgroundExecutor have run, as the
        // third test's recorded count shows, so the adapter assertions below see the loaded rows.
        Background.finish();

        assertEquals(3, activity.mAdapter.getCount());
        assertEquals(300L, ((DetectResultInfo) activity.mAdapter.getItem(0)).getStorageTime());
        assertEquals(100L, ((DetectResultInfo) activity.mAdapter.getItem(2)).getStorageTime());
        assertTrue(activity.mToolbar.getMenu().findItem(R.id.history_version).isVisible());

        // Long press on the second row (list position 1), then delete it from the bottom bar.
        activity.mResultList.getOnItemLongClickListener().onItemLongClick(activity.mResultList, null, 1, 1);
        assertTrue(activity.mEditMode);
        // Idling the main looper runs pending main-thread work before the title is read; the
        // expected title is the result_select_count plural for quantity 1, meaning one selected
        // row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getQuantityString(R.plurals.result_select_count, 1, 1),
                activity.mToolbar.getTitle().toString());
        // Delete asks for confirmation first; only the positive button of the latest dialog goes
        // on with it, and Background.finish() then lets the queued work complete before the
        // checks.
        activity.mNaviMenu.getMenu().performIdentifierAction(R.id.navigation_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Background.finish();

        assertFalse(activity.mEditMode);
        assertEquals(2, activity.mAdapter.getCount());
        // Checks the database itself, not just the adapter: the row at list position 1 (time 200,
        // the middle of 300, 200, 100) is gone and the other two remain.
        List<DetectResultInfo> left = database.detectTypeDao().getAll();
        assertEquals(2, left.size());
        for (DetectResultInfo info : left) {
            assertTrue(info.getStorageTime() != 200L);
        }
        // The old check (check_id 1) is not touched by deleting list position 1.
        assertEquals(1, finishedOldChecks());
    }

    @Test
    public void withoutOldChecksTheOldHistoryEntryIsHidden() throws Exception {
        // A single record and no history rows, so there is no finished old check to offer.
        store(100L);

        ResultListNewActivity activity = Robolectric.buildActivity(ResultListNewActivity.class).setup().get();
        Background.finish();

        assertFalse(activity.mToolbar.getMenu().findItem(R.id.history_version).isVisible());
        assertTrue(activity.mToolbar.getMenu().findItem(R.id.more).isVisible());
    }

    @Test
    public void refreshWhileSelectingListsTheNewRecordOnTheMainThreadFromTheSameDatabase() throws Exception {
        store(100L);
        ActivityController<ResultListNewActivity> controller = Robolectric.buildActivity(ResultListNewActivity.class).setup();
        ResultListNewActivity activity = controller.get();
        Background.finish();
        AppDatabase opened = activity.database;
        // A long press on the only row (position 0) puts the list into edit mode before the
        // refresh arrives.
        activity.mResultList.getOnItemLongClickListener().onItemLongClick(activity.mResultList, null, 0, 0);

        // A result page closing posts refresh_data; the list's rows change only on the main thread.
        store(200L);
        EventBus.getDefault().post(new MessageEvent("refresh_data"));
        ArrayList<Integer> countAfterLoad = new ArrayList<>();
        // This task runs on the background executor after the refresh event; the count 1 it
        // records shows the adapter had not taken the new row there. After Background.finish() the
        // adapter holds 2.
        BackgroundExecutor.getInstance().execute(() -> countAfterLoad.add(activity.mAdapter.getCount()));
        Background.finish();
        assertEquals(List.of(1), countAfterLoad);
        assertEquals(2, activity.mAdapter.getCount());
        assertTrue(activity.mEditMode);
        // The refresh reuses the database the activity already opened instead of building a new
        // one.
        assertSame(opened, activity.database);

        // Destroying the activity closes that database; isOpen is read only after
        // Background.finish(), so any queued close has run.
        controller.pause().stop().destroy();
        Background.finish();
        assertFalse(opened.isOpen());
    }
}
