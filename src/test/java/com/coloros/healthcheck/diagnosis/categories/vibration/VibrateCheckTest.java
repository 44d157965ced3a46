package com.coloros.healthcheck.diagnosis.categories.vibration;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;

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
import org.robolectric.shadows.ShadowVibrator;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class VibrateCheckTest {
    @Before
    public void setUp() {
        TestCheck.setUp();
    }

    @Test
    public void vibratesForAHundredStepsRestartsOnTapAndPassesOnTheUserAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CheckCategoryManager manager = CheckCategoryManager.getInstance(app);
        ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));
        Intent intent = new Intent();
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of("cat_vibrate")));
        Robolectric.buildService(CheckService.class).create().get().onStartCommand(intent, 0, 1);
        waitFor(() -> manager.getCurrentCheckItem() instanceof VibrateItem && vibrator.isVibrating());
        assertArrayEquals(VibrateItem.VIBRATION_PATTERN, vibrator.getPattern());
        VibrateItem item = (VibrateItem) manager.getCurrentCheckItem();
        // The check screen builds the item's view by class name.
        CheckCustomView view = (CheckCustomView) Class.forName(item.getViewClassName())
                .getConstructor(Context.class).newInstance(app);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 * 50 + 50));
        assertEquals(100, item.progress);
        assertFalse(vibrator.isVibrating());
        view.findViewById(R.id.progress_button).performClick();
        waitFor(() -> item.progress == 1 && vibrator.isVibrating());
        view.mPositiveView.performClick();

        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        assertEquals(List.of("item_vibrate|Vibration|3|Normal"), rows(ResultContract.CHECK_RESULT_URI,
                "item_key", "item_title", "result_type", "result_text"));
        assertFalse(vibrator.isVibrating());
    }
}
