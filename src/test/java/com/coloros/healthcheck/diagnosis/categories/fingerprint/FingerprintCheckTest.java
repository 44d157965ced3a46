package com.coloros.healthcheck.diagnosis.categories.fingerprint;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
@RunWith(RobolectricTestRunner.class)
public class FingerprintCheckTest {
    private Application app;

    @Before
    public void setUp() {
        TestCheck.setUp();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        PackageInfo platform = new PackageInfo();
        platform.packageName = "com.oplus.appplatform";
        shadowOf(app.getPackageManager()).installPackage(platform);
    }

    /** The run's thread ends before the next test. */
    @After
    public void tearDown() throws Exception {
        waitFor(() -> CheckRun.manager().checkTask.getLooper() == null);
    }

    private ShadowFingerprintManager fingerprintManager() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    @Test
    public void engineeringInfoFromTheSensorPassesTheCheck() throws Exception {
        fingerprintManager().setIsHardwareDetected(true);
        CheckRun.start("cat_fingerprint");
        assertEquals(List.of("item_fingerprint|Fingerprint|3|Normal"), CheckRun.finishedRows());
    }

    @Test
    public void anErrorInsteadOfTheInfoFailsTheCheck() throws Exception {
        fingerprintManager().setIsHardwareDetected(false);
        CheckRun.start("cat_fingerprint");
        assertEquals(List.of("item_fingerprint|Fingerprint|2|Abnormal"), CheckRun.finishedRows());
    }
}
