/*
 * Shows a live camera preview so the user can judge one camera check item at a time, and reports
 * each answer to the current check callback. The camera id, type and finish flag of an item come
 * from the launch intent or the saved state. Later items arrive as MESSAGE_CHECK messages to
 * PreviewHandler, which stays registered in HandlerRegistry under "handler_check_camera" until
 * onDestroy. Once camera permission is granted, a CameraPresentation wrapping a CameraHelper is
 * built and a 3:4 SurfaceView is added. Surface creation opens the camera and surface destruction
 * closes it. Camera callbacks post label updates that re-enable the answer buttons, and onClick
 * reports an answer and disables them again.
 */
package com.coloros.healthcheck.diagnosis.categories.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.BaseActivity;
import com.coui.appcompat.button.COUIButton;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;

import o6.Logger;
import o6.WeakHandler;

import g2.CheckCallback;

import p2.CursorUtils;
import fold.FoldDeviceUtils;

import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import util.HandlerRegistry;
import display.ScreenUtils;

public class CameraPreviewActivity
        extends BaseActivity
        implements
        SurfaceHolder.Callback,
        CameraHelper.Callback,
        DialogInterface.OnClickListener,
        View.OnClickListener {

    private static final String TAG = "CameraPreviewActivity";

    private static final String KEY_CAMERA_ID = "camera_id";

    private static final String KEY_CAMERA_TYPE = "camera_type";

    private static final String KEY_FINISH_PREVIEW = "finish_preview";

    /**
     * Only messages whose what equals this value are handled by PreviewHandler; any other message
     * is ignored.
     */
    private static final int MESSAGE_CHECK = 0;

    /**
     * 0 means no open failure is pending. onFailOpenCamera sets 6 so that a negative answer for
     * the same camera reports it.
     */
    private static final int CHECK_RESULT_NOT_INITIALIZED = 0;
    private static final int CHECK_RESULT_FAIL = 6;

    /**
     * Result code set when the user leaves from the back dialog or when the camera reports an
     * error; neither path goes through the check callback.
     */
    private static final int ERROR_CONFIRM = 1001;

    public int pendingResult = CHECK_RESULT_NOT_INITIALIZED;
    public TextView topLabel;
    public TextView bottomLabel;
    public COUIButton negativeButton;
    public COUIButton positiveButton;

    /**
     * -1 means unset; a launch intent that leaves this or cameraType at -1 makes onCreate skip the
     * item.
     */
    public int cameraId = -1;
    public int cameraType = -1;

    /**
     * True for the last item of the category, so that answering it also finishes the activity.
     */
    public boolean finishPreview = false;

    public SurfaceView surfaceView = null;

    public CameraPresentation cameraPresentation = null;

    /**
     * Built in the constructor so it already exists when onCreate registers it. refreshLabels and
     * onCameraError post their UI work to it instead of touching views from the callback directly.
     */
    public Handler handler;

    public CameraPreviewActivity() {
        handler = new PreviewHandler(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera_preview_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        if (CursorUtils.isImmersive()) {
            applyImmersiveUi();
        }

        // Saved state takes precedence over the intent and is not checked for -1 here; a missing
        // key reads back as 0 or false.
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getInt(KEY_CAMERA_ID);
            cameraType = savedInstanceState.getInt(KEY_CAMERA_TYPE);
            finishPreview = savedInstanceState.getBoolean(KEY_FINISH_PREVIEW);
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                Logger.error(TAG, "getIntent is null, now finish CameraPreviewActivity");
                // Result 0 plays only the enter animation, and isSkip true calls skipCheck, so the
                // item is skipped rather than answered.
                finishWithResult(0, true);
                return;
            }
            cameraId = intent.getIntExtra(KEY_CAMERA_ID, -1);
            cameraType = intent.getIntExtra(KEY_CAMERA_TYPE, -1);
            finishPreview = intent.getBooleanExtra(KEY_FINISH_PREVIEW, false);
            if ((cameraId == -1) || (cameraType == -1)) {
                Logger.error(TAG,
                        "mCameraId or mCameraType is invild, now finish CameraPreviewActivity");
                finishWithResult(0, true);
                return;
            }
        }

        bindViews();

        // Without permission, a request is sent and the presentation and surface are built later
        // in onRequestPermissionsResult; until then cameraPresentation stays null.
        if ((checkCameraPermission())) {
            cameraPresentation = new CameraPresentation(
                    createCamera());
            setupSurfaceView();
        }

        // Registered even while the permission request is pending, so messages can arrive before
        // any camera exists.
        HandlerRegistry.register("handler_check_camera", handler);
    }

    public final boolean checkCameraPermission() {
        int hasPermission = this.checkSelfPermission(Manifest.permission.CAMERA);
        if (hasPermission != PackageManager.PERMISSION_GRANTED) {
            // Request code 100 is the only one onRequestPermissionsResult acts on.
            this.requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            return false;
        }
        return true;
    }

    /**
     * Width is the screen width, or the screen height on a tablet in landscape, and height is
     * width / 3 * 4. For example, 1080 gives 1440. The top margin is a dimension rounded by adding
     * 0.5 before the int cast. Odd-shaped screens add an extra dimension to that margin.
     */
    public final void setupSurfaceView() {
        int surfaceWidth = ScreenUtils.getScreenWidth(this);
        if (DeviceTypeUtils.isTablet() && getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            surfaceWidth = ScreenUtils.getScreenHeight(this);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(surfaceWidth,
                (int) ((float) surfaceWidth / 3 * 4));
        if (DeviceTypeUtils.isTablet()) {
            layoutParams.topMargin
                    = (int) (getResources().getDimension(R.dimen.tablet_camera_top_label_height) + 0.5F);
        } else if (CursorUtils.isHeteromorphism()) {
            layoutParams.topMargin = (int) (getResources().getDimension(R.dimen.camera_top_label_height)
                    + getResources().getDimension(R.dimen.camera_margin_top_for_heteromorphism) + 0.5F);
        } else {
            layoutParams.topMargin
                    = (int) (getResources().getDimension(R.dimen.camera_top_label_height) + 0.5F);
        }
        SurfaceView surfaceView = new SurfaceView(this);
        // The callback is attached before the view is added, so surfaceCreated opens the camera
        // once the view gets its surface.
        surfaceView.getHolder().addCallback(this);
        this.surfaceView = surfaceView;

        FrameLayout cameraLayout = findViewById(R.id.camera_layout_id);

        cameraLayout.addView(surfaceView, layoutParams);
    }

    /**
     * Any of these views may be absent from the layout, which is why every later use is
     * null-checked.
     */
    public final void bindViews() {
        topLabel = findViewById(R.id.camera_preview_top_label);
        bottomLabel = findViewById(R.id.camera_preview_bottom_label);
        negativeButton = findViewById(R.id.negative_button);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(this);
        }
        positiveButton = findViewById(R.id.positive_button);
        if (positiveButton != null) {
            positiveButton.setOnClickListener(this);
        }
    }

    /**
     * Negative reports 3, or the pending open failure (6), which is then cleared. Positive reports
     * 0 and clears it too, and any other view reports 3. Buttons stay disabled until refreshLabels
     * runs for the next item. Only the last item finishes the activity.
     */
    @Override
    public void onClick(View v) {
        // With no current check detail the click is dropped: nothing is reported, the activity
        // stays open and both buttons remain enabled.
        CheckCallback callback = CheckCategoryManager.getInstance(
                getApplicationContext()).getCurrentCheckDetail();

        if (callback == null) {
            return;
        }

        if (v.getId() == R.id.negative_button) {
            // Example: after onFailOpenCamera, pressing negative reports 6 instead of 3, and the
            // next negative press reports 3 again.
            if (pendingResult == CHECK_RESULT_NOT_INITIALIZED) {
                callback.onResult(3);
            } else {
                callback.onResult(pendingResult);
                pendingResult = CHECK_RESULT_NOT_INITIALIZED;
            }
        } else if (v.getId() == R.id.positive_button) {
            callback.onResult(0);
            pendingResult = CHECK_RESULT_NOT_INITIALIZED;
        } else {
            callback.onResult(3);
        }

        if (finishPreview) {
            // isSkip is false because a result was already sent through the callback; result 1
            // plays the push-down exit animation.
            finishWithResult(1, false);
        }

        if (negativeButton != null) {
            negativeButton.setEnabled(false);
        }

        if (positiveButton != null) {
            positiveButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: the surface is shown again and the presentation is resumed.
        if (surfaceView != null) {
            surfaceView.setVisibility(View.VISIBLE);
        }

        if (cameraPresentation != null) {
            cameraPresentation.resume();
        }

        if (CursorUtils.isImmersive()) {
            applyImmersiveUi();
        }
        CursorUtils.adjustWindow(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only foldable devices resize the surface on a configuration change.
        if (FoldDeviceUtils.isFoldDevice(this)) {
            Logger.error(TAG, "onConfigurationChanged");
            updateSurfaceSize();
        }
    }

    /**
     * Recomputes width from the screen width and height as 4/3 of it, for example 1080 to 1440.
     * Unlike setupSurfaceView, it does not switch to the screen height on tablets in landscape,
     * and the top margin is left unchanged. The existing layout params object is edited in place.
     */
    public final void updateSurfaceSize() {
        Logger.debug(TAG, "setSurfaceViewSize ");
        if (surfaceView == null) {
            return;
        }

        FrameLayout.LayoutParams layoutParams
                = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        int surfaceWidth = ScreenUtils.getScreenWidth(this);

        layoutParams.width = surfaceWidth;
        layoutParams.height = (int) ((float) surfaceWidth / 3 * 4);
    }

    @Override
    public void setPortraitOrientation() {
        super.setPortraitOrientation();
        Logger.debug(TAG, "onUiFold");
    }

    @Override
    public void setUserOrientation() {
        // Non-tablets are turned to landscape and tablets to portrait.
        if (!DeviceTypeUtils.isTablet()) {
            Logger.debug(TAG, "onUiUnfold, setRequestedOrientation=LANDSCAPE");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            Logger.debug(TAG, "onUiUnfold, tablet setRequestedOrientation=PORTRAIT");
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public void onBackPressed() {
        // Only the neutral exit button acts through onClick(DialogInterface, int). Cancel and
        // dismissing the dialog leave the check running.
        new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Bottom)
                .setNeutralButton(R.string.exit_check,
                        this)
                .setNegativeButton(R.string.cancel,
                        this).setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // do nothing
                    }
                }).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            // Exits with ERROR_CONFIRM, without reporting through the check callback or calling
            // skipCheck.
            setResult(ERROR_CONFIRM);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (surfaceView != null) {
            // A SurfaceView set to GONE loses its surface, which triggers surfaceDestroyed and
            // closes the camera; onResume makes it visible again.
            surfaceView.setVisibility(View.GONE);
        }

        if (cameraPresentation != null) {
            cameraPresentation.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (cameraPresentation != null) {
            // The presentation is released before the handler is unregistered.
            cameraPresentation.release();
        }
        HandlerRegistry.unregister("handler_check_camera");
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three fields are restored in onCreate before the intent is consulted.
        outState.putInt(KEY_CAMERA_ID, cameraId);
        outState.putInt(KEY_CAMERA_TYPE, cameraType);
        outState.putBoolean(KEY_FINISH_PREVIEW, finishPreview);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 100) {
            return;
        }
        // Index into grantResults, which runs parallel to permissions.
        int index = 0;
        for (String permission : permissions) {
            if (TextUtils.equals(Manifest.permission.CAMERA, permission)) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    // Denial finishes with the exit animation and skips the item through
                    // skipCheck.
                    finishWithResult(1, true);
                } else {
                    cameraPresentation = new CameraPresentation(
                            createCamera());
                    setupSurfaceView();
                }
                // Stops at the camera entry; any other permission in the result is ignored.
                return;
            }
            index += 1;
        }
    }

    /**
     * finish is called first, then the transition is chosen. 0 gives the enter animation only, 1
     * gives enter plus push-down exit, and any other value leaves the default transition. isSkip
     * also tells the manager to skip the current check.
     */
    public final void finishWithResult(int result, boolean isSkip) {
        finish();
        if (result == 0) {
            overridePendingTransition(R.anim.coui_zoom_fade_enter, 0);
        } else if (result == 1) {
            overridePendingTransition(R.anim.coui_zoom_fade_enter,
                    R.anim.coui_push_down_exit);
        }

        if (isSkip) {
            CheckCategoryManager.getInstance(
                    getApplicationContext()).skipCheck();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceCreated");
        if (cameraPresentation != null) {
            // Opens the id of the current item on the new surface; a presentation that is still
            // null only logs.
            cameraPresentation.openCamera(cameraId, holder);
            return;
        }
        Logger.error(TAG, "mCameraPresentation is null!, can not openCamera:" + cameraId);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Logger.debug(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Logger.debug(TAG, "surfaceDestroyed");
        if (cameraPresentation != null) {
            cameraPresentation.closeCamera();
            return;
        }
        Logger.error(TAG, "mCameraPresentation is null!, can not closeCamera");
    }

    /**
     * The activity is passed as the helper's Callback, so onPreviewStart, onCameraError and
     * onFailOpenCamera arrive here.
     */
    public final BaseCamera createCamera() {
        CameraHelper cameraHelper = new CameraHelper(getApplicationContext(),
                this);
        cameraHelper.setMode(CameraHelper.MODE_STANDARD);
        return cameraHelper;
    }

    /**
     * Type 0 and any unknown type fall to the back camera texts. Type 2 shares the back camera's
     * bottom text and answers, and type 3 shares the front camera's.
     */
    public final LabelTexts createLabels(int cameraType) {
        LabelTexts labelTexts = new LabelTexts();
        switch (cameraType) {
            case 1:
                labelTexts.topText = getString(R.string.checking_item_front_camera);
                labelTexts.bottomText = getString(R.string.confirm_item_front_camera);
                labelTexts.negativeText = getString(R.string.camera_negative_can_not_show);
                labelTexts.positiveText = getString(R.string.camera_positive_can_show);
                break;
            case 2:
                labelTexts.topText = getString(R.string.checking_item_back_second_camera);
                labelTexts.bottomText = getString(R.string.confirm_item_back_camera);
                labelTexts.negativeText = getString(R.string.camera_negative_unsharpness);
                labelTexts.positiveText = getString(R.string.camera_positive_clear);
                break;
            case 3:
                labelTexts.topText = getString(R.string.checking_item_front_second_camera);
                labelTexts.bottomText = getString(R.string.confirm_item_front_camera);
                labelTexts.negativeText = getString(R.string.camera_negative_can_not_show);
                labelTexts.positiveText = getString(R.string.camera_positive_can_show);
                break;

            case 10:
                labelTexts.topText = getString(R.string.checking_item_flash);
                labelTexts.bottomText = getString(R.string.confirm_item_flash);
                labelTexts.negativeText = getString(R.string.camera_negative_no_light_up);
                labelTexts.positiveText = getString(R.string.camera_positive_light_up);
                break;
            default:
                labelTexts.topText = getString(R.string.checking_item_back_camera);
                labelTexts.bottomText = getString(R.string.confirm_item_back_camera);
                labelTexts.negativeText = getString(R.string.camera_negative_unsharpness);
                labelTexts.positiveText = getString(R.string.camera_positive_clear);
        }
        return labelTexts;
    }

    @Override
    public void onPreviewStart(CameraSession.Preview item) {
        // The flash item turns on the torch only after the preview has started.
        if (cameraType == 10 && cameraPresentation != null) {
            cameraPresentation.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        refreshLabels();
    }

    public final void refreshLabels() {
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    // cameraType is read when the posted runnable runs, so a message that changed
                    // the type in between gets the new texts.
                    LabelTexts labelTexts = createLabels(cameraType);

                    if (topLabel != null) {
                        topLabel.setText(labelTexts.topText);
                    }

                    if (bottomLabel != null) {
                        bottomLabel.setText(labelTexts.bottomText);
                    }
                    if (negativeButton != null) {
                        negativeButton.setText(labelTexts.negativeText);
                    }

                    if (positiveButton != null) {
                        positiveButton.setText(labelTexts.positiveText);
                    }

                    // The buttons are enabled only after their texts are set, which is what lets a
                    // new answer follow the disable step in onClick.
                    if (negativeButton != null) {
                        negativeButton.setEnabled(true);
                    }

                    if (positiveButton != null) {
                        positiveButton.setEnabled(true);
                    }
                }
            });
        }
    }

    @Override
    public void onCameraError() {
        // Shows a toast, sets ERROR_CONFIRM and finishes on the handler, without reporting a
        // result through the callback.
        Logger.error(TAG, "onCameraError finish check");
        if (handler != null) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(CameraPreviewActivity.this,
                            R.string.checking_camera_error, Toast.LENGTH_LONG).show();
                    setResult(ERROR_CONFIRM);
                    finish();
                }
            });
        }
    }

    @Override
    public void onFailOpenCamera() {
        Logger.error(TAG, "onFailOpenCamera cameraId=" + cameraId);
        // The labels are still refreshed so the user can answer; a negative answer then reports 6.
        pendingResult = CHECK_RESULT_FAIL;
        refreshLabels();
    }

    public static class LabelTexts {
        public String topText;
        public String bottomText;
        public String negativeText;
        public String positiveText;
    }

    /**
     * Applies the item carried in a MESSAGE_CHECK data bundle, read with the same keys as the
     * intent extras, to the activity it was built with.
     */
    public static class PreviewHandler extends WeakHandler<CameraPreviewActivity> {

        public PreviewHandler(CameraPreviewActivity reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, CameraPreviewActivity reference) {
            if (msg.what == CameraPreviewActivity.MESSAGE_CHECK) {
                Bundle args = msg.getData();
                reference.cameraType = args.getInt(
                        CameraPreviewActivity.KEY_CAMERA_TYPE, -1);
                reference.cameraId = args.getInt(
                        CameraPreviewActivity.KEY_CAMERA_ID, -1);
                reference.finishPreview = args.getBoolean(CameraPreviewActivity.KEY_FINISH_PREVIEW,
                        false);

                // An incomplete bundle skips the item through finishWithResult(0, true).
                if ((reference.cameraType == -1)
                        || (reference.cameraId == -1)) {
                    CameraPreviewActivity.finishWithCode(reference, 0,
                            true);
                    return;
                }

                // A flash item keeps the camera that is already open, which addCameraItems gives
                // the same id as the back item, and only turns on the torch. Every other type
                // switches to the new camera id.
                if (reference.cameraType == 10) {
                    if (getCameraPresentation(reference) != null) {
                        getCameraPresentation(reference).setFlashMode(
                                Camera.Parameters.FLASH_MODE_TORCH);
                        // Labels are refreshed only when a presentation exists; without one the
                        // buttons stay disabled. Non-flash types get no direct refresh here.
                        reference.refreshLabels();
                    }
                } else {
                    switchCameraFor(reference);
                }
            }
        }
    }

    private static void switchCameraFor(CameraPreviewActivity activity) {
        activity.switchCamera();
    }

    public final void switchCamera() {
        // Passes the id set by the last message; a presentation that is still null only logs.
        if (cameraPresentation != null) {
            cameraPresentation.switchCamera(cameraId);
            return;
        }

        Logger.error(TAG, "mCameraPresentation is null!, can not switch camera:" + cameraId);
    }

    private static void finishWithCode(CameraPreviewActivity activity, int result,
            boolean isSkip) {
        activity.finishWithResult(result, isSkip);
    }

    private static CameraPresentation getCameraPresentation(
            CameraPreviewActivity activity) {
        return activity.cameraPresentation;
    }
}
