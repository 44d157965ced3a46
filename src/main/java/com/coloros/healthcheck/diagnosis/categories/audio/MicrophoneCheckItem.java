/*
 * Runs a manual microphone check: the user taps a button, five seconds of microphone audio are
 * recorded to a temporary AMR file, and the file is then played back at a raised music volume so
 * the user can judge the result. A broadcast receiver tracks wired and Bluetooth headsets; a newly
 * connected headset stops any recording and shows a non-cancelable dialog. State moves to the
 * screen as ManuCheckData extras: updateUI queues them on a main-looper handler, which passes them
 * to CheckCategoryManager, and MicrophoneCustomView.update redraws its button from them. The usual
 * order is startCheck (permissions, then startChecking), a click leading to startRecording, a
 * delayed MSG_START_PLAYBACK leading to startPlayback, and finally getResult or stopCheck, which
 * release the recorder, player, receiver, dialog and temp file.
 */
package com.coloros.healthcheck.diagnosis.categories.audio;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import audio.AudioUtils;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.vibration.RoundProgressButton;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.DeviceTypeUtils;
import com.oplus.healthcheck.common.util.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import category.CheckCategory;

import customview.CheckCustomView;

import dialog.CheckDialog;

import g2.CheckCallback;

import i2.CheckResult;
import i2.NegativeResult;
import i2.PositiveResult;

import o6.Logger;
import o6.WeakHandler;

import p2.CheckLabel;
import p2.CursorUtils;
import p2.PermissionCallback;
import p2.PermissionCallbackManager;
import p2.PermissionRequester;

/**
 * Manual check item that holds the record and playback state and reports it to the view under the
 * extras keys "type", "status" and "progress".
 */
public class MicrophoneCheckItem extends ManuCheckItem implements PermissionCallback {
    private static final String TAG = "MicrophoneCheckItem";
    /**
     * Values of checkType, sent as the "type" extra; the view switches its button between the
     * record and the play look when this value changes.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_PLAY_BACK = 1;
    /**
     * Extras key for record or playback progress, from 0 to 100.
     */
    private static final String TYPE_PROGRESS = "progress";
    /**
     * Extras key for headset state: 1 when a headset is connected, 0 when none is.
     */
    private static final String TYPE_STATUS = "status";
    /**
     * ManuCheckData.type used by the view's click payloads; data built by updateUI uses type 1
     * instead.
     */
    private static final int TYPE_UPDATE_CHECK_DATA_FOR_UI = 2;
    /**
     * Last known headset state, taken from AudioUtils at start and then from receiver events, and
     * posted to the view as status 1 or 0.
     */
    public boolean headsetConnected;
    public BroadcastReceiver headsetReceiver;
    /**
     * 0 while idle or recording and 1 while playing back; updateUI copies it into every payload.
     */
    public int checkType = 0;
    public ProgressThread recordThread;
    public ProgressThread playThread;
    public MediaRecorder recorder;
    public MediaPlayer player;
    /**
     * Recording target; null means there is nothing to play, and it is set back to null after each
     * delete.
     */
    public File tempFile = null;
    /**
     * Music volume saved before playback; -1 means there is nothing to restore.
     */
    public int originVolume = -1;
    public MicrophoneHandler handler;
    public CheckDialog headsetDialog;
    /**
     * Once true, showHeadsetDialog returns at once, so a second headset event does not open a new
     * dialog.
     */
    public boolean headsetDialogShown;
    /**
     * Set by tryMarkFinished so that stopCheck tears down only once.
     */
    public boolean finished;
    public boolean receiverRegistered;
    /**
     * 0 before any permission request, 1 after a request is sent, 2 after a denial led to skipping
     * the check.
     */
    public int permissionState = 0;
    /**
     * A result set before the end of the check, returned instead of the one the code gives.
     */
    public CheckResult mCheckResult;

    /**
     * Builds the headset receiver and the handler; the receiver is registered later, by
     * registerHeadsetReceiver.
     */
    public MicrophoneCheckItem(Context context) {
        super(context);
        // Each branch recomputes headsetConnected and posts it as a status, so the view's button
        // follows plug and unplug events.
        headsetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.debug(TAG, "receiver action is: " + action);
                if (action == null) {
                    return;
                }
                switch (action) {
                    // For ACTION_HEADSET_PLUG the "state" extra is 0 on unplug and 1 on plug; -1
                    // means the extra is missing, and then only the current flag is re-posted.
                    case "android.intent.action.HEADSET_PLUG": {
                        int state = intent.getIntExtra("state", -1);
                        Logger.debug(TAG, "headset state: " + state);
                        if (state == 0) {
                            // After a wired unplug, a Bluetooth headset may still be connected, so
                            // the flag is rechecked rather than set to false, and the dialog
                            // closes only when no headset is left.
                            headsetConnected = AudioUtils.isBluetoothHeadsetConnected();
                            if (!headsetConnected) {
                                dismissHeadsetDialog();
                            }
                        } else if (state == 1) {
                            headsetConnected = true;
                            // Plugging in stops recording, which also removes the pending
                            // start-playback message, so no playback follows a recording cut off
                            // this way.
                            stopRecording();
                            showHeadsetDialog();
                        }
                        postStatusUpdate(headsetConnected ? 1 : 0);
                        break;
                    }
                    case "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED": {
                        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
                        Logger.debug(TAG, "bluetooth device connect state: " + state);
                        // On Bluetooth disconnect, the state falls back to whether a wired headset
                        // is still plugged in.
                        if (state == BluetoothProfile.STATE_DISCONNECTED) {
                            headsetConnected = AudioUtils.isWiredHeadsetConnected(mContext);
                            if (!headsetConnected) {
                                dismissHeadsetDialog();
                            }
                            postStatusUpdate(headsetConnected ? 1 : 0);
                        } else if (state == BluetoothProfile.STATE_CONNECTED) {
                            stopRecording();
                            showHeadsetDialog();
                            headsetConnected = true;
                            postStatusUpdate(headsetConnected ? 1 : 0);
                        }
                        break;
                    }
                    case "android.bluetooth.adapter.action.STATE_CHANGED": {
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                        Logger.debug(TAG, "bluetooth switch state: " + state);
                        // Only a state extra of 0 while a Bluetooth headset is still reported as
                        // connected leads to a recheck of the wired state; any other value changes
                        // nothing.
                        if (state == 0) {
                            if (AudioUtils.isBluetoothHeadsetConnected()) {
                                headsetConnected = AudioUtils.isWiredHeadsetConnected(mContext);
                                if (!headsetConnected) {
                                    dismissHeadsetDialog();
                                }
                                postStatusUpdate(headsetConnected ? 1 : 0);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
        // Bound to the main looper, so dialog dismissal, playback start and data forwarding all
        // run on the main thread, even when updateUI is called from a ProgressThread.
        handler = new MicrophoneHandler(this, Looper.getMainLooper());
    }

    private void updateStatus(int status) {
        updateUI(TYPE_STATUS, status);
    }

    @Override
    public String getItemKey() {
        return "item_microphone";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_microphone_label).build();
    }

    @Override
    public boolean isAutoCheckable() {
        return true;
    }

    @Override
    public void onChangeToForeground() {
        Logger.debug(TAG, "onChangeToForeground");
        // Returning to the foreground resets the state and starts the check again with the same
        // callback (asking for a permission still missing, or listening for headsets again).
        resumeCheck();
    }

    @Override
    public void onChangeToBackground() {
        Logger.debug(TAG, "onChangeToBackground");
        pauseCheck();
    }

    /**
     * Drops any queued MSG_UPDATE_UI payloads that have not yet been forwarded, then posts a
     * runnable on the main thread that sends a fresh status payload; the newest headset state
     * therefore replaces stale progress still in the queue.
     */
    public final void postStatusUpdate(int status) {
        handler.removeMessages(MicrophoneHandler.MSG_UPDATE_UI);
        handler.post(() -> updateStatus(status));
    }

    @Override
    public String getViewClassName() {
        return MicrophoneCustomView.class.getName();
    }

    @Override
    public void startCheck(CheckCallback cb) {
        // Ask for the missing permissions once; afterwards start the check
        if (!DeviceTypeUtils.isTablet() && mContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED
                && mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED
                && permissionState == 0) {
            PermissionRequester requester = PermissionRequester.getInstance();
            PermissionCallbackManager.getInstance().register(this);
            requester.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO}, 106);
            permissionState = 1;
        } else if (!DeviceTypeUtils.isTablet() && mContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED
                && permissionState == 0) {
            PermissionRequester requester = PermissionRequester.getInstance();
            PermissionCallbackManager.getInstance().register(this);
            requester.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 106);
            permissionState = 1;
        } else if (mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED
                && permissionState == 0) {
            PermissionRequester requester = PermissionRequester.getInstance();
            PermissionCallbackManager.getInstance().register(this);
            requester.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 106);
            permissionState = 1;
        } else {
            startChecking();
        }
    }

    /**
     * Called by the handler for MSG_UPDATE_UI; msg.obj is the ManuCheckData that updateUI put into
     * the message.
     */
    public final void sendCheckData(Message msg) {
        ManuCheckData checkData = (ManuCheckData) msg.obj;
        CheckCategoryManager.getInstance(mContext).onCheckItemUpdate(getCategoryKey(), "item_microphone", checkData);
    }

    /**
     * Tears everything down first, so even a preset mCheckResult leaves no recorder, player,
     * receiver, dialog or temp file behind. A result of 0 or 3 matches what MicrophoneCustomView
     * returns for the positive and negative buttons; any other value gives null.
     */
    @Override
    public CheckResult getResult(int result) {
        CheckResult checkResult = null;
        // Cleared first so that a pending start-playback or dismiss message cannot fire after the
        // recorder and player are released.
        handler.removeCallbacksAndMessages(null);
        unregisterHeadsetReceiver();
        dismissHeadsetDialog();
        stopRecording();
        stopPlayback();
        deleteTempFile();
        PermissionCallbackManager.getInstance().unregister();

        if (mCheckResult != null) {
            return mCheckResult;
        }

        if (result == 0) {
            checkResult = new PositiveResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        } else if (result == 3) {
            checkResult = new NegativeResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build()).
                    setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label_microphone).build());
        }
        return checkResult;
    }

    /**
     * Called both from ProgressThread and from the main thread, so the method is synchronized on
     * the item. The "type" extra is the checkType at the moment of the call; for example, during
     * playback a progress of 42 is sent as {type=1, progress=42}.
     */
    public final synchronized void updateUI(String key, int value) {
        Logger.debug(TAG, "updateUI, mType=" + checkType + ", key=" + key + ", value=" + value);
        ManuCheckData mCheckData = new ManuCheckData();
        mCheckData.type = 1;
        mCheckData.extras = new HashMap<>();
        mCheckData.extras.put("type", checkType);
        mCheckData.extras.put(key, value);
        handler.obtainMessage(MicrophoneHandler.MSG_UPDATE_UI, mCheckData).sendToTarget();
    }

    /**
     * Leaves the headset dialog open but stops listening for headset changes. A check interrupted
     * in the background is not resumed; it starts again from idle.
     */
    @Override
    public void pauseCheck() {
        checkType = 0;
        unregisterHeadsetReceiver();
        stopRecording();
        stopPlayback();
        deleteTempFile();
        // checkType is already 0 here, so the view goes back to the record button, with its state
        // set by the last known headset flag.
        postStatusUpdate(headsetConnected ? 1 : 0);
    }

    @Override
    public void resumeCheck() {
        checkType = 0;
        super.resumeCheck();
    }

    @Override
    public void stopCheck() {
        checkType = 0;
        // Returns true on every call after the first, so the teardown below runs at most once per
        // instance.
        if (tryMarkFinished()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        unregisterHeadsetReceiver();
        dismissHeadsetDialog();
        stopRecording();
        stopPlayback();
        deleteTempFile();
    }

    /**
     * The action is compared as a string, so an Integer 0 and a "0" both start recording.
     */
    @Override
    public void onCustomAction(ManuCheckData checkData) {
        HashMap<String, Object> checkDataMap = checkData.extras;
        Logger.debug(TAG, "onCustomAction, checkDataMap=" + checkDataMap);
        if (checkDataMap != null) {
            Object action = checkDataMap.get("action");
            if (action != null && String.valueOf(0).equals(action.toString())) {
                startRecording();
            }
        }
    }

    /**
     * Only a denial is acted on, and only once: permissionState 2 ignores later results. A grant
     * does nothing here, and checkStatus is not read.
     */
    @Override
    public void onPermissionResult(int checkStatus, boolean passed) {
        if (permissionState != 2) {
            // Permission denied: the check cannot run, so skip it
            if (!passed) {
                permissionState = 2;
                CheckCategoryManager.getInstance(mContext).skipCheck();
                return;
            }
        }
    }

    /**
     * Saves the current music volume for restoreVolume, then sets it to 16.
     */
    public final void changeVolume() {
        originVolume = AudioUtils.getStreamVolume(mContext, AudioManager.STREAM_MUSIC);
        AudioUtils.setStreamVolume(mContext, AudioManager.STREAM_MUSIC, 16);
        Logger.debug(TAG, "changeVolume, mOriginVolume=" + originVolume);
    }

    /**
     * Does nothing if a file is already set. The field is assigned before createNewFile, so if the
     * file already exists (false, logged) or createNewFile throws, tempFile still points at the
     * path and recording writes to it. Only a null files directory leaves it null, and then
     * startRecording returns.
     */
    public final void createTempFile() {
        if (tempFile == null) {
            try {
                File dataFile = mContext.getFilesDir();
                if (dataFile != null) {
                    tempFile = new File(dataFile.getAbsolutePath() + "/temp.amr");
                    if (!tempFile.createNewFile()) {
                        Logger.error(TAG, "MicrophoneCheckItem createTempFile failed!");
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The reference is cleared even when the delete fails, so later code treats the recording as
     * gone.
     */
    public final void deleteTempFile() {
        if (tempFile != null) {
            Logger.debug(TAG, "delete temp file:" + tempFile.getAbsolutePath());
            if (!tempFile.delete()) {
                Logger.error(TAG, "MicrophoneCheckItem deleteTempFile failed!");
            }
        }
        tempFile = null;
    }

    /**
     * The field is not cleared, so calling this after the dialog has closed just dismisses the
     * same dialog again.
     */
    public final void dismissHeadsetDialog() {
        if (headsetDialog != null) {
            headsetDialog.dismiss();
        }
    }

    /**
     * Test-and-set: returns false and marks the item finished on the first call, and returns true
     * on every later call.
     */
    public final boolean tryMarkFinished() {
        if (finished) {
            return true;
        }
        finished = true;
        return false;
    }

    /**
     * MediaRecorder.stop throws a RuntimeException when no valid audio was captured, for example
     * when stopped right after start.
     */
    public final void releaseRecorder() {
        if (recorder != null) {
            try {
                // Any exception is caught, and the recorder is released before its reference is
                // cleared, even if stop fails.
                recorder.stop();
                recorder.reset();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.release();
            }
            recorder = null;
        }
    }

    /**
     * True only while the category manager's current category reports this instance as its current
     * item.
     */
    public final boolean isCurrentItem() {
        CheckCategory category = CheckCategoryManager.getInstance(mContext).getCurrentCheckCategory();
        return category != null && category.getCurrentCheckItem() == this;
    }

    /**
     * Status is posted before the receiver is registered; a headset event arriving between the two
     * is not seen, but the first status already reflects the state read here.
     */
    public final void startChecking() {
        checkType = 0;
        headsetConnected = AudioUtils.isWiredHeadsetConnected(mContext) || AudioUtils.isBluetoothHeadsetConnected();
        if (headsetConnected) {
            showHeadsetDialog();
        }
        postStatusUpdate(headsetConnected ? 1 : 0);
        registerHeadsetReceiver();
    }

    /**
     * The flag prevents a double registration. Only broadcasters holding the given permission
     * reach the receiver, and the null scheduler makes onReceive run on the main thread.
     */
    public final void registerHeadsetReceiver() {
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.intent.action.HEADSET_PLUG");
            filter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
            filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
            mContext.registerReceiver(headsetReceiver, filter, "oppo.permission.OPPO_COMPONENT_SAFE", null);
            receiverRegistered = true;
        }
    }

    /**
     * Resets the field to -1 after restoring, so a second call, from onCompletion and then from
     * stopPlayback, does not apply the volume again.
     */
    public final void restoreVolume() {
        if (originVolume != -1) {
            Logger.debug(TAG, "restoreVolume, mOriginVolume=" + originVolume);
            AudioUtils.setStreamVolume(mContext, AudioManager.STREAM_MUSIC, originVolume);
            originVolume = -1;
        }
    }

    /**
     * Runs on MSG_START_PLAYBACK, 5000 ms after recording started. The record thread is stopped
     * before the recorder is released, so no record progress follows. checkType becomes 1 before
     * playback, so playback progress switches the view to the disabled play button.
     */
    public final void startPlayback() {
        if (recordThread != null) {
            recordThread.setStopped(true);
            recordThread = null;
        }
        releaseRecorder();
        checkType = 1;
        playTempFile();
    }

    /**
     * Shown at most once and only while this item is current. Clearing the handler also drops a
     * pending start-playback message and any queued UI payloads; a status posted after this call
     * is not affected. The timer dismisses the dialog after 15000 ms, since the user cannot cancel
     * it.
     */
    public final void showHeadsetDialog() {
        if (headsetDialogShown) {
            return;
        }
        if (!isCurrentItem()) {
            return;
        }

        headsetDialog = new CheckDialog.Builder()
                .setMessage(R.string.microphone_headset_dialog_message)
                .setPositiveButton(R.string.microphone_headset_dialog_positive_button)
                .setCancelable(false).build();
        headsetDialog.show();
        headsetDialogShown = true;
        handler.removeCallbacksAndMessages(null);
        handler.sendEmptyMessageDelayed(MicrophoneHandler.MSG_DISMISS_DIALOG, 15000L);
    }

    /**
     * A missing recording means nothing plays and the volume is left as it is. stopPlayback runs
     * before changeVolume, so an earlier player and its saved volume are cleared before the
     * current volume is saved.
     */
    public final void playTempFile() {
        Logger.debug(TAG, "startPlay, mTempFile=" + tempFile);
        if (tempFile == null) {
            return;
        }
        Logger.debug(TAG, "startPlay, mTempFile size=" + tempFile.length());
        stopPlayback();
        changeVolume();
        try {
            player = new MediaPlayer();
            player.setDataSource(tempFile.getAbsolutePath());
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.prepare();
            // On completion the progress thread stops, the volume is restored, the recording is
            // deleted and checkType goes back to 0; the status posted last sends type 0, so the
            // view returns to the record button.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (playThread != null) {
                        playThread.setStopped(true);
                        playThread = null;
                    }
                    updateUI(TYPE_PROGRESS, 100);
                    restoreVolume();
                    deleteTempFile();
                    checkType = 0;
                    postStatusUpdate(headsetConnected ? 1 : 0);
                }
            });
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (playThread == null) {
            playThread = new ProgressThread();
            playThread.start();
        }
    }

    /**
     * Does nothing without RECORD_AUDIO. The recorder writes mono AMR narrowband from the
     * microphone, capped at 1024 * 1024 = 1,048,576 bytes. The 5000 ms delay matches the
     * ProgressThread's 100 steps of 50 ms, so playback starts when the progress has reached about
     * 100.
     */
    @SuppressLint("WrongConstant")
    public final void startRecording() {
        if (mContext.getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, "com.coloros.healthcheck") == PackageManager.PERMISSION_GRANTED) {
            createTempFile();
            if (tempFile == null) {
                return;
            }
            // Releases any earlier recorder and removes its pending playback message before a new
            // recorder is created.
            stopRecording();
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(tempFile.getAbsolutePath());
                recorder.setMaxFileSize(1024 * 1024);
                recorder.setAudioChannels(1);
                recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                    @Override
                    public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                        Logger.debug(TAG, "onError, what=" + what + ", extra=" + extra);
                    }
                });
                recorder.prepare();
                recorder.start();
                handler.sendEmptyMessageDelayed(MicrophoneHandler.MSG_START_PLAYBACK, 5000L);
            } catch (IOException e) {
                handler.removeMessages(MicrophoneHandler.MSG_START_PLAYBACK);
                Logger.warn(TAG, "prepare to record failed, an ioe happen");
                e.printStackTrace();
            } catch (IllegalStateException e) {
                handler.removeMessages(MicrophoneHandler.MSG_START_PLAYBACK);
                Logger.warn(TAG, "prepare to record failed, an IllegalStateException happen");
                e.printStackTrace();
            } catch (RuntimeException e) {
                handler.removeMessages(MicrophoneHandler.MSG_START_PLAYBACK);
                Logger.warn(TAG, "prepare to record failed, an RuntimeException happen");
                e.printStackTrace();
            }
            if (recordThread == null) {
                recordThread = new ProgressThread();
                recordThread.start();
            }
        }
    }

    /**
     * Synchronized like updateUI. release runs even when stop or reset throws. The volume is
     * restored only when a player existed, and the play thread is stopped in both cases.
     */
    public final synchronized void stopPlayback() {
        if (player != null) {
            try {
                player.stop();
                player.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
            player = null;
            Logger.debug(TAG, "stopPlay");
            restoreVolume();
        }
        if (playThread != null) {
            playThread.setStopped(true);
            playThread = null;
        }
    }

    public final void stopRecording() {
        // Removed first so that a recording stopped early, for example by a headset plug, never
        // moves on to playback.
        handler.removeMessages(MicrophoneHandler.MSG_START_PLAYBACK);
        releaseRecorder();
        if (recordThread != null) {
            recordThread.setStopped(true);
            recordThread = null;
        }
    }

    /**
     * The flag keeps unregisterReceiver from being called twice.
     */
    public final void unregisterHeadsetReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(headsetReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Routes the three message kinds to the item on the main thread; MSG_UPDATE_UI messages are
     * also removed in bulk by postStatusUpdate.
     */
    public static class MicrophoneHandler extends WeakHandler<MicrophoneCheckItem> {
        public static final int MSG_DISMISS_DIALOG = 1;
        public static final int MSG_UPDATE_UI = 2;
        public static final int MSG_START_PLAYBACK = 3;

        public MicrophoneHandler(MicrophoneCheckItem item, Looper looper) {
            super(item, looper);
        }

        @Override
        public void handleMessage(Message msg, MicrophoneCheckItem item) {
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    item.dismissHeadsetDialog();
                    break;
                case MSG_START_PLAYBACK:
                    item.startPlayback();
                    break;
                case MSG_UPDATE_UI:
                    item.sendCheckData(msg);
                    break;
                default:
                    break;
            }
        }
    }

    /** Counts the progress up to 100 in 50 ms steps and reports it to the UI. */
    public class ProgressThread extends Thread {
        /**
         * Set from the main thread; the loop checks it before and after each sleep.
         */
        public boolean stopped = false;
        public int progress;

        @Override
        public void run() {
            // Runs at most 100 steps of about 50 ms each, roughly five seconds in all; a stopped
            // thread is dropped, and a new one is created for the next run.
            while (!(stopped || progress >= 100)) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Checked again after the sleep so that a stop arriving during the sleep sends no
                // more updates.
                if (stopped) {
                    return;
                }
                progress++;
                updateUI(TYPE_PROGRESS, getProgress());
            }
        }

        public final int getProgress() {
            // Gives progress unchanged for any value: 37 gives 3700 / 100 = 37.
            return (progress * 100) / 100;
        }

        public void setStopped(boolean stopped) {
            this.stopped = stopped;
        }
    }

    /**
     * Screen part of the check: sends a record action when the button is tapped and redraws the
     * button from the type, status and progress extras.
     */
    public static class MicrophoneCustomView extends CheckCustomView {
        private TextView mTopTitleView;
        private RoundProgressButton mButton;
        /**
         * Last type applied to the button, so initButtonState runs only when the type changes.
         */
        private int mCurrentType;
        /**
         * This sends the same payload as the listener set in initCustomView. Action 0 reaches
         * onCustomAction and starts recording.
         */
        private View.OnClickListener mRecordClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once so repeated taps cannot start a second recording before the
                // next update arrives.
                mButton.disableButton();
                ManuCheckData data = new ManuCheckData();
                data.type = TYPE_UPDATE_CHECK_DATA_FOR_UI;
                data.extras = new HashMap<>();
                data.extras.put("type", TYPE_NORMAL);
                data.extras.put("action", 0);
                CheckCategoryManager.getInstance(getContext()).updateCheck(data);
                Logger.debug(TAG, "onClick, mCurrentType=" + mCurrentType);
            }
        };

        public MicrophoneCustomView(Context context) {
            this(context, null);
        }

        public MicrophoneCustomView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public MicrophoneCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public MicrophoneCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * 0 and 3 are the values getResult turns into a positive and a negative result.
         */
        @Override
        public int onPositiveResult() {
            return 0;
        }

        @Override
        public int onNegativeResult() {
            return 3;
        }

        /**
         * The customView argument is not used; the layout is inflated without attaching and
         * returned. The button starts enabled-for-progress only when no headset is connected, the
         * same mapping that status 0 and 1 use in update.
         */
        @Override
        public View initCustomView(View customView) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.manu_custom_audio_view, this, false);
            mTopTitleView = view.findViewById(R.id.tv_title);
            mTopTitleView.setText(R.string.microphone_check_remind);
            if (mPositiveView != null) {
                mPositiveView.setText(R.string.microphone_check_positive_result);
            }
            if (mNegativeView != null) {
                mNegativeView.setText(R.string.microphone_check_negative_result);
            }
            mButton = view.findViewById(R.id.iv_button);
            mButton.setBackgroundResource(R.drawable.audio_check_recorder_bg);
            // Force dark is turned off for the button only on versions where VersionUtils reports
            // it is supported.
            if (VersionUtils.isForceDarkSupported()) {
                mButton.setForceDarkAllowed(false);
            }
            mButton.setDescription(mContext.getString(R.string.talkback_microphone_btn_description));
            mCurrentType = TYPE_NORMAL;
            mButton.setImage(R.drawable.ic_microphone);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mButton.disableButton();
                    ManuCheckData data = new ManuCheckData();
                    data.type = TYPE_UPDATE_CHECK_DATA_FOR_UI;
                    data.extras = new HashMap<>();
                    data.extras.put("type", TYPE_NORMAL);
                    data.extras.put("action", 0);
                    CheckCategoryManager.getInstance(getContext()).updateCheck(data);
                }
            });
            boolean headsetConnected = AudioUtils.isWiredHeadsetConnected(mContext) || AudioUtils.isBluetoothHeadsetConnected();
            mButton.resetProgress(!headsetConnected);
            return view;
        }

        /**
         * A type change resets the button first. A status extra takes priority, so progress is
         * shown only when no status is present. Example: {type=1, progress=42} while mCurrentType
         * is 0 switches to the disabled player icon, then sets progress to 42.
         */
        @Override
        public void update(ManuCheckData checkData) {
            HashMap<String, Object> checkDataMap = checkData.extras;
            Logger.debug(TAG, "update, checkDataMap=" + checkDataMap);
            if (checkDataMap != null) {
                Object typeObj = checkDataMap.get("type");
                if (typeObj != null) {
                    // The values are boxed ints placed by updateUI or the click listeners, so the
                    // casts match.
                    int type = (Integer) typeObj;
                    if (mCurrentType != type) {
                        initButtonState(type);
                        mCurrentType = type;
                    }
                    Object statusObj = checkDataMap.get(TYPE_STATUS);
                    if (statusObj != null) {
                        int status = (Integer) statusObj;
                        if (status == 0) {
                            mButton.resetProgress(true);
                        } else if (status == 1) {
                            mButton.resetProgress(false);
                        }
                    } else {
                        Object progressObj = checkDataMap.get(TYPE_PROGRESS);
                        if (progressObj != null) {
                            int progress = (Integer) progressObj;
                            mButton.updateProgress(progress);
                        }
                    }
                }
            }
        }

        /**
         * TYPE_NORMAL enables the button and attaches the record listener again; TYPE_PLAY_BACK
         * disables it and removes its listener; any other value leaves the button unchanged.
         */
        private void initButtonState(int type) {
            Logger.debug(TAG, "initButtonState, type=" + type);
            switch (type) {
                case TYPE_NORMAL:
                    mButton.setEnabled(true);
                    mButton.setImage(R.drawable.ic_microphone);
                    mButton.setOnClickListener(mRecordClickListener);
                    break;
                case TYPE_PLAY_BACK:
                    mButton.setEnabled(false);
                    mButton.setImage(R.drawable.ic_player);
                    mButton.setOnClickListener(null);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void changeTabletOrientation(boolean landscape) {
            super.changeTabletOrientation(landscape);
            // Adjusts the title after the base class has handled the orientation change.
            CursorUtils.adjustTitle(mTopTitleView, landscape, mContext);
        }
    }
}
