/*
 * Runs the manual proximity-sensor check: startCheck creates a ProximitySensorMonitor whose
 * listener turns each reading into a 0/1 result, records whether any reading differed from the
 * first one, and forwards the result through CheckCategoryManager to the custom view. On foldable
 * devices, listening waits until the user confirms a dialog, and cancelling reports code 1 through
 * the callback. onChangeToForeground, onChangeToBackground and stopCheck start or stop the same
 * monitor and show or dismiss the dialog. getResult stops listening and turns the final code into
 * a pass, skip or fail result; until startCheck has created the monitor, these lifecycle and
 * result methods do nothing or return null.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.FeatureUtils;

import java.util.HashMap;

import o6.Logger;

import g2.CheckCallback;

import i2.CheckResult;

import fold.FoldDeviceUtils;

import p2.CheckLabel;

public class ProximitySensorItem extends ManuCheckItem {
    public ProximitySensorMonitor proximityChecker;
    public FoldScreenDialogHelper foldScreenDialog;
    /**
     * Holds the first reading only: nothing in this class replaces it once it is set, so every
     * later reading is compared with that first value.
     */
    public Float lastValue = null;
    /**
     * Becomes 1 as soon as a reading differs from the first one, and nothing in this class sets it
     * back, so here it is only ever 0 or 1; getResult treats 0 as no change seen.
     */
    public int changeCount = 0;
    /**
     * Stays true until the user confirms or cancels the fold dialog; after that,
     * showFoldScreenDialog returns early and the dialog is not shown again.
     */
    public boolean firstFoldDialog = true;

    @Override
    public void onChangeToForeground() {
        Logger.debug("ProximitySensorItem", "onChangeToForeground");
        // Listening restarts because onChangeToBackground stopped it, and the fold dialog
        // reappears only if it was never answered.
        ProximitySensorMonitor proximityChecker = this.proximityChecker;
        if (proximityChecker != null) {
            proximityChecker.startListening();
        }
        showFoldScreenDialog();
    }

    public ProximitySensorItem(Context context) {
        super(context);
    }

    @Override
    public void startCheck(CheckCallback checkCallback) {
        proximityChecker = new ProximitySensorMonitor(mContext, Sensor.TYPE_PROXIMITY, new ProximitySensorMonitor.ProximityEventListener() {
            @Override
            public void onCheckEnd() {
            }

            @Override
            public void onSensorEvent(SensorEvent sensorEvent) {
                float f = sensorEvent.values[0];
                Logger.debug("ProximitySensorItem", "onSensorCheck value = " + f);
                // Example: readings 5.0, 5.0, 0.0 store 5.0, leave changeCount at 0, and then set
                // it to 1; a later 5.0 keeps it at 1.
                if (ProximitySensorItem.this.lastValue == null) {
                    ProximitySensorItem.this.lastValue = Float.valueOf(f);
                } else if (f != ProximitySensorItem.this.lastValue.floatValue()) {
                    ProximitySensorItem.this.changeCount = 1;
                }
                ManuCheckData manuCheckData = new ManuCheckData();
                manuCheckData.type = 1;
                manuCheckData.extras = new HashMap<>();
                // Any positive distance reports 1, and zero or below reports 0, so a sensor giving
                // 5.0 and then 0.0 produces 1 and then 0.
                if (f > 0.0f) {
                    manuCheckData.extras.put("proximity_manu_data_result", 1);
                } else {
                    manuCheckData.extras.put("proximity_manu_data_result", 0);
                }
                // The item id here must match getItemKey so the update reaches this item.
                CheckCategoryManager.getInstance(ProximitySensorItem.this.mContext).onCheckItemUpdate(ProximitySensorItem.this.getCategoryKey(), "item_sensor_proximitysensor", manuCheckData);
            }
        });
        // Without a sensor, nothing is started and the callback is not called from here.
        if (!this.proximityChecker.hasSensor()) {
            Logger.debug("ProximitySensorItem", "proximity sensor is not exist");
        } else if (FoldDeviceUtils.isFoldDevice(this.mContext)) {
            this.foldScreenDialog = new FoldScreenDialogHelper(this.mContext, new FoldScreenDialogHelper.FoldDialogListener() {
                @Override
                public void onCancel() {
                    ProximitySensorItem.this.firstFoldDialog = false;
                    // Cancelling ends the check with code 1, which getResult turns into the skip
                    // result.
                    if (checkCallback != null) {
                        checkCallback.onResult(1);
                    }
                }

                @Override
                public void onConfirm() {
                    ProximitySensorItem.this.firstFoldDialog = false;
                    ProximitySensorItem.this.proximityChecker.startListening();
                }
            });
            showFoldScreenDialog();
        } else {
            this.proximityChecker.startListening();
        }
    }

    @Override
    public CheckResult getResult(int code) {
        // Returns null when startCheck has never created a monitor.
        if (this.proximityChecker == null) {
            return null;
        }
        // Listening stops before any result is built, whatever the code.
        this.proximityChecker.stopListening();
        CheckResult checkResult;
        if (code == 0) {
            checkResult = this.proximityChecker.passResult();
        } else if (code == 1) {
            checkResult = this.proximityChecker.skipResult();
        } else {
            // Any code other than 0 or 1 is a failure, labelled with the negative-result and
            // sensor-repair strings.
            checkResult = this.proximityChecker.failResult(new CheckLabel.Builder(this.mContext, R.string.result_negative_label1).build(), new CheckLabel.Builder(this.mContext, R.string.result_repair_label_sensor2).build());
            // The failure gets extras only when no reading ever differed from the first; the
            // "type" value is then always "0".
            if (this.changeCount == 0) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", String.valueOf(this.changeCount));
                checkResult.setExtras(hashMap);
            }
        }
        return checkResult;
    }

    @Override
    public void stopCheck() {
        Logger.debug("ProximitySensorItem", "onStopCheck");
        ProximitySensorMonitor proximityChecker2 = this.proximityChecker;
        // Both null guards let this run before startCheck, and on non-foldable devices, where the
        // dialog helper is never created.
        if (proximityChecker2 != null) {
            proximityChecker2.stopListening();
        }
        FoldScreenDialogHelper foldScreenDialogHelper = this.foldScreenDialog;
        if (foldScreenDialogHelper != null) {
            foldScreenDialogHelper.dismiss();
        }
    }

    public final void showFoldScreenDialog() {
        Logger.debug("ProximitySensorItem", "showFoldScreenNotificationDialog");
        // Once the dialog has been answered it is never shown again, even when the item returns to
        // the foreground.
        if (!this.firstFoldDialog) {
            Logger.debug("ProximitySensorItem", "showFoldScreenNotificationDialog, mIsFirstShowFoldScreenDialog=" + this.firstFoldDialog);
            return;
        }
        FoldScreenDialogHelper foldScreenDialogHelper = this.foldScreenDialog;
        // The helper exists only on foldable devices that have a proximity sensor, so elsewhere
        // this does nothing.
        if (foldScreenDialogHelper != null) {
            foldScreenDialogHelper.show(R.string.sensor_check_dialog_title_fold_screen, 0, R.string.gps_connect_dialog_positive_button);
        }
    }

    @Override
    public String getViewClassName() {
        return ProximitySensorCustomView.class.getName();
    }

    @Override
    public String getItemKey() {
        return "item_sensor_proximitysensor";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(this.mContext, R.string.item_proximitysensor).build();
    }

    @Override
    public boolean isSupported() {
        // The feature flag checked first marks the item unsupported even when a proximity sensor
        // is present; otherwise, support depends only on the system having a default proximity
        // sensor.
        if (FeatureUtils.hasFeature(this.mContext, "oppo.proximity.tp.support")) {
            Logger.debug("ProximitySensorItem", "the phone has the oppo.proximity.tp.support so proximity sensor is not support!");
            return false;
        }
        Sensor defaultSensor = ((SensorManager) this.mContext.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(Sensor.TYPE_PROXIMITY);
        Logger.debug("ProximitySensorItem", "Get proximity sensor is = " + defaultSensor);
        if (defaultSensor != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onChangeToBackground() {
        Logger.debug("ProximitySensorItem", "onChangeToBackground");
        // This is the same teardown as stopCheck, so an unanswered dialog is dismissed here and
        // shown again by onChangeToForeground.
        ProximitySensorMonitor proximityChecker2 = this.proximityChecker;
        if (proximityChecker2 != null) {
            proximityChecker2.stopListening();
        }
        FoldScreenDialogHelper foldScreenDialogHelper = this.foldScreenDialog;
        if (foldScreenDialogHelper != null) {
            foldScreenDialogHelper.dismiss();
        }
    }
}
