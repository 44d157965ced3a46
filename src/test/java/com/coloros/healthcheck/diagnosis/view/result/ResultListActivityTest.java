/*
 * Tests the old history list against the real content provider. Checks are written straight into
 * the event and result tables. The list loads them in the background, shows the finished ones
 * newest first, opens one in the old result screen and deletes a selection together with its rows.
 * A second test runs real headset and NFC checks to failure and compares the rows shown right
 * after the run with those shown from the history.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.nfc.NfcAdapter;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceScreen;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.provider.HealthCheckProvider;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import customview.CheckCustomView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class ResultListActivityTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the app's provider under its authority, so the resolver calls below and the
        // screens reach the same tables.
        Robolectric.setupContentProvider(HealthCheckProvider.class, ResultContract.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    /**
     * Writes one check the way the tables hold it. The event row gets a time and a state, and its
     * new id is the last segment of the returned uri. One item_speaker result row then points at
     * that id.
     */
    private int addCheck(int state, long time, int resultType) {
        ContentValues event = new ContentValues();
        event.put("check_time", time);
        event.put("check_state", state);
        int checkId = Integer.parseInt(resolver.insert(ResultContract.EVENT_URI, event).getLastPathSegment());
        ContentValues result = new ContentValues();
        result.put("check_id", checkId);
        result.put("item_key", "item_speaker");
        result.put("result_type", resultType);
        resolver.insert(ResultContract.RESULT_URI, result);
        return checkId;
    }

    private int count(Uri uri, int checkId) {
        // Counts the rows of the given table for one check id; the try closes the cursor even if
        // counting throws.
        try (Cursor cursor = resolver.query(uri, null, "check_id = ?", new String[]{String.valueOf(checkId)}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void finishedChecksAreListedOpenedAndOneIsDeleted() throws Exception {
        // Two finished checks (state 2) at 1 s and 3 s, with one state-0 check in between; only
        // the finished ones are expected in the list.
        int passed = addCheck(2, 1_000L, 3);
        addCheck(0, 2_000L, 3);
        int failed = addCheck(2, 3_000L, 2);

        ResultListActivity activity = Robolectric.buildActivity(ResultListActivity.class).setup().get();
        Background.finish();

        // The running check is left out; newest first.
        assertEquals(View.VISIBLE, activity.resultList.getVisibility());
        // Newest first: the failed check at 3000 is row 0 and the passed one at 1000 is row 1.
        assertEquals(2, activity.adapter.getCount());
        assertEquals(failed, activity.adapter.getCheckId(0));
        assertEquals(passed, activity.adapter.getCheckId(1));

        // Tapping a row opens the old result screen with that row's check id and init_data_type 0.
        activity.resultList.performItemClick(null, 1, activity.adapter.getItemId(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultOldActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(passed, opened.getIntExtra("check_id", -1));
        assertEquals(0, opened.getIntExtra("init_data_type", -1));

        // A long press on row 0 enters edit mode and selects the failed check. The toolbar title
        // changes through posted work, which is why the main looper is idled.
        activity.resultList.getOnItemLongClickListener().onItemLongClick(activity.resultList, null, 0, 0);
        assertTrue(activity.inEditMode);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getResources().getQuantityString(R.plurals.result_select_count, 1, 1),
                activity.toolbar.getTitle().toString());
        // Delete asks for confirmation. The positive button removes the check, and the background
        // delete and reload are then awaited.
        activity.bottomNavigation.getMenu().performIdentifierAction(R.id.navigation_delete, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Background.finish();

        assertEquals(1, activity.adapter.getCount());
        assertEquals(passed, activity.adapter.getCheckId(0));
        // Both the event row and the result row of the deleted check are gone, while the other
        // check's event row remains.
        assertEquals(0, count(ResultContract.EVENT_URI, failed));
        assertEquals(0, count(ResultContract.RESULT_URI, failed));
        assertEquals(1, count(ResultContract.EVENT_URI, passed));
    }

    /** The rows of the result screen (the run just checked, or one opened from the history) as "title|summary". */
    private static List<String> shownRows(Intent intent) throws Exception {
        assertEquals(ResultOldActivity.class.getName(), intent.getComponent().getClassName());
        ResultOldActivity screen = Robolectric.buildActivity(ResultOldActivity.class, intent).setup().get();
        PreferenceScreen rows = screen.resultFragment.getPreferenceScreen();
        // The preferences fill in asynchronously, so the list is polled until it has rows; a row
        // without a title prints as null.
        Screens.waitFor(() -> rows.getPreferenceCount() > 0);
        ArrayList<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getPreferenceCount(); i++) {
            shown.add(rows.getPreference(i).getTitle() + "|" + rows.getPreference(i).getSummary());
        }
        return shown;
    }

    @Test
    public void failedItemsShowTheirRepairAdviceAfterTheRunAndFromTheHistory() throws Exception {
        TestCheck.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // The package manager, hardware flag and adapter all report NFC as present and enabled for
        // the NFC check to run against.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        CompleteCheckActivity checkScreen = CheckRun.screen("cat_headset", "cat_nfc");
        // Tapping the headset view's negative button answers that check as failed. The test then
        // waits for the view to leave the window before touching the next shown view.
        CheckCustomView headset = CheckRun.shownView(checkScreen);
        headset.mNegativeView.performClick();
        Screens.waitFor(() -> !headset.isAttachedToWindow());
        // The NFC check is failed the same way, and the run then ends.
        CheckRun.shownView(checkScreen).mNegativeView.performClick();
        Screens.waitFor(checkScreen::isFinishing);

        // Each abnormal item is followed by an untitled row with its repair advice: a
        // headset-specific label for the headset and the general label for NFC.
        List<String> rows = List.of("Headset jack|Abnormal",
                "null|" + app.getString(R.string.result_repair_label_headset),
                "NFC|Abnormal", "null|" + app.getString(R.string.result_repair_label2));
        assertEquals(rows, shownRows(shadowOf(checkScreen).getNextStartedActivity()));

        ResultListActivity history = Robolectric.buildActivity(ResultListActivity.class).setup().get();
        Background.finish();
        // The run just made is the newest history entry, so row 0 must reopen with identical rows.
        history.resultList.performItemClick(null, 0, history.adapter.getItemId(0));
        assertEquals(rows, shownRows(shadowOf(history).getNextStartedActivity()));
    }
}
