/*
 * Runs a manual earpiece test: pressing the view's button plays a bundled clip on the voice-call
 * stream at a fixed volume with the speakerphone off, while a background thread counts about five
 * seconds of progress. A broadcast receiver watches wired and Bluetooth headsets, call state and
 * the Bluetooth switch, and keeps the deviceDisconnected flag and the view's status in step. A
 * headset being present raises a dialog and stops playback. Status and progress travel as
 * ManuCheckData through a main-looper handler to the category manager and then to
 * ReceiverCustomView. Volume and speakerphone state are saved before playback and put back when it
 * ends or is stopped.
 */
package com.coloros.healthcheck.diagnosis.categories.audio;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import audio.AudioUtils;

import category.CheckCategory;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.vibration.RoundProgressButton;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.DeviceTypeUtils;
import com.oplus.healthcheck.common.util.VersionUtils;

import customview.CheckCustomView;

import dialog.CheckDialog;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.io.File;
import java.util.HashMap;

import o6.Logger;
import o6.WeakHandler;

import p2.CheckLabel;
import p2.PermissionCallback;
import p2.PermissionCallbackManager;
import p2.PermissionRequester;

/**
 * Check Item for receiver.
 */
public class ReceiverCheckItem extends ManuCheckItem implements PermissionCallback {
    /**
     * Time in milliseconds (15 s) after which the handler dismisses the headset dialog on its own.
     */
    private static final int HEADSET_DIALOG_TIMEOUT_DELAY = 15000;
    private static final int MSG_REMOVE_HEADSET_DIALOG = 1;
    private static final int MSG_UPDATE_STATUS = 2;
    private static final int REQUEST_CODE_PERMISSION = 105;
    /**
     * Extras keys shared with ReceiverCustomView.update: a message carries either a STATUS or a
     * PROGRESS value, never both.
     */
    private static final String STATUS = "status";
    private static final String PROGRESS = "progress";
    private static final String TAG = "ReceiverCheckItem";

    public CheckDialog headsetDialog;
    public MediaPlayer mediaPlayer;
    /**
     * Voice-call volume saved before playback; -1 means nothing is saved, so a restore only
     * happens once.
     */
    public int originVolume = -1;
    /**
     * Speakerphone state saved by disableSpeakerPhone and written back by restoreSpeakerPhone.
     */
    public boolean speakerPhoneOn;

    /**
     * True only when no wired or Bluetooth headset is present and no call is active, which is the
     * status 0 case sent to the view.
     */
    public boolean deviceDisconnected;
    public ProgressThread progressThread;

    public ReceiverHandler handler;
    public boolean checkStopped;
    public boolean dialogShown;
    /**
     * A result set before the end of the check, returned instead of the one the code gives.
     */
    public CheckResult mResult;

    /**
     * ReceiverCheckItem constructor
     *
     * @param context The context
     */
    public ReceiverCheckItem(Context context) {
        super(context);
        // Bound to the main looper so that status messages from the progress thread and the
        // receiver are all handled on the UI thread.
        handler = new ReceiverHandler(this, Looper.getMainLooper());
    }

    @Override
    public String getItemKey() {
        return "item_receiver";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_receiver_label).build();
    }

    @Override
    public boolean isSupported() {
        return !DeviceTypeUtils.isTablet();
    }

    @Override
    public String getViewClassName() {
        return ReceiverCustomView.class.getName();
    }

    private void notifyStatus(int status) {
        sendStatusMessage(STATUS, status);
    }

    /**
     * Calls stopPlayback first so that any earlier player is released and the volume restored
     * before changeVolume saves it again; otherwise the saved value would be the forced test
     * level. Because stopPlayback also clears progressThread, a fresh progress thread starts on
     * every play.
     */
    public final void startPlay() {
        stopPlayback();
        changeVolume();
        disableSpeakerPhone();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mediaPlayer.setVolume(1.0f, 1.0f);
            // Builds an android.resource URI from the package name and the raw resource id, so the
            // clip is read from the app's own resources.
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + File.separator + R.raw.audio_test);
            mediaPlayer.setDataSource(mContext, uri);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Logger.debug(TAG, "onCompletion, duration=" + mp.getDuration());
                    // A non-positive duration means nothing real was played, so volume and
                    // speakerphone are left as they are.
                    if (mp.getDuration() <= 0) {
                        return;
                    }
                    restoreVolume();
                    restoreSpeakerPhone();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            Logger.error(TAG, "startPlay error: ", e);
        }
        if (progressThread == null) {
            progressThread = new ProgressThread();
            progressThread.start();
        }
    }

    /**
     * Synchronized because it runs both on the main thread and on the progress thread when
     * progress reaches 100. Release happens in finally, so the player is freed even if stop or
     * reset throws.
     */
    public final synchronized void stopPlayback() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
            mediaPlayer = null;
            restoreVolume();
            restoreSpeakerPhone();
        }

        if (progressThread != null) {
            // Sets the thread's flag so its loop exits after the current 50 ms sleep; the thread
            // is not interrupted.
            progressThread.requestStop(true);
            progressThread = null;
        }
    }

    /**
     * Saves the current voice-call volume and then forces the fixed level 14 for the test.
     */
    public final void changeVolume() {
        originVolume = AudioUtils.getStreamVolume(mContext, AudioManager.STREAM_VOICE_CALL);
        AudioUtils.setStreamVolume(mContext, AudioManager.STREAM_VOICE_CALL, 14);
        Logger.debug(TAG, "changeVolume, mOriginVolume=" + originVolume);
    }

    /**
     * Guarded by the -1 sentinel because both onCompletion and stopPlayback call it; only the
     * first call writes the saved value back.
     */
    public final void restoreVolume() {
        if (originVolume != -1) {
            Logger.debug(TAG, "restoreVolume, mOriginVolume=" + originVolume);
            AudioUtils.setStreamVolume(mContext, AudioManager.STREAM_VOICE_CALL, originVolume);
            originVolume = -1;
        }
    }

    public final void disableSpeakerPhone() {
        speakerPhoneOn = AudioUtils.isSpeakerphoneOn(mContext);
        AudioUtils.setSpeakerphoneOn(mContext, false);
        Logger.debug(TAG, "disableSpeakerPhone, mIsSpeakerPhoneOn=" + speakerPhoneOn);
    }

    /**
     * Not guarded, so each call re-applies the saved flag.
     */
    public final void restoreSpeakerPhone() {
        Logger.debug(TAG, "restoreSpeakerPhone, mIsSpeakerPhoneOn=" + speakerPhoneOn);
        AudioUtils.setSpeakerphoneOn(mContext, speakerPhoneOn);
    }

    public final void dismissDialog() {
        if (headsetDialog != null) {
            headsetDialog.dismiss();
        }
    }

    @Override
    public void startCheck(CheckCallback cb) {
        // Asks the package manager whether READ_PHONE_STATE is granted, which the call-state
        // checks in refreshState and the receiver use. If it is not granted, this item registers
        // for the permission callback and returns; onPermissionResult then continues the flow.
        boolean permissionDenied = mContext.getPackageManager().checkPermission(
                "android.permission.READ_PHONE_STATE", "com.coloros.healthcheck")
                != PackageManager.PERMISSION_GRANTED;
        if (permissionDenied) {
            PermissionRequester permissionHelper = PermissionRequester.getInstance();
            PermissionCallbackManager.getInstance().register(this);
            permissionHelper.requestPermissions(
                    new String[]{"android.permission.READ_PHONE_STATE"}, REQUEST_CODE_PERMISSION);
            return;
        }

        refreshState();
    }

    @Override
    public CheckResult getResult(int result) {
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        dismissDialog();
        stopPlayback();
        PermissionCallbackManager.getInstance().unregister();

        CheckResult checkResult = mResult;

        if (checkResult != null) {
            return checkResult;
        }

        if (result == 0) {
            checkResult = new PositiveResult()
                .setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        } else if (result == 3) {
            checkResult = new NegativeResult()
                .setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                .setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label_receiver).build());
        } else {
            checkResult = new DefaultResult(mContext);
        }

        return checkResult;
    }

    @Override
    public void pauseCheck() {
        unregisterReceiver();
        stopPlayback();
        postStatusUpdate(deviceDisconnected ? 0 : 1);
    }

    @Override
    public void resumeCheck() {
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        // Teardown runs only on the first call: tryMarkStopped returns false once and sets
        // checkStopped, so every later call returns early and leaves playback, receiver and dialog
        // as they are.
        if (tryMarkStopped()) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        unregisterReceiver();
        dismissDialog();
        stopPlayback();
    }

    @Override
    public void onCustomAction(ManuCheckData data) {
        HashMap<String, Object> extras = data.extras;
        if (extras == null) {
            return;
        }

        Object actionObj = extras.get("action");
        if (actionObj != null && String.valueOf(0).equals(actionObj.toString())) {
            startPlay();
        }
    }

    @Override
    public void onChangeToBackground() {
        Logger.debug(TAG, "onChangeToBackground");
        pauseCheck();
    }

    @Override
    public void onChangeToForeground() {
        Logger.debug(TAG, "onChangeToForeground");
        resumeCheck();
    }

    @Override
    public void onPermissionResult(int requestCode, boolean result) {
        if (!result) {
            CheckCategoryManager.getInstance(mContext).skipCheck();
        } else {
            refreshState();
        }
    }

    /**
     * Works out the starting state and begins listening. Example: no headset and no call gives
     * deviceDisconnected true and status 0; no headset during a call gives status 1; a connected
     * headset shows the dialog and gives status 1.
     */
    public final void refreshState() {
        boolean deviceConnected = AudioUtils.isWiredHeadsetOn(mContext) || AudioUtils.isBluetoothHeadsetConnected();
        deviceDisconnected = !deviceConnected;
        if (deviceConnected) {
            showHeadsetDialog();
        } else {
            deviceDisconnected = !AudioUtils.isInCall(mContext);
        }
        postStatusUpdate(deviceDisconnected ? 0 : 1);
        registerReceiver();
    }

    /**
     * Tracks registration so that register and unregister are each done once; Android throws when
     * an unregistered receiver is unregistered.
     */
    public boolean receiverRegistered;

    public final void registerReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
            intentFilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
            intentFilter.addAction(
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            // The permission argument limits delivery to broadcasters holding that permission;
            // with a null scheduler, onReceive runs on the main thread.
            mContext.registerReceiver(receiver, intentFilter,
                    "oppo.permission.OPPO_COMPONENT_SAFE", null);

            receiverRegistered = true;
        }
    }

    public final void unregisterReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(receiver);
            receiverRegistered = false;
        }
    }

    /**
     * Drops undelivered status and progress messages, then posts a runnable that builds a new
     * status message. The newest status therefore replaces any that are still queued.
     */
    public final void postStatusUpdate(int status) {
        handler.removeMessages(MSG_UPDATE_STATUS);
        handler.post(() -> ReceiverCheckItem.this.notifyStatus(status));
    }

    /**
     * Shown at most once per item, since dialogShown is set here and never cleared, and only while
     * this item is the current item of the current category.
     */
    public final void showHeadsetDialog() {
        if (dialogShown) {
            return;
        }

        if (!isCategoryActive()) {
            return;
        }

        headsetDialog = new CheckDialog.Builder()
                .setMessage(R.string.receiver_headset_dialog_message)
                .setPositiveButton(R.string.receiver_headset_dialog_positive_button)
                .setCancelable(false)
                .create();
        headsetDialog.show();
        dialogShown = true;

        // Clears all pending messages, including queued status updates, before scheduling the
        // automatic dismissal.
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MSG_REMOVE_HEADSET_DIALOG, HEADSET_DIALOG_TIMEOUT_DELAY);
    }

    /**
     * Returns true if the item was already stopped; otherwise it marks it stopped and returns
     * false.
     */
    public final boolean tryMarkStopped() {
        if (checkStopped) {
            return true;
        }
        checkStopped = true;
        return false;
    }

    public final boolean isCategoryActive() {
        CheckCategory cat = CheckCategoryManager.getInstance(mContext).getCurrentCheckCategory();
        return cat != null && cat.getCurrentCheckItem() == this;
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.debug(TAG, "receiver action is: " + action);
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // The headset plug broadcast carries 0 for unplugged and 1 for plugged; -1 is
                    // the fallback when the extra is missing.
                    int state = intent.getIntExtra("state", -1);
                    Logger.debug(TAG, "headset state: " + state);
                    if (state == 0) {
                        // After an unplug, a Bluetooth headset may still be connected; the dialog
                        // is dismissed only when no headset remains, and an active call still
                        // blocks testing.
                        deviceDisconnected = !AudioUtils.isBluetoothHeadsetConnected();
                        if (deviceDisconnected) {
                            dismissDialog();
                        }
                        deviceDisconnected = deviceDisconnected &&
                                !AudioUtils.isInCall(mContext);
                    } else if (state == 1) {
                        deviceDisconnected = false;
                        // A newly plugged headset stops the test at once and asks the user to
                        // remove it.
                        stopPlayback();
                        showHeadsetDialog();
                    }
                    postStatusUpdate(deviceDisconnected ? 0 : 1);
                    break;

                case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                    int callState = AudioUtils.getCallState(mContext);
                    Logger.debug(TAG, "ACTION_PHONE_STATE_CHANGED, " +
                            "callState=" + callState);
                    switch (callState) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            // When the call ends, testing is allowed again only if no headset is
                            // present.
                            deviceDisconnected = !AudioUtils.isWiredHeadsetOn(mContext) &&
                                    !AudioUtils.isBluetoothHeadsetConnected();
                            break;

                        case TelephonyManager.CALL_STATE_RINGING:
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            // A ringing or active call blocks the test and stops the clip.
                            deviceDisconnected = false;
                            stopPlayback();
                            break;
                        default:
                            break;
                    }
                    postStatusUpdate(deviceDisconnected ? 0 : 1);
                    break;

                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    // Reads the Bluetooth profile state extra, which is compared with the
                    // adapter's connected and disconnected constants.
                    int connState = intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1);
                    Logger.debug(TAG, "bluetooth device connect state: " + connState);
                    if (connState == BluetoothAdapter.STATE_DISCONNECTED) {
                        // After a Bluetooth headset disconnects, a wired headset still blocks the
                        // test; an active call blocks it too.
                        deviceDisconnected = !AudioUtils.isWiredHeadsetOn(mContext);
                        if (deviceDisconnected) { // no headset remains
                            dismissDialog();
                        }
                        deviceDisconnected = deviceDisconnected && !AudioUtils.isInCall(mContext);
                        postStatusUpdate(deviceDisconnected ? 0 : 1);
                    } else if (connState == BluetoothAdapter.STATE_CONNECTED) {
                        // A Bluetooth headset that connects mid-test stops playback and raises the
                        // dialog, and the status is forced to 1.
                        stopPlayback();
                        showHeadsetDialog();

                        deviceDisconnected = false;
                        postStatusUpdate(1);
                    }
                    break;

                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int adapterState = intent.getIntExtra(
                            BluetoothAdapter.EXTRA_STATE, -1);
                    Logger.debug(TAG, "bluetooth switch state: " + adapterState);
                    // Acts only when the switch reports that state while a Bluetooth headset still
                    // counts as connected.
                    if (adapterState == BluetoothAdapter.STATE_DISCONNECTED && AudioUtils.isBluetoothHeadsetConnected()) {
                        deviceDisconnected = !AudioUtils.isWiredHeadsetOn(mContext);
                        if (!deviceDisconnected) {
                            dismissDialog();
                        }
                        deviceDisconnected = deviceDisconnected &&
                                !AudioUtils.isInCall(mContext);
                        postStatusUpdate(deviceDisconnected ? 0 : 1);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the main thread and forwards the ManuCheckData from a MSG_UPDATE_STATUS message to
     * the category manager under this item's key.
     */
    public final void handleResult(Message msg) {
        ManuCheckData result = (ManuCheckData) msg.obj;
        CheckCategoryManager.getInstance(mContext).onCheckItemUpdate(
                getCategoryKey(), "item_receiver", result);
    }

    /**
     * Wraps one key/value pair in type 1 ManuCheckData and queues it for handleResult; it is
     * called from both the main thread and the progress thread.
     */
    public final synchronized void sendStatusMessage(String key, int step) {
        ManuCheckData result = new ManuCheckData();
        result.type = 1;
        result.extras = new HashMap<>();
        result.extras.put(key, step);

        handler.obtainMessage(MSG_UPDATE_STATUS, result)
                .sendToTarget();
    }

    /**
     * Counts progress from 0 to 100 in 50 ms steps, about five seconds in total, and reports each
     * step to the view.
     */
    public class ProgressThread extends Thread {
        
        public boolean stopped = false;
        public int progress;
        
        public final int getProgress() {
            // Multiplying by 100 and dividing by 100 gives back progress unchanged for the range 0
            // to 100.
            return (progress * 100) / 100;
        }

        public void requestStop(boolean immediate) {
            this.stopped = immediate;
        }
        
        @Override
        public void run() {
            while (!stopped && progress < 100) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep so that a stop requested during it sends no
                // further progress.
                if (stopped) {
                    return;
                }
                progress++;
                // At 100, stopPlayback releases the player and clears this thread's reference; the
                // final value of 100 is still sent, and the loop then ends because the limit is
                // reached.
                if(progress == 100){
                    stopPlayback();
                }
                sendStatusMessage(PROGRESS, getProgress());
            }
        }
    }

    /**
     * The custom view of receiver check result.
     */
    public static class ReceiverCustomView extends CheckCustomView {

        private RoundProgressButton mButton;

        public ReceiverCustomView(Context context) {
            this(context, null);
        }

        public ReceiverCustomView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ReceiverCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public ReceiverCustomView(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        @Override
        public int onNegativeResult() {
            return 3;
        }

        @Override
        public int onPositiveResult() {
            return 0;
        }

        @Override
        public View initCustomView(View resultView) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View customView = inflater.inflate(R.layout.manu_custom_audio_view, this, false);
            TextView remindTv = customView.findViewById(R.id.tv_title);
            remindTv.setText(R.string.receiver_check_remind);

            // The positive and negative result views come from the base class and may be null, so
            // each is checked before its text is set.
            if (mPositiveView != null) {
                mPositiveView.setText(R.string.receiver_check_positive_result);
            }

            if (mNegativeView != null) {
                mNegativeView.setText(R.string.receiver_check_negative_result);
            }

            mButton = customView.findViewById(R.id.iv_button);
            mButton.setImage(R.drawable.ic_player);
            mButton.setBackgroundResource(R.drawable.audio_check_receiver_bg);
            // Opts the button out of forced dark mode only on versions that support it.
            if(VersionUtils.isForceDarkSupported()){
                mButton.setForceDarkAllowed(false);
            }

            mButton.setDescription(mContext.getString(R.string.talkback_audio_btn_description));

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Disables the button, then sends type 2 data with action 0 through the
                    // manager; the item's onCustomAction starts playback when it sees action 0.
                    mButton.disableButton();
                    ManuCheckData result = new ManuCheckData();
                    result.type = 2;
                    result.extras = new HashMap<>();
                    result.extras.put("action", 0);
                    CheckCategoryManager.getInstance(getContext())
                            .updateCheck(result);
                }
            });

            // The starting button state depends only on whether a headset is present, matching
            // what refreshState computes apart from the call check.
            boolean deviceConnected = AudioUtils.isWiredHeadsetOn(mContext) || AudioUtils.isBluetoothHeadsetConnected();
            mButton.resetProgress(!deviceConnected);

            return customView;
        }

        @Override
        public void update(ManuCheckData result) {
            HashMap<String, Object> extras = result.extras;
            if (extras == null) {
                return;
            }

            Object statusObj = extras.get(STATUS);
            Logger.debug(TAG, "update, value=" + statusObj);
            if (statusObj == null) {
                // A message without a status is treated as a progress update; a message with
                // neither key changes nothing.
                Object progressObj = extras.get(PROGRESS);
                if (progressObj != null) {
                    // The value was boxed as an Integer in sendStatusMessage, so unboxing it to
                    // int succeeds.
                    int progress = (int) progressObj;
                    mButton.updateProgress(progress);
                }
                return;
            }
            int status = (int) statusObj;
            // 0: no external audio device, the receiver can be tested; 1: testing is blocked
            switch (status) {
                case 0:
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

    /**
     * Routes the two message kinds to the check item passed in at construction; any other what
     * value is ignored.
     */
    public static class ReceiverHandler extends WeakHandler<ReceiverCheckItem> {

        public ReceiverHandler(ReceiverCheckItem item, Looper looper) {
            super(item, looper);
        }

        @Override
        public void handleMessage(Message msg, ReceiverCheckItem checkItem) {
            switch (msg.what) {
                case MSG_REMOVE_HEADSET_DIALOG:
                    checkItem.dismissDialog();
                    break;
                case MSG_UPDATE_STATUS:
                    checkItem.handleResult(msg);
                    break;
            }
        }
    }
}
