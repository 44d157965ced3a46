/*
 * Manual vibration test. startCheck and each restart from the view start vibration and a progress
 * count from 0 to 100, one step every 50 ms, so a run lasts about five seconds. Each step, and the
 * start and stop, go to the view as type 1 ManuCheckData through CheckCategoryManager. Device
 * features decide between the platform Vibrator with a repeating pattern and a LinearmotorVibrator
 * with a waveform effect. getResult, pauseCheck, stopCheck and the end of the count each call
 * stopVibration.
 */
package com.coloros.healthcheck.diagnosis.categories.vibration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.os.LinearmotorVibrator;
import com.oplus.os.WaveformEffect;

import com.oplus.healthcheck.common.util.FeatureUtils;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.HashMap;

import o6.Logger;
import o6.WeakHandler;

import p2.CheckLabel;

public class VibrateItem extends ManuCheckItem {
    /**
     * Off and on durations in milliseconds for Vibrator.vibrate: wait 500, vibrate 1000, wait 500,
     * then repeat from the start until cancelled.
     */
    public static final long[] VIBRATION_PATTERN = {500, 1000, 500};
    public Vibrator vibrator = null;
    public LinearmotorVibrator linearMotorVibrator;
    public WaveformEffect waveformEffect;
    /**
     * Steps of the current run, 0 to 100; the handler advances it and the view draws it.
     */
    public int progress;
    public Handler handler;

    public VibrateItem(Context context) {
        super(context);
    }

    @Override
    public void startCheck(CheckCallback callback) {
        // The vibrators are chosen before the first vibration, and the handler must exist before
        // the first tick is sent.
        initVibrators();
        handler = new VibrateHandler(this);
        progress = 0;
        // Message 0 is the tick; the first one runs at once and each one schedules the next.
        handler.sendEmptyMessage(0);
        startVibration();
    }

    /**
     * Stops vibration first, then maps the tag: 0 gives the positive label, 3 gives the negative
     * label with a repair hint, and any other tag gives a default result.
     */
    @Override
    public CheckResult getResult(int checkResultTag) {
        stopVibration();
        if (checkResultTag == 0) {
            return new PositiveResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1)
                    .build());
        } else if (checkResultTag == 3) {
            return new NegativeResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1)
                    .build()).setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label2).build());
        }
        return new DefaultResult(mContext);
    }

    @Override
    public String getItemKey() {
        return "item_vibrate";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_vibrate_label).build();
    }

    @Override
    public void pauseCheck() {
        stopVibration();
    }

    @Override
    public boolean isAutoCheckable() {
        return true;
    }

    @Override
    public void stopCheck() {
        stopVibration();
    }

    @Override
    public void onCustomAction(ManuCheckData data) {
        super.onCustomAction(data);
        if (data.extras == null) {
            return;
        }
        // Assumes "vibrate_action" is present whenever extras are, and that startCheck has already
        // created the handler.
        int action = (int) data.extras.get("vibrate_action");
        // Action 0 restarts the run: progress goes back to 0, a new tick chain begins and
        // vibration starts again.
        if (action == 0) {
            progress = 0;
            handler.sendEmptyMessage(0);
            startVibration();
        }
    }

    /**
     * Cancels whichever vibrator initVibrators set and drops pending ticks, so progress stops
     * where it is. It then tells the view to reset, sending the stop message even when nothing was
     * vibrating.
     */
    public final void stopVibration() {
        if (linearMotorVibrator != null) {
            linearMotorVibrator.cancelVibrate(waveformEffect);
        } else if (vibrator != null) {
            vibrator.cancel();
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
        ManuCheckData data = new ManuCheckData();
        data.type = 1;
        data.extras = new HashMap<>();
        data.extras.put("stop_progress", null);
        CheckCategoryManager.getInstance(mContext.getApplicationContext()).onCheckItemUpdate(getCategoryKey(), getItemKey(), data);
    }

    @SuppressLint("WrongConstant")
    public final void initVibrators() {
        boolean isSysVib = false;
        isSysVib = FeatureUtils.hasFeature("oplus.software.vibrator_qcom_lmvibrator");
        Logger.debug("VibrateItem", "Has " + "oplus.software.vibrator_qcom_lmvibrator" + " feature = " + isSysVib);
        if (!isSysVib) {
            isSysVib = !FeatureUtils.hasFeature("oplus.software.vibrator_lmvibrator");
            // Logs the negation, which is whether the generic feature exists.
            Logger.debug("VibrateItem", "Has " + "oplus.software.vibrator_lmvibrator" + " feature = " + !isSysVib);
        }
        if (isSysVib) {
            Logger.debug("VibrateItem", "init sys Vibrator");
            vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        } else {
            Logger.debug("VibrateItem", "init sys LinearmotorVibrator");
            linearMotorVibrator = (LinearmotorVibrator) mContext.getSystemService("linearmotor");
            // The same effect object is played by startVibration and cancelled by stopVibration.
            waveformEffect = new WaveformEffect.Builder().setEffectType(7).build();
        }
    }

    public final void startVibration() {
        if (linearMotorVibrator != null) {
            // Each start cancels first, so a restart does not stack on a running vibration.
            linearMotorVibrator.cancelVibrate(waveformEffect);
            linearMotorVibrator.vibrate(waveformEffect);
        } else if (vibrator != null) {
            vibrator.cancel();
            // Repeat index 0 loops the whole pattern until cancel.
            vibrator.vibrate(VIBRATION_PATTERN, 0);
        }
        ManuCheckData data = new ManuCheckData();
        data.type = 1;
        data.extras = new HashMap<>();
        // Tells the view to disable its button for the run.
        data.extras.put("start_progress", null);
        CheckCategoryManager.getInstance(mContext.getApplicationContext()).onCheckItemUpdate(getCategoryKey(), getItemKey(), data);
    }

    @Override
    public String getViewClassName() {
        return VibrateCustomView.class.getName();
    }

    /**
     * Drives the progress: each tick raises progress by one, posts it to the view and schedules
     * the next tick in 50 ms. Example: starting from 0, the hundredth tick sends 100, which makes
     * the view enable its button. The tick after that finds 100 and calls stopVibration, ending
     * the chain.
     */
    public static class VibrateHandler extends WeakHandler<VibrateItem> {
        public VibrateHandler(VibrateItem object) {
            super(object);
        }

        @Override
        public void handleMessage(Message msg, VibrateItem object) {
            if (msg.what == 0) {
                if (object.progress < 100) {
                    object.progress++;
                    ManuCheckData data = new ManuCheckData();
                    data.type = 1;
                    data.extras = new HashMap<>();
                    data.extras.put("update_progress", object.progress);
                    CheckCategoryManager.getInstance(object.mContext.getApplicationContext()).onCheckItemUpdate(object.getCategoryKey(), object.getItemKey(), data);
                    object.handler.sendEmptyMessageDelayed(0, 50);
                } else {
                    object.stopVibration();
                }
            }
        }
    }
}
