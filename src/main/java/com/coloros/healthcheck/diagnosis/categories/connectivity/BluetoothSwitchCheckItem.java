/*
 * Checks the Bluetooth radio by switching it off and on and waiting for it to end up on. On
 * Android S and later it first needs BLUETOOTH_CONNECT. startCheck records the adapter's starting
 * state, registers a STATE_CHANGED receiver and runs checkBluetoothState on a background thread,
 * which issues the first switch. After that, the receiver on the main thread issues each later
 * switch based on mStateQueue. Every switch arms a 15-second message that fails the check, while
 * reaching STATE_ON with two recorded steps posts the pass message instead. Pause and stop
 * unregister the receiver, cancel pending messages and switch the adapter to match the state saved
 * in BluetoothStateStore.
 */
package com.coloros.healthcheck.diagnosis.categories.connectivity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.ArrayList;
import java.util.List;

import o6.Logger;
import o6.WeakHandler;

import p2.BackgroundExecutor;
import p2.CheckLabel;
import p2.CursorUtils;
import p2.PermissionCallback;
import p2.PermissionCallbackManager;
import p2.PermissionRequester;

import z1.BluetoothStateStore;

/**
 * 蓝牙测试用例
 **/
public class BluetoothSwitchCheckItem extends AutoCheckItem implements PermissionCallback {
    private static final String TAG = "BluetoothSwitchCheckItem";
    /**
     * Steps already taken: the first entry is the starting state (10 off, 12 on), and a second
     * entry marks that the reverse switch has been issued. It stays null until the first step is
     * added, and the receiver ignores broadcasts while it is null.
     */
    public List<Integer> mStateQueue;
    /**
     * Set once the starting state is a settled on or off value. startCheck, the receiver or the
     * one-second wait in checkBluetoothState can set it, and whichever gets there first also saves
     * the state.
     */
    public boolean mInitStateOK;
    public BluetoothAdapter mAdapter;
    public boolean mCheckStopped;
    public boolean mPause;
    /**
     * Starting adapter state in BluetoothAdapter constants (10 off, 11 turning on, 12 on, 13
     * turning off); the 13 default holds only until startCheck reads the adapter.
     */
    public int mState = 13;
    public BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                    int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1);
                    Logger.debug(BluetoothSwitchCheckItem.TAG, "onReceive, state=" + state);
                    // Only STATE_OFF (10) and STATE_ON (12) matter; transitional states and the -1
                    // default return without touching the timeout.
                    switch (state) {
                        case 10:
                            // A broadcast that arrives before the start state settled supplies
                            // that state instead of counting as a switch result.
                            if (!BluetoothSwitchCheckItem.this.mInitStateOK) {
                                BluetoothSwitchCheckItem.this.mState = state;
                                BluetoothSwitchCheckItem.this.mInitStateOK = true;
                                BluetoothStateStore.saveState(BluetoothSwitchCheckItem.this.mState);
                            } else if (BluetoothSwitchCheckItem.this.mStateQueue != null) {
                                // The awaited transition arrived, so the pending timeout is
                                // cancelled; it is re-armed below only when another switch is
                                // issued.
                                BluetoothSwitchCheckItem.this.mHandler.removeMessages(1);
                                if (!BluetoothSwitchCheckItem.this.isHalted()) {
                                    // Started on: the queue is [12] after the first disable, so
                                    // record 10 and switch back on; the next STATE_ON then sees
                                    // two entries and passes.
                                    if (BluetoothSwitchCheckItem.this.mStateQueue.size() == 1 && ((Integer) BluetoothSwitchCheckItem.this.mStateQueue.get(0)).intValue() == 12) {
                                        BluetoothSwitchCheckItem.this.addState(10);
                                        Logger.debug(BluetoothSwitchCheckItem.TAG, "1.disable--->enable");
                                        BluetoothSwitchCheckItem.this.mAdapter.enable();
                                        BluetoothSwitchCheckItem.this.mHandler.sendEmptyMessageDelayed(1, 15000L);
                                    } else if (BluetoothSwitchCheckItem.this.mStateQueue.size() == 2 && ((Integer) BluetoothSwitchCheckItem.this.mStateQueue.get(1)).intValue() == 12) {
                                        // Started off: the queue [10, 12] means the second step
                                        // was a disable, so enable again so the check finishes on
                                        // STATE_ON; the queue keeps two entries, so that STATE_ON
                                        // passes.
                                        Logger.debug(BluetoothSwitchCheckItem.TAG, "3.disable--->enable");
                                        BluetoothSwitchCheckItem.this.mAdapter.enable();
                                        BluetoothSwitchCheckItem.this.mHandler.sendEmptyMessageDelayed(1, 15000L);
                                    }
                                } else {
                                    return;
                                }
                            }
                            break;
                        case 11:
                        default:
                            return;
                        case 12:
                            Logger.debug(BluetoothSwitchCheckItem.TAG, "receive STATE_ON, mInitStateOK=" + BluetoothSwitchCheckItem.this.mInitStateOK + ", mStateQueue=" + BluetoothSwitchCheckItem.this.mStateQueue);
                            if (!BluetoothSwitchCheckItem.this.mInitStateOK) {
                                BluetoothSwitchCheckItem.this.mState = state;
                                BluetoothSwitchCheckItem.this.mInitStateOK = true;
                                BluetoothStateStore.saveState(BluetoothSwitchCheckItem.this.mState);
                            } else if (BluetoothSwitchCheckItem.this.mStateQueue != null) {
                                BluetoothSwitchCheckItem.this.mHandler.removeMessages(1);
                                if (!BluetoothSwitchCheckItem.this.isHalted()) {
                                    // Two entries means both switches were issued and the radio is
                                    // back on: [12, 10] after starting on, [10, 12] after starting
                                    // off.
                                    if (BluetoothSwitchCheckItem.this.mStateQueue.size() == 2) {
                                        BluetoothSwitchCheckItem.this.mHandler.removeMessages(2);
                                        BluetoothSwitchCheckItem.this.mHandler.sendEmptyMessage(2);
                                    } else if (BluetoothSwitchCheckItem.this.mStateQueue.size() == 1 && ((Integer) BluetoothSwitchCheckItem.this.mStateQueue.get(0)).intValue() == 10) {
                                        // Started off and the first enable succeeded, so record 12
                                        // and switch off; the STATE_OFF branch then issues the
                                        // final enable.
                                        BluetoothSwitchCheckItem.this.addState(12);
                                        Logger.debug(BluetoothSwitchCheckItem.TAG, "2.enable--->disable");
                                        BluetoothSwitchCheckItem.this.mAdapter.disable();
                                        BluetoothSwitchCheckItem.this.mHandler.sendEmptyMessageDelayed(1, 15000L);
                                    }
                                } else {
                                    return;
                                }
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                Logger.error(BluetoothSwitchCheckItem.TAG, "onReceive error: ", e);
                // Any failure while handling a broadcast falls back to the fail timeout rather
                // than leaving the check waiting.
                BluetoothSwitchCheckItem.this.mHandler.sendEmptyMessageDelayed(1, 15000L);
            }
        }
    };
    /**
     * Bound to the main looper, so timeout and pass messages reach the result callback on the main
     * thread.
     */
    public BluetoothSwitchHandler mHandler = new BluetoothSwitchHandler(this, Looper.getMainLooper());
    public boolean mReceiverRegistered;
    private CheckResult mResult;

    public BluetoothSwitchCheckItem(Context context) {
        super(context);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getItemKey() {
        return "item_bluetooth_switch";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(this.mContext, R.string.item_bluetooth_switch).build();
    }

    @Override
    public void startCheck(CheckCallback callback) {
        // BLUETOOTH_CONNECT is a runtime permission only from Android S; on earlier releases the
        // check starts directly.
        if (CursorUtils.isAtLeastS()) {
            // Unless the permission is already granted, the check waits for
            // onPermissionResult.
            if (this.mContext.getPackageManager().checkPermission("android.permission.BLUETOOTH_CONNECT", "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester permissionRequester = PermissionRequester.getInstance();
                PermissionCallbackManager.getInstance().register(this);
                // onPermissionResult does not compare the request code and acts on the grant flag
                // alone.
                permissionRequester.requestPermissions(new String[]{"android.permission.BLUETOOTH_CONNECT"}, 102);
                return;
            } else {
                startCheck();
                return;
            }
        }
        startCheck();
    }

    @Override
    public void onPermissionResult(int requestCode, boolean granted) {
        if (!granted) {
            // A denied permission skips this item through the category manager instead of
            // reporting a result.
            CheckCategoryManager.getInstance(this.mContext).skipCheck();
        } else {
            startCheck();
        }
    }

    @Override
    public CheckResult getResult(int status) {
        // Tears down the receiver, the permission callback and any pending timeout, so none of
        // them fire after the result is taken.
        unregisterStateReceiver();
        PermissionCallbackManager.getInstance().unregister();
        this.mHandler.removeCallbacksAndMessages(null);
        CheckResult resultManager = this.mResult;
        // A result already held in mResult takes precedence over the status mapping.
        if (resultManager != null) {
            return resultManager;
        }
        // Status 0 matches the pass message and 3 the timeout; any other status gives a default
        // result.
        if (status == 0) {
            return new PositiveResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.result_positive_label1).build());
        }
        if (status == 3) {
            return new NegativeResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.result_negative_label1).build()).setRepairLabel(new CheckLabel.Builder(this.mContext, R.string.result_repair_label_bluetooth).build());
        }
        return new DefaultResult(this.mContext);
    }

    @Override
    public void pauseCheck() {
        unregisterStateReceiver();
        this.mHandler.removeCallbacksAndMessages(null);
        setPaused(true);
        // Dropping the queue makes any broadcast still in flight a no-op for the toggle sequence.
        this.mStateQueue = null;
        try {
            // Switches to match the state saved at the start: enable when it was on (12),
            // otherwise disable, since an unsettled start is stored as off.
            if (BluetoothStateStore.getSavedState() == 12) {
                this.mAdapter.enable();
            } else {
                this.mAdapter.disable();
            }
        } catch (Exception e) {
            Logger.error(TAG, "onPauseCheck error: ", e);
        }
    }

    @Override
    public void resumeCheck() {
        setPaused(false);
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        unregisterStateReceiver();
        this.mHandler.removeCallbacksAndMessages(null);
        // markCheckStopped lets the switch-back run only on the first stop, and it also makes
        // isHalted true, so the handler and receiver stop acting.
        if (!markCheckStopped()) {
            try {
                if (BluetoothStateStore.getSavedState() == 12) {
                    this.mAdapter.enable();
                } else {
                    this.mAdapter.disable();
                }
            } catch (Exception e) {
                Logger.error(TAG, "onStopCheck error: ", e);
            }
        }
    }

    private void checkBluetoothState() {
        try {
            if (!this.mInitStateOK) {
                Logger.debug(TAG, "bluetooth state not settled before checking");
                // Gives a transitional state one second to settle through the receiver before
                // reading the adapter directly.
                Thread.sleep(1000L);
                if (!this.mInitStateOK) {
                    int state = this.mAdapter.getState();
                    this.mState = state;
                    // A still-transitional value (11 or 13) is treated as off, so the check
                    // enables the radio first.
                    if (state != 12 && state != 10) {
                        this.mState = 10;
                        Logger.debug(TAG, "bluetooth state not settled after waiting");
                    }
                    this.mInitStateOK = true;
                    BluetoothStateStore.saveState(this.mState);
                }
            }
            // A pause or stop during the wait has already put the adapter back, so no switch
            // follows.
            if (isHalted()) {
                return;
            }
            // Issues the first switch. Each switch arms message 1 for 15 seconds, and the receiver
            // cancels it when the expected state arrives.
            int i = this.mState;
            if (i == 12) {
                addState(12);
                Logger.debug(TAG, "1.enable--->disable");
                this.mAdapter.disable();
                this.mHandler.removeMessages(1);
                this.mHandler.sendEmptyMessageDelayed(1, 15000L);
            } else if (i == 10) {
                addState(10);
                Logger.debug(TAG, "2.disable--->enable");
                this.mAdapter.enable();
                this.mHandler.removeMessages(1);
                this.mHandler.sendEmptyMessageDelayed(1, 15000L);
            }
        } catch (Exception e) {
            Logger.error(TAG, "onCheck error: ", e);
            // Even on failure the fail timeout fires, so the check ends with status 3 after 15
            // seconds.
            this.mHandler.sendEmptyMessageDelayed(1, 15000L);
        }
    }

    /** Returns true if the flag was already set, otherwise sets it and returns false. */
    public final synchronized boolean markCheckStopped() {
        if (this.mCheckStopped) {
            return true;
        }
        this.mCheckStopped = true;
        return false;
    }

    public final synchronized boolean isHalted() {
        // True after pauseCheck or any stopCheck; resumeCheck clears only the pause part.
        return this.mPause || this.mCheckStopped;
    }

    public final void registerStateReceiver() {
        if (!this.mReceiverRegistered) {
            // Registered with a broadcaster permission, so only broadcasts from senders holding it
            // are delivered; the flag stops repeated starts from registering twice.
            this.mContext.registerReceiver(this.mStateReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"), "oppo.permission.OPPO_COMPONENT_SAFE", null);
            this.mReceiverRegistered = true;
        }
    }

    public final void unregisterStateReceiver() {
        if (this.mReceiverRegistered) {
            this.mContext.unregisterReceiver(this.mStateReceiver);
            this.mReceiverRegistered = false;
        }
    }

    /**
     * Message 1 reports status 3 (fail) and message 2 reports status 0 (pass). Both are
     * ignored once the item is halted.
     */
    public static class BluetoothSwitchHandler extends WeakHandler<BluetoothSwitchCheckItem> {
        public BluetoothSwitchHandler(BluetoothSwitchCheckItem obj, Looper looper) {
            super(obj, looper);
        }

        @Override
        public void handleMessage(Message msg, BluetoothSwitchCheckItem checkItem) {
            if (!checkItem.isHalted()) {
                int i = msg.what;
                if (i == 1) {
                    checkItem.getResultCallback().onResult(3);
                } else if (i == 2) {
                    checkItem.getResultCallback().onResult(0);
                }
            }
        }
    }

    public final void startCheck() {
        if (this.mAdapter == null) {
            // The adapter is looked up once and reused on later starts.
            this.mAdapter = ((BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        }
        int state = this.mAdapter.getState();
        this.mState = state;
        // Only a settled on or off reading is saved here; a transitional one is left to the
        // receiver or to checkBluetoothState.
        if (state == 12 || state == 10) {
            this.mInitStateOK = true;
        }
        if (this.mInitStateOK) {
            BluetoothStateStore.saveState(state);
        }
        registerStateReceiver();
        // checkBluetoothState may sleep, so it runs off the main thread; the receiver is
        // registered first so that later state changes reach it.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            public final void run() {
                BluetoothSwitchCheckItem.this.checkBluetoothState();
            }
        });
    }

    public final synchronized void setPaused(boolean pause) {
        this.mPause = pause;
    }

    public final void addState(int state) {
        // Created lazily, so a null queue means no step has been taken yet.
        if (this.mStateQueue == null) {
            this.mStateQueue = new ArrayList<>();
        }
        this.mStateQueue.add(Integer.valueOf(state));
    }
}
