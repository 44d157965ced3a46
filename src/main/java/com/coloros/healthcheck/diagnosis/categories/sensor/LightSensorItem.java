/*
 * Runs the manual light-sensor check. After start, each reading is truncated to an int, formatted
 * with CursorUtils.toDisplayValue and sent through CheckCategoryManager to this item's screen,
 * LightSensorCustomView, which shows it. No verdict is computed from the values: getResult
 * receives a code from outside and builds the matching result, tagging a failure whose readings
 * never changed. resumeCheck and pauseCheck let the host suspend and continue sampling. A fusion
 * flag read in the constructor selects which value index is read.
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
import com.oplus.healthcheck.common.util.DeviceTypeUtils;
import com.oplus.healthcheck.common.util.FeatureUtils;
import com.oplus.healthcheck.common.util.VersionUtils;

import g2.CheckCallback;

import i2.CheckResult;

import java.util.HashMap;

import o6.Logger;

import p2.CheckLabel;
import p2.CursorUtils;

public class LightSensorItem extends ManuCheckItem {

    /**
     * Set to 1 once any reading differs from the first one. It is only ever set, never cleared, so
     * a change seen once stays recorded for this instance.
     */
    public int changeCount = 0;
    /**
     * The first reading seen by this instance, used as the baseline. It is boxed so null can mean
     * no reading yet.
     */
    public Float lastValue = null;
    public SensorCheck sensorCheck;
    /**
     * Decided once at construction: newer versions query an Oplus feature, and older ones a
     * package feature under a different name.
     */
    public boolean fusionSupported;

    public LightSensorItem(Context context) {
        super(context);
        if (VersionUtils.isAboveR()) {
            fusionSupported = FeatureUtils.hasOplusFeature("oplus.sensor.fusionlight.support");
        } else {
            fusionSupported = FeatureUtils.hasFeature(context, "oppo.sensor.fusionlight.support");
        }
        Logger.d("LightSensorItem", "Light sensor mReadValueOne is = " + fusionSupported);
    }

    @Override
    public String getItemKey() {
        return "item_sensor_lightsensor";
    }

    @Override
    public boolean isSupported() {
        Sensor sensor = ((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_LIGHT);
        Logger.d("LightSensorItem", "Get light sensor is = " + sensor);
        return sensor != null;
    }

    @Override
    public void startCheck(final CheckCallback callback) {
        sensorCheck = new SensorCheck(mContext, Sensor.TYPE_LIGHT,
                new SensorCheck.Listener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                float value = event.values[0];
                // On devices with fusion support that are not tablets, the second value element is
                // used instead of the first.
                if (fusionSupported && !DeviceTypeUtils.isTablet()) {
                    value = event.values[1];
                }
                if (lastValue == null) {
                    lastValue = value;
                } else if (value != lastValue) {
                    changeCount = 1;
                }
                // The cast truncates toward zero, so 37.9 is displayed from 37.
                int intValue = (int) value;
                Logger.d("LightSensorItem", "onSensorCheck: value = " + intValue);
                ManuCheckData data = new ManuCheckData();
                data.type = 1;
                HashMap<String, Object> extra = new HashMap<>();
                extra.put("light_manu_data_result", CursorUtils.toDisplayValue(intValue));
                data.extras = extra;
                // The key "light_manu_data_result" is the one LightSensorCustomView.update reads.
                // The item key literal matches getItemKey.
                CheckCategoryManager.getInstance(mContext)
                        .onCheckItemUpdate(getCategoryKey(), "item_sensor_lightsensor", data);
            }

            @Override
            public void onTimeout() {

            }
        });
        boolean register = sensorCheck.register();
        if (!register) {
            Logger.d("LightSensorItem", "light sensor is not exist!");
            return;
        }
        sensorCheck.resume();
    }

    @Override
    public void resumeCheck() {
        if (null != sensorCheck) {
            sensorCheck.resume();
        }
    }

    @Override
    public void pauseCheck() {
        if (null != sensorCheck) {
            sensorCheck.pause();
        }
    }

    @Override
    public CheckResult getResult(int code) {
        // sensorCheck is used without a null check, so startCheck must have run first.
        sensorCheck.pause();
        CheckResult result;
        if (code == 0) {
            result = sensorCheck.getPositiveResult();
        } else if (code == 1) {
            result = sensorCheck.getWarningResult();
        } else {
            CheckLabel title =
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).build();
            CheckLabel msg = new CheckLabel.Builder(mContext, R.string.result_repair_label_sensor3)
                    .build();
            result = sensorCheck.getRepairResult(title, msg);
            // Only a failure with no observed change gets the extra type=0. This separates a
            // failure where readings stayed the same from one where they did change.
            if (changeCount == 0) {
                HashMap<String, String> extras = new HashMap<>();
                extras.put("type", String.valueOf(changeCount));
                result.setExtras(extras);
            }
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
    public String getViewClassName() {
        return LightSensorCustomView.class.getName();
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_lightsensor).build();
    }
}
