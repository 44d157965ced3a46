/*
 * Follows the survey banner end to end. Its OK button starts AssessmentActivity, which loads the
 * URL stored in default shared preferences. The page's JavaScript bridge reporting an answer then
 * posts a hide_assessment_view event on the default EventBus and stores show_assessment_view as
 * false.
 */
package com.coloros.healthcheck.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.coloros.healthcheck.diagnosis.view.mark.AssessmentView;

import java.util.ArrayList;
import java.util.List;

import k2.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AssessmentActivityTest {
    public static class Listener {
        final List<String> actions = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            actions.add(event.getAction());
        }
    }

    @Test
    public void okOpensTheStoredSurveyAndItsAnswerHidesTheBanner() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // commit() writes synchronously, so the URL is stored before the click reads it.
        PreferenceManager.getDefaultSharedPreferences(host).edit()
                .putString("assessment_url", "https://survey.example/health").commit();
        new AssessmentView(host, null).okView.performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(AssessmentActivity.class.getName(), intent.getComponent().getClassName());

        AssessmentActivity activity = Robolectric.buildActivity(AssessmentActivity.class, intent).setup().get();
        assertEquals("https://survey.example/health", shadowOf(activity.mWebView).getLastLoadedUrl());

        Listener listener = new Listener();
        // Registered only around the bridge call, so earlier posts aren't caught and the
        // process-wide default bus keeps no listener after the test.
        EventBus.getDefault().register(listener);
        ((AssessmentActivity.JsBridge) shadowOf(activity.mWebView).getJavascriptInterface("CMY_APP_JS_Bridge"))
                .callUserAnswered();
        EventBus.getDefault().unregister(listener);

        assertEquals(List.of("hide_assessment_view"), listener.actions);
        // The default true makes this fail unless false was actually stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(host).getBoolean("show_assessment_view", true));
    }
}
