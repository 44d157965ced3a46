/*
 * Adapts SensorCheck to the proximity item: sensor events and the timeout go to a
 * ProximityEventListener, and the start, stop and result calls forward to SensorCheck one to one.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.hardware.SensorEvent;

import i2.CheckResult;

import p2.CheckLabel;

/**
 * The proximity check's sensor sampler: a SensorCheck under the names the proximity item uses.
 */
public class ProximitySensorMonitor extends SensorCheck {

    /**
     * Called on the main thread; onCheckEnd when SensorCheck.TIMEOUT_MS passed after listening
     * started.
     */
    public interface ProximityEventListener {
        void onCheckEnd();

        void onSensorEvent(SensorEvent sensorEvent);
    }

    public ProximitySensorMonitor(Context context, int sensorType, final ProximityEventListener listener) {
        super(context, sensorType, new Listener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                listener.onSensorEvent(event);
            }

            @Override
            public void onTimeout() {
                listener.onCheckEnd();
            }
        });
    }

    /**
     * Also registers the sensor listener, so a true answer leaves it registered, though events are
     * not handed on until startListening().
     */
    public boolean hasSensor() {
        return register();
    }

    public void startListening() {
        resume();
    }

    /**
     * Unregisters and disarms the timeout, so onCheckEnd does not follow.
     */
    public void stopListening() {
        pause();
    }

    public CheckResult passResult() {
        return getPositiveResult();
    }

    public CheckResult skipResult() {
        return getWarningResult();
    }

    public CheckResult failResult(CheckLabel title, CheckLabel repair) {
        return getRepairResult(title, repair);
    }
}
