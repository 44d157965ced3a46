/*
 * Drives the screen category's interactive items. Each test opens the check screen and presses
 * start, then builds the test activity from the intent the screen started for a result. It then
 * answers the bottom list dialog that asks the user. Robolectric's main looper is idled by hand,
 * so timed steps (gray bars, eight seconds of touching) are passed with idleFor and frames with
 * settle. checkScreen and testScreenIntent keep the last opened pair, so a test can hand a result
 * back to the check screen. The teardown waits for the manager's check thread to quit, so no run
 * outlives its test.
 */
package com.coloros.healthcheck.diagnosis.categories.screen;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.categories.screen.MultiTouchCheckActivity;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import category.CheckCategory;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class ScreenCheckTest {
    /**
     * Set by openTestScreen; the back-dialog test returns the test screen's result to it.
     */
    private CompleteCheckActivity checkScreen;
    private Intent testScreenIntent;

    @Before
    public void setUp() {
        TestCheck.setUp();
    }

    /** The run's thread ends before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.waitFor(() -> CheckRun.manager().checkTask.getLooper() == null);
    }

    /** Starts the check screen for the item's category, presses the start button of the item's view and opens the test screen it asks for. */
    private <T extends Activity> T openTestScreen(String key, Class<T> screen) throws Exception {
        checkScreen = CheckRun.screen(key);
        CheckRun.shownView(checkScreen).findViewById(R.id.screen_check_start).performClick();
        // The start button launches the test screen for a result. Its intent is kept, so the
        // result can be fed back under the same request.
        testScreenIntent = shadowOf(checkScreen).getNextStartedActivityForResult().intent;
        // Fails early if the item asked for a different test activity than the caller expects.
        assertEquals(screen.getName(), testScreenIntent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, testScreenIntent).setup().get();
        // One settle lets the new screen's first frame run before the test inspects it.
        settle();
        return activity;
    }

    private static void idleFor(int seconds) {
        // Moves the main looper's clock ahead, running every message that falls due within that
        // many seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Runs what is due, past the next frame (frames hold the looper's messages back until they come). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Picks an answer of the bottom list dialog. */
    private static void answer(AlertDialog dialog, int position) {
        assertTrue(dialog.isShowing());
        // The position doubles as the row id; the row's index is the answer picked.
        dialog.getListView().performItemClick(null, position, position);
        settle();
    }

    @Test
    public void rgbCheckShowsRedGreenBlueOneTapEachAndStoresThePass() throws Exception {
        LCDCheckActivity activity = openTestScreen("item_lcd_rgb", LCDCheckActivity.class);
        // The colour fills the whole window: no action bar covers its top.
        assertEquals(activity.getWindow().getDecorView().getHeight(), activity.checkView.getHeight());
        // Each tap moves on to the next colour, and after blue the question dialog opens.
        for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
            assertEquals(color, ((ColorDrawable) activity.checkView.getBackground()).getColor());
            activity.checkView.performClick();
            settle();
        }
        // Answer 0 records the pass and finishes the test screen.
        answer(activity.dialog, 0);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("item_lcd_rgb|Screen colours|3|Normal"), CheckRun.finishedRows());
    }

    @Test
    public void grayScaleShowsEightBarsForThreeSecondsAsksAgainOnRetestAndStoresTheFail() throws Exception {
        LCDCheckActivity activity = openTestScreen("item_lcd_gray_scale", LCDCheckActivity.class);
        // Eight bars are in place right after the screen opens.
        assertEquals(8, activity.checkView.getChildCount());
        // At 2 s no dialog has opened; by 4 s it has, so the bars stay up for a stretch between
        // those marks.
        idleFor(2);
        assertNull(activity.dialog);
        idleFor(2);
        AlertDialog first = activity.dialog;
        // Answer 2 is the retest: the bars show again, and 4 s later a new dialog object asks once
        // more.
        answer(first, 2);
        idleFor(4);
        assertNotSame(first, activity.dialog);
        // Answer 1 records the fail, stored as status 2, "Abnormal".
        answer(activity.dialog, 1);
        assertEquals(List.of("item_lcd_gray_scale|Screen gray scale|2|Abnormal"), CheckRun.finishedRows());
    }

    private static void touch(Activity activity, int action, int fingers) {
        // Builds one touch-screen event with the given number of pointers, ids 0 to fingers-1.
        // They are spaced 100 px apart starting at x = 100, so three fingers land at x = 100, 200
        // and 300.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 * (i + 1);
            // At the window's top, where an action bar would take the touches.
            coords[i].y = 10;
        }
        // Down time and event time share one uptime. Meta state, buttons, device id, edge flags
        // and flags are 0, precisions are 1 and the source is the touch screen.
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        settle();
    }

    @Test
    public void multiTouchKeepsTheMostFingersDownAndStoresThemWithTheAnswerAfterEightSeconds() throws Exception {
        MultiTouchCheckActivity activity = openTestScreen("item_multi_touch", MultiTouchCheckActivity.class);
        CheckCategory category = CheckRun.manager().getCurrentCheckCategory();
        // One finger goes down, then a pointer-down carrying index 2 in the action's index bits,
        // with three pointers in the event, so the count shows 3.
        touch(activity, MotionEvent.ACTION_DOWN, 1);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3);
        assertEquals("3", activity.mCountView.getText().toString());
        // ACTION_UP ends the gesture: the live count drops to 0, but the most fingers seen, 3, is
        // kept.
        touch(activity, MotionEvent.ACTION_UP, 1);
        assertEquals("0", activity.mCountView.getText().toString());
        // The question dialog opens only after the eight seconds have passed.
        idleFor(8);
        answer(activity.mAlertDialog, 0);
        assertEquals(List.of("item_multi_touch|Multi-touch|3|Normal"), CheckRun.finishedRows());
        // The kept maximum is stored as the "size" extra of the item's result, as the string "3".
        assertEquals("3", category.getItemResult("item_multi_touch").getExtras().get("size"));
    }

    private static void exitFromTheBackDialog(Activity activity) {
        // Back opens a dialog, and its positive button exits the screen with result code 1001.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertEquals(1001, shadowOf(activity).getResultCode());
    }

    @Test
    public void exitOnTheBackDialogOfATestScreenStopsTheCheck() throws Exception {
        LCDCheckActivity activity = openTestScreen("item_lcd_rgb", LCDCheckActivity.class);
        exitFromTheBackDialog(activity);
        // The check screen receives 1001 under the same request intent it started the test screen
        // with.
        shadowOf(checkScreen).receiveResult(testScreenIntent, 1001, null);
        // The test waits until no check event row is left in the provider, then expects the check
        // screen to be finishing.
        Screens.waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_id").isEmpty());
        assertTrue(checkScreen.isFinishing());
        // The multi-touch screen, built on its own outside a run, must exit through the back
        // dialog in the same way.
        exitFromTheBackDialog(Robolectric.buildActivity(MultiTouchCheckActivity.class).setup().get());
    }
}
