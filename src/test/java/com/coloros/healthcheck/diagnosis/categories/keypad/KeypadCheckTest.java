/*
 * Robolectric tests for the keypad category. press sends a key down and key up through the check
 * screen's decor view, so the window callback installed by KeypadItem sees both. shown reads the
 * visibility of a key's circle. The first test lights each key's circle and then answers the item.
 * The second test sets up a pending interceptor retry before answering, then checks that the
 * following waiting item leaves key handling alone. tearDown waits for the run's thread to end
 * before the next test.
 */
package com.coloros.healthcheck.diagnosis.categories.keypad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.categories.screen.LCDCheckActivity;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import customview.CheckCustomView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeypadCheckTest {
    @Before
    public void setUp() {
        TestCheck.setUp();
    }

    /** The run's thread ends before the next test. */
    @After
    public void tearDown() throws Exception {
        Screens.waitFor(() -> CheckRun.manager().checkTask.getLooper() == null);
    }

    private static void press(CompleteCheckActivity screen, int keyCode) {
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        // 50 ms of main-looper time lets the view updates posted by the key events run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static boolean shown(CompleteCheckActivity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void volumeUpVolumeDownAndPowerAreEachLitOnceAndTheAnswerIsStored() throws Exception {
        CompleteCheckActivity screen = CheckRun.screen("cat_keypad");
        CheckCustomView view = CheckRun.shownView(screen);
        Window window = screen.getWindow();
        // The keys only reach the item once the window's callback has been replaced by the
        // interceptor.
        Screens.waitFor(() -> window.getCallback() instanceof KeypadItem.WindowInterceptor.InterceptCallback);
        assertFalse(shown(screen, R.id.volume_up_circle));

        press(screen, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(shown(screen, R.id.volume_up_circle));
        // Each key lights only its own circle, so the power circle stays hidden after volume up.
        assertFalse(shown(screen, R.id.power_circle));
        press(screen, KeyEvent.KEYCODE_VOLUME_DOWN);
        press(screen, KeyEvent.KEYCODE_POWER);
        assertTrue(shown(screen, R.id.volume_down_circle) && shown(screen, R.id.power_circle));

        // The positive answer stores "Normal"; after that the interceptor must stop intercepting.
        view.mPositiveView.performClick();
        assertEquals(List.of("item_keypad|Keys|3|Normal"), CheckRun.finishedRows());
        // The keys go back to their usual handling once the item has its result.
        assertFalse(((KeypadItem.WindowInterceptor.InterceptCallback) window.getCallback()).intercepting);
    }

    @Test
    public void aRetryStillPendingWhenTheKeysAreAnsweredInterceptsNothingInTheNextCheck() throws Exception {
        // CAT_WAITING adds a waiting item after the keypad item, so a next check exists when the
        // keypad item is answered.
        CompleteCheckActivity screen = CheckRun.screen("cat_keypad", TestCheck.CAT_WAITING);
        CheckCustomView view = CheckRun.shownView(screen);
        Window window = screen.getWindow();
        Screens.waitFor(() -> window.getCallback() instanceof KeypadItem.WindowInterceptor.InterceptCallback);
        // The phone is unlocked with another screen in front: the item retries its interceptor a second later.
        Robolectric.buildActivity(LCDCheckActivity.class).setup();
        CheckCategoryManager manager = CheckRun.manager();
        // Screen off puts the manager in the background; user present brings it back, and the wait
        // also requires that message 7 is no longer queued.
        screen.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.waitFor(manager::isBackground);
        screen.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Screens.waitFor(() -> !manager.isBackground() && !manager.handler.hasMessages(7));
        // Pausing and resuming the screen with the retry still pending.
        CheckRun.screenController.pause().resume();

        view.mPositiveView.performClick();
        Screens.waitFor(() -> manager.getCurrentCheckItem() instanceof TestCheck.WaitingItem);
        // Two seconds covers the one-second retry, which must not start intercepting for the
        // waiting item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(((KeypadItem.WindowInterceptor.InterceptCallback) window.getCallback()).intercepting);
        // Stops the run so the tearDown wait for the thread can end.
        manager.stopCheck();
    }
}
