/*
 * Runs a manual check that passes once the Wi‑Fi switch is on, reporting through
 * getResultCallback(). startCheck reads the Wi‑Fi state, waiting one second when it is
 * transitional. An enabled switch reports 0 after 2 s. A disabled one registers wifiStateReceiver
 * and the app-switch observer, posts the switch dialog to the main looper and starts a 15 s timer
 * that cancels with 1. The receiver reports 0 when Wi‑Fi turns on, and getResult maps 0, 3 and
 * other states to positive, negative-with-repair and default results.
 */
package com.coloros.healthcheck.diagnosis.categories.connectivity;

import android.app.OplusActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;
import com.oplus.app.OplusAppSwitchConfig;
import com.oplus.app.OplusAppSwitchManager;

import dialog.CheckDialog;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o6.Logger;
import o6.PackageUtils;
import o6.WeakHandler;

import p2.CheckLabel;
import p2.ResultStatHelper;

public class WlanSwitchCheckItem extends ManuCheckItem {

    private static final String TAG = "WlanSwitchCheckItem";
    private static final String ITEM_ID = "item_wlan_switch";

    private static final String SETTINGS_PACKAGE_COLOR = "com.coloros.wirelesssettings";
    private static final String SETTINGS_PACKAGE_OPLUS = "com.oplus.wirelesssettings";

    /**
     * Handler codes: MSG_DISMISS_DIALOG is the 15 s cancel timer, and MSG_CHECK_CONNECTED the
     * delayed success report.
     */
    private static final int MSG_DISMISS_DIALOG = 0x01;
    private static final int MSG_CHECK_CONNECTED = 0x02;

    /**
     * Milliseconds: the check is cancelled 15 s after the dialog is queued, and an already-enabled
     * start reports 0 after 2 s.
     */
    private static final long TIMEOUT_DURATION = 15 * 1000;
    private static final long CONNECTED_DELAY_DURATION = 2 * 1000;

    /**
     * Handler messages are dropped while paused, or once markCheckStopped has set mIsCheckStopped.
     */
    private synchronized boolean isCheckBlocked() {
        return mIsCheckPaused || mIsCheckStopped;
    }

    /**
     * Set once by markCheckStopped and not cleared in this class; afterwards the handler drops
     * every message.
     */
    private boolean mIsCheckStopped;

    private synchronized void setPaused(boolean paused) {
        mIsCheckPaused = paused;
    }

    /**
     * Toggled by pauseCheck and resumeCheck under the instance monitor.
     */
    private boolean mIsCheckPaused;

    // Returns true if the check was already marked; marks it otherwise.
    private synchronized boolean markCheckStopped() {
        if (mIsCheckStopped) {
            return true;
        }
        mIsCheckStopped = true;
        return false;
    }

    private CheckResult mResult;
    private CheckDialog switchDialog;
    private WifiManager wifiManager;

    /**
     * Last Wi‑Fi state read; -1 until startCheck queries the manager.
     */
    private int wifiState = -1;
    /**
     * True once wifiState holds ENABLED or DISABLED, or was forced to DISABLED after the
     * one-second wait in startCheck.
     */
    private boolean wifiSettled;
    /**
     * Guarded by lock so register and unregister pair up even when called repeatedly from pause,
     * stop and getResult.
     */
    private boolean isReceiverRegister;

    private List<String> trustedPackages = new ArrayList<>();

    private Object lock = new Object();

    /**
     * Bound to the main looper in the constructor, so the dialog and timers run on the main
     * thread.
     */
    private final SwitchMessageHandler handler;

    /**
     * Acts only on WIFI_STATE_CHANGED_ACTION with an ENABLED extra; other states and actions fall
     * through with nothing done.
     */
    private BroadcastReceiver wifiStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                // This local shadows the field, which is written through WlanSwitchCheckItem.this.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                Logger.debug(TAG, "onReceive, wifiState=" + wifiState);
                if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    // While the state is unsettled, an ENABLED broadcast only records the state
                    // and marks it settled, without reporting.
                    if (!wifiSettled) {
                        WlanSwitchCheckItem.this.wifiState = wifiState;
                        wifiSettled = true;
                        return;
                    }
                    // The 15 s cancel timer is cleared before reporting 0, so it can't follow with
                    // 1.
                    handler.removeCallbacksAndMessages(null);
                    getResultCallback().onResult(0);

                    String frontApp = getFrontPackage();
                    Logger.debug(TAG, "wifi connected, frontApp=" + frontApp);
                    if (TextUtils.equals(frontApp, SETTINGS_PACKAGE_COLOR) ||
                        TextUtils.equals(frontApp, SETTINGS_PACKAGE_OPLUS)) {
                        launchCompleteCheck();
                    }
                }
            }
        }
    };

    private OplusAppSwitchManager.OnAppSwitchObserver appSwitchObserver =
        new OplusAppSwitchManager.OnAppSwitchObserver() {};

    /**
     * Negative cancels with 1 through cancelCheck. Positive opens Wi‑Fi settings, pinned to
     * SETTINGS_PACKAGE_COLOR, then SETTINGS_PACKAGE_OPLUS, if installed, and leaves the 15 s timer
     * running.
     */
    private void onSwitchDialogClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                cancelCheck();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.putExtra("navigate_parent_package", mContext.getPackageName());
                intent.putExtra("navigate_title_id", R.string.complete_check);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if (PackageUtils.isPackageInstalled(mContext, SETTINGS_PACKAGE_COLOR)) {
                    intent.setPackage(SETTINGS_PACKAGE_COLOR);
                } else if (PackageUtils.isPackageInstalled(mContext, SETTINGS_PACKAGE_OPLUS)) {
                    intent.setPackage(SETTINGS_PACKAGE_OPLUS);
                }
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(TAG, "startActivity error: ", e);
                }
                break;
        }
    }

    public WlanSwitchCheckItem(Context context) {
        super(context);
        handler = new SwitchMessageHandler(this, Looper.getMainLooper());
    }

    /**
     * Drops every message at delivery time while the item is paused or stopped.
     */
    private static class SwitchMessageHandler extends WeakHandler<WlanSwitchCheckItem> {

        public SwitchMessageHandler(WlanSwitchCheckItem outer, Looper looper) {
            super(outer, looper);
        }

        @Override
        public void handleMessage(Message msg, WlanSwitchCheckItem outer) {
            if (outer.isCheckBlocked()) {
                return;
            }
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    // A timeout goes through cancelCheck, so it is recorded as a user cancel with
                    // state 1.
                    outer.cancelCheck();
                    // stopCheck leaves the dialog open, so the timer path closes it here.
                    outer.dismissSwitchDialog();
                    break;
                // Sent from startCheck when the first read found Wi‑Fi enabled.
                case MSG_CHECK_CONNECTED:
                    outer.getResultCallback().onResult(0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void startCheck(final CheckCallback callback) {
        if (wifiManager == null) {
            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        }
        // ENABLED or DISABLED settles at once; an enabled start only schedules the 2 s success
        // message.
        wifiState = wifiManager.getWifiState();
        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            wifiSettled = true;
            handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTED, CONNECTED_DELAY_DURATION);
        } else if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            wifiSettled = true;
        }

        // Any other state is transitional: wait one second on the calling thread, then read again.
        if (!wifiSettled) {
            Logger.debug(TAG, "wifi state not settled before checking");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Example: ENABLING then ENABLED keeps ENABLED; ENABLING on both reads is forced to
            // DISABLED and leads to the switch prompt below.
            if (!wifiSettled) {
                wifiState = wifiManager.getWifiState();
                if (wifiState == WifiManager.WIFI_STATE_ENABLED || wifiState ==
                    WifiManager.WIFI_STATE_DISABLED) {
                } else {
                    wifiState = WifiManager.WIFI_STATE_DISABLED;
                    Logger.debug(TAG, "wifi state not settled after waiting");
                }
                wifiSettled = true;
            }
        }

        // Only a disabled switch sets up the prompt: observer, receiver, a dialog posted to the
        // main looper and the 15 s cancel timer.
        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            startAppSwitchWatch();
            registerWifiReceiver();
            // post builds the dialog on the main looper, whatever thread startCheck runs on.
            handler.post(this::showSwitchDialog);
            handler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, TIMEOUT_DURATION);
        }
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_wlan_switch).build();
    }

    @Override
    public CheckResult getResult(int result) {
        // Tears down timers, receiver, observer and dialog before mapping the state, whether or
        // not stopCheck already ran.
        handler.removeCallbacksAndMessages(null);
        unregisterWifiReceiver();
        stopAppSwitchWatch();
        dismissSwitchDialog();
        if (mResult != null) {
            return mResult;
        }
        // Example: state 1 from a cancel or timeout falls to the default branch and gives
        // DefaultResult.
        switch (result) {
            case 0:
                return new PositiveResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
            case 3:
                return new NegativeResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(
                        new CheckLabel.Builder(mContext, R.string.result_repair_label_wlan).build());
            default:
                return new DefaultResult(mContext);
        }
    }

    @Override
    public void pauseCheck() {
        // Pausing drops timers and the receiver but keeps the dialog and observer; the paused flag
        // makes anything still in flight a no-op.
        handler.removeCallbacksAndMessages(null);
        unregisterWifiReceiver();
        setPaused(true);
    }

    @Override
    public void resumeCheck() {
        setPaused(false);
        super.resumeCheck();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public void stopCheck() {
        // Teardown runs on the first call only, because markCheckStopped has then set the flag.
        // Unlike the connection item, it does not dismiss the dialog.
        if (markCheckStopped()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        unregisterWifiReceiver();
        stopAppSwitchWatch();
    }

    @Override
    public String getItemKey() {
        return ITEM_ID;
    }

    private void startAppSwitchWatch() {
        registerAppSwitchObserver();
    }

    private void stopAppSwitchWatch() {
        unregisterAppSwitchObserver();
    }

    /**
     * Starts CompleteCheckActivity in a new task unless trustedPackages holds a package outside
     * the three listed; this class adds nothing to the list, so the loop body doesn't run.
     */
    private void launchCompleteCheck() {
        boolean allTrusted = true;
        boolean launchResult;
        for (String pkg : trustedPackages) {
            if (!TextUtils.equals(pkg, "com.coloros.healthcheck") &&
                !TextUtils.equals(pkg, SETTINGS_PACKAGE_COLOR) &&
                !TextUtils.equals(pkg, SETTINGS_PACKAGE_OPLUS)) {
                allTrusted = false;
                break;
            }
        }

        launchResult = allTrusted;
        if (launchResult) {
            Intent intent = new Intent(mContext, CompleteCheckActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    /**
     * NETWORK_STATE_CHANGED_ACTION is in the filter too, but onReceive acts only on
     * WIFI_STATE_CHANGED_ACTION. The permission argument limits senders to holders of that
     * permission.
     */
    private void registerWifiReceiver() {
        synchronized (lock) {
            if (!isReceiverRegister) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mContext.registerReceiver(wifiStateReceiver, intentFilter,
                    "oppo.permission.OPPO_COMPONENT_SAFE", null);
                isReceiverRegister = true;
            }
        }
    }

    private void unregisterWifiReceiver() {
        synchronized (lock) {
            if (isReceiverRegister) {
                mContext.unregisterReceiver(wifiStateReceiver);
                isReceiverRegister = false;
            }
        }
    }

    /**
     * Synchronized on the instance, the same monitor as the pause and stop flags.
     */
    private synchronized void dismissSwitchDialog() {
        if (switchDialog != null) {
            switchDialog.dismiss();
        }
    }

    /**
     * Has no shown-once or current-item guard: each call builds a new dialog and replaces the
     * field, so dismissSwitchDialog reaches only the latest one.
     */
    private void showSwitchDialog() {
        switchDialog = new CheckDialog.Builder().setMessage(R.string.wlan_switch_dialog_message)
            .setPositiveButton(R.string.wlan_switch_dialog_positive_button)
            .setNegativeButton(R.string.wlan_switch_dialog_negative_button)
            .setCancelable(false)
            .setOnClickListener((dialog, which) -> onSwitchDialogClick(dialog, which))
            .create();
        switchDialog.show();
    }

    /**
     * Records the cancel, then stopCheck marks the item stopped and tears down, so later handler
     * messages become no-ops before finishCheck and the state 1 report.
     */
    private void cancelCheck() {
        ResultStatHelper.statUserCancel(mContext, getItemKey());
        stopCheck();
        finishCheck();
        getResultCallback().onResult(1);
    }

    private void registerAppSwitchObserver() {
        OplusAppSwitchConfig config = new OplusAppSwitchConfig();
        config.addAppConfig(2, Arrays.asList
            ("com.coloros.healthcheck", SETTINGS_PACKAGE_COLOR, SETTINGS_PACKAGE_OPLUS));
        OplusAppSwitchManager.getInstance().registerAppSwitchObserver(mContext,
            appSwitchObserver, config);
    }

    private void unregisterAppSwitchObserver() {
        OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver(mContext, appSwitchObserver);
    }

    /**
     * Any exception from OplusActivityManager, or a null component, yields an empty string, which
     * matches neither settings package.
     */
    private static String getTopActivityPackage() {
        ComponentName topActivity = null;
        try {
            topActivity = new OplusActivityManager().getTopActivityComponentName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return topActivity != null ? topActivity.getPackageName() : "";
    }

    private static String getFrontPackage() {
        return getTopActivityPackage();
    }
}
