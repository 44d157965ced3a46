/*
 * Keeps registration (registered) apart from handing events on (delivering), so a check can learn
 * whether the sensor exists before it starts listening. Sensor events and the timeout both run on
 * one main-thread Handler, so the listener is always called there. The methods that change this
 * state are synchronized.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.coloros.healthcheck.R;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import p2.CheckLabel;

/**
 * Samples the device's default sensor of one type for a sensor check item. register() finds the
 * sensor and registers for its events without handing them on; resume() hands them to the listener
 * and arms a timeout of TIMEOUT_MS, after which the listener is told once (the sensor keeps
 * delivering until pause()); pause() unregisters and disarms the timeout, and a later resume()
 * registers again. Also builds the results the sensor items report.
 */
public class SensorCheck {
    private static final String TAG = "SensorCheck";
    /**
     * 10 000 ms, that is 10 seconds from each resume().
     */
    public static final long TIMEOUT_MS = 10000;

    /**
     * Called on the main thread.
     */
    public interface Listener {
        void onSensorChanged(SensorEvent event);

        void onTimeout();
    }

    protected final Context mContext;
    private final int sensorType;
    private final Listener listener;
    private final SensorManager sensorManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Sensor sensor;
    private boolean registered;
    /**
     * Volatile because pause() and resume() may run on a thread other than the main thread, where
     * the sensor and timeout callbacks read it.
     */
    private volatile boolean delivering;

    private final SensorEventListener eventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (delivering) {
                listener.onSensorChanged(event);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor changedSensor, int accuracy) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            // Checked again because a pause() on another thread can race with a run already taken
            // from the queue; after pause() nothing is reported.
            if (delivering) {
                o6.Logger.w(TAG, "sensor " + sensorType + " timed out");
                listener.onTimeout();
            }
        }
    };

    public SensorCheck(Context context, int sensorType, Listener listener) {
        this.mContext = context;
        this.sensorType = sensorType;
        this.listener = listener;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * False when the device has no such sensor or the registration is refused.
     */
    public synchronized boolean register() {
        // The sensor is looked up once and kept; without a SensorManager it stays null and the
        // answer is false.
        if (sensor == null && sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(sensorType);
        }
        if (sensor == null) {
            return false;
        }
        if (!registered) {
            // A refused registration leaves registered false, so the next call tries again.
            registered = sensorManager.registerListener(eventListener, sensor,
                    SensorManager.SENSOR_DELAY_UI, handler);
        }
        return registered;
    }

    public synchronized void resume() {
        if (!register()) {
            o6.Logger.w(TAG, "resume: sensor " + sensorType + " cannot be registered");
            return;
        }
        delivering = true;
        // Removing first restarts the window: two resume() calls 3 s apart end in one timeout, 10
        // s after the second.
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    public synchronized void pause() {
        delivering = false;
        handler.removeCallbacks(timeout);
        // unregisterListener is called only when registered, and the flag is cleared so the next
        // resume() registers again.
        if (registered) {
            sensorManager.unregisterListener(eventListener);
            registered = false;
        }
    }

    public CheckResult getPositiveResult() {
        return new PositiveResult()
                .setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
    }

    /**
     * Neither passed nor failed: the check was skipped or could not tell.
     */
    public CheckResult getWarningResult() {
        return new DefaultResult(mContext);
    }

    public CheckResult getRepairResult(CheckLabel title, CheckLabel repair) {
        return new NegativeResult().setLabel(title).setRepairLabel(repair);
    }
}
