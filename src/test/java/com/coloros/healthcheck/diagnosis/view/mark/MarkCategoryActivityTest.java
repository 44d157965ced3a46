package com.coloros.healthcheck.diagnosis.view.mark;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_OTHER;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_PASS_FAIL;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.CAT_WAITING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

    @Test
    public void launcherListsTheCategoriesAndStartsTheCheckOfTheChosenOnes() throws Exception {
        MarkCategoryActivity activity = Robolectric.buildActivity(MarkCategoryActivity.class).setup().get();
        Screens.waitFor(() -> Screens.texts(activity).contains(CAT_OTHER));
        List<String> texts = Screens.texts(activity);
        assertTrue(texts.toString(), texts.contains("Health Check"));
        assertTrue(texts.toString(), texts.contains(CAT_WAITING));

        Screens.tapRow(activity, CAT_WAITING);
        activity.findViewById(R.id.mark_start_check).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompleteCheckActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(List.of(CAT_PASS_FAIL, CAT_OTHER), started.getStringArrayListExtra("mark_cat_keys"));
        assertEquals(1, started.getIntExtra("mark_cat_flag", 0));
    }

    @Test
    public void chosenKeysSurviveRecreation() throws Exception {
        ActivityController<MarkCategoryActivity> controller =
                Robolectric.buildActivity(MarkCategoryActivity.class).setup();
        Screens.waitFor(() -> Screens.texts(controller.get()).contains(CAT_OTHER));
        Screens.tapRow(controller.get(), CAT_OTHER);

        controller.recreate();
        MarkCategoryActivity activity = controller.get();
        Screens.waitFor(() -> Screens.texts(activity).contains(CAT_OTHER));
        assertEquals(new ArrayList<>(List.of(CAT_PASS_FAIL, CAT_WAITING)), activity.mHtmlMarkFragment.getMarkedKeys());
    }
}
