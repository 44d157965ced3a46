/*
 * Runs a manual speaker test. A tap in the custom view sends a user action that plays a bundled
 * sound at a raised music volume. Meanwhile a background thread counts progress over 100 steps of
 * 50 ms, and the user then picks a verdict. A broadcast receiver tracks wired and Bluetooth
 * headsets; when one appears, playback stops and a non-cancelable dialog shows until a handler
 * message closes it after 15 seconds. Progress and headset status travel as ManuCheckData through
 * the main-looper handler to the category manager, and the view's verdict codes 0 and 3 match the
 * positive and negative branches of getResult.
 */
package com.coloros.healthcheck.diagnosis.categories.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.vibration.RoundProgressButton;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.VersionUtils;

import audio.AudioUtils;
import category.CheckCategory;
import g2.CheckCallback;
import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;
import o6.Logger;
import o6.WeakHandler;

import java.util.HashMap;

import customview.CheckCustomView;

import dialog.CheckDialog;

import p2.CheckLabel;
import p2.CursorUtils;

public class SpeakerCheckItem extends ManuCheckItem {

    private static final String TAG = "SpeakerCheckItem";
    /**
     * Non-null only between a successful create in playTestSound and the next stopPlay, which
     * releases the player and sets this back to null.
     */
    public MediaPlayer mPlayer;
    /**
     * Progress counter for the current playback; stopPlay stops it and clears this, so each
     * playTestSound call starts a fresh thread from 0.
     */
    public ProgressThread mProgressThread;
    /**
     * Music-stream volume saved by raiseVolume; -1 means nothing is saved, so restoreVolume acts
     * at most once per raise.
     */
    public int mOriginVolume = -1;
    /**
     * True while a wired or Bluetooth headset is present; sent to the view as status 1, or 0 when
     * absent.
     */
    public boolean mHasAudioDevice;
    /**
     * Guards registerReceiver and unregisterReceiver so each system call happens once per pairing.
     */
    public boolean mReceiverRegistered;
    /**
     * Set when the headset dialog shows; showHeadsetDialog returns early while it is true.
     */
    public boolean mDialogShown;
    public boolean mStopped;

    public CheckDialog mDialog;
    /**
     * A result set before the end of the check, returned instead of the one the code gives.
     */
    public CheckResult mCheckResult;

    /**
     * Keeps mHasAudioDevice in step with headset events and runs on the main thread, because
     * registerReceiver passes a null scheduler.
     */
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(TAG, "receiver action is: " + action);
            if (action == null) return;
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    int state = intent.getIntExtra("state", -1);
                    Logger.debug(TAG, "headset state: " + state);
                    // State 0 is an unplug: the device flag falls back to Bluetooth headset
                    // presence, and the dialog closes only if none remains. State 1 stops playback
                    // before the dialog shows.
                    if (state == 0) {
                        mHasAudioDevice = AudioUtils.isBluetoothHeadsetConnected();
                        if (!mHasAudioDevice) {
                            dismissDialog();
                        }
                    } else if (state == 1) {
                        mHasAudioDevice = true;
                        stopPlay();
                        showHeadsetDialog();
                    }
                    // Posted for every plug intent, including unknown state values, so the view
                    // always gets the current flag.
                    postStatus(mHasAudioDevice ? 1 : 0);
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int status = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    Logger.debug(TAG, "bluetooth switch state: " + status);
                    // Acts only when the extra equals STATE_DISCONNECTED and a Bluetooth headset
                    // still reports connected; presence then follows the wired headset alone.
                    if (status == BluetoothAdapter.STATE_DISCONNECTED && AudioUtils.isBluetoothHeadsetConnected()) {
                        mHasAudioDevice = AudioUtils.isWiredHeadsetConnected(mContext);
                        if (!mHasAudioDevice) {
                            dismissDialog();
                        }
                        postStatus(mHasAudioDevice ? 1 : 0);
                    }
                    break;

                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    int newState = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                    Logger.debug(TAG, "bluetooth device connect state: " + newState);
                    // On disconnect, presence follows the wired headset. On connect, playback
                    // stops and the dialog shows before status 1 is posted.
                    if (newState == BluetoothHeadset.STATE_DISCONNECTED) {
                        mHasAudioDevice = AudioUtils.isWiredHeadsetConnected(mContext);
                        if (!mHasAudioDevice) {
                            dismissDialog();
                        }
                        postStatus(mHasAudioDevice ? 1 : 0);
                    } else if (newState == BluetoothHeadset.STATE_CONNECTED) {
                        stopPlay();
                        showHeadsetDialog();
                        mHasAudioDevice = true;
                        postStatus(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Bound to the main looper, so dialog dismissal (what 1) and delivery to the manager (what 2)
     * run on the UI thread even when sendData is called from ProgressThread.
     */
    public MainHandler mHandler = new MainHandler(this, Looper.getMainLooper());

    public SpeakerCheckItem(Context context) {
        super(context);
    }

    @Override
    public void onChangeToForeground() {
        Logger.debug(TAG, "onChangeToForeground");
        resumeCheck();
    }

    @Override
    public void onChangeToBackground() {
        Logger.debug(TAG, "onChangeToBackground");
        pauseCheck();
    }

    @Override
    public void startCheck(CheckCallback callback) {
        // When a headset is already attached at start, the dialog and status follow 100 ms later.
        // The receiver is registered either way to catch later changes.
        mHasAudioDevice = AudioUtils.isWiredHeadsetConnected(mContext) || AudioUtils.isBluetoothHeadsetConnected();
        if (mHasAudioDevice) {
            mHandler.postDelayed(SpeakerCheckItem.this::updateAfterDelay, 100);
        }
        registerReceiver();
    }

    @Override
    public String getItemKey() {
        return "item_speaker";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_speaker_label).build();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public CheckResult getResult(int result) {
        // Tears down handler messages, receiver, dialog and playback before any result is built,
        // so no late status or progress reaches the view.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        dismissDialog();
        stopPlay();
        if (mCheckResult != null) {
            return mCheckResult;
        }
        // Codes follow the view: onPositiveResult returns 0, which becomes PositiveResult, and
        // onNegativeResult returns 3, which becomes NegativeResult with a repair label. Any other
        // code gives DefaultResult.
        if (result == 0) {
            return new PositiveResult().setLabel(new CheckLabel
                    .Builder(mContext, R.string.result_positive_label1).build());
        } else if (result == 3) {
            return new NegativeResult()
                    .setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1)
                            .build()).setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label_speaker).build());
        } else {
            return new DefaultResult(mContext);
        }
    }

    @Override
    public void pauseCheck() {
        // Stops listening and playing while in the background, then reposts status so the button
        // reflects the last known headset state.
        unregisterReceiver();
        stopPlay();
        postStatus(mHasAudioDevice ? 1 : 0);
    }

    @Override
    public void resumeCheck() {
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        // The first call marks the item as stopped and tears down. Later calls return at once.
        if (tryMarkStopped()) return;
        // Same teardown as getResult, but produces no result.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        dismissDialog();
        stopPlay();
    }

    /**
     * Returns true if already stopped; otherwise sets the flag and returns false, so stopCheck's
     * teardown runs only on its first call.
     */
    public final boolean tryMarkStopped() {
        if (mStopped) {
            return true;
        }
        mStopped = true;
        return false;
    }

    @Override
    public void onCustomAction(ManuCheckData data) {
        // Compares string forms, so an Integer 0 or a String "0" under "action" both start
        // playback; any other value or a missing map is ignored.
        HashMap<String, Object> map = data.extras;
        if (map != null) {
            Object obj = map.get("action");
            if (obj != null) {
                String val = String.valueOf(0);
                if (val.equals(obj.toString())) {
                    playTestSound();
                }
            }
        }
    }

    public static class MainHandler extends WeakHandler<SpeakerCheckItem> {

        public MainHandler(SpeakerCheckItem target, Looper looper) {
            super(target, looper);
        }

        @Override
        public void handleMessage(Message msg, SpeakerCheckItem target) {
            switch (msg.what) {
                // What 1 comes from showHeadsetDialog's 15-second timer; what 2 carries the
                // ManuCheckData built by sendData.
                case 1:
                    target.dismissDialog();
                    break;
                case 2:
                    target.reportResult(msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public String getViewClassName() {
        return SpeakerCustomView.class.getName();
    }

    /**
     * Runs 100 ms after startCheck when a headset was already present.
     */
    private void updateAfterDelay() {
        showHeadsetDialog();
        postStatus(mHasAudioDevice ? 1 : 0);
    }

    public final void raiseVolume() {
        // Saves the current level before forcing it to 14. For example, 7 becomes 14, and on
        // completion restoreVolume sets 7 again and resets the saved value to -1.
        mOriginVolume = AudioUtils.getStreamVolume(mContext, AudioManager.STREAM_MUSIC);
        AudioUtils.setStreamVolume(mContext, AudioManager.STREAM_MUSIC, 14);
        Logger.debug(TAG, "changeVolume, mOriginVolume=" + mOriginVolume);
    }

    public final void restoreVolume() {
        if (mOriginVolume != -1) {
            Logger.debug(TAG, "restoreVolume, mOriginVolume=" + mOriginVolume);
            AudioUtils.setStreamVolume(mContext, AudioManager.STREAM_MUSIC, mOriginVolume);
            mOriginVolume = -1;
        }
    }

    public final void showHeadsetDialog() {
        if (mDialogShown) {
            return;
        }
        // Shows only when this item is the current item of the current category, so a background
        // item raises no dialog.
        if (!isCurrentItem()) {
            return;
        }
        mDialog = new CheckDialog.Builder().setMessage(R.string.speaker_headset_dialog_message)
                .setPositiveButton(R.string.speaker_headset_dialog_positive_button).setCancelable(false).create();
        mDialog.show();
        mDialogShown = true;
        // Drops every pending handler message, including updateAfterDelay and queued progress or
        // status, then schedules dismissal in 15000 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 15000);
    }

    public final void dismissDialog() {
        // Closes the dialog but leaves mDialog and mDialogShown unchanged.
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    public final boolean isCurrentItem() {
        CheckCategory category =
                CheckCategoryManager.getInstance(mContext).getCurrentCheckCategory();
        return category != null && category.getCurrentCheckItem() == this;
    }

    public final void playTestSound() {
        // Stopping first releases any earlier player and progress thread, so a repeated tap
        // restarts the sound and the count from 0.
        stopPlay();
        raiseVolume();
        try {
            mPlayer = MediaPlayer.create(mContext, R.raw.audio_test);
            if (mPlayer != null) {
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        restoreVolume();
                    }
                });
                mPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Because stopPlay just cleared mProgressThread, this starts a new thread on each call,
        // whether or not the player was created.
        if (mProgressThread == null) {
            mProgressThread = new ProgressThread();
            mProgressThread.start();
        }
    }

    /**
     * Synchronized because it runs on the main thread and on ProgressThread when progress reaches
     * 100. An IllegalStateException from stop, reset or release is logged, and the reference is
     * still dropped.
     */
    public final synchronized void stopPlay() {
        if (mPlayer != null) {
            try {
                mPlayer.stop();
                mPlayer.reset();
                mPlayer.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mPlayer = null;
            Logger.debug(TAG, "stopPlay");
            restoreVolume();
        }

        if (mProgressThread != null) {
            // The thread is not interrupted; it sees the flag after its current 50 ms sleep and
            // returns without sending more progress.
            mProgressThread.stop(true);
            mProgressThread = null;
        }
    }

    public final void registerReceiver() {
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // Limits delivery to broadcasters holding the given permission; the null handler puts
            // onReceive on the main thread.
            mContext.registerReceiver(mReceiver, filter,
                    "oppo.permission.OPPO_COMPONENT_SAFE", null);
            mReceiverRegistered = true;
        }
    }

    public final void unregisterReceiver() {
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mReceiver);
            mReceiverRegistered = false;
        }
    }

    public class ProgressThread extends Thread {

        /**
         * Set through stop(true) by stopPlay; checked before each sleep and again after it.
         */
        public boolean stopRequested = false;
        public int progress;

        public void stop(boolean status) {
            stopRequested = status;
        }

        @Override
        public void run() {
            // 100 steps of 50 ms give about 5 s, ending early when stop is requested.
            while (!stopRequested && (progress < 100)) {
                try {
                    // total time is 5s. now, setup a 50ms timer
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Rechecking after the sleep keeps a stopped thread from bumping or sending
                // progress.
                if (stopRequested) return;

                progress++;
                // At 100, stopPlay runs on this thread and sets stopRequested, but the final value
                // 100 is still sent before the loop ends.
                if (progress == 100) {
                    stopPlay();
                }

                sendData("progress", getPercent());
            }
        }

        /* progress takes the value 0~100 */
        public final int getPercent() {
            // Returns progress unchanged, for example 37 gives 37.
            return ((progress * 100) / 100);
        }
    }

    /**
     * Wraps one key and value as type 1 data and queues it as what 2, so reportResult forwards it
     * on the main thread.
     */
    public final synchronized void sendData(String dataKey, int value) {
        ManuCheckData data = new ManuCheckData();
        data.type = 1;
        data.extras = new HashMap<>();
        data.extras.put(dataKey, value);
        mHandler.obtainMessage(2, data).sendToTarget();
    }

    public final void postStatus(final int status) {
        // Removing pending what 2 messages drops queued progress or status not yet delivered, so
        // the posted status is the next data the view gets.
        mHandler.removeMessages(2);
        mHandler.post(() -> sendStatus(status));
    }

    private void sendStatus(int status) {
        sendData("status", status);
    }

    public final void reportResult(Message msg) {
        // Forwards the data to the manager under this item's key and its category key.
        ManuCheckData data = (ManuCheckData) msg.obj;
        CheckCategoryManager.getInstance(mContext).onCheckItemUpdate(getCategoryKey(),
                "item_speaker", data);
    }

    /**
     * Button view for the speaker item; verdict codes and the data keys "status" and "progress"
     * match the item above.
     */
    public static class SpeakerCustomView extends CheckCustomView {

        private TextView mTopTitleView;
        private RoundProgressButton mButton;

        public SpeakerCustomView(Context context) {
            this(context, null);
        }

        @Override
        public int onPositiveResult() {
            return 0;
        }

        @Override
        public int onNegativeResult() {
            return 3;
        }

        @Override
        public void changeTabletOrientation(boolean isTabletLandscape) {
            super.changeTabletOrientation(isTabletLandscape);
            CursorUtils.adjustTitle(mTopTitleView, isTabletLandscape, mContext);
        }

        @Override
        public View initCustomView(View contentView) {
            // Inflated without attaching, since the caller receives the view as the return value.
            View view = LayoutInflater.from(mContext).inflate(R.layout
                    .manu_custom_audio_view, this, false);
            mTopTitleView = view.findViewById(R.id.tv_title);
            mTopTitleView.setText(R.string.speaker_check_remind);

            if (mPositiveView != null) {
                mPositiveView.setText(R.string.speaker_check_positive_result);
            }

            if (mNegativeView != null) {
                mNegativeView.setText(R.string.speaker_check_negative_result);
            }

            mButton = view.findViewById(R.id.iv_button);
            mButton.setImage(R.drawable.ic_player);
            mButton.setBackgroundResource(R.drawable.audio_check_speaker_bg);
            if (VersionUtils.isForceDarkSupported()) {
                // disable force dark for the button
                mButton.setForceDarkAllowed(false);
            }
            mButton.setDescription(mContext.getString(
                    R.string.talkback_audio_btn_description));
            mButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Disables the button at once, before the action reaches onCustomAction
                    // through the manager.
                    mButton.disableButton();
                    ManuCheckData data = new ManuCheckData();
                    // Type 2 marks a user action. It reaches onCustomAction, where "action" 0 starts
                    // playback.
                    data.type = 2;
                    data.extras = new HashMap<>();
                    data.extras.put("action", 0);
                    CheckCategoryManager.getInstance(getContext()).updateCheck(data);
                }
            });
            // Sets the initial button state from current headset presence, the same test startCheck
            // uses.
            boolean connected = AudioUtils.isWiredHeadsetConnected(mContext)
                    || AudioUtils.isBluetoothHeadsetConnected();
            mButton.resetProgress(!connected);

            return view;
        }

        @Override
        public void update(ManuCheckData data) {
            // A "status" key takes precedence; "progress" is read only when no status is present.
            HashMap<String, Object> map = data.extras;
            if (map != null) {
                Object statusObj = map.get("status");
                Logger.debug(TAG, "update, value=" + statusObj);
                if (statusObj == null) {
                    Object progressObj = map.get("progress");
                    if (progressObj != null) {
                        // The cast holds because sendData stores an int, boxed as Integer.
                        int progress = (Integer) progressObj;
                        mButton.updateProgress(progress);
                    }
                } else {
                    int status = (Integer) statusObj;
                    switch(status) {
                        case 0:
                            // Status 0, no headset, calls resetProgress(true), and 1 calls
                            // resetProgress(false), the same mapping initCustomView uses with
                            // !connected.
                            mButton.resetProgress(true);
                            break;
                        case 1:
                            mButton.resetProgress(false);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        public SpeakerCustomView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public SpeakerCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public SpeakerCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }
    }
}
