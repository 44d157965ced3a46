/*
 * Robolectric tests for the camera category. The first test registers two shadow cameras and
 * drives CheckService directly. It follows the rear and front preview items through one
 * CameraPreviewActivity, checking which camera id each item opens and the result and event rows
 * stored. The second test starts the check screen without the CAMERA permission, answers its
 * request as granted, and checks that the preview screen is started for a result. Both tests rely
 * on the CheckCategoryManager singleton and the ShadowCamera registrations set up in each test.
 */
package com.coloros.healthcheck.diagnosis.categories.camera;

import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.rows;
import static com.coloros.healthcheck.diagnosis.checkmanager.TestCheck.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.CheckRun;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.checkmanager.TestCheck;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.Screens;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import util.ResultContract;

@RunWith(RobolectricTestRunner.class)
public class CameraCheckTest {
    /** Held: the service's handler holds it weakly, and a collected service drops its start. */
    private CheckService service;
    @Before
    public void setUp() {
        // Runs before every test, as endLastRun in the connectivity tests does before each run, so
        // each test starts from a cleared check.
        TestCheck.setUp();
    }

    /**
     * Only facing is set and every other CameraInfo field keeps its default; the result is
     * registered with ShadowCamera under an explicit id.
     */
    private static Camera.CameraInfo facing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        return info;
    }

    @Test
    public void twoCamerasGiveTwoItemsAndTheSecondSwitchesTheOpenPreviewScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CheckCategoryManager manager = CheckCategoryManager.getInstance(app);
        // The ids matter: the asserts below expect id 0 for the rear item and id 1 for the front
        // item.
        ShadowCamera.addCameraInfo(0, facing(Camera.CameraInfo.CAMERA_FACING_BACK));
        ShadowCamera.addCameraInfo(1, facing(Camera.CameraInfo.CAMERA_FACING_FRONT));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent();
        // These extras start a run of just the listed category key, the same way startRun does in
        // the connectivity tests.
        intent.putExtra("mark_cat_flag", 1);
        intent.putStringArrayListExtra("mark_cat_keys", new ArrayList<>(List.of("cat_camera")));
        service = Robolectric.buildService(CheckService.class).create().get();
        // Called on the instance kept in the field so it is not collected while the start is
        // pending; the start id is 1.
        service.onStartCommand(intent, 0, 1);
        // The 2 s idle below only moves the main looper's clock, so it has to wait until the
        // preview item is current and its handler field is set.
        waitFor(() -> manager.getCurrentCheckItem() instanceof CameraPreviewItem
                && ((CameraPreviewItem) manager.getCurrentCheckItem()).handler != null);

        // The first item opens the preview screen of the rear camera 2 s later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // This pops the intent recorded for the preview screen; the test then builds the activity
        // from that same intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraPreviewActivity.class.getName(), started.getComponent().getClassName());
        // Built from the started intent so the activity gets the item's extras; setup runs create,
        // start and resume.
        CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class, started).setup().get();
        // Called by hand so the activity runs its surface callback, which the label and
        // camera-open asserts wait on.
        activity.surfaceCreated(activity.surfaceView.getHolder());
        waitFor(() -> app.getString(R.string.checking_item_back_camera).contentEquals(activity.topLabel.getText()));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Positive answer: the rear item is stored as result type 3, "Normal".
        activity.positiveButton.performClick();

        // The second item switches the open screen to the front camera; its answer ends the screen.
        waitFor(() -> app.getString(R.string.checking_item_front_camera).contentEquals(activity.topLabel.getText()));
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        // Negative answer: the front item is stored as type 2, "Abnormal", and this ends the
        // screen.
        activity.negativeButton.performClick();
        assertTrue(activity.isFinishing());

        // One event row with check_state "2" means this single run has finished.
        waitFor(() -> rows(ResultContract.CHECK_EVENT_URI, "check_state").equals(List.of("2")));
        // Each row joins the requested columns in order with '|'.
        assertEquals(List.of("item_camera_back_preview|Rear camera|3|Normal",
                        "item_camera_front_preview|Front camera|2|Abnormal"),
                rows(ResultContract.CHECK_RESULT_URI, "item_key", "item_title", "result_type", "result_text"));
    }

    @Test
    public void cameraPermissionGrantedInTheCheckScreenOpensThePreviewScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowCamera.addCameraInfo(0, facing(Camera.CameraInfo.CAMERA_FACING_BACK));
        // Robolectric grants the app whatever it requests: CAMERA is left out, so it is not granted.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .requestedPermissions = new String[0];
        CompleteCheckActivity screen = CheckRun.screen("cat_camera");
        Screens.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null);
        // 104 is the request code the screen uses, and the same code is passed back to it below.
        assertEquals(104, shadowOf(screen).getLastRequestedPermission().requestCode);

        screen.onRequestPermissionsResult(104, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The same 2 s delay as the first test, between the preview item starting and the preview
        // screen opening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(new ComponentName(app, CameraPreviewActivity.class),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent());
        // Ends the run so its work does not carry over into the next test.
        CheckRun.manager().stopCheck();
    }
}
