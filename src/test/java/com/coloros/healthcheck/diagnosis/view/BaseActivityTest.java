/*
 * Starts the old result screen with the extras it reads and checks two things: the toolbar title
 * comes from the navigate_title_id string, and the requested orientation is portrait on phones but
 * user rotation when the device reports the tablet characteristic.
 */
package com.coloros.healthcheck.diagnosis.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.view.result.ResultOldActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * The title extra is a string resource id, and init_data_type 0 with a check_id are the extras
     * the history list also passes when it opens this screen.
     */
    private static Intent resultIntent() {
        return new Intent().putExtra("navigate_title_id", R.string.title_activity_result)
                .putExtra("init_data_type", 0).putExtra("check_id", 7);
    }

    @Test
    public void startShowsTheNavigateTitleInTheToolbarAndKeepsPhonesUpright() {
        ResultOldActivity activity = Robolectric.buildActivity(ResultOldActivity.class, resultIntent()).setup().get();
        assertEquals("Check result", activity.getSupportActionBar().getTitle().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void tabletsTurnWithTheUser() {
        // The property is overridden before the activity is built because the orientation is read
        // right after setup.
        ShadowSystemProperties.override("ro.build.characteristics", "tablet");
        ResultOldActivity activity = Robolectric.buildActivity(ResultOldActivity.class, resultIntent()).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER, activity.getRequestedOrientation());
    }
}
