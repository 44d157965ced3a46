package com.coloros.healthcheck.diagnosis.categories.screen;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.categories.screen.MultiTouchCheckActivity;
import com.coloros.healthcheck.diagnosis.checkcategory.CommonCheckCategory;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;

import category.CategoryFactory;
import category.CheckCategory;

import customview.CheckCustomView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class ScreenCheckTest {
    private Application app;
    private CheckCategoryManager manager;
    /** Held, as the system would: the service's handler holds it only weakly. */
    private CheckService service;
    /** Stands for the check screen that shows the item's view. */
    private Activity host;

    @Before
    public void setUp() {
        TestCheck.setUp();
        app = RuntimeEnvironment.getApplication();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void startCheck(String key) {
        Intent intent = new Intent().putExtra("mark_cat_flag", 1)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of(key)));
        service = Robolectric.buildService(CheckService.class).create().get();
        service.onStartCommand(intent, 0, 1);
        manager = CheckCategoryManager.getInstance(app);
    }

    /** Once the item runs: builds its view as the check screen does, presses start, opens the test screen. */
    private <T extends Activity> T openTestScreen(String itemKey, Class<T> screen) throws Exception {
        waitFor(() -> manager.getCurrentCheckItem() != null
                && itemKey.equals(manager.getCurrentCheckItem().getItemKey()));
        CheckCustomView view = (CheckCustomView) Class.forName(manager.getCurrentCheckItem().getViewClassName())
                .getConstructor(Context.class).newInstance(host);
        assertEquals(View.GONE, view.mPositiveView.getVisibility());
        view.findViewById(R.id.screen_check_start).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Picks an answer of the bottom list dialog. */
    private static void answer(AlertDialog dialog, int position) {
        assertTrue(dialog.isShowing());
        dialog.getListView().performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> results() {
        return rows(ResultContract.CHECK_RESULT_URI, "item_key", "result_type", "result_text");
    }

    @Test
    public void rgbCheckShowsRedGreenBlueOneTapEachAndStoresThePass() throws Exception {
        startCheck("cat_screen");
        LCDCheckActivity activity = openTestScreen("item_lcd_rgb", LCDCheckActivity.class);
        for (int color : new int[] {Color.RED, Color.GREEN, Color.BLUE}) {
            assertEquals(color, ((ColorDrawable) activity.checkView.getBackground()).getColor());
            activity.checkView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        answer(activity.dialog, 0);
        assertTrue(activity.isFinishing());
        waitFor(() -> results().equals(List.of("item_lcd_rgb|3|Normal")));
    }

    @Test
    public void grayScaleShowsEightBarsForThreeSecondsAndAsksAgainOnRetest() throws Exception {
        startCheck("cat_screen");
        LCDCheckActivity rgb = openTestScreen("item_lcd_rgb", LCDCheckActivity.class);
        idleFor(7);
        answer(rgb.dialog, 1);
        LCDCheckActivity gray = openTestScreen("item_lcd_gray_scale", LCDCheckActivity.class);
        assertEquals(8, gray.checkView.getChildCount());
        idleFor(2);
        assertNull(gray.dialog);
        idleFor(2);
        AlertDialog first = gray.dialog;
        answer(first, 2);
        idleFor(4);
        assertNotSame(first, gray.dialog);
        answer(gray.dialog, 0);
        waitFor(() -> results().equals(List.of("item_lcd_gray_scale|3|Normal", "item_lcd_rgb|2|Abnormal")));
    }

    private static void touch(Activity activity, int action, int fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 * (i + 1);
            coords[i].y = 200;
        }
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, fingers, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void multiTouchKeepsTheMostFingersDownAndStoresThemWithTheAnswerAfterEightSeconds() throws Exception {
        CategoryFactory.register("cat_test_multi_touch", "parent_test", 0, (context, key) -> {
            CommonCheckCategory category = new CommonCheckCategory(context, key);
            category.addCheckItem(new MultiTouchItem(context));
            return category;
        });
        startCheck("cat_test_multi_touch");
        MultiTouchCheckActivity activity = openTestScreen("item_multi_touch", MultiTouchCheckActivity.class);
        CheckCategory category = manager.getCurrentCheckCategory();
        touch(activity, MotionEvent.ACTION_DOWN, 1);
        touch(activity, MotionEvent.ACTION_POINTER_DOWN | (2 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 3);
        assertEquals("3", activity.mCountView.getText().toString());
        touch(activity, MotionEvent.ACTION_UP, 1);
        assertEquals("0", activity.mCountView.getText().toString());
        idleFor(8);
        answer(activity.mAlertDialog, 0);
        waitFor(() -> results().equals(List.of("item_multi_touch|3|Normal")));
        assertEquals("3", category.getItemResult("item_multi_touch").getExtras().get("size"));
    }

    @Test
    public void exitOnTheBackDialogLeavesEitherTestScreenWithResult1001() {
        for (Class<? extends Activity> screen : List.of(LCDCheckActivity.class, MultiTouchCheckActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            assertEquals(1001, shadowOf(activity).getResultCode());
        }
    }
}
