/*
 * Drives the vibration check through its screen. Opening the category shows a VibrateCustomView
 * whose ring follows the VibrateItem's progress while the system vibrator plays the item's
 * pattern. The test waits for the run to reach 100 steps, restarts it with a tap on the ring's
 * button, then answers positively and reads back the stored row. TestCheck.setUp runs first so
 * that singletons and the provider start fresh.
 */
package com.coloros.healthcheck.diagnosis.categories.vibration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.view.Screens;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVibrator;

@RunWith(RobolectricTestRunner.class)
public class VibrateCheckTest {
    @Before
    public void setUp() {
        TestCheck.setUp();
    }

    @Test
    public void vibratesForAHundredStepsShownInTheCheckScreenRestartsOnTapAndPassesOnTheUserAnswer() throws Exception {
        // The Robolectric shadow records the last pattern played and whether vibration is ongoing,
        // so the test can watch the motor without hardware.
        ShadowVibrator vibrator = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Vibrator.class));
        VibrateCustomView view = (VibrateCustomView) CheckRun.shownView(CheckRun.screen("cat_vibrate"));
        VibrateItem item = (VibrateItem) CheckRun.manager().getCurrentCheckItem();
        RoundProgressButton ring = view.mRoundProgressButton;
        assertArrayEquals(VibrateItem.VIBRATION_PATTERN, vibrator.getPattern());
        // The item's steps reach the ring in the screen, the button waits meanwhile.
        Screens.waitFor(() -> ring.progressBar.sweepAngle == item.progress * 360 / 100 && item.progress > 0);
        // The test expects the button to stay disabled while progress runs, so a tap cannot
        // restart the run partway.
        assertFalse(ring.button.isEnabled());

        // A step every 50 ms: done within the 6 s the wait lets pass.
        Screens.waitFor(() -> item.progress == 100 && !vibrator.isVibrating() && ring.button.isEnabled());
        // Tapping the enabled button starts a fresh run: progress drops below 100, the vibrator
        // plays again and the button is disabled again.
        ring.button.performClick();
        Screens.waitFor(() -> item.progress < 100 && vibrator.isVibrating() && !ring.button.isEnabled());
        // The positive answer finishes the item with one stored row, and the test expects the
        // vibrator to be off afterwards.
        view.mPositiveView.performClick();

        assertEquals(List.of("item_vibrate|Vibration|3|Normal"), CheckRun.finishedRows());
        assertFalse(vibrator.isVibrating());
    }
}
