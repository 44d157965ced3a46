/*
 * Runs a manual GPS check that switches location to sensors-only mode, listens to the GPS provider
 * and reports 0 once any satellite in a GNSS status update has a positive signal strength. It
 * reports 1 on timeout, missing fine-location permission or a user cancel. A main-looper handler
 * drives the timers for dialogs, the search and the final countdown. A receiver reacts to location
 * mode changes while this app is in front. The cancelled and checked flags make every callback and
 * timer return early once the item is paused or finished.
 */
package com.coloros.healthcheck.diagnosis.categories.connectivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.OplusActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import category.CheckCategory;

import dialog.CheckDialog;

import g2.CheckCallback;

import i2.CheckResult;
import i2.PositiveResult;

import o6.Logger;
import o6.WeakHandler;

import p2.CheckLabel;
import p2.ResultStatHelper;

import z1.LocationModeStore;

/**
 * GPS 定位
 */

public class GpsConnectCheckItem extends ManuCheckItem {
    private static final String TAG = "GpsConnectCheckItem";

    /**
     * Owns every timer; removeCallbacksAndMessages(null) on it cancels all pending timers at once,
     * which most paths do before arming a new one.
     */
    public GpsHandler handler;
    public LocationManager locationManager;
    /**
     * True while both the GPS update listener and the GNSS status callback are registered, so add
     * and remove never act twice.
     */
    public boolean locationListening;
    /**
     * Guards register and unregister so the receiver is never registered twice or unregistered
     * when absent.
     */
    public boolean receiverRegistered;
    /**
     * Set by pauseCheck and cleared by resumeCheck; together with checked it forms isStopped.
     */
    public boolean cancelled;
    /**
     * Set once through testAndSetChecked; nothing in this class clears it.
     */
    public boolean checked;
    /**
     * Prevents a second switch dialog from being stacked on the first; dismissSwitchDialog resets
     * it.
     */
    public boolean switchDialogShown;

    public CheckDialog switchDialog;
    public CheckDialog settingsDialog;
    /**
     * No method in this class assigns it, so getResult depends on its status argument.
     */
    private CheckResult result;

    /**
     * Requested only to keep the GPS provider running; positions are ignored and the verdict comes
     * from the GNSS callback.
     */
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            Logger.debug(TAG, "onProviderEnabled, provider=" + provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            Logger.debug(TAG, "onProviderDisabled, provider=" + provider);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            Logger.debug(TAG, "onStatusChanged, provider=" + provider
                    + ", status=" + status + ", extras=" + extras);
        }
    };

    public GnssStatus.Callback gnssCallback =
            new GnssStatus.Callback() {
                @Override
                public void onSatelliteStatusChanged(GnssStatus status) {
                    super.onSatelliteStatusChanged(status);
                    int count = 0;
                    // Without fine-location permission the count stays 0, so the update is
                    // ignored. For example, 12 satellites with three at 20 dB-Hz and nine at 0
                    // gives a count of 3, which is enough to pass.
                    if (mContext.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.coloros.healthcheck") == PackageManager.PERMISSION_GRANTED) {
                        for (int i = 0; i < status.getSatelliteCount(); i++) {
                            if (status.getCn0DbHz(i) > 0) {
                                count++;
                            }
                        }
                    }
                    // Tested after counting, so an update that arrives after a pause or finish is
                    // dropped.
                    if (isStopped()) {
                        return;
                    }
                    if (count > 0) {
                        // Ends the check as the cancel path does (timers, listeners and receiver
                        // released, the item marked checked) before reporting 0, so neither a later
                        // timeout nor a later update reports again.
                        stopCheck();
                        finishCheck();
                        getResultCallback().onResult(0);
                    }
                }
            };

    public BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
                if (isStopped()) {
                    return;
                }
                // Ignores mode changes while another app is on top; if the top activity can't be
                // read, the empty string never matches, so the change is also ignored.
                if (!TextUtils.equals(getTopActivityPackage(), context.getPackageName())) {
                    return;
                }
                // -1 means the setting could not be read, and neither branch runs.
                int mode = getLocationMode();
                Logger.debug(TAG, "onReceive, mode=" + mode);
                // With location off, no fix can arrive, so the prompt is shown and the listeners
                // are dropped.
                if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                    showSwitchDialog();
                    removeLocationListener();
                } else if (mode != -1) {
                    // Cancels a pending show of the switch dialog so it does not pop up after
                    // location is already on.
                    handler.removeMessages(Messages.MSG_DIALOG_SWITCH_ON_SCHEDULE);
                    dismissSwitchDialog();
                    // Location off at start armed a 20 s finish; once it is on, the search gets
                    // its own 20 s instead.
                    if (addLocationListener()
                            && handler.hasMessages(Messages.MSG_FINISH_COUNT_DOWN)) {
                        handler.removeMessages(Messages.MSG_FINISH_COUNT_DOWN);
                        handler.sendEmptyMessageDelayed(Messages.MSG_SCHEDULE_COUNT_DOWN, 20000);
                    }
                }
            }
        }
    };


    public GpsConnectCheckItem(Context context) {
        super(context);
        handler = new GpsHandler(this, Looper.getMainLooper());
    }

    private static final class Messages {
        // 显示开启定位开关的 Dialog
        public static final int MSG_DIALOG_SWITCH_ON_SCHEDULE = 1;
        // 隐藏开启定位开关的 Dialog
        public static final int MSG_DIALOG_DISMISS_SWITCH_ON_TIMER = 2;
        // 定时关闭并结束检测
        public static final int MSG_SCHEDULE_COUNT_DOWN = 3;
        // 隐藏自动打开定位 Setting 界面的 Dialog
        public static final int MSG_DIALOG_DISMISS_SETTINGS_TIMER = 4;
        // 结束并关闭当前检测项
        public static final int MSG_FINISH_COUNT_DOWN = 5;
    }

    /**
     * Drops every message once the item is paused or finished, so a stale timer cannot show a
     * dialog or report a result.
     */
    public static class GpsHandler extends WeakHandler<GpsConnectCheckItem> {

        public GpsHandler(GpsConnectCheckItem parent, Looper looper) {
            super(parent, looper);
        }

        @Override
        public void handleMessage(Message msg, GpsConnectCheckItem parent) {
            if (parent.isStopped()) {
                return;
            }
            switch (msg.what) {
                case Messages.MSG_DIALOG_SWITCH_ON_SCHEDULE:
                    parent.showSwitchDialog();
                    break;
                case Messages.MSG_DIALOG_DISMISS_SWITCH_ON_TIMER:
                    parent.dismissSwitchDialog();
                    break;
                case Messages.MSG_SCHEDULE_COUNT_DOWN:
                    parent.onSearchTimeout();
                    break;
                case Messages.MSG_DIALOG_DISMISS_SETTINGS_TIMER:
                    parent.dismissSettingsDialog();
                    break;
                case Messages.MSG_FINISH_COUNT_DOWN:
                    parent.finishWithFailure();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs 20 s after listening began without a satellite signal. It clears all timers, including
     * the switch dialog's auto-dismiss, and all listeners. It then arms the failure finish 5 s
     * later if the settings dialog is showing, otherwise at once.
     */
    public final void onSearchTimeout() {
        boolean isDialogShown = showSettingsDialog();
        handler.removeCallbacksAndMessages(null);
        removeLocationListener();
        unregisterModeReceiver();
        handler.sendEmptyMessageDelayed(Messages.MSG_FINISH_COUNT_DOWN, isDialogShown ? 5000 : 0);
    }

    /**
     * Returns false without showing anything when another item is current; otherwise it also
     * closes the switch dialog, so only one dialog remains.
     */
    public final boolean showSettingsDialog() {
        if (!isCurrentItem()) {
            return false;
        }
        settingsDialog = new CheckDialog.Builder().setMessage(R.string.gps_connect_dialog_message)
                .setPositiveButton(R.string.gps_connect_dialog_positive_button)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> onSettingsDialogConfirm(dialog, which))
                .build();
        settingsDialog.show();
        dismissSwitchDialog();
        return true;
    }

    /**
     * Shows a non-cancelable prompt to turn location on and arms its 20 s auto-dismiss.
     */
    public final void showSwitchDialog() {
        // This flag stops a second switch dialog from being stacked on the first. Dismissing the
        // dialog clears it.
        if (switchDialogShown) {
            return;
        }
        if (!isCurrentItem()) {
            return;
        }
        switchDialog = new CheckDialog.Builder().setMessage(R.string.gps_switch_dialog_message)
                .setPositiveButton(R.string.gps_switch_dialog_positive_button)
                .setNegativeButton(R.string.gps_switch_dialog_negative_button)
                .setCancelable(false)
                .setOnClickListener((dialog, which) -> onSwitchDialogClick(dialog, which))
                .build();
        switchDialog.show();
        switchDialogShown = true;
        handler.sendEmptyMessageDelayed(Messages.MSG_DIALOG_DISMISS_SWITCH_ON_TIMER, 20000);
    }

    /**
     * Drops the 5 s delay and posts the finish at once, so it still runs on the handler and still
     * obeys isStopped.
     */
    private void onSettingsDialogConfirm(DialogInterface dialog, int which) {
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessage(Messages.MSG_FINISH_COUNT_DOWN);
    }

    /**
     * Positive writes sensors-only mode, and the resulting mode broadcast dismisses the dialog and
     * starts listening. Negative records a user cancel, then ends like the satellite path but
     * reports 1. Other buttons do nothing.
     */
    private void onSwitchDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                setLocationMode(Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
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
     * Reached only through MSG_FINISH_COUNT_DOWN. Unlike the negative-button and satellite paths,
     * it does not call stopCheck first.
     */
    public final void finishWithFailure() {
        ResultStatHelper.recordTimeout(mContext, getItemKey());
            finishCheck();
            getResultCallback().onResult(1);
    }

    /**
     * Compares by identity; a null current category counts as not current.
     */
    public final boolean isCurrentItem() {
        CheckCategory item = CheckCategoryManager.getInstance(mContext).getCurrentCheckCategory();
        return item != null && item.getCurrentCheckItem() == this;
    }

    public final void dismissSettingsDialog() {
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
    }

    public final void dismissSwitchDialog() {
        if (switchDialog != null) {
            switchDialog.dismiss();
        }
        // Cleared even when no dialog exists, so the next showSwitchDialog can run.
        switchDialogShown = false;
    }

    public final synchronized void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Synchronized like the other flag accessors, so each read sees the latest write.
     */
    public final synchronized boolean isStopped() {
        return this.cancelled || this.checked;
    }

    // Marks the item as checked; returns true if it already was
    public final synchronized boolean testAndSetChecked() {
        // This check-and-set is atomic, so stopCheck's cleanup runs at most once, whichever result
        // path calls it first.
        if (this.checked) {
            return true;
        } else {
            this.checked = true;
            return false;
        }
    }

    @Override
    public boolean isSupported() {
        return !DeviceTypeUtils.isSpecialDevice();
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.item_gps_connect).build();
    }

    @Override
    public String getItemKey() {
        return "item_gps_connect";
    }

    /**
     * The mode is written and the receiver registered before the mode is read back. If it reads as
     * on, the listeners start with a 20 s search timeout. If it reads as 0, the switch dialog is
     * posted with a 20 s failure finish, which the receiver swaps for a search timeout once the
     * user turns location on.
     */
    @Override
    public void startCheck(CheckCallback callback) {
        if (locationManager == null) {
            locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        }
        setLocationMode(Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        registerModeReceiver();
        boolean isEnabled = isLocationEnabled();
        Logger.debug(TAG, "onCheck, isEnabled=" + isEnabled);
        if (isEnabled) {
            if (isStopped()) {
                return;
            }
            // False here means permission is missing and failure was already reported, so no timer
            // is armed.
            if (addLocationListener()) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(Messages.MSG_SCHEDULE_COUNT_DOWN, 20000);
            }
        } else {
            if (isStopped()) {
                return;
            }
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessage(Messages.MSG_DIALOG_SWITCH_ON_SCHEDULE);
            handler.sendEmptyMessageDelayed(Messages.MSG_FINISH_COUNT_DOWN, 20000);
        }
    }

    @Override
    public CheckResult getResult(int status) {
        // Releases the same resources as stopCheck without touching the checked flag, so it still
        // runs after stopCheck. For a nonzero status it returns the stored result, which may be
        // null.
        handler.removeCallbacksAndMessages(null);
        removeLocationListener();
        unregisterModeReceiver();
        dismissSettingsDialog();
        dismissSwitchDialog();
        restoreLocationMode();
        // A result already stored wins. Without one, status 0 yields a positive label.
        if (this.result != null) {
            return this.result;
        }
        if (status == 0) {
            return new PositiveResult().setLabel(
                    new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        }
        return this.result;
    }

    @Override
    public void pauseCheck() {
        // Unlike stopCheck, this leaves dialogs open and the location mode unrestored; setting
        // cancelled makes the handler, receiver and GNSS callback return early.
        handler.removeCallbacksAndMessages(null);
        removeLocationListener();
        unregisterModeReceiver();
        setCancelled(true);
    }

    @Override
    public void resumeCheck() {
        // Clears the pause flag before the parent resumes, so callbacks triggered by the resume
        // are not dropped.
        setCancelled(false);
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        if (testAndSetChecked()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        removeLocationListener();
        unregisterModeReceiver();
        dismissSettingsDialog();
        dismissSwitchDialog();
        restoreLocationMode();
    }

    /**
     * A stored -1 means nothing to restore. After each write the stored value is reset to -1, so a
     * second call is a no-op. The secure LOCATION_MODE and the system location_mode_backup setting
     * are restored separately.
     */
    public final void restoreLocationMode() {
        int mode = LocationModeStore.getSavedMode();
        if (mode != -1) {
            setLocationMode(mode);
            LocationModeStore.saveLastMode(-1);
        }
        mode = LocationModeStore.getSavedBackupMode();
        if (mode != -1) {
            setLocationModeBackup(mode);
            LocationModeStore.saveBackupMode(-1);
        }
    }

    public final int getLocationMode() {
        // Returns -1 when the setting is absent, and callers treat -1 as unknown rather than off.
        int mode = Settings.Secure.getInt(mContext.getContentResolver(),
                Settings.Secure.LOCATION_MODE, -1);
        Logger.debug(TAG, "get Mode, mode=" + mode);
        return mode;
    }

    @SuppressLint("MissingPermission")
    public final void setLocationMode(int mode) {
        Settings.Secure.putInt(mContext.getContentResolver(),
                Settings.Secure.LOCATION_MODE, mode);
    }

    @SuppressLint("MissingPermission")
    public final void setLocationModeBackup(int mode) {
        Settings.System.putInt(mContext.getContentResolver(),
                "location_mode_backup", mode);
    }

    public final boolean isLocationEnabled() {
        int mode = getLocationMode();
        // Treats unknown (-1) the same as off, so startCheck takes the switch-dialog path.
        return mode != -1 && mode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * Requests GPS updates with a 0 ms minimum interval and 0 m minimum distance on the main
     * looper, plus the GNSS callback. Without permission it reports 1 at once and returns false;
     * the flag stays false, so a later call checks again.
     */
    public final synchronized boolean addLocationListener() {
        if (!locationListening) {
            if (mContext.getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, "com.coloros.healthcheck") == PackageManager.PERMISSION_GRANTED) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                        0, 0, locationListener, Looper.getMainLooper());
                locationManager.registerGnssStatusCallback(gnssCallback);
                locationListening = true;
            } else {
                locationListening = false;
                getResultCallback().onResult(1);
            }
            Logger.debug(TAG, "add Listener");
        }
        return locationListening;
    }

    /**
     * If unregistering throws IllegalArgumentException, the flag stays true and a later call tries
     * again.
     */
    public final synchronized void removeLocationListener() {
        if (locationListening) {
            try {
                locationManager.unregisterGnssStatusCallback(gnssCallback);
                locationManager.removeUpdates(locationListener);
                locationListening = false;
                Logger.debug(TAG, "remove Listener");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    public final synchronized void registerModeReceiver() {
        if (!receiverRegistered) {
            // Accepts the broadcast only from senders holding the named permission, delivered on
            // the main thread.
            mContext.registerReceiver(modeReceiver,
                    new IntentFilter(LocationManager.MODE_CHANGED_ACTION),
                    "oppo.permission.OPPO_COMPONENT_SAFE", null);
            receiverRegistered = true;
            Logger.debug(TAG, "registerReceiver");
        }
    }

    public final synchronized void unregisterModeReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(modeReceiver);
            receiverRegistered = false;
            Logger.debug(TAG, "unregisterReceiver");
        }
    }

    /**
     * Any exception from the activity manager yields the empty string, which never equals a real
     * package name.
     */
    public static String getTopActivityPackage() {
        ComponentName foregroundActivity = null;
        try {
            foregroundActivity = new OplusActivityManager().getTopActivityComponentName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return foregroundActivity != null ?
                foregroundActivity.getPackageName() : "";
    }

}
