/*
 * Reports whether the battery is charging or full by listening for ACTION_BATTERY_CHANGED after
 * startCheck registers a receiver. The receiver copies each broadcast's plug type into the shared
 * category and records the status. It then either passes code 0 to notifyCheckResult or, when the
 * status is neither charging nor full, records an unplugged event, finishes with code 1 and shows
 * a toast. tryStart lets only the first of these outcomes, or stopCheck, report until pauseCheck
 * resets it. getResult unregisters the receiver and builds the result from the stored status.
 */
package com.coloros.healthcheck.diagnosis.categories.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.widget.Toast;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;

import g2.CheckCallback;

import i2.CheckResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.HashMap;

import o6.Logger;

import p2.CheckLabel;
import p2.ResultStatHelper;


public class BatteryCurrentCheckItem extends AutoCheckItem {
    public BatteryCheckCategory category;
    public CheckLabel title;
    public CheckResult presetResult;

    // 充电状态
    public int batteryStatus = -1;
    public String statusText;
    // 是否获取过充电状态
    public boolean hasStatus;
    public boolean stopped;
    public boolean receiverRegistered;
    public boolean checkStarted;

    @Override
    public String getItemKey() {
        return "item_battery_electric_current";
    }

    public BatteryCurrentCheckItem(Context context) {
        super(context);
    }

    /**
     * When BatteryCheckCategory creates this item, its plug type is already 1 or 2, so the label
     * below is set.
     */
    public BatteryCurrentCheckItem(Context context, BatteryCheckCategory category) {
        super(context);
        this.category = category;

        if (this.category.plugType == 1 || this.category.plugType == 2) {
            // For any other plug type, title stays null and getLabel returns null.
            this.title = new CheckLabel.Builder(this.mContext, R.string.item_charge_status).build();
        }
    }

    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                Logger.debug("BatteryCurrentCheckItem", "ACTION_BATTERY_CHANGED, plugType=" + plugType);
                // Written on every broadcast, with -1 when the extra is absent, so the category
                // tracks the latest plug state.
                category.plugType = plugType;
                if (status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL) {
                    hasStatus = true;
                    batteryStatus = status;
                    // Stores the numeric status as text, so BATTERY_STATUS_CHARGING becomes "2"
                    // and BATTERY_STATUS_FULL becomes "5"; it is returned later as the "status"
                    // extra.
                    statusText = String.valueOf(batteryStatus);
                    // While paused, the status is still recorded but nothing is reported.
                    if (isStopped()) {
                        return;
                    }
                    // True when an outcome was already claimed, so later broadcasts report
                    // nothing.
                    if (tryStart()) {
                        return;
                    }
                    notifyCheckResult(0);
                    return;
                }
                if (isStopped()) {
                    return;
                }
                if (tryStart()) {
                    return;
                }
                // 未处于充电状态，结束检测并弹 Toast 提示
                ResultStatHelper.recordUnplugged(mContext, getItemKey());
                finishCheck();
                getResultCallback().onResult(1);
                Toast.makeText(mContext, R.string.cable_unplugged_toast_tip, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void startCheck(CheckCallback callback) {
        // The callback is unused; results go through notifyCheckResult and getResultCallback.
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once.
        registerReceiver();
    }

    @Override
    public CheckResult getResult(int code) {
        // Unregistering first stops further broadcasts from changing the fields read below.
        unregisterReceiver();
        if (presetResult != null) return presetResult;

        CheckResult result = null;
        // Without a charging or full broadcast the result stays null. hasStatus is never cleared,
        // so after a pause, which sets batteryStatus to -1, the negative "unknown status" result
        // is built instead.
        if (hasStatus) {
            if (batteryStatus == -1) {
                result = new NegativeResult()
                        .setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                        .setRepairLabel(new CheckLabel.Builder(mContext, R.string.battery_unknown_charge_status).build());
            } else {
                result = new PositiveResult();
                if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING) {
                    result.setSuccess(true).setLabel(
                            new CheckLabel.Builder(mContext, R.string.battery_status_charging).build());
                } else {
                    result.setSuccess(true).setLabel(
                            new CheckLabel.Builder(mContext, R.string.battery_status_full).build());
                }

                // statusText may be null here if it was cleared by a pause and not written again.
                HashMap<String, String> resultMap = new HashMap<>();
                resultMap.put("status", statusText);
                result.setExtras(resultMap);
            }
        }
        return result;
    }

    @Override
    public void pauseCheck() {
        setStopped(true);
        // Clears the recorded status and the claimed outcome so a resumed check starts fresh.
        batteryStatus = -1;
        statusText = null;
        synchronized (this) {
            checkStarted = false;
        }
    }

    @Override
    public void resumeCheck() {
        setStopped(false);
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        unregisterReceiver();
        // If a broadcast already reported, stopping adds nothing; otherwise the check finishes
        // with code 0.
        if (tryStart()) {
            return;
        }
        finishCheck();
        getResultCallback().onResult(0);
    }

    /**
     * Atomic test-and-set: the first caller gets false and owns the outcome, and every later
     * caller gets true.
     */
    public final synchronized boolean tryStart() {
        if (checkStarted) {
            return true;
        }
        checkStarted = true;
        return false;
    }

    public final synchronized boolean isStopped() {
        return stopped;
    }

    /**
     * receiverRegistered keeps registration to a single active receiver, and unregisterReceiver
     * below only unregisters when it is set.
     */
    public final void registerReceiver() {
        if (!receiverRegistered) {
            mContext.registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            receiverRegistered = true;
        }
    }

    public final synchronized void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public final void unregisterReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(batteryReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public CheckLabel getLabel() {
        return title;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
