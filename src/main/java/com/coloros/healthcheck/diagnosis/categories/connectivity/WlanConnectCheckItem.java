/*
 * Runs a manual Wi‑Fi connection check and reports its state through getResultCallback().
 * startCheck hands checkWifiState to a background executor. If the active network is already
 * Wi‑Fi, that method reports 0 after 2 s; otherwise it registers connectReceiver and queues the
 * switch or connect dialog plus a 30 s timeout on a main-looper handler. The receiver swaps
 * dialogs as Wi‑Fi turns on or off and reports 0 once Wi‑Fi connects, while cancel buttons and
 * timers report 1. Pause and stop flags, read from both threads, turn queued messages and
 * broadcasts into no-ops, and stopCheck and getResult tear down timers, receiver, observer and
 * dialogs.
 */
package com.coloros.healthcheck.diagnosis.categories.connectivity;

import android.app.OplusActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import category.CheckCategory;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;
import com.oplus.app.OplusAppSwitchConfig;
import com.oplus.app.OplusAppSwitchManager;

import dialog.CheckDialog;

import g2.CheckCallback;

import i2.CheckResult;
import i2.PositiveResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o6.Logger;
import o6.PackageUtils;
import o6.WeakHandler;

import p2.BackgroundExecutor;
import p2.CheckLabel;
import p2.ResultStatHelper;

/**
 * Manual check item that passes once Wi-Fi is connected. Until then it shows floating prompts to
 * turn Wi-Fi on (switch dialog) or to join a network (connect dialog). State goes out through
 * getResultCallback(): 0 when connected, 1 on cancel or timeout.
 */
public class WlanConnectCheckItem extends ManuCheckItem {
    private static final String TAG = "WlanConnectCheckItem";
    private static final String ITEM_ID = "item_wlan_connect";

    private static final String SETTINGS_PACKAGE_COLOR = "com.coloros.wirelesssettings";
    private static final String SETTINGS_PACKAGE_OPLUS = "com.oplus.wirelesssettings";

    /**
     * Message codes for the main-looper handler. MSG_DISMISS_CONNECT_FLOAT and MSG_CHECK_TIMEOUT
     * both end the check through handleTimeout, while MSG_DISMISS_SWITCH_FLOAT only hides the
     * switch dialog.
     */
    private static final int MSG_SHOW_SWITCH_FLOAT = 0x01;
    private static final int MSG_DISMISS_SWITCH_FLOAT = 0x02;
    private static final int MSG_SHOW_CONNECT_FLOAT = 0x03;
    private static final int MSG_DISMISS_CONNECT_FLOAT = 0x04;
    private static final int MSG_CHECK_TIMEOUT = 0x05;
    private static final int MSG_CHECK_CONNECTED = 0x06;

    /**
     * Timings in milliseconds. Example if nothing changes: with Wi‑Fi off at start, the switch
     * dialog hides at 15 s and the check reports 1 at 30 s. With Wi‑Fi on but unconnected, the
     * connect dialog's timer ends the check with 1 at 15 s, unless its positive button removed
     * that timer, leaving the 30 s timeout.
     */
    private static final long USER_DIALOG_TIMEOUT = 15 * 1000;
    private static final long TIMEOUT_DURATION = 30 * 1000;
    private static final long CONNECTED_DELAY_DURATION = 2 * 1000;

    /**
     * Handler messages and receiver events are dropped while this returns true: while paused, or
     * once markCheckStopped has set mIsCheckStopped. It is synchronized because the background check
     * thread and the main thread both read it.
     */
    private synchronized boolean isCheckInactive() {
        return mIsCheckPaused || mIsCheckStopped;
    }

    /**
     * Set once by markCheckStopped and not cleared anywhere in this class, so after the first
     * stopCheck every queued message and Wi‑Fi broadcast is ignored.
     */
    private boolean mIsCheckStopped;

    private synchronized void setPaused(boolean paused) {
        mIsCheckPaused = paused;
    }

    /**
     * Toggled by pauseCheck and resumeCheck; read and written only through the synchronized
     * methods, under the same instance monitor as mIsCheckStopped.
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

    /**
     * When non-null, getResult returns it in preference to any result built from the state.
     */
    private CheckResult mResult;
    private CheckDialog connectDialog;
    private CheckDialog switchDialog;
    private WifiManager wifiManager;

    /**
     * Set when each dialog is first shown and not reset in this class, so each dialog is created
     * at most once per instance even if Wi‑Fi is toggled repeatedly.
     */
    private boolean connectDialogShown;
    private boolean switchDialogShown;
    /**
     * Guarded by lock because registration and unregistration come both from the background thread
     * in checkWifiState and from main-thread teardown.
     */
    private boolean isReceiverRegister;

    /**
     * Serializes register and unregister so the receiver is registered at most once and
     * unregistered only while registered.
     */
    private Object lock = new Object();

    /**
     * Read by launchCompleteCheck; startCheck adds the health check package once, on its first
     * call.
     */
    private List<String> trustedPackages = new ArrayList<>();

    private final ConnectMessageHandler handler;

    /**
     * Runs on the main thread because it is registered without a handler. Wi‑Fi switching on or
     * off swaps the two dialogs, and a Wi‑Fi connection ends the check with 0.
     */
    private BroadcastReceiver connectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                if (isCheckInactive()) {
                    return;
                }

                // Dialogs are swapped only while this app's own package is on top; the event is
                // ignored when another app is in front, such as Wi‑Fi settings, or when the lookup
                // fails and returns an empty string.
                String frontApp = getFrontPackage();
                if (!TextUtils.equals(frontApp, context.getPackageName())) {
                    return;
                }

                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
                Logger.debug(TAG, "WIFI_STATE_CHANGED_ACTION, wifiState=" + wifiState);

                if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                    // A queued connect prompt is dropped first; otherwise it could reopen the
                    // connect dialog after Wi‑Fi went off.
                    handler.removeMessages(MSG_SHOW_CONNECT_FLOAT);
                    dismissConnectDialog();
                    showSwitchDialog();
                } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                    // Same ordering in reverse: a queued switch prompt is dropped before the
                    // connect dialog is offered.
                    handler.removeMessages(MSG_SHOW_SWITCH_FLOAT);
                    dismissSwitchDialog();
                    showConnectDialog();
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                // Only a CONNECTED network of Wi‑Fi type ends the check; other states and types
                // fall through with nothing done.
                NetworkInfo networkInfo = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo == null) {
                    Logger.debug(TAG, "NETWORK_STATE_CHANGED_ACTION, networkInfo = null");
                    return;
                }
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED
                    && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (isCheckInactive()) {
                        return;
                    }

                    // Clearing every message first stops a pending dialog timer or the 30 s
                    // timeout from reporting 1 after this 0.
                    handler.removeCallbacksAndMessages(null);
                    getResultCallback().onResult(0);

                    String frontApp = getFrontPackage();
                    Logger.debug(TAG, "wifi connected, frontApp=" + frontApp);
                    // If the user connected from a wireless settings screen, the completion screen
                    // is opened on top of it.
                    if (TextUtils.equals(frontApp, SETTINGS_PACKAGE_COLOR)
                        || TextUtils.equals(frontApp, SETTINGS_PACKAGE_OPLUS)) {
                        launchCompleteCheck();
                    }
                }
            }
        }
    };

    /**
     * The observer instance handed to OplusAppSwitchManager. The same object must be passed to
     * both register and unregister for the pair to match.
     */
    private OplusAppSwitchManager.OnAppSwitchObserver appSwitchObserver =
        new OplusAppSwitchManager.OnAppSwitchObserver() {};

    /**
     * The negative button ends the check as a user cancel: stopCheck tears down and marks the item
     * stopped so later messages are dropped, then state 1 is reported. The positive button opens
     * Wi‑Fi settings and leaves the check running.
     */
    private void onConnectDialogClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                ResultStatHelper.statUserCancel(mContext, getItemKey());
                stopCheck();
                finishCheck();
                getResultCallback().onResult(1);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // The extras pass this app's package and the complete_check title to the settings
                // screen. NEW_TASK with CLEAR_TASK lets a non-activity context start it, in a
                // fresh task.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                intent.putExtra("navigate_parent_package", mContext.getPackageName());
                intent.putExtra("navigate_title_id", R.string.complete_check);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Prefers SETTINGS_PACKAGE_COLOR, then SETTINGS_PACKAGE_OPLUS; if neither is
                // installed, the intent stays implicit and the system resolves it.
                if (PackageUtils.isPackageInstalled(mContext, SETTINGS_PACKAGE_COLOR)) {
                    intent.setPackage(SETTINGS_PACKAGE_COLOR);
                } else if (PackageUtils.isPackageInstalled(mContext, SETTINGS_PACKAGE_OPLUS)) {
                    intent.setPackage(SETTINGS_PACKAGE_OPLUS);
                }
                // A launch failure is only logged; the check keeps waiting for a broadcast or a
                // timer.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(TAG, "startActivity error: ", e);
                }
                // Removes the 15 s dialog timer so the check isn't ended while the user is in
                // settings; the 30 s MSG_CHECK_TIMEOUT still applies.
                handler.removeMessages(MSG_DISMISS_CONNECT_FLOAT);
                break;
        }
    }

    /**
     * Same as onConnectDialogClick except that the positive branch removes no timer, since
     * MSG_DISMISS_SWITCH_FLOAT only hides this dialog.
     */
    private void onSwitchDialogClick(final DialogInterface dialog, final int which) {
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                ResultStatHelper.statUserCancel(mContext, getItemKey());
                stopCheck();
                finishCheck();
                getResultCallback().onResult(1);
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

    public WlanConnectCheckItem(Context context) {
        super(context);
        // Bound to the main looper, so messages sent from the background checkWifiState are
        // handled, and show dialogs, on the main thread.
        handler = new ConnectMessageHandler(this, Looper.getMainLooper());
    }

    /**
     * Routes each message to the item. The inactive test happens at delivery time, so a timer
     * queued earlier does nothing once the item is paused or stopped.
     */
    private static class ConnectMessageHandler extends WeakHandler<WlanConnectCheckItem> {

        public ConnectMessageHandler(WlanConnectCheckItem outer, Looper looper) {
            super(outer, looper);
        }

        @Override
        public void handleMessage(Message msg, WlanConnectCheckItem outer) {
            if (outer.isCheckInactive()) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_SWITCH_FLOAT:
                    outer.showSwitchDialog();
                    break;
                case MSG_DISMISS_SWITCH_FLOAT:
                    outer.dismissSwitchDialog();
                    break;
                case MSG_SHOW_CONNECT_FLOAT:
                    outer.showConnectDialog();
                    break;
                case MSG_DISMISS_CONNECT_FLOAT:
                // Both the connect-dialog timer and the overall timeout end the check;
                // handleTimeout tells them apart by msg.what.
                case MSG_CHECK_TIMEOUT:
                    outer.handleTimeout(msg);
                    break;
                // Sent 2 s after checkWifiState found Wi‑Fi already active.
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
        // The null test doubles as a first-call guard, so trustedPackages gets its entry only
        // once.
        if (wifiManager == null) {
            wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            trustedPackages.add("com.coloros.healthcheck");
        }
        // The observer is registered on the calling thread, while the network check runs on the
        // executor, so startCheck returns without waiting.
        startAppSwitchWatch();
        BackgroundExecutor.getInstance().execute(this::checkWifiState);
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_wlan_connection).build();
    }

    @Override
    public CheckResult getResult(int result) {
        // Tears down timers, receiver, observer and dialogs before building the result, whether or
        // not stopCheck already ran.
        handler.removeCallbacksAndMessages(null);
        unregisterWifiReceiver();
        stopAppSwitchWatch();
        dismissConnectDialog();
        dismissSwitchDialog();
        if (mResult != null) {
            return mResult;
        }
        // State 0, which is reported on connection, becomes a positive result labelled
        // result_positive_label1.
        if (result == 0) {
            return new PositiveResult().setLabel(
                new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        }
        return mResult;
    }

    @Override
    public void pauseCheck() {
        // Pausing drops queued timers and the receiver but keeps dialogs and the app-switch
        // observer; setPaused turns anything still in flight into a no-op.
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
        // The teardown runs only on the first call. Later calls return at once because
        // markCheckStopped has already set the flag.
        if (markCheckStopped()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        unregisterWifiReceiver();
        stopAppSwitchWatch();
        dismissConnectDialog();
        dismissSwitchDialog();
    }

    @Override
    public String getItemKey() {
        return ITEM_ID;
    }

    /**
     * Runs on the background executor. When the active network is already Wi‑Fi it only schedules
     * the 2 s success message. Otherwise it registers the receiver and queues the prompt that
     * matches the Wi‑Fi switch, together with the 30 s timeout.
     */
    private void checkWifiState() {
        boolean isWifiConnected = isWifiConnected(mContext);
        if (isWifiConnected) {
            handler.sendEmptyMessageDelayed(MSG_CHECK_CONNECTED, CONNECTED_DELAY_DURATION);
        } else {
            // Registering before reading isWifiEnabled means a switch that happens after the read
            // still reaches the receiver.
            registerWifiReceiver();

            if (wifiManager.isWifiEnabled()) {
                if (isCheckInactive()) {
                    // Paused or stopped meanwhile: the teardown may have run before the
                    // registration.
                    unregisterWifiReceiver();
                    return;
                }
                // Removing first keeps at most one show message of each kind queued.
                handler.removeMessages(MSG_SHOW_CONNECT_FLOAT);
                handler.sendEmptyMessage(MSG_SHOW_CONNECT_FLOAT);
                // This timeout applies whichever dialog is shown; a connection clears it in the
                // receiver.
                handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, TIMEOUT_DURATION);
            } else {
                if (isCheckInactive()) {
                    unregisterWifiReceiver();
                    return;
                }
                handler.removeMessages(MSG_SHOW_SWITCH_FLOAT);
                handler.sendEmptyMessage(MSG_SHOW_SWITCH_FLOAT);
                handler.sendEmptyMessageDelayed(MSG_CHECK_TIMEOUT, TIMEOUT_DURATION);
            }
        }
    }

    private void startAppSwitchWatch() {
        registerAppSwitchObserver();
    }

    private void stopAppSwitchWatch() {
        unregisterAppSwitchObserver();
    }

    /**
     * Opens CompleteCheckActivity in a new task unless trustedPackages holds a package other than
     * the health check app and the two wireless settings packages. With only the entry from
     * startCheck, or an empty list, the loop finds none and the activity starts.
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
     * Registers at most once under lock. The permission argument limits delivery to broadcasters
     * holding that permission.
     */
    private void registerWifiReceiver() {
        synchronized (lock) {
            if (!isReceiverRegister) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                mContext.registerReceiver(connectReceiver, intentFilter,
                    "oppo.permission.OPPO_COMPONENT_SAFE", null);
                isReceiverRegister = true;
            }
        }
    }

    /**
     * Unregisters only when registered, so pause, stop, getResult and checkWifiState can all call
     * it.
     */
    private void unregisterWifiReceiver() {
        synchronized (lock) {
            if (isReceiverRegister) {
                mContext.unregisterReceiver(connectReceiver);
                isReceiverRegister = false;
            }
        }
    }

    /**
     * Called on the main thread. Skipped if already shown once, or if this item is not the current
     * one in the current category. Showing schedules its own 15 s hide and closes the connect
     * dialog, so at most one prompt is visible.
     */
    private void showSwitchDialog() {
        if (switchDialogShown) {
            return;
        }
        if (!isCurrentItem()) {
            return;
        }

        switchDialog = new CheckDialog.Builder()
            .setMessage(R.string.wlan_switch_dialog_message)
            .setPositiveButton(R.string.wlan_switch_dialog_positive_button)
            .setNegativeButton(R.string.wlan_switch_dialog_negative_button)
            .setCancelable(false)
            .setOnClickListener((dialog, which) -> onSwitchDialogClick(dialog, which))
            .create();
        switchDialog.show();
        switchDialogShown = true;
        handler.sendEmptyMessageDelayed(MSG_DISMISS_SWITCH_FLOAT, USER_DIALOG_TIMEOUT);
        dismissConnectDialog();
    }

    /**
     * Mirrors showSwitchDialog, but its 15 s MSG_DISMISS_CONNECT_FLOAT ends the whole check
     * through handleTimeout, not only the dialog.
     */
    private void showConnectDialog() {
        if (connectDialogShown) {
            return;
        }
        if (!isCurrentItem()) {
            return;
        }

        connectDialog = new CheckDialog.Builder()
            .setMessage(R.string.wlan_connect_dialog_message)
            .setPositiveButton(R.string.wlan_connect_dialog_positive_button)
            .setNegativeButton(R.string.wlan_connect_dialog_negative_button)
            .setCancelable(false)
            .setOnClickListener((dialog, which) -> onConnectDialogClick(dialog, which))
            .create();
        connectDialog.show();
        connectDialogShown = true;
        handler.sendEmptyMessageDelayed(MSG_DISMISS_CONNECT_FLOAT, USER_DIALOG_TIMEOUT);
        dismissSwitchDialog();
    }

    /**
     * A null field means the dialog was never created, so there is nothing to hide.
     */
    private void dismissSwitchDialog() {
        if (switchDialog != null) {
            switchDialog.dismiss();
        }
    }

    private void dismissConnectDialog() {
        if (connectDialog != null) {
            connectDialog.dismiss();
        }
    }

    /**
     * Compares by identity, so only this exact instance counts; a null current category suppresses
     * every prompt.
     */
    private boolean isCurrentItem() {
        CheckCategory category = CheckCategoryManager.getInstance(mContext).getCurrentCheckCategory();
        return category != null && category.getCurrentCheckItem() == this;
    }

    /**
     * Shared end point for both timers. Only the dialog timer needs to close the connect dialog;
     * then all messages are cleared, so the other timer can't report a second 1.
     */
    private void handleTimeout(Message msg) {
        if (msg.what == MSG_DISMISS_CONNECT_FLOAT) {
            dismissConnectDialog();
        }
        handler.removeCallbacksAndMessages(null);
        ResultStatHelper.recordTimeout(mContext, getItemKey());
        finishCheck();
        getResultCallback().onResult(1);

        // Afterwards it reacts to what is on top: a toast inside this app, the completion screen
        // from wireless settings, and nothing otherwise, including the empty string from a failed
        // lookup.
        String frontApp = getTopActivityPackage();
        Logger.debug(TAG, "MSG_CHECK_TIMEOUT, frontApp=" + frontApp);
        if (TextUtils.equals(frontApp, "com.coloros.healthcheck")){
            Toast.makeText(mContext, R.string.check_timeout_toast_tip, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(frontApp, SETTINGS_PACKAGE_COLOR) ||
            TextUtils.equals(frontApp, SETTINGS_PACKAGE_OPLUS)) {
            launchCompleteCheck();
        }
    }

    /**
     * Passes 2 and a list of this app and both wireless settings packages to the config, then
     * registers appSwitchObserver with the manager.
     */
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
     * matches none of the package comparisons.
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

    /**
     * Looks only at the active network's type: Wi‑Fi counts, and any other type, or no active
     * network (null), does not.
     */
    private static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
