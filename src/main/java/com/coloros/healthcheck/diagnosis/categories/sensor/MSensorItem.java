/*
 * Runs an automatic magnetometer check that passes once readings have changed three times. Each
 * reading is compared with the one before, and the third difference reports code 0 and pauses
 * sampling. Values are never judged as failing; only a SensorCheck timeout or a failed
 * registration reports code 3. getResult maps the code to a SensorCheck result, and stopCheck
 * pauses sampling.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;

import com.oplus.healthcheck.common.util.FeatureUtils;

import g2.CheckCallback;

import i2.CheckResult;

import o6.Logger;

import p2.CheckLabel;

public class MSensorItem extends AutoCheckItem {

    public SensorCheck sensorCheck;
    /**
     * Copy of the previous reading. It is cloned because the platform may reuse a SensorEvent's
     * values array for later events.
     */
    public float[] lastValues;
    /**
     * Counts readings that differed from the one before. startCheck does not reset it.
     */
    public int changeCount = 0;

    public MSensorItem(Context context) {
        super(context);
    }

    @Override
    public String getItemKey() {
        return "item_sensor_msensor";
    }

    @Override
    public boolean isSupported() {
        boolean support =
                FeatureUtils.hasFeature(mContext, PackageManager.FEATURE_SENSOR_COMPASS);
        if (!support) {
            Logger.d("MSensorItem", "Do not has the PackageManager.FEATURE_SENSOR_COMPASS feature!");
        }
        return support;
    }

    @Override
    public void startCheck(final CheckCallback callback) {
        sensorCheck = new SensorCheck(mContext, Sensor.TYPE_MAGNETIC_FIELD,
                new SensorCheck.Listener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        float[] values = event.values;
                        // The first reading becomes its own baseline, so it is compared with
                        // itself and never counts as a change.
                        if (lastValues == null) {
                            lastValues = values.clone();
                        }
                        if (!valuesEqual(lastValues, values)) {
                            changeCount++;
                        }
                        lastValues = values.clone();
                        // For example, readings A, B, B, C, D count changes at B, C and D, so D
                        // reports the pass.
                        if (changeCount >= 3) {
                            callback.onResult(0);
                            sensorCheck.pause();
                        }
                    }

                    @Override
                    public void onTimeout() {
                        Logger.e("MSensorItem", "check sensor:MSensor timeout! set Error Result!");
                        callback.onResult(3);
                        sensorCheck.pause();
                    }
                });
        boolean register = sensorCheck.register();
        if (!register) {
            Logger.d("MSensorItem", "compass sensor is not exist!");
            callback.onResult(3);
            return;
        }
        sensorCheck.resume();
    }

    @Override
    public CheckResult getResult(int code) {
        sensorCheck.pause();
        CheckResult result;
        if (code == 0) {
            result = sensorCheck.getPositiveResult();
        } else if (code == 1) {
            result = sensorCheck.getWarningResult();
        } else {
            CheckLabel title =
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).build();
            CheckLabel msg = new CheckLabel.Builder(mContext, R.string.result_repair_label1).build();
            result = sensorCheck.getRepairResult(title, msg);
        }
        return result;
    }

    @Override
    public void stopCheck() {
        if (sensorCheck != null) {
            sensorCheck.pause();
        }
    }

    /**
     * Two readings are equal when each of the first three components differs by less than 1e-7.
     * Both arrays must hold at least three values.
     */
    public final boolean valuesEqual(float[] last, float[] values) {
        return Math.abs(last[0] - values[0]) < 1e-7f && Math.abs(last[1] - values[1]) < 1e-7f
                && Math.abs(last[2] - values[2]) < 1e-7f;
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_msensor).build();
    }
}
