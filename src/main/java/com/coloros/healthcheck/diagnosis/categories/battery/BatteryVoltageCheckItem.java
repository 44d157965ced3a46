/*
 * Checks the charging voltage read from sysfs power_supply files on BackgroundExecutor.
 * checkVoltage requires the category's plug type to be AC or USB. It reports code 5 or 6 from
 * notify_code, or compares charge_now against a threshold derived from voltage_now, resampling for
 * a while before reporting 0 or 6. While it waits, a receiver for ACTION_BATTERY_CHANGED reports
 * code 1 if the charger is unplugged. The paused and aborted flags, guarded by the object's
 * monitor, end the worker early; getResult maps the code to a result with "size" and "type"
 * extras.
 */
package com.coloros.healthcheck.diagnosis.categories.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;

import g2.CheckCallback;

import i2.CheckResult;
import i2.NegativeResult;
import i2.DefaultResult;
import i2.PositiveResult;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import o6.Logger;

import p2.BackgroundExecutor;
import p2.CheckLabel;
import p2.ResultStatHelper;


import x1.SysFileReader;

public class BatteryVoltageCheckItem extends AutoCheckItem {

    public static final String CHARGE_NOW_PATH =
            "/sys/class" + File.separator + "power_supply/battery/charge_now";
    public static final String VOLTAGE_NOW_PATH =
            "/sys/class" + File.separator + "power_supply/battery/voltage_now";
    public static final String NOTIFY_CODE_PATH =
            "/sys/class" + File.separator + "power_supply/battery/notify_code";

    public BatteryCheckCategory category;
    /**
     * Formatted voltage text written by every readChargingVoltage call and cleared by pauseCheck.
     */
    public String voltageSize;
    /**
     * Last notify_code text read from sysfs; getResult returns it as the "type" extra.
     */
    public String notifyCode;
    public CheckResult presetResult;

    /**
     * Set by stopCheck or by the first unplug report. Together with paused, it makes isStopped
     * true and ends the worker's wait loops on their next tick.
     */
    public boolean aborted;
    public boolean paused;
    /**
     * Stored by checkVoltage so the receiver can report the unplugged code through the same
     * callback.
     */
    public CheckCallback callback;
    public boolean receiverRegistered;
    public BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int plugType = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                Logger.debug("BatteryVoltageCheckItem", "ACTION_BATTERY_CHANGED, plugType=" + plugType);
                // Any plug type other than AC or USB, including -1 for a missing extra, counts as
                // unplugged.
                if (plugType != BatteryManager.BATTERY_PLUGGED_AC
                        && plugType != BatteryManager.BATTERY_PLUGGED_USB) {
                    if (isPaused()) {
                        return;
                    }
                    // The first unplug claims the outcome and sets aborted, so the worker stops on
                    // its next tick and later broadcasts report nothing.
                    if (tryAbort()) {
                        return;
                    }
                    ResultStatHelper.recordUnplugged(mContext, getItemKey());
                    callback.onResult(1);
                    Toast.makeText(mContext, R.string.cable_unplugged_toast_tip, Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    public BatteryVoltageCheckItem(Context context) {
        super(context);
    }

    @Override
    public String getItemKey() {
        return "item_battery_voltage";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    /**
     * 检测原则：充电时读取采样电压，如果电压高于最低充电电压值，则检测成功；
     * 否则等待后重复采样，采样结束仍低于最低充电电压值则检测失败。
     * notify_code 为 2 时按电压过高处理，为 4 时按电压过低处理。
     */
    private void checkVoltage(CheckCallback callback) {
        this.callback = callback;
        // Both compare against the category's stored plug type rather than reading the current
        // battery state.
        boolean acPlugged = (category.plugType == BatteryManager.BATTERY_PLUGGED_AC);
        boolean usbPlugged = (category.plugType == BatteryManager.BATTERY_PLUGGED_USB);
        Logger.debug("BatteryVoltageCheckItem", "check voltage, isAcPlugged="
                    + acPlugged + ", isUsbPlugged=" + usbPlugged);
        // The unplugged code is reported here without the isStopped check used for the other
        // results.
        if (!acPlugged && !usbPlugged) {
            callback.onResult(1);
            return;
        }
        this.notifyCode = SysFileReader.readFile(NOTIFY_CODE_PATH, true);
        if (TextUtils.equals(notifyCode, String.valueOf(2))) {
            if (!isStopped()) {
                callback.onResult(5);
            }
            return;
        }
        if (TextUtils.equals(notifyCode, String.valueOf(4))) {
            if (!isStopped()) {
                callback.onResult(6);
            }
            return;
        }
        // The threshold is read before each voltage sample, so both values come from the same
        // moment.
        int minChargingVoltage = readMinChargingVoltage();

        int chargingVoltage = readChargingVoltage();
        Logger.debug("BatteryVoltageCheckItem", "1.chargingVoltage=" + chargingVoltage
                    + ", minVoltage=" + minChargingVoltage);
        // Example: charge_now 3800 against a threshold of 3700 reports 0 at once. A reading equal
        // to the threshold fails here, skips the loop below because it is not less, and then
        // passes the >= test after the 5 s wait.
        if (chargingVoltage > minChargingVoltage) {
            if (!isStopped()) {
                callback.onResult(0);
            }
        } else {
            // The receiver is needed only on this slow path, so an unplug during the wait ends the
            // check with code 1.
            registerBatteryReceiver();
            // A fixed 10 × 500 ms = 5 s wait before resampling, checking for pause or stop on
            // every tick. A pause or stop drops the receiver; a resumed check registers it again.
            for (int i = 0; i < 10; i++) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {
                    Logger.debug("BatteryVoltageCheckItem", "onCheck InterruptedException");
                }
                if (isStopped()) {
                    unregisterBatteryReceiver();
                    return;
                }
            }
            // Up to 10 more samples 500 ms apart, re-reading notify_code and the threshold each
            // time, so the worst case is about 10 s including the earlier wait.
            int j = 0;
            while (chargingVoltage < minChargingVoltage && j < 10) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ignore) {
                    Logger.debug("BatteryVoltageCheckItem", "onCheck InterruptedException");
                }
                if (isStopped()) {
                    unregisterBatteryReceiver();
                    return;
                }
                j++;
                this.notifyCode = SysFileReader.readFile(NOTIFY_CODE_PATH, true);
                if (TextUtils.equals(notifyCode, String.valueOf(2))) {
                    if (!isStopped()) {
                        callback.onResult(5);
                    }
                    return;
                }
                if (TextUtils.equals(notifyCode, String.valueOf(4))) {
                    if (!isStopped()) {
                        callback.onResult(6);
                    }
                    return;
                }
                minChargingVoltage = readMinChargingVoltage();

                chargingVoltage = readChargingVoltage();
                Logger.debug("BatteryVoltageCheckItem", "2.chargingVoltage=" + chargingVoltage
                        + ", minVoltage=" + minChargingVoltage);
            }
            // After the last sample a voltage still below the threshold is reported as too low,
            // code 6.
            if (chargingVoltage >= minChargingVoltage) {
                if (!isStopped()) {
                    callback.onResult(0);
                }
            } else {
                if (!isStopped()) {
                    callback.onResult(6);
                }
            }
        }
    }

    @Override
    public void startCheck(CheckCallback callback) {
        // Runs on a background thread because checkVoltage sleeps for up to about 10 s.
        BackgroundExecutor.getInstance().execute(() -> checkVoltage(callback));
    }

    @Override
    public CheckResult getResult(int code) {
        // Dropping the receiver first means an unplug can no longer report after the result is
        // built.
        unregisterBatteryReceiver();
        if (presetResult != null) return presetResult;

        Logger.debug("BatteryVoltageCheckItem", "mVoltageSize="
                + voltageSize + ", mVoltageNotifyCode=" + notifyCode);

        // Empty or cleared values become "0", so the extras below never hold null.
        if (TextUtils.isEmpty(voltageSize)) {
            voltageSize = "0";
        }
        if (TextUtils.isEmpty(notifyCode)) {
            notifyCode = "0";
        }

        CheckResult result;
        // 5：电压过高；6：电压过低；1：未插入充电器
        if (code == 5) {
            result = new NegativeResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(mContext, R.string.battery_over_charge_voltage).build());
        } else if (code == 6) {
            result = new NegativeResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(mContext, R.string.battery_low_charge_voltage).build());
        } else if (code == 1) {
            result = new DefaultResult(mContext);
        } else {
            // Any other code, including 0, gives a positive result that shows the formatted
            // voltage.
            result = new PositiveResult().setSuccess(true).setLabel(
                    new CheckLabel.Builder(mContext, R.string.battery_voltage_size)
                            .setArgument(voltageSize).build());
        }

        HashMap<String, String> resultMap = new HashMap<>();
        resultMap.put("size", voltageSize);
        resultMap.put("type", notifyCode);
        result.setExtras(resultMap);
        return result;
    }

    /**
     * Returns the raw charge_now integer, or 0 when the file is missing or not a number. As a side
     * effect it stores voltage / 1000 in voltageSize, so 3850 is passed as 3.85 to the
     * battery_voltage_format resource.
     */
    public final int readChargingVoltage() {
        String voltageText = SysFileReader.readFile(CHARGE_NOW_PATH, true);
        int voltage = 0;
        if (voltageText != null) {
            try {
                voltage = Integer.parseInt(voltageText);
            } catch (NumberFormatException ex) {
                Logger.debug("BatteryVoltageCheckItem", "getChargingVoltage NumberFormatException");
            }
        }
        //将采样电压值转换为电池电压值，并格式化
        voltageSize = String.format(Locale.US, mContext.getString(R.string.battery_voltage_format),
                    (voltage / 1000.0f));
        return voltage;
    }

    /**
     * Example traces: a reading of 3950000 gives 3950, capped to 3700. A reading of 3600000 gives
     * 3600. A reading of 800000 gives 800, which is not above 1000, so 1000 is returned. A missing
     * file is read as 0 and also gives 1000, and unparsable text keeps the default 3700.
     */
    public final int readMinChargingVoltage() {
        String minVoltageText = SysFileReader.readFile(VOLTAGE_NOW_PATH, true);
        int minVoltage = 3700;
        try {
            int minChargingVoltage = 0;
            if (minVoltageText != null) {
                minChargingVoltage = Integer.parseInt(minVoltageText);
            }
            // 读数除以 1000，不超过 1000 时取 1000，最终不超过 3700
            if (minChargingVoltage / 1000 > 1000) {
                minChargingVoltage = minChargingVoltage / 1000;
            } else {
                minChargingVoltage = 1000;
            }
            if (minChargingVoltage < 3700) {
                minVoltage = minChargingVoltage;
            }
        } catch (NumberFormatException e) {
            Logger.debug("BatteryVoltageCheckItem", "getMinChargingVoltage NumberFormatException");
        }
        return minVoltage;
    }

    @Override
    public void pauseCheck() {
        // Clearing aborted lets a resumed run report again, and the cleared texts are filled in
        // again by the next sample.
        setPaused(true);
        voltageSize = null;
        notifyCode = null;
        synchronized (this) {
            aborted = false;
        }
    }

    @Override
    public void resumeCheck() {
        setPaused(false);
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        // Only marks the check aborted; the worker notices on its next 500 ms tick and returns
        // without reporting.
        unregisterBatteryReceiver();
        synchronized (this) {
            aborted = true;
        }
    }

    /**
     * Atomic test-and-set: only the first caller gets false and may report.
     */
    public final synchronized boolean tryAbort() {
        if (aborted) {
            return true;
        }
        aborted = true;
        return false;
    }

    public final synchronized boolean isPaused() {
        return paused;
    }

    /**
     * True when either paused or aborted, so both pause and stop end the worker's waiting.
     */
    public final synchronized boolean isStopped() {
        return paused || aborted;
    }

    /**
     * Synchronized like unregisterBatteryReceiver, so the worker thread and the stop or result
     * path never register and unregister at the same time.
     */
    public final synchronized void registerBatteryReceiver() {
        if (!receiverRegistered) {
            mContext.registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            receiverRegistered = true;
        }
    }

    public final synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final synchronized void unregisterBatteryReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(batteryReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_voltage).build();
    }
}
