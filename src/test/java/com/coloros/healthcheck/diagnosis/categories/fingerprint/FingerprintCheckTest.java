package com.coloros.healthcheck.diagnosis.categories.fingerprint;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class FingerprintCheckTest {
    private Application app;
    /** Held, as the system would: the service's handler holds it only weakly. */
    private CheckService service;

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
        waitFor(() -> CheckCategoryManager.getInstance(app).checkTask.getLooper() == null);
    }

    private ShadowFingerprintManager fingerprintManager() {
        return Shadow.extract(app.getSystemService(FingerprintManager.class));
    }

    private void runFingerprintCheck() {
        Intent intent = new Intent().putExtra("mark_cat_flag", 1)
                .putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of("cat_fingerprint")));
        service = Robolectric.buildService(CheckService.class).create().get();
        service.onStartCommand(intent, 0, 1);
    }

    private static List<String> results() {
        return rows(ResultContract.CHECK_RESULT_URI, "category_key", "item_key", "result_type", "result_text");
    }

    @Test
    public void engineeringInfoFromTheSensorPassesTheCheck() throws Exception {
        fingerprintManager().setIsHardwareDetected(true);
        runFingerprintCheck();
        waitFor(() -> results().equals(List.of("cat_fingerprint|item_fingerprint|3|Normal")));
    }

    @Test
    public void anErrorInsteadOfTheInfoFailsTheCheck() throws Exception {
        fingerprintManager().setIsHardwareDetected(false);
        runFingerprintCheck();
        waitFor(() -> results().equals(List.of("cat_fingerprint|item_fingerprint|2|Abnormal")));
    }
}
