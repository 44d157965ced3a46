package com.coloros.healthcheck.diagnosis.categories.keypad;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class KeypadCheckTest {
    /** Held like the system holds a started service (its handler only keeps it weakly). */
    private CheckService service;

    @Before
    public void setUp() {
        TestCheck.setUp();
        Screens.pauseFrames();
        HealthCheckApplication.ActivityStack.activities.clear();
    }

    /** The run's thread ends, and the check screen does not stay the app's current one. */
    @After
    public void tearDown() throws Exception {
        Screens.waitFor(() -> CheckCategoryManager.getInstance(RuntimeEnvironment.getApplication()).checkTask.getLooper() == null);
        HealthCheckApplication.CurrentActivity.instance = null;
    }

    private static void press(CompleteCheckActivity screen, int keyCode) {
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static boolean shown(CompleteCheckActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void volumeUpVolumeDownAndPowerAreEachLitOnceAndTheAnswerIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CompleteCheckActivity.class)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of("cat_keypad")));
        CompleteCheckActivity screen = Robolectric.buildActivity(CompleteCheckActivity.class, intent).setup().get();
        Intent serviceIntent = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(CheckService.class, serviceIntent).create().get();
        service.onStartCommand(serviceIntent, 0, 1);
        Window window = screen.getWindow();
        Screens.waitFor(() -> screen.findViewById(R.id.power_circle) != null
                && window.getCallback() instanceof KeypadItem.WindowInterceptor.InterceptCallback);
        assertFalse(shown(screen, R.id.volume_up_circle));

        press(screen, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(shown(screen, R.id.volume_up_circle));
        assertFalse(shown(screen, R.id.power_circle));
        press(screen, KeyEvent.KEYCODE_VOLUME_DOWN);
        press(screen, KeyEvent.KEYCODE_POWER);
        assertTrue(shown(screen, R.id.volume_down_circle) && shown(screen, R.id.power_circle));

        screen.findViewById(R.id.custom_positive).performClick();
        Screens.waitFor(() -> rows(ResultContract.CHECK_RESULT_URI, "item_key", "result_type", "result_text")
                .equals(List.of("item_keypad|3|Normal")));
        // The keys go back to their usual handling once the item has its result.
        assertFalse(((KeypadItem.WindowInterceptor.InterceptCallback) window.getCallback()).intercepting);
    }
}
