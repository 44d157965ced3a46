/*
 * Manual check that waits up to 15 seconds of active time for a charger and reports whether it is
 * AC or USB. startCheck posts message 1 to a main-looper handler, which registers a receiver for
 * ACTION_BATTERY_CHANGED and schedules timeout message 2. The receiver shows a prompt dialog once
 * while the battery is not charging. Once AC or USB charging is seen, it dismisses the dialog and
 * passes code 0 to notifyCheckResult. pauseCheck and resumeCheck carry elapsed waiting time across
 * pauses. getResult hands the plug type to the listener once and builds the result; lock
 * serialises the receiver, timeout, stop and result paths.
 */
package com.coloros.healthcheck.diagnosis.categories.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;

import g2.CheckCallback;

import i2.CheckResult;
import i2.NegativeResult;
import i2.DefaultResult;
import i2.PositiveResult;

import java.util.HashMap;

import o6.Logger;
import o6.WeakHandler;

import p2.CheckLabel;
import p2.ResultStatHelper;

import dialog.CheckDialog;


public class BatteryPlugTypeCheckItem extends ManuCheckItem {
    /**
     * Cleared after its first notification in getResult, so the listener hears the plug type at
     * most once.
     */
    public PlugTypeResultListener listener;

    /**
     * Bound to the main looper, so startWaiting and onCheckTimeout run on the main thread
     * whichever thread posts the message.
     */
    public PlugTypeHandler handler;

    /**
     * Set by the receiver when charging on that plug type is seen; the AC case does not clear
     * usbPlugged and the USB case does not clear acPlugged.
     */
    public boolean acPlugged;
    public boolean usbPlugged;
    public CheckDialog dialog;
    public CheckResult presetResult;

    public boolean checking;
    public Object lock = new Object();

    public boolean receiverRegistered;
    // 跟踪对话框是否已显示，避免重复显示
    public boolean dialogShown;
    /**
     * Waiting time, in milliseconds, gathered before the latest pause.
     */
    public long accumulatedMillis = 0L;
    /**
     * elapsedRealtime when the current waiting span began; 0 means waiting has not started, which
     * makes pause and resume skip their timing logic.
     */
    public long startTime = 0L;

    @Override
    public String getItemKey() {
        return "item_battery_plug_type";
    }

    public BatteryPlugTypeCheckItem(Context context, PlugTypeResultListener listener) {
        super(context);
        this.listener = listener;
        this.handler = new PlugTypeHandler(this, Looper.getMainLooper());
    }

    public static class PlugTypeHandler
            extends WeakHandler<BatteryPlugTypeCheckItem> {

        public PlugTypeHandler(BatteryPlugTypeCheckItem item, Looper looper) {
            super(item, looper);
        }

        // 1：开始等待插入充电器；2：等待超时
        @Override
        public void handleMessage(Message msg, BatteryPlugTypeCheckItem item) {
            // Message values other than 1 and 2 are ignored.
            switch (msg.what) {
                case 1: {
                    item.startWaiting();
                    break;
                }
                case 2: {
                    item.onCheckTimeout();
                    break;
                }
            }
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void startCheck(CheckCallback callback) {
        if (checking) {
            Logger.debug("BatteryPlugTypeCheckItem", "mIsChecking=" + checking);
            return;
        }
        // Posting rather than calling startWaiting directly keeps registration and timeout
        // scheduling on the main looper.
        handler.sendEmptyMessage(1);
    }

    @Override
    public CheckResult getResult(int code) {
        synchronized (lock) {
            CheckResult result;
            if (listener != null) {
                // AC maps to 1, USB to 2 and neither to -1; if both flags are set, AC wins and the
                // listener gets 1.
                listener.onPlugTypeResult(acPlugged ? 1 : (usbPlugged ? 2 : -1));
                listener = null;
            }

            // Removing the pending timeout here keeps onCheckTimeout from finishing the check
            // again after the result is built.
            unregisterReceiver();
            handler.removeMessages(2);
            if (presetResult != null) {
                return presetResult;
            }

            // With a plug seen, code 0 gives a positive result whose "type" extra is "0" for AC or
            // "1" for USB, and any other code gives a negative one. With no plug seen, a
            // DefaultResult is returned whatever the code.
            if (acPlugged || usbPlugged) {
                if (code == 0) {
                    HashMap<String, String> resultMap = new HashMap<>();
                    int labelResId = acPlugged ?
                            R.string.battery_charger_ac : R.string.battery_charger_usb;
                    resultMap.put("type", acPlugged ? "0" : "1");
                    result = new PositiveResult().setSuccess(true)
                            .setLabel(new CheckLabel.Builder(mContext, labelResId).build());
                    result.setExtras(resultMap);
                } else {
                    result = new NegativeResult().setLabel(
                            new CheckLabel.Builder(mContext, R.string.result_negative_label1).build());
                }
            } else {
                result = new DefaultResult(mContext);
            }
            return result;
        }
    }

    @Override
    public void pauseCheck() {
        unregisterReceiver();
        if (startTime > 0) {
            // Example: waiting starts at t=0 and a pause at t=6000 gives accumulatedMillis 6000,
            // and the pending timeout is removed. Once 15000 ms or more have accumulated, the
            // timeout message is left queued.
            accumulatedMillis += SystemClock.elapsedRealtime() - startTime;
            if (accumulatedMillis < 15000L
                    && handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
        }
    }

    @Override
    public void resumeCheck() {
        registerReceiver();
        if (startTime > 0) {
            // Continuing the example, resume schedules the timeout after 15000 - 6000 = 9000 ms
            // and starts a new span, so the next pause adds only the time since this resume.
            if (accumulatedMillis < 15000L) {
                handler.removeMessages(2);
                handler.sendEmptyMessageDelayed(2, 15000L - accumulatedMillis);
                startTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public void stopCheck() {
        // Cancels both pending messages, closes the dialog and drops the receiver, but reports no
        // result.
        synchronized (lock) {
            if (handler != null) {
                if (handler.hasMessages(1)) {
                    handler.removeMessages(1);
                }

                if (handler.hasMessages(2)) {
                    handler.removeMessages(2);
                }
            }
            checking = false;
            dismissDialog();
            unregisterReceiver();
        }
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void startWaiting() {
        registerReceiver();
        // The timeout is counted from here; resetting accumulatedMillis makes a fresh wait ignore
        // time from any earlier run.
        handler.sendEmptyMessageDelayed(2, 15000L);
        accumulatedMillis = 0;
        startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Ends the wait after 15 s of active time with no AC or USB charging seen: closes the dialog,
     * shows a toast, records the timeout and finishes with code 1.
     */
    public final void onCheckTimeout() {
        synchronized (lock) {
            dismissDialog();
            unregisterReceiver();
            Toast.makeText(mContext, R.string.check_timeout_toast_tip, Toast.LENGTH_SHORT).show();
            ResultStatHelper.recordTimeout(mContext, getItemKey());
            finishCheck();
            getResultCallback().onResult(1);
        }
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                synchronized (lock) {
                    int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                    Logger.debug("BatteryPlugTypeCheckItem", "ACTION_BATTERY_CHANGED, plugType="
                            + plugType + ", status=" + status);
                    // Any status other than charging or full means no usable charger yet, so the
                    // user is prompted to plug one in.
                    if (status != BatteryManager.BATTERY_STATUS_CHARGING
                            && status != BatteryManager.BATTERY_STATUS_FULL) {
                        showDialog();
                    } else {
                        switch (plugType) {
                            case BatteryManager.BATTERY_PLUGGED_AC: {
                                acPlugged = true;
                                break;
                            }
                            case BatteryManager.BATTERY_PLUGGED_USB: {
                                usbPlugged = true;
                                break;
                            }
                            // Charging on any other plug type clears both flags, so it does not
                            // count as AC or USB.
                            default: {
                                acPlugged = false;
                                usbPlugged = false;
                                break;
                            }
                        }

                        // Every charging broadcast with a flag set repeats this, so
                        // notifyCheckResult(0) can run more than once while the receiver stays
                        // registered.
                        if (acPlugged || usbPlugged) {
                            dismissDialog();
                            notifyCheckResult(0);
                        }
                    }
                }
            }
        }
    };

    public final void registerReceiver() {
        synchronized (lock) {
            if (!receiverRegistered) {
                mContext.registerReceiver(batteryReceiver,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                receiverRegistered = true;
            }
        }
    }

    public final void showDialog() {
        // 已经显示过对话框则不再重复显示
        if (dialogShown) {
            return;
        }
        // The dialog cannot be cancelled by the user. dialogShown is not cleared anywhere in this
        // class, so the prompt appears at most once per item.
        dialog = new CheckDialog.Builder().setTitle(
                R.string.battery_plug_dialog_title).setButtonText(
                R.string.battery_plug_dialog_button).
                setCancelable(false).
                build();
        dialog.show();
        dialogShown = true;
    }

    public final void unregisterReceiver() {
        synchronized (lock) {
            if (receiverRegistered) {
                mContext.unregisterReceiver(batteryReceiver);
                receiverRegistered = false;
            }
        }
    }

    @Override
    public CheckLabel getLabel() {
        // Builds a new label on each call.
        return new CheckLabel.Builder(mContext, R.string.item_plug_type).build();
    }

    /**
     * Receives 1 for AC, 2 for USB, or -1 when neither was seen.
     */
    public interface PlugTypeResultListener {
        void onPlugTypeResult(int plugType);
    }
}
