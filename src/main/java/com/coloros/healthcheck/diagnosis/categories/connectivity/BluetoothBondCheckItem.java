/*
 * Runs a manual check that passes once the Bluetooth adapter has at least one bonded device,
 * guiding the user with dialogs to switch Bluetooth on and pair. startCheck resolves the adapter,
 * registers an app-switch observer and runs runCheck on a background executor. runCheck reports 0
 * at once if a bonded device exists. Otherwise it registers a broadcast receiver and posts a
 * switch or pair dialog and a 30 s timeout to BondHandler on the main looper. The receiver
 * switches between the two dialogs as the adapter turns off or on, and reports 0 when a device
 * becomes bonded. The paused and checkStopped flags, guarded by the item's monitor, make
 * isCheckDone true and silence both the handler and the receiver, while pauseCheck, stopCheck and
 * getResult tear down pending messages and the receiver.
 */
package com.coloros.healthcheck.diagnosis.categories.connectivity;

import android.app.OplusActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;
import com.oplus.app.OplusAppSwitchConfig;
import com.oplus.app.OplusAppSwitchManager;

import category.CheckCategory;

import dialog.CheckDialog;

import i2.CheckResult;
import i2.PositiveResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import o6.Logger;
import o6.PackageUtils;
import o6.WeakHandler;

import p2.BackgroundExecutor;
import p2.CheckLabel;
import p2.ResultStatHelper;

import z1.BluetoothStateStore;

public class BluetoothBondCheckItem extends ManuCheckItem {
    private static final String TAG = "BluetoothBondCheckItem";

    /**
     * Null until startCheck or restoreBluetoothState fetches it from the system BluetoothManager.
     */
    public BluetoothAdapter bluetoothAdapter;
    /**
     * Read and written only inside the synchronized register and unregister methods, so a second
     * register or unregister does nothing.
     */
    public boolean receiverRegistered;
    /**
     * Set once by markCheckStopped and never cleared in this class. paused, by contrast, toggles
     * with pauseCheck and resumeCheck.
     */
    public boolean checkStopped;
    public boolean paused;

    /**
     * These two flags are set to true after a dialog is shown and are never reset, so each dialog
     * appears at most once per item instance.
     */
    public boolean bondDialogShown;
    public boolean switchDialogShown;

    public CheckDialog bondDialog;
    public CheckDialog switchDialog;
    /**
     * When non-null, getResult returns this instead of building a result from the code.
     */
    private CheckResult mResult;

    /**
     * startCheck adds one entry on its first run. maybeShowCompleteCheck opens the completion
     * screen only if every entry is one of three allowed packages.
     */
    public List<String> allowedPackages = new ArrayList<>();

    /**
     * Runs every message on the main looper and drops all of them once the check is paused or
     * stopped. Message 2 is posted 15 s after the switch dialog, 4 is posted 15 s after the pair
     * dialog, and 5 is runCheck's 30 s overall timeout.
     */
    public static class BondHandler extends WeakHandler<BluetoothBondCheckItem> {

        public BondHandler(BluetoothBondCheckItem activity, Looper looper) {
            super(activity, looper);
        }

        @Override
        public void handleMessage(Message msg, BluetoothBondCheckItem activity) {
            if (activity.isCheckDone()) {
                return;
            }

            // 1: 显示开关弹窗，2: 关闭开关弹窗，3: 显示配对弹窗，4/5: 超时
            switch (msg.what) {
                case 1:
                    activity.showSwitchDialog();
                    break;
                case 2:
                    activity.dismissSwitchDialog();
                    break;
                case 3:
                    activity.showBondDialog();
                    break;
                case 4:
                case 5:
                    activity.handleCheckTimeout(msg);
                    break;
            }
        }

    }

    public BondHandler messageHandler;

    /**
     * Returns "" when the top-activity query throws or yields no component, so any package
     * comparison against the result fails.
     */
    public static String getFrontAppPackage() {
        return queryTopActivityPackage();
    }

    public static String queryTopActivityPackage() {
        ComponentName componentName = null;
        try {
            componentName = new OplusActivityManager().getTopActivityComponentName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (componentName != null) {
            return componentName.getPackageName();
        } else {
            return "";
        }
    }

    /**
     * Handles adapter on/off changes and bond changes. It is registered only by runCheck and only
     * while no bonded device was found.
     */
    public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int state;
            BluetoothDevice device;

            if (action == null) {
                return;
            }

            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    if (isCheckDone()) {
                        return;
                    }

                    // Adapter changes are ignored unless this app is in front, so dialogs are not
                    // raised while the user is elsewhere.
                    String frontApp = getFrontAppPackage();
                    if (!TextUtils.equals(frontApp, context.getPackageName())) {
                        return;
                    }

                    state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    Logger.debug(TAG, "ACTION_STATE_CHANGED, state=" + state);
                    // Going OFF cancels the pending pair dialog and shows the switch dialog. Going
                    // ON does the reverse. Transitional states are ignored.
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            messageHandler.removeMessages(3);
                            dismissBondDialog();
                            showSwitchDialog();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            messageHandler.removeMessages(1);
                            dismissSwitchDialog();
                            showBondDialog();
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device == null) {
                        Logger.debug(TAG, "device = null");
                        return;
                    }

                    // Any device that reaches BOND_BONDED passes the check. All pending messages,
                    // including both timeouts, are cleared before 0 is reported.
                    if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                        if (isCheckDone()) {
                            return;
                        }
                        messageHandler.removeCallbacksAndMessages(null);
                        getResultCallback().onResult(0);

                        String front = getFrontAppPackage();
                        Logger.debug(TAG, "bluetooth bonded, frontApp=" + front);
                        // Only when one of the two wireless-settings packages is in front is the
                        // completion screen considered.
                        if (TextUtils.equals(front, "com.coloros.wirelesssettings")
                                || TextUtils.equals(front, "com.oplus.wirelesssettings")) {
                            maybeShowCompleteCheck();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The same instance is passed to register and to unregister, so unregistering matches the
     * earlier registration.
     */
    public OplusAppSwitchManager.OnAppSwitchObserver appSwitchObserver = new OplusAppSwitchManager.OnAppSwitchObserver() {
    };

    public BluetoothBondCheckItem(Context context) {
        super(context);
        // Binding to the main looper means dialogs shown from handleMessage run on the UI thread,
        // even though runCheck posts its messages from a background thread.
        messageHandler = new BondHandler(this, Looper.getMainLooper());
    }

    private void runCheck() {
        if (hasBondedDevices()) {
            Logger.debug(TAG, "bluetooth has bonded!");
            getResultCallback().onResult(0);
            return;
        }
        // Registered before the adapter state is read, so a state change that follows the read
        // still reaches the receiver.
        registerBluetoothReceiver();

        boolean enabled = bluetoothAdapter.isEnabled();
        Logger.debug(TAG, "onCheck, bluetoothEnabled=" + enabled);
        if (enabled) {
            if (isCheckDone()) {
                // Paused or stopped meanwhile: the teardown may have run before the registration.
                unregisterBluetoothReceiver();
                return;
            }
            // Removing before sending keeps at most one pending dialog message. The 30 s message 5
            // bounds the whole wait.
            messageHandler.removeMessages(3);
            messageHandler.sendEmptyMessage(3);
            messageHandler.sendEmptyMessageDelayed(5, 30000L);
        } else {
            if (isCheckDone()) {
                unregisterBluetoothReceiver();
                return;
            }
            messageHandler.removeMessages(1);
            messageHandler.sendEmptyMessage(1);
            messageHandler.sendEmptyMessageDelayed(5, 30000L);
        }
    }

    /**
     * Positive opens Bluetooth settings, preferring the first installed wireless-settings package
     * and otherwise any handler. It cancels only the 15 s pair-dialog timeout (4), so the 30 s
     * timeout (5) still applies. Negative records a user cancel, tears down, and reports 1.
     */
    private void onBondDialogClick(DialogInterface d, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                intent.putExtra("navigate_parent_package", mContext.getPackageName());
                intent.putExtra("navigate_title_id", R.string.complete_check);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                if (PackageUtils.isPackageInstalled(mContext, "com.coloros.wirelesssettings")) {
                    intent.setPackage("com.coloros.wirelesssettings");
                } else if (PackageUtils.isPackageInstalled(mContext, "com.oplus.wirelesssettings")) {
                    intent.setPackage("com.oplus.wirelesssettings");
                }

                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Logger.error(TAG, "startActivity error: ", e);
                }
                messageHandler.removeMessages(4);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                ResultStatHelper.statUserCancel(mContext, getItemKey());
                stopCheck();
                finishCheck();
                getResultCallback().onResult(1);
                break;
        }
    }

    /**
     * A successful enable() reports nothing here: the receiver's STATE_ON branch then shows the
     * pair dialog. Only an exception reports failure.
     */
    private void onSwitchDialogClick(DialogInterface d, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    bluetoothAdapter.enable();
                } catch (Exception e) {
                    Logger.error(TAG, "showSwitchDialog error: ", e);
                    getResultCallback().onResult(1);
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                ResultStatHelper.statUserCancel(mContext, getItemKey());
                stopCheck();
                finishCheck();
                getResultCallback().onResult(1);
                break;
        }

    }

    @Override
    public void startCheck(g2.CheckCallback callback) {
        // The adapter lookup and the allowed-package entry happen only on the first start, so
        // restarting does not add a duplicate entry.
        if (bluetoothAdapter == null) {
            BluetoothManager btManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = btManager.getAdapter();
            allowedPackages.add("com.coloros.healthcheck");
        }

        setupAppSwitchObserver();

        // runCheck runs off the calling thread. Its dialog work is handed back to the main looper
        // through messageHandler.
        BackgroundExecutor.getInstance().execute(this::runCheck);
    }

    @Override
    public CheckResult getResult(int result) {
        // Performs the same teardown as stopCheck without setting checkStopped. It returns mResult
        // when set, a positive result for code 0, and null for any other code.
        messageHandler.removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        releaseAppSwitchObserver();

        dismissBondDialog();
        dismissSwitchDialog();

        restoreBluetoothState();

        // 父类已有结果时直接返回
        CheckResult view = mResult;
        if (view != null) {
            return view;
        }

        if (result == 0) {  //正常
            view = new PositiveResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        }

        return view;
    }

    @Override
    public void pauseCheck() {
        // The paused flag keeps isCheckDone true until resume clears it.
        messageHandler.removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        setPaused(true);
    }

    @Override
    public void resumeCheck() {
        // Clears the pause before delegating, so the handler and receiver are no longer
        // short-circuited by isCheckDone.
        setPaused(false);
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        // markCheckStopped sets its flag, so teardown runs only on the first call and later
        // calls do nothing.
        if (markCheckStopped()) {
            return;
        }

        messageHandler.removeCallbacksAndMessages(null);
        unregisterBluetoothReceiver();
        releaseAppSwitchObserver();

        dismissBondDialog();
        dismissSwitchDialog();

        restoreBluetoothState();
    }

    /**
     * Example: runCheck posts 5 for 30 s, and the pair dialog shown right after posts 4 for 15 s.
     * At 15 s, message 4 closes the dialog, and clearing all messages removes the pending 5, so
     * only one timeout result is reported.
     */
    public final void handleCheckTimeout(Message msg) {
        if (msg.what == 4) {
            dismissBondDialog();
        }

        messageHandler.removeCallbacksAndMessages(null);

        // 配对超时，上报结果
        ResultStatHelper.recordTimeout(mContext, getItemKey());
        finishCheck();
        getResultCallback().onResult(1);

        // 在健康检测界面提示超时；在设置界面时跳转到完成检测页面
        String frontApp = queryTopActivityPackage();
        Logger.debug(TAG, "MSG_CHECK_TIMEOUT, frontApp=" + frontApp);
        if (TextUtils.equals(frontApp, "com.coloros.healthcheck")) {
            Toast.makeText(mContext, R.string.check_timeout_toast_tip, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(frontApp, "com.coloros.wirelesssettings")
                || TextUtils.equals(frontApp, "com.oplus.wirelesssettings")) {
            maybeShowCompleteCheck();
        }
    }

    public final void maybeShowCompleteCheck() {
        boolean allAllowed = true;
        // Every entry must match one of the three packages. An empty list leaves allAllowed true.
        for (String pkg : allowedPackages) {
            if (!(TextUtils.equals(pkg, "com.coloros.healthcheck")
                    || TextUtils.equals(pkg, "com.coloros.wirelesssettings")
                    || TextUtils.equals(pkg, "com.oplus.wirelesssettings"))) {
                allAllowed = false;
                break;
            }
        }

        if (allAllowed) {
            Intent intent = new Intent(mContext, CompleteCheckActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }

    public final void setPaused(boolean paused) {
        synchronized (this) {
            this.paused = paused;
        }
    }

    /**
     * Shares the item's monitor with setPaused and markCheckStopped, so the background runCheck
     * and the main thread see consistent flags.
     */
    public final boolean isCheckDone() {
        synchronized (this) {
            return paused || checkStopped;
        }
    }

    /**
     * Returns true if the check was already stopped, telling the caller to skip teardown. Example:
     * the first stopCheck gets false and tears down, and the second gets true and returns.
     */
    public final boolean markCheckStopped() {
        synchronized (this) {
            if (checkStopped) {
                return true;
            }

            checkStopped = true;
            return false;
        }
    }

    public final boolean hasBondedDevices() {
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        // A null set or an empty set both count as no bonded device.
        boolean has = bondedDevices != null &&
                !bondedDevices.isEmpty();
        return has;
    }

    public final void restoreBluetoothState() {
        int lastBluetoothState = BluetoothStateStore.getSavedState();
        // -1 means there is no saved state. STATE_ON re-enables Bluetooth and any other saved
        // value disables it. Saving -1 afterwards makes the later of stopCheck and getResult do
        // nothing. If an exception is thrown, the saved state is kept.
        if (lastBluetoothState != -1) {
            try {
                if (bluetoothAdapter == null) {
                    BluetoothManager btManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                    bluetoothAdapter = btManager.getAdapter();
                }

                if (lastBluetoothState == BluetoothAdapter.STATE_ON) {
                    bluetoothAdapter.enable();
                } else {
                    bluetoothAdapter.disable();
                }

                BluetoothStateStore.saveState(-1);
            } catch (Exception e) {
                Logger.error(TAG, "restoreBluetoothState error: ", e);
            }
        }
    }

    public final void showSwitchDialog() {
        if (switchDialogShown) {
            return;
        }
        // Only the item that the category manager reports as current may show a dialog.
        if (!isTopCheckItem()) {
            return;
        }

        switchDialog = new CheckDialog.Builder()
                .setMessage(R.string.bluetooth_switch_dialog_message)
                .setPositiveButton(R.string.bluetooth_switch_dialog_positive_button)
                .setNegativeButton(R.string.bluetooth_switch_dialog_negative_button)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> onSwitchDialogClick(dialog, which))
                .build();
        switchDialog.show();
        switchDialogShown = true;

        // Message 2 closes this dialog after 15 s. The check keeps running until a timeout or a
        // bond arrives.
        messageHandler.sendEmptyMessageDelayed(2,
                15000L);

        // Closing the other dialog keeps at most one of the two dialogs on screen.
        dismissBondDialog();
    }

    public final void showBondDialog() {
        if (bondDialogShown) {
            return;
        }
        if (!isTopCheckItem()) {
            return;
        }

        bondDialog = new CheckDialog.Builder()
                .setMessage(R.string.bluetooth_bond_dialog_message)
                .setPositiveButton(R.string.bluetooth_bond_dialog_positive_button)
                .setNegativeButton(R.string.bluetooth_bond_dialog_negative_button)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> onBondDialogClick(dialog, which))
                .build();
        bondDialog.show();
        bondDialogShown = true;

        // Message 4 ends the check as a timeout after 15 s unless the positive button cancels it
        // first.
        messageHandler.sendEmptyMessageDelayed(4,
                15000L);

        dismissSwitchDialog();
    }

    public final void dismissBondDialog() {
        if (bondDialog != null) {
            bondDialog.dismiss();
        }
    }

    public final void dismissSwitchDialog() {
        if (switchDialog != null) {
            switchDialog.dismiss();
        }
    }

    public final boolean isTopCheckItem() {
        CheckCategory category =
                CheckCategoryManager.getInstance(mContext).getCurrentCheckCategory();
        // Compares by identity, so another instance of this class in the category does not count.
        if (category != null && category.getCurrentCheckItem() == this) {
            return true;
        }
        return false;
    }

    public final void setupAppSwitchObserver() {
        registerAppSwitchObserver();
    }

    public final void releaseAppSwitchObserver() {
        unregisterAppSwitchObserver();
    }

    public final void registerAppSwitchObserver() {
        OplusAppSwitchConfig switchConfig = new OplusAppSwitchConfig();
        // Observes switches among the three packages that the check's flow moves between.
        switchConfig.addAppConfig(2,
                Arrays.asList("com.coloros.healthcheck",
                        "com.coloros.wirelesssettings",
                        "com.oplus.wirelesssettings"));

        OplusAppSwitchManager.getInstance().registerAppSwitchObserver(mContext, appSwitchObserver, switchConfig);
    }

    public final void unregisterAppSwitchObserver() {
        OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver(mContext, appSwitchObserver);
    }

    public final synchronized void registerBluetoothReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);

            // Registered with a permission, so only broadcasters holding it deliver to this
            // receiver. Unregistering must use the same receiver instance.
            mContext.registerReceiver(bluetoothReceiver,
                    filter, "oppo.permission.OPPO_COMPONENT_SAFE", null);
            receiverRegistered = true;

            Logger.debug(TAG, "registerBluetoothReceiver");
        }
    }

    public final synchronized void unregisterBluetoothReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(bluetoothReceiver);
            receiverRegistered = false;

            Logger.debug(TAG, "unregisterBluetoothReceiver");
        }
    }

    @Override
    public String getItemKey() {
        return "item_bluetooth_bond";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_bluetooth_bond).build();
    }

    @Override
    public boolean isSupported() {
        // Reported as supported on every device.
        return true;
    }
}
