/*
 * Runs an automatic location-switch check: it toggles the system location mode through Settings
 * and passes only if each toggle is confirmed by a mode-change broadcast. startCheck first secures
 * fine-location permission. startGpsCheck then either begins the check or, when the platform
 * package is missing, shows a dialog; the dialog's action or a later onResume decides whether to
 * skip or begin. beginCheck records the starting mode and backup value in LocationModeStore,
 * registers the receiver and runs the first toggle on a background thread. The receiver drives
 * later toggles from mActionHistory, a main-looper handler reports timeout or pass, and pauseCheck
 * and stopCheck restore the recorded mode and backup value.
 */
package com.coloros.healthcheck.diagnosis.categories.connectivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import androidx.lifecycle.LifecycleOwner;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import dialog.CheckDialog;

import g2.CheckCallback;

import h2.CheckObserver;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.ArrayList;
import java.util.List;

import o6.Logger;
import o6.PackageUtils;
import o6.WeakHandler;

import p2.BackgroundExecutor;
import p2.CheckLabel;
import p2.PermissionCallback;
import p2.PermissionCallbackManager;
import p2.PermissionRequester;
import p2.PlatformHelper;

import z1.LocationModeStore;

public class GpsSwitchCheckItem extends AutoCheckItem implements CheckObserver, PermissionCallback {

    private static final String TAG = "GpsSwitchCheckItem";
    /**
     * Settings.System key holding the mode to restore when location is switched on;
     * setLocationEnabled(false) writes the current mode here before turning location off.
     */
    private static final String BACKUP_MODE = "location_mode_backup";
    private static final String MODE_CHANGED = "android.location.MODE_CHANGED";
    private static final String ITEM_GPS_SWITCH = "item_gps_switch";
    private static final String HEALTH_PACKAGE = "com.coloros.healthcheck";
    private static final int OFF = Settings.Secure.LOCATION_MODE_OFF;
    /**
     * Used only as a marker inside mActionHistory; real non-off modes are never compared against
     * it, the receiver treats any mode other than OFF and -1 as on.
     */
    private static final int ON = 1;
    /**
     * Each toggle must be confirmed by a broadcast within 15 s, otherwise MSG_TIMEOUT reports
     * RESULT_NEGATIVE.
     */
    private static final int STEP_TIMEOUT_MILLS = 15000;
    private static final int PASS_DELAY_MILLS = 3000;
    private static final int REQUEST_CODE = 103;
    private static final String OPPO_PERMISSION = "oppo.permission.OPPO_COMPONENT_SAFE";
    private static final int MSG_TIMEOUT = 1;
    private static final int MSG_PASS = 2;
    private static final int HANDLER_MSG_SHOW_DIALOG = 3;
    private static final int RESULT_POSITIVE = 0;
    private static final int RESULT_NEGATIVE = 3;
    private static final String APP_PLATFORM_PKG = "com.oplus.appplatform";
    private static final int DELAYED_TIME = 1000;
    /**
     * mSuspended and mStopped are read through the synchronized isBusy() because the handler, the
     * receiver and the pause and stop calls all consult them.
     */
    private boolean mSuspended;
    private boolean mStopped;
    private boolean mReceiverRegistered;
    private boolean mInitialized;
    /**
     * Set once a starting mode is known, by beginCheck, by the first broadcast or after the wait
     * in waitAndToggleGps; until then a broadcast only records the mode and does not advance the
     * sequence.
     */
    private boolean mStateSettled;

    /**
     * -1 is the fallback of the Settings read, so it means no starting mode is known, and pause
     * and stop then leave the location switch untouched.
     */
    private int mLastGpsMode = -1;
    // Location state before each toggle done by this check (OFF or ON)
    private List<Integer> mActionHistory;
    private GpsSwitchCheckHandler mGpsHandler;
    private CheckDialog dialog;
    private CheckResult result;
    private boolean waitingForDialog = false;

    public GpsSwitchCheckItem(Context context) {
        super(context);
        mGpsHandler = new GpsSwitchCheckHandler(this, Looper.getMainLooper());
    }

    /**
     * Runs on the main looper and holds the item weakly. Every message is dropped while the item
     * is paused or stopped, so a late timeout or pass cannot report a result.
     */
    private static class GpsSwitchCheckHandler extends WeakHandler<GpsSwitchCheckItem> {

        GpsSwitchCheckHandler(GpsSwitchCheckItem checkItem, Looper looper) {
            super(checkItem, looper);
        }

        @Override
        public void handleMessage(Message msg, GpsSwitchCheckItem item) {
            if (item.isBusy()) {
                return;
            }
            switch (msg.what) {
                case MSG_TIMEOUT: {
                    // no expected mode change arrived in time
                    item.getResultCallback().onResult(RESULT_NEGATIVE);
                }
                break;
                case MSG_PASS: {
                    item.getResultCallback().onResult(RESULT_POSITIVE);
                }
                break;
                case HANDLER_MSG_SHOW_DIALOG: {
                    item.showDialog();
                }
                break;
                default: {

                }
            }
        }
    }

    /**
     * Advances the toggle sequence on each mode-change broadcast, reading the current mode from
     * Settings rather than from the intent. Each confirmed change cancels the pending timeout, and
     * a new one is armed only when another toggle is issued. Starting from OFF the history grows
     * from [OFF] to [OFF, ON] to [OFF, ON, OFF] as location goes on, off and on, and the last
     * switch-on schedules the pass.
     */
    private BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MODE_CHANGED.equals(intent.getAction())) {
                int mode = getLocationMode();
                Logger.log(TAG, "onReceive, mode=" + mode);
                if (mode == OFF) {
                    if (!mStateSettled) {
                        mLastGpsMode = mode;
                        mStateSettled = true;
                        LocationModeStore.saveLastMode(mLastGpsMode);
                    } else {
                        if (mActionHistory == null) {
                            return;
                        }
                        mGpsHandler.removeMessages(MSG_TIMEOUT);
                        if (isBusy()) {
                            return;
                        }
                        // History [ON] means the first toggle, from a start that was on, has just
                        // been confirmed off, so location is switched back on.
                        if (mActionHistory.size() == 1 && mActionHistory.get(0) == ON) {
                            addAction(OFF);
                            Logger.log(TAG, "1.disable--->enable");
                            setLocationEnabled(true);
                            mGpsHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, STEP_TIMEOUT_MILLS);
                        } else if (mActionHistory.size() == 2 && mActionHistory.get(1) == ON) {
                            // History [OFF, ON] means the second toggle of a start from off has
                            // been confirmed off, so location is switched on a final time.
                            addAction(OFF);
                            Logger.log(TAG, "3.disable--->enable");
                            setLocationEnabled(true);
                            mGpsHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, STEP_TIMEOUT_MILLS);
                        }
                    }
                } else if (mode != -1) {
                    if (!mStateSettled) {
                        mLastGpsMode = mode;
                        mStateSettled = true;
                        LocationModeStore.saveLastMode(mLastGpsMode);
                    } else {
                        if (mActionHistory == null) {
                            return;
                        }
                        mGpsHandler.removeMessages(MSG_TIMEOUT);
                        if (isBusy()) {
                            return;
                        }
                        // History [ON, OFF] or [OFF, ON, OFF] means the final switch-on has been
                        // seen, so report success after 3 s.
                        if (mActionHistory.size() >= 2
                                && mActionHistory.get(mActionHistory.size() - 1) == OFF) {
                            mGpsHandler.sendEmptyMessageDelayed(MSG_PASS, PASS_DELAY_MILLS);
                        } else if (mActionHistory.size() == 1 && mActionHistory.get(0) == OFF) {
                            addAction(ON);
                            Logger.log(TAG, "2.enable--->disable");
                            setLocationEnabled(false);
                            mGpsHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, STEP_TIMEOUT_MILLS);
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs on the background executor and issues the first toggle, opposite to the starting mode.
     * If no mode was known it sleeps 1 s to let a broadcast settle it, then reads Settings again
     * and assumes OFF when the value is still missing. Any earlier timeout is replaced, so only
     * this step's 15 s window counts.
     */
    private void waitAndToggleGps() {
        if (!mStateSettled) {
            //Waiting for gps state settled
            Logger.log(TAG, "gps state not settled before checking");
            try {
                Thread.sleep(DELAYED_TIME);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (!mStateSettled) {
                mLastGpsMode = getLocationMode();
                if (mLastGpsMode == -1) {
                    mLastGpsMode = OFF;
                    Logger.log(TAG, "gps state not settled after waiting");
                }
                mStateSettled = true;
                LocationModeStore.saveLastMode(mLastGpsMode);
            }
        }

        if (mLastGpsMode == OFF) {
            addAction(OFF);
            Logger.log(TAG, "2.disable--->enable");
            setLocationEnabled(true);
            mGpsHandler.removeMessages(MSG_TIMEOUT);
            mGpsHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, STEP_TIMEOUT_MILLS);
        } else {
            addAction(ON);
            Logger.log(TAG, "1.enable--->disable");
            setLocationEnabled(false);
            mGpsHandler.removeMessages(MSG_TIMEOUT);
            mGpsHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, STEP_TIMEOUT_MILLS);
        }
    }

    /**
     * Without fine-location permission the item registers for the permission result and returns at
     * once; onPermissionResult then either skips the check or continues with startGpsCheck.
     */
    @Override
    public void startCheck(CheckCallback callback) {
        if (mContext.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION,
                HEALTH_PACKAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionRequester requester = PermissionRequester.getInstance();
            PermissionCallbackManager.getInstance().register(this);
            requester.requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
            return;
        }
        startGpsCheck();
    }

    private void startGpsCheck() {
        // This observer registration is undone in getResult and stopCheck.
        CheckCategoryManager.getInstance(mContext).addObserver(this);
        if (PackageUtils.isPackageInstalled(mContext, APP_PLATFORM_PKG)) {
            beginCheck();
        } else {
            // Without the platform package the dialog is posted to the main looper instead of
            // being shown directly.
            mGpsHandler.sendEmptyMessage(HANDLER_MSG_SHOW_DIALOG);
        }
    }

    private void beginCheck() {
        // The baseline is captured only on the first run, so a later beginCheck from onResume
        // cannot record a mode that this check itself set.
        if (!mInitialized) {
            mInitialized = true;
            mLastGpsMode = getLocationMode();
            if (mLastGpsMode != -1) {
                mStateSettled = true;
            }
            if (mStateSettled) {
                LocationModeStore.saveLastMode(mLastGpsMode);
            }
            // The backup value is saved even when it reads -1; pause and stop restore it only when
            // it is not -1.
            LocationModeStore.saveBackupMode(getBackupMode());
        }
        // The receiver is registered before the first toggle is queued, so the broadcast for that
        // toggle has a listener.
        registerModeReceiver();
        BackgroundExecutor.getInstance().execute(this::waitAndToggleGps);
    }

    @Override
    public CheckResult getResult(int status) {
        // Tears down the observer, receiver and pending messages before mapping the status: 0
        // gives the positive label, 3 the negative label with a GPS repair hint, and any other
        // value a default result.
        CheckCategoryManager.getInstance(mContext).removeObserver(this);
        unregisterModeReceiver();
        mGpsHandler.removeCallbacksAndMessages(null);
        if (result != null) {
            return result;
        } else if (status == RESULT_POSITIVE) {
            return new PositiveResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        } else if (status == RESULT_NEGATIVE) {
            return new NegativeResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label_gps).build());
        }
        return new DefaultResult(mContext);
    }

    @Override
    public boolean isSupported() {
        // Reported supported only when DeviceTypeUtils does not classify the device as a phone.
        return !DeviceTypeUtils.isPhone();
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_gps_switch).build();
    }

    @Override
    public String getItemKey() {
        return ITEM_GPS_SWITCH;
    }

    @Override
    public void pauseCheck() {
        // Clearing mActionHistory makes any broadcast that still arrives return before it can
        // toggle.
        unregisterModeReceiver();
        mGpsHandler.removeCallbacksAndMessages(null);
        setSuspended(true);
        mActionHistory = null;
        // Location is set back to its starting on or off state first, because enabling reads
        // BACKUP_MODE, and only then is that key reset to the value saved in beginCheck.
        if (mLastGpsMode != -1) {
            setLocationEnabled(mLastGpsMode != OFF);
        }
        if (LocationModeStore.getSavedBackupMode() != -1) {
            setBackupMode(LocationModeStore.getSavedBackupMode());
        }
    }

    @Override
    public void resumeCheck() {
        // Clearing the suspension before super.resumeCheck lets handler messages and broadcasts
        // act again once the check restarts.
        setSuspended(false);
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        unregisterModeReceiver();
        CheckCategoryManager.getInstance(mContext).removeObserver(this);
        mGpsHandler.removeCallbacksAndMessages(null);
        // Only the first stop restores location. mStopped is never cleared, so isBusy() stays
        // true afterwards.
        if (markStopped()) {
            return;
        }
        if (mLastGpsMode != -1) {
            setLocationEnabled(mLastGpsMode != OFF);
        }
        if (LocationModeStore.getSavedBackupMode() != -1) {
            setBackupMode(LocationModeStore.getSavedBackupMode());
        }
    }

    /**
     * When the platform package has appeared, any dialog is dismissed and the check begins if it
     * was waiting on that dialog; otherwise the dialog is shown again, and created if none exists
     * yet.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        if (PackageUtils.isPackageInstalled(mContext, APP_PLATFORM_PKG)) {
            Logger.log(TAG, "onResume close dialog");
            if (dialog != null) {
                dialog.dismiss();
            }
            if (waitingForDialog) {
                waitingForDialog = false;
                beginCheck();
            }
        } else {
            Logger.log(TAG, "onResume show dialog");
            showDialog();
        }
    }

    @Override
    public void onPermissionResult(int requestCode, boolean isGranted) {
        if (!isGranted) {
            CheckCategoryManager.getInstance(mContext).skipCheck();
        } else {
            startGpsCheck();
        }
    }

    /**
     * Creates the history lazily; pauseCheck sets it back to null, which stops broadcasts from
     * driving further toggles.
     */
    private void addAction(int action) {
        if (mActionHistory == null) {
            mActionHistory = new ArrayList<>();
        }
        mActionHistory.add(action);
    }

    private synchronized void setSuspended(boolean suspended) {
        mSuspended = suspended;
    }

    private synchronized boolean isBusy() {
        return mSuspended || mStopped;
    }

    /**
     * The test and set run under one lock, so when two stops race exactly one of them sees false
     * and performs the restore.
     */
    private synchronized boolean markStopped() {
        if (mStopped) {
            return true;
        }
        mStopped = true;
        return false;
    }

    private int getBackupMode() {
        // Reads -1 when the key has never been written.
        int backupMode =
                Settings.System.getInt(mContext.getContentResolver(), BACKUP_MODE, -1);
        Logger.log(TAG, "get backupMode=" + backupMode);
        return backupMode;
    }

    private int getLocationMode() {
        int mode = Settings.Secure.getInt(
                mContext.getContentResolver(), Settings.Secure.LOCATION_MODE, -1);
        Logger.log(TAG, "get Mode, mode=" + mode);
        return mode;
    }

    /**
     * Switching off first copies the current mode into BACKUP_MODE and switching on writes it
     * back, so a mode of 2 that is turned off and on returns as 2; either read falls back to 3
     * when its key is missing.
     */
    @SuppressLint("MissingPermission")
    private void setLocationEnabled(boolean enabled) {
        if (enabled) {
            int backupMode =
                    Settings.System.getInt(mContext.getContentResolver(), BACKUP_MODE, 3);
            Settings.Secure.putInt(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, backupMode);
        } else {
            int mode = Settings.Secure.getInt(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, 3);
            Settings.System.putInt(mContext.getContentResolver(), BACKUP_MODE, mode);
            Settings.Secure.putInt(mContext.getContentResolver(),
                    Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        }
    }

    @SuppressLint("MissingPermission")
    private void setBackupMode(int mode) {
        Settings.System.putInt(mContext.getContentResolver(), BACKUP_MODE, mode);
    }

    /**
     * Broadcasts are delivered only from senders holding the permission named by OPPO_PERMISSION,
     * and the flag keeps registration single so unregisterReceiver is never called on an
     * unregistered receiver.
     */
    private void registerModeReceiver() {
        if (!mReceiverRegistered) {
            mContext.registerReceiver(modeReceiver,
                    new IntentFilter(MODE_CHANGED), OPPO_PERMISSION, null);
            mReceiverRegistered = true;
        }
    }

    private void unregisterModeReceiver() {
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(modeReceiver);
            mReceiverRegistered = false;
        }
    }

    /**
     * The dialog is created once and reused, and its action clears the wait flag and skips the
     * check. waitingForDialog is set only when a dialog exists, so onResume begins the check only
     * after one was actually shown.
     */
    private void showDialog() {
        if (dialog == null) {
            dialog = PlatformHelper.createDialog(new PlatformHelper.DialogCallback() {
                @Override
                public void onAction() {
                    waitingForDialog = false;
                    dialog.dismiss();
                    CheckCategoryManager.getInstance(mContext).skipCheck();
                }
            }, mContext);
        }

        if (dialog != null) {
            waitingForDialog = true;
            dialog.show();
        }
    }

}
