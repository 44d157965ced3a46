package com.coloros.healthcheck.diagnosis.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.coloros.healthcheck.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {
    public static class PlainActivity extends BaseActivity {
        @Override
        public int getLayoutId() {
            return R.layout.pref_mark_head_view;
        }
    }

    @Test
    public void startShowsNavigateTitleAndLocksPhoneToPortrait() {
        Intent intent = new Intent().putExtra("navigate_title_id", R.string.result_title_no_error);
        PlainActivity activity = Robolectric.buildActivity(PlainActivity.class, intent).setup().get();
        assertEquals("No problems found", activity.getSupportActionBar().getTitle().toString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
