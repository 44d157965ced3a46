/*
 * Launches a camera preview screen for one camera and turns the error code that comes back into a
 * check result. The constructor stores the camera type and id, and the item counts as supported
 * only when neither is -1. startCheck first makes sure the camera permission is granted, directly
 * or through onPermissionResult, then calls sendPreviewMessage, which packs type, id and the
 * finish flag into a Bundle. That message reaches PreviewHandler on the main looper, either from
 * this item's own handler or through HandlerRegistry. The handler calls startPreviewActivity,
 * which copies the Bundle into the Intent for CameraPreviewActivity.
 */
package com.coloros.healthcheck.diagnosis.categories.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import java.util.HashMap;

import o6.Logger;
import o6.WeakHandler;

import p2.PermissionCallback;
import p2.PermissionCallbackManager;
import p2.PermissionRequester;
import p2.CheckLabel;

import util.HandlerRegistry;

public class CameraPreviewItem extends ManuCheckItem implements PermissionCallback {
    /**
     * Chooses the item key and label: 1 front, 2 back second, 3 front second, 10 flash, and 0 or
     * any other value back.
     */
    public int cameraType;
    public int cameraId;
    /**
     * When true, the launch waits 2000 ms on this item's own handler, which is the only case
     * pauseCheck and stopCheck can cancel.
     */
    public boolean delayed = false;
    /**
     * Replaced by a new PreviewHandler each time resumeCheck or the delayed path of
     * sendPreviewMessage runs.
     */
    public PreviewHandler handler;
    /**
     * Passed to the preview screen unchanged as the "finish_preview" extra.
     */
    public boolean finishPreview = false;
    public boolean cameraValid = false;

    public CameraPreviewItem(Context context, int cameraType, int cameraId, boolean delayed) {
        super(context);
        this.cameraType = cameraType;
        this.cameraId = cameraId;
        this.delayed = delayed;
        // Both values must be set: for example, type 0 with id -1 leaves cameraValid false, so
        // isSupported reports the item as unsupported.
        if (cameraType != -1 && cameraId != -1) {
            cameraValid = true;
        }
    }

    public void setFinishPreview(boolean finishPreview) {
        this.finishPreview = finishPreview;
    }

    @Override
    public void resumeCheck() {
        Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
        // Posts nothing when there is no live activity or when the front activity is already the
        // preview, so the preview is not launched again over itself.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                && !(activity instanceof CameraPreviewActivity)) {
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putInt("camera_type", cameraType);
            bundle.putInt("camera_id", cameraId);
            bundle.putBoolean("finish_preview", finishPreview);
            message.setData(bundle);
            // Unlike the non-delayed branch of sendPreviewMessage, this path always uses the
            // item's own handler, with a 0 ms delay when delayed is false.
            handler = new PreviewHandler(this, Looper.getMainLooper());
            message.what = 0;
            if (delayed) {
                handler.sendMessageDelayed(message, 2000L);
            } else {
                handler.sendMessageDelayed(message, 0L);
            }
        }
    }

    @Override
    public void startCheck(g2.CheckCallback callback) {
        // Without camera permission, the permission is requested with code 104 and this item
        // registers for the answer. The preview message is sent once it is granted.
        if (mContext.getPackageManager().checkPermission(Manifest.permission.CAMERA, "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester requester = PermissionRequester.getInstance();
            PermissionCallbackManager.getInstance().register(this);
            requester.requestPermissions(new String[]{Manifest.permission.CAMERA}, 104);
        } else {
            sendPreviewMessage();
        }
    }

    @Override
    public i2.CheckResult getResult(int errCode) {
        // Drops the permission-callback registration made in startCheck before the result is
        // built.
        PermissionCallbackManager.getInstance().unregister();
        i2.CheckResult result;
        // Code 0 is positive. Code 6 is negative and carries the extra "type" = "1". Any other
        // code, for example 3, is negative with the same labels and no extras.
        if (errCode == 0) {  //正常
            result = new i2.PositiveResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        } else if (errCode == 6) {
            result = new i2.NegativeResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(mContext, R.string.camera_check_result_remind).build());
            HashMap<String, String> map = new HashMap<>();
            map.put("type", String.valueOf(1));
            result.setExtras(map);
        } else {
            result = new i2.NegativeResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(mContext, R.string.camera_check_result_remind).build());
        }
        return result;
    }

    @Override
    public void pauseCheck() {
        // Checks delayed because only the delayed path is guaranteed to have queued its message on
        // this handler.
        if (delayed && handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    public final void sendPreviewMessage() {
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("camera_type", cameraType);
        bundle.putInt("camera_id", cameraId);
        bundle.putBoolean("finish_preview", finishPreview);
        message.setData(bundle);
        // The delayed path uses this item's handler, so pauseCheck and stopCheck can remove it.
        // The other path posts under the key "handler_check_camera", which this item does not
        // track.
        if (delayed) {
            handler = new PreviewHandler(this, Looper.getMainLooper());
            message.what = 0;
            handler.sendMessageDelayed(message,
                    2000L);
        } else {
            message.what = 0;
            HandlerRegistry.sendMessage(message, "handler_check_camera");
        }
    }

    public final void startPreviewActivity(Message message) {
        Bundle bundle = message.getData();
        if (bundle != null) {
            // The -1 defaults mean a message without these keys fails the check below and is
            // logged instead of launched.
            int cameraType = bundle.getInt("camera_type", -1);
            int cameraId = bundle.getInt("camera_id", -1);
            boolean finishPreview = bundle.getBoolean("finish_preview", false);
            if (cameraType == -1 || cameraId == -1) {
                Logger.warn("CameraPreviewItem", "cameraType or cameraId is invalid, can not start CameraPreviewActivity");
                return;
            }

            Intent intent = new Intent(mContext, CameraPreviewActivity.class);
            intent.putExtra("camera_type", cameraType);
            intent.putExtra("camera_id", cameraId);
            intent.putExtra("finish_preview", finishPreview);
            Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
            // Without a live activity, the launch goes through the application context, which
            // needs FLAG_ACTIVITY_NEW_TASK. Otherwise the current activity starts the preview for
            // result with request code 1000.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }else{
                activity.startActivityForResult(intent, 1000);
            }
        }

    }

    @Override
    public void onPermissionResult(int requestCode, boolean isSuccess) {
        // A grant sends the preview message, as startCheck does with the permission. A denial
        // skips the current check.
        if (!isSuccess) {
            // 未获取权限，直接退出检测
            CheckCategoryManager.getInstance(mContext).skipCheck();
        } else {
            sendPreviewMessage();
        }
    }

    /**
     * Runs on the looper it is given, which is always the main looper in this class, and passes
     * the item to handleMessage. Only what 0 is handled and other codes are ignored.
     */
    public static class PreviewHandler extends WeakHandler<CameraPreviewItem> {

        public PreviewHandler(CameraPreviewItem item, Looper looper) {
            super(item, looper);
        }

        @Override
        public void handleMessage(Message msg, CameraPreviewItem item) {
            switch (msg.what) {
                case 0:
                    item.startPreviewActivity(msg);
                    break;
            }
        }
    }

    @Override
    public String getItemKey() {
        String itemKey;
        // Example: cameraType 3 gives "item_camera_front_second_preview", and an unknown type such
        // as 7 falls to the back-camera key.
        switch (cameraType) {
            case 1:
                itemKey = "item_camera_front_preview";
                break;
            case 2:
                itemKey = "item_camera_back_second_preview";
                break;
            case 3:
                itemKey = "item_camera_front_second_preview";
                break;
            case 10:
                itemKey = "item_camera_flash";
                break;
            case 0:
            default:
                itemKey = "item_camera_back_preview";
                break;
        }
        return itemKey;
    }

    @Override
    public CheckLabel getLabel() {
        CheckLabel label;
        // Uses the same type mapping as getItemKey, so key and label always describe the same
        // camera.
        switch (cameraType) {
            case 1:
                label = new CheckLabel.Builder(mContext, R.string.item_front_camera_label)
                        .build();
                break;
            case 2:
                label = new CheckLabel.Builder(mContext, R.string.item_back_second_camera_label)
                        .build();
                break;
            case 3:
                label = new CheckLabel.Builder(mContext, R.string.item_front_second_camera_label)
                        .build();
                break;
            case 10:
                label = new CheckLabel.Builder(mContext, R.string.item_flash_label)
                        .build();
                break;
            case 0:
            default:
                label = new CheckLabel.Builder(mContext, R.string.item_back_camera_label)
                        .build();
                break;
        }
        return label;
    }

    @Override
    public boolean isSupported() {
        // Fixed at construction, so changing cameraType or cameraId afterwards does not change
        // support.
        return cameraValid;
    }

    @Override
    public void stopCheck() {
        // Same rule as pauseCheck: only a delayed, still-pending launch is removed.
        if (delayed && handler != null && handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }
}
