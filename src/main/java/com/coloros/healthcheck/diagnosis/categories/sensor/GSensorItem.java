/*
 * Checks the accelerometer by judging one reading against fixed per-axis ranges. SensorCheck
 * delivers readings to an anonymous listener, which skips a half-second warm-up, reports pass or
 * fail through the callback and pauses sampling. startCheck creates and registers the SensorCheck,
 * then shows a SensorDialog and turns the shared CheckFlags state off. Confirming the dialog
 * starts sampling; cancelling it reports code 1 and turns the flag back on. getResult maps the
 * reported code to a result built by SensorCheck, and stopCheck pauses sampling and dismisses the
 * dialog.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.SystemClock;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;

import com.oplus.healthcheck.common.util.FeatureUtils;

import d2.CheckFlags;

import g2.CheckCallback;

import i2.CheckResult;

import o6.Logger;

import p2.CheckLabel;

/**
 * Manual accelerometer check. A dialog is shown first, and sampling starts only after it is
 * dismissed. Codes: 0 pass, 1 user backed out of the dialog, 3 fail.
 */
public class GSensorItem extends ManuCheckItem {

    /**
     * Kept so stopCheck can dismiss it. It stays null when registration fails, because startCheck
     * returns before creating it.
     */
    public SensorDialog dialog;
    /**
     * Recreated on every startCheck. getResult uses it without a null check, so startCheck must
     * have run before getResult is called.
     */
    public SensorCheck sensorCheck;
    /**
     * elapsedRealtime of the first reading in a run, where 0 means no reading yet. startCheck
     * resets it so each run gets its own warm-up.
     */
    public long startTime = 0;

    public GSensorItem(Context context) {
        super(context);
    }

    @Override
    public String getItemKey() {
        return "item_sensor_gsensor";
    }

    @Override
    public boolean isSupported() {
        boolean support = FeatureUtils
                .hasFeature(mContext, PackageManager.FEATURE_SENSOR_ACCELEROMETER);
        if (!support) {
            Logger.d("GSensorItem", "Do not has the PackageManager.FEATURE_SENSOR_ACCELEROMETER feature!");
        }
        return support;
    }

    @Override
    public void startCheck(final CheckCallback callback) {
        startTime = 0;
        sensorCheck = new SensorCheck(mContext, Sensor.TYPE_ACCELEROMETER,
                new SensorCheck.Listener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        if (startTime == 0) {
                            startTime = SystemClock.elapsedRealtime();
                        }
                        // Readings within 500 ms of the first are dropped. For example, with the
                        // first at 10000, a reading at 10400 is ignored and one at 10500 is
                        // judged.
                        if (SystemClock.elapsedRealtime() - startTime < 500) {
                            return;
                        }
                        boolean positive = false;
                        // A pass needs x and y within -2.94..2.94 and z within 6.86..12.74, bounds
                        // inclusive. For example, (0.1, -0.3, 9.7) passes, while (0.1, -0.3, 5.0)
                        // fails on z.
                        if ((event.values[0] >= -2.94f && event.values[0] <= 2.94f)
                                && (event.values[1] >= -2.94f && event.values[1] <= 2.94f)
                                && (event.values[2] >= 6.86f && event.values[2] <= 12.74f)) {
                            positive = true;
                        }
                        if (positive) {
                            callback.onResult(0);
                        } else {
                            callback.onResult(3);
                        }
                        // Pausing after the first judged reading stops further verdicts until
                        // sampling is resumed.
                        sensorCheck.pause();
                    }

                    @Override
                    public void onTimeout() {
                        Logger.e("GSensorItem", "check sensor:Gsensor timeout! set Error Result!");
                        // A timeout is reported like an out-of-range reading, as code 3.
                        callback.onResult(3);
                        sensorCheck.pause();
                    }
                });
        boolean register = sensorCheck.register();
        // When registration fails, the check fails at once and no dialog is shown.
        if (!register) {
            callback.onResult(3);
            Logger.d("GSensorItem", "gravity sensor is not exist!");
            return;
        }
        // The listener is registered but not resumed, so no readings arrive until onConfirm
        // resumes it.
        dialog = new SensorDialog(mContext, new SensorDialog.Callback() {
            @Override
            public void onConfirm() {
                sensorCheck.resume();
            }

            @Override
            public void onCancel() {
                callback.onResult(1);
                // Restores the flag that startCheck cleared. onConfirm leaves it off, so it stays
                // off while sampling runs. GyroscopeSensorItem reads this flag to choose between
                // codes 1 and 3.
                CheckFlags.setActive(true);
            }
        });
        dialog.show(R.string.sensor_check_dialog_title1, R.string.sensor_check_dialog_message1,
            R.string.sensor_check_dialog_button);
        // CheckFlags stays inactive while the dialog is up. onCancel turns it back on.
        CheckFlags.setActive(false);
    }

    @Override
    public CheckResult getResult(int code) {
        // Code 0 gives SensorCheck's positive result and 1 its warning result. Any other code,
        // such as 3, gives a repair result with the sensor repair text.
        sensorCheck.pause();
        CheckResult result;
        if (code == 0) {
            result = sensorCheck.getPositiveResult();
        } else if (code == 1) {
            result = sensorCheck.getWarningResult();
        } else {
            CheckLabel title =
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).build();
            CheckLabel msg =
                    new CheckLabel.Builder(mContext, R.string.result_repair_label_sensor1).build();
            result = sensorCheck.getRepairResult(title, msg);
        }
        return result;
    }

    @Override
    public void stopCheck() {
        // Both fields are checked for null: stopCheck can run before any start, and dialog is
        // never set after a failed registration.
        if (sensorCheck != null) {
            sensorCheck.pause();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_gsensor).build();
    }
}
