/*
 * Checks what the application class does when Robolectric creates it from the manifest before the
 * test starts: it registers itself as the instance, applies the bundled feature config, and tracks
 * the activity most recently started.
 */
package com.coloros.healthcheck.diagnosis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import p2.FeatureGate;
import p2.RomConfigHelper;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckApplicationTest {

    @Test
    public void startUpSetsUpTheAppAndTracksTheStartedActivity() {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, HealthCheckApplication.getInstance());
        // The shipped feature config was applied at start.
        assertEquals(1, RomConfigHelper.getConfigHead(application, RomConfigHelper.SOURCE_LOCAL).version);
        assertTrue(FeatureGate.INSTANCE.isEnabled(application, false));

        // The activity is driven only to onStart, so tracking must already happen by then, before
        // any resume.
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class).create().start();
        assertSame(controller.get(), HealthCheckApplication.CurrentActivity.getInstance().getActivity());
    }
}
