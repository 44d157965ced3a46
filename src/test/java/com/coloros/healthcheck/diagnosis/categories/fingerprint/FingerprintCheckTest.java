/*
 * Robolectric tests for the fingerprint category. Every test enables the fingerprint feature and
 * installs the app platform package. The hardware-detected flag of the shadow FingerprintManager
 * decides between a Normal and an Abnormal result. With the platform removed, the check screen
 * shows a prompt. Installing the platform while the screen is stopped lets the run finish once the
 * screen resumes, while the prompt's positive button stops the run and stores no event at all.
 * tearDown waits for the run's thread to end so the next test starts clean.
 */
package com.coloros.healthcheck.diagnosis.categories.fingerprint;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;
import com.coloros.healthcheck.diagnosis.view.result.ResultOldActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class FingerprintCheckTest {
    private Application app;

    @Before
    public void setUp() {
        TestCheck.setUp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        installPlatform();
    }

    private void installPlatform() {
        PackageInfo platform = new PackageInfo();
        platform.packageName = "com.oplus.appplatform";
        shadowOf(app.getPackageManager()).installPackage(platform);
    }

    /** The run's thread ends before the next test. */
    @After
    public void tearDown() throws Exception {
        // A null looper on checkTask means the run's thread has ended.
        waitFor(() -> CheckRun.manager().checkTask.getLooper() == null);
    }

    private ShadowFingerprintManager fingerprintManager() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    @Test
    public void engineeringInfoFromTheSensorPassesTheCheck() throws Exception {
        // A detected sensor stores type 3, "Normal".
        fingerprintManager().setIsHardwareDetected(true);
        CheckRun.start("cat_fingerprint");
        assertEquals(List.of("item_fingerprint|Fingerprint|3|Normal"), CheckRun.finishedRows());
    }

    @Test
    public void anErrorInsteadOfTheInfoFailsTheCheck() throws Exception {
        // An undetected sensor stores type 2, "Abnormal".
        fingerprintManager().setIsHardwareDetected(false);
        CheckRun.start("cat_fingerprint");
        assertEquals(List.of("item_fingerprint|Fingerprint|2|Abnormal"), CheckRun.finishedRows());
    }

    /** The check screen runs the item without the app platform, which then prompts for it. */
    private CompleteCheckActivity screenWithoutThePlatform() throws Exception {
        shadowOf(app.getPackageManager()).removePackage("com.oplus.appplatform");
        CompleteCheckActivity screen = CheckRun.screen("cat_fingerprint");
        // Screens.waitFor is used here because the prompt is shown through the screen.
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    @Test
    public void withoutTheAppPlatformTheCheckWaitsAndRunsOnceItIsInstalled() throws Exception {
        fingerprintManager().setIsHardwareDetected(true);
        CompleteCheckActivity screen = screenWithoutThePlatform();

        // The platform is installed while the screen is stopped; resuming the screen afterwards is
        // what lets the waiting check run.
        CheckRun.screenController.pause().stop();
        installPlatform();
        CheckRun.screenController.start().resume();

        Screens.waitFor(screen::isFinishing);
        assertEquals(List.of("item_fingerprint|Fingerprint|3|Normal"), CheckRun.finishedRows());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the run finishes, the screen starts the result screen and then finishes itself.
        assertEquals(ResultOldActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void skippingThePromptForTheAppPlatformStopsTheRun() throws Exception {
        screenWithoutThePlatform();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.waitFor(() -> CheckRun.manager().checkTask.getLooper() == null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // No event rows at all: stopping the run here stores no check event.
        assertEquals(List.of(), TestCheck.rows(ResultContract.CHECK_EVENT_URI, "check_id"));
    }
}
