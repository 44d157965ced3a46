/*
 * Runs an automatic gyroscope check that starts sampling at once, with no dialog, and judges one
 * reading taken after a half-second warm-up. If all three angular rates are near zero the check
 * passes; otherwise the shared CheckFlags state picks between code 1 and code 3. isSupported uses
 * the sensor list on newer platform levels, and a system property plus a package feature on older
 * ones. getResult maps codes to results built by SensorCheck, and stopCheck only pauses sampling.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.oplus.healthcheck.common.util.FeatureUtils;
import com.oplus.healthcheck.common.util.SystemPropertyUtils;
import com.oplus.healthcheck.common.util.VersionUtils;

import d2.CheckFlags;

import g2.CheckCallback;

import i2.CheckResult;

import o6.Logger;

import p2.CheckLabel;

public class GyroscopeSensorItem extends AutoCheckItem {

    public SensorCheck sensorCheck;
    public long startTime = 0;

    public GyroscopeSensorItem(Context context) {
        super(context);
    }

    @Override
    public String getItemKey() {
        return "item_sensor_gyroscopesensor";
    }

    @Override
    public boolean isSupported() {
        // On these versions a default gyroscope named "oem-pseudo-gyro" does not count, so only a
        // sensor with another name makes the item supported.
        if (VersionUtils.isAboveR()) {
            SensorManager manager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            Sensor sensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            return sensor != null && !"oem-pseudo-gyro".equals(sensor.getName());
        }
        // The property defaults to true when absent, so only an explicit false rules the device
        // out before the feature check.
        if (!SystemPropertyUtils.getBoolean("sys.oppo.hasPhysicalGyroscope", true)) {
            Logger.d("GyroscopeSensorItem", "device get sys.oppo.hasPhysicalGyroscope is false!");
            return false;
        }
        boolean support = FeatureUtils.hasFeature(mContext, PackageManager.FEATURE_SENSOR_GYROSCOPE);
        if (!support) {
            Logger.d("GyroscopeSensorItem", "device do not has gyroscope feature!");
        }
        return support;
    }

    @Override
    public void startCheck(final CheckCallback callback) {
        // Cleared so the warm-up window starts from the first reading of this run.
        startTime = 0;
        sensorCheck = new SensorCheck(mContext, Sensor.TYPE_GYROSCOPE,
                new SensorCheck.Listener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        if (startTime == 0) {
                            startTime = SystemClock.elapsedRealtime();
                        }
                        // Readings within 500 ms of the first are dropped. For example, with the
                        // first at 2000, one at 2499 is skipped and one at 2500 is judged.
                        if (SystemClock.elapsedRealtime() - startTime < 500) {
                            return;
                        }
                        boolean positive = false;
                        // Each axis must lie within -0.7..0.7 inclusive; Android reports gyroscope
                        // values in rad/s. For example, (0.1, 0.0, -0.5) passes and (0.9, 0.0,
                        // 0.0) does not.
                        if ((event.values[0] >= -0.7f && event.values[0] <= 0.7f)
                                && (event.values[1] >= -0.7f && event.values[1] <= 0.7f)
                                && (event.values[2] >= -0.7f && event.values[2] <= 0.7f)) {
                            positive = true;
                        }
                        if (positive) {
                            callback.onResult(0);
                        } else if (CheckFlags.isActive()) {
                            callback.onResult(1);
                        } else {
                            callback.onResult(3);
                        }
                        sensorCheck.pause();
                    }

                    @Override
                    public void onTimeout() {
                        callback.onResult(3);
                        sensorCheck.pause();
                    }
                });

        boolean register = sensorCheck.register();
        // On registration failure, code 3 is reported and sampling is never resumed.
        if (!register) {
            callback.onResult(3);
            return;
        }
        // Sampling is resumed right after registration, so readings start arriving without user
        // action.
        sensorCheck.resume();
    }

    @Override
    public CheckResult getResult(int code) {
        // Code 0 maps to the positive result and 1 to the warning result. Every other code builds
        // a repair result with the sensor repair text.
        sensorCheck.pause();
        CheckResult result;
        if (code == 0) {
            result = sensorCheck.getPositiveResult();
        } else if (code == 1) {
            result = sensorCheck.getWarningResult();
        } else {
            CheckLabel title = new CheckLabel.Builder(mContext, R.string.result_negative_label1)
                    .build();
            CheckLabel msg =
                    new CheckLabel.Builder(mContext, R.string.result_repair_label_sensor1).build();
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

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_gyroscopesensor).build();
    }
}
