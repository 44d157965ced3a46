/*
 * Drives the category chooser. The fallback mark fragment loads the available categories
 * asynchronously, and every offered key starts marked. Tapping a row takes its key out of the
 * marked list. The start button launches the check screen with the remaining keys, and the marked
 * keys survive recreation through saved state.
 */
package com.coloros.healthcheck.diagnosis.view.mark;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_OTHER;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_PASS_FAIL;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MarkCategoryActivityTest {
    @Before
    public void setUp() {
        TestCheck.setUp();
        Screens.pauseFrames();
    }

    /**
     * getMarkedKeys stays null until the list has loaded, so it is polled; the list it returns
     * then is everything the screen marked at start.
     */
    private static ArrayList<String> waitForList(MarkCategoryActivity activity) throws InterruptedException {
        Screens.waitFor(() -> activity.mFallbackMarkFragment.getMarkedKeys() != null);
        return activity.mFallbackMarkFragment.getMarkedKeys();
    }

    /**
     * Clicking a preference row flips whether its key is marked.
     */
    private static void tap(MarkCategoryActivity activity, String key) {
        Preference row = activity.mFallbackMarkFragment.findPreference(key);
        row.performClick();
    }

    @Test
    public void launcherListsTheCategoriesAndStartsTheCheckOfTheChosenOnes() throws Exception {
        MarkCategoryActivity activity = Robolectric.buildActivity(MarkCategoryActivity.class).setup().get();
        ArrayList<String> offered = waitForList(activity);
        assertTrue(offered.toString(), offered.containsAll(List.of(CAT_PASS_FAIL, CAT_OTHER, CAT_WAITING)));
        // The heading counts the offered categories, so its number follows the loaded list.
        Screens.waitFor(() -> Screens.texts(activity).contains(
                "Choose what to check (" + offered.size() + " available)"));

        tap(activity, CAT_WAITING);
        activity.findViewById(R.id.mark_start_check).performClick();

        // The start button launches the check screen directly. The keys it passes stay in list
        // order without the tapped one, and mark_cat_flag is 1.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteCheckActivity.class.getName(), started.getComponent().getClassName());
        offered.remove(CAT_WAITING);
        assertEquals(offered, started.getStringArrayListExtra("mark_cat_keys"));
        assertEquals(1, started.getIntExtra("mark_cat_flag", 0));
    }

    @Test
    public void chosenKeysSurviveRecreation() throws Exception {
        ActivityController<MarkCategoryActivity> controller =
                Robolectric.buildActivity(MarkCategoryActivity.class).setup();
        ArrayList<String> offered = waitForList(controller.get());
        tap(controller.get(), CAT_OTHER);

        Bundle state = new Bundle();
        // State is saved after pause, as on a real recreation. The new activity gets no intent, so
        // only the bundle can carry the choice.
        controller.pause().saveInstanceState(state).stop().destroy();
        MarkCategoryActivity activity = Robolectric.buildActivity(MarkCategoryActivity.class).setup(state).get();
        // The rows appear once the list reloads, and from then on the restored marks must leave
        // out CAT_OTHER.
        Screens.waitFor(() -> activity.mFallbackMarkFragment.findPreference(CAT_OTHER) != null);
        offered.remove(CAT_OTHER);
        assertEquals(offered, activity.mFallbackMarkFragment.getMarkedKeys());
    }
}
