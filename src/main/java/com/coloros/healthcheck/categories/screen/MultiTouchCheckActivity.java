/*
 * Runs a screen multi-touch test: the screen shows how many fingers are down right now, and the
 * highest count seen is kept. After an eight-second countdown a verdict dialog appears. Touch
 * counts come from onTouchEvent when ModeUtils.isSupported() is true; otherwise an input callback
 * is registered with IOplusExService. The dialog timer and touch updates are all posted to one
 * handler, so they are handled in the order they are sent. Opening either dialog pauses the timer
 * and input registration, while continuing or restarting resumes them; picking a verdict reports a
 * code built from the highest count and finishes the activity.
 */
package com.coloros.healthcheck.categories.screen;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IOplusExInputCallBack;
import android.os.IOplusExService;
import android.os.Message;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.BaseActivity;
import com.oplus.healthcheck.common.util.ServiceUtils;

import g2.CheckCallback;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;

import java.lang.ref.WeakReference;

import o6.Logger;
import o6.WeakHandler;

import p2.CursorUtils;
import p2.ModeUtils;

/**
 * Class for multi touch check item activity.
 */
public class MultiTouchCheckActivity extends BaseActivity implements DialogInterface.OnClickListener {

    private static final String TAG = "MultiTouchCheckActivity";

    /**
     * Message codes handled by UiHandler: show the verdict dialog, reset the displayed count, or
     * show a new count taken from arg1.
     */
    private static final int MSG_SHOW_DIALOG = 0;

    private static final int MSG_RESET_COUNT = 1;

    private static final int MSG_UPDATE_COUNT = 2;

    /**
     * Milliseconds before the verdict dialog appears; every sendDelayedMessage call for
     * MSG_SHOW_DIALOG starts this countdown again from the full value.
     */
    private static final int SHOW_DIALOG_DELAY = 8000;

    private static final int INITIAL_MAX_VALUE = 0;

    public TextView mCountView = null;

    public Handler mHandler;

    /**
     * True while the exit or verdict dialog is open; registerInputEvent does nothing while it is
     * set, so input is not re-registered behind a dialog.
     */
    public boolean mDialogShowing;

    /**
     * Only obtained when ModeUtils.isSupported() is false; when null, registerInputEvent and
     * unregisterInputEvent skip the service entirely.
     */
    public IOplusExService iExService = null;

    /**
     * Created in onCreate on the service path, and the same instance is passed to both register
     * and unregister calls.
     */
    public MultiTouchCheckActivity.InputCallback mInputCallback;

    //maximum number of simultaneous touches
    public int mMaxCount = INITIAL_MAX_VALUE;

    /**
     * Holds only the verdict dialog from showMultiTouchDialog; the exit dialog is never stored, so
     * onDestroy can dismiss only this one.
     */
    public AlertDialog mAlertDialog;

    public MultiTouchCheckActivity() {
        mHandler = new MultiTouchCheckActivity.UiHandler(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_multi_touch_layout;
    }

    /**
     * Binder callback handed to IOplusExService when input events are registered.
     */
    public static class InputCallback extends IOplusExInputCallBack.Stub {
        public InputCallback(MultiTouchCheckActivity context) {
            new WeakReference<>(context);
        }
    }

    /**
     * Cancels the pending verdict-dialog timer so it cannot fire while another dialog is up, then
     * drops input registration on the service path.
     */
    public final void pauseCheck() {
        Logger.d(TAG, "MultiTouchCheck pauseCheck");
        if (mHandler.hasMessages(MSG_SHOW_DIALOG)) {
            mHandler.removeMessages(MSG_SHOW_DIALOG);
        }

        if (!ModeUtils.isSupported()) {
            unregisterInputEvent();
        }
    }

    /**
     * Clears the on-screen count first, even when it then returns early because a dialog is open
     * or no service was obtained.
     */
    public final void registerInputEvent() {
        Logger.d(TAG, "registerInputEvent");
        resetCount();
        if (mDialogShowing || iExService == null) {
            return;
        }
        try {
            Logger.d(TAG, "registerInputEvent start");
            iExService.registerRawInputEvent(mInputCallback);
        } catch (Throwable e1) {
            Logger.e(TAG, "registerRawInputEvent Failed! e1=" + e1.toString());
            try {
                iExService.registerInputEvent(mInputCallback);
            } catch (Throwable e2) {
                Logger.e(TAG, "registerInputEvent Failed! e2=" + e2.toString());
            }
        }
    }

    /**
     * Shows 0 through updateCount, which never lowers mMaxCount on zero, so the best count so far
     * survives a reset.
     */
    public final void resetCount() {
        updateCount(0);
    }

    /**
     * Restarts the full eight-second countdown and re-registers input on the service path; called
     * after a dialog is closed without leaving.
     */
    public final void resumeCheck() {
        Logger.d(TAG, "MultiTouchCheck resumeCheck");
        sendDelayedMessage(MSG_SHOW_DIALOG, SHOW_DIALOG_DELAY);
        if (!ModeUtils.isSupported()) {
            registerInputEvent();
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not leave directly; it opens the exit dialog, which pauses the test until a
        // choice is made.
        showExitDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared for every button and item, because each choice closes the dialog that set it.
        mDialogShowing = false;
        int actionCode;
        switch (which) {
            // Indices 0, 1 and 2 are the positions in the list built from
            // screen_multi_touch_dialog_buttons. The first item reports mMaxCount + 5, for example
            // 4 touches gives 9.
            case 0:
                mAlertDialog.dismiss();
                CheckCallback listener = CheckCategoryManager.getInstance(getApplicationContext()).getCurrentCheckDetail();
                if (listener != null) {
                    actionCode = mMaxCount + 5;
                    listener.onResult(actionCode);
                }
                finish();
                overridePendingTransition(R.anim.coui_zoom_fade_enter, R.anim.coui_push_down_exit);
                break;
            case 1:
                mAlertDialog.dismiss();
                listener = CheckCategoryManager.getInstance(getApplicationContext()).getCurrentCheckDetail();
                if (listener != null) {
                    // The second item reports mMaxCount + 105, for example 4 touches gives 109; a
                    // missing current check detail skips the report but still finishes.
                    actionCode = mMaxCount + 105;
                    listener.onResult(actionCode);
                }
                finish();
                overridePendingTransition(R.anim.coui_zoom_fade_enter, R.anim.coui_push_down_exit);
                break;
            // Exit dialog's cancel button: go back to counting and restart the countdown.
            case DialogInterface.BUTTON_NEGATIVE:
                //continue to check
                mDialogShowing = false;
                resumeCheck();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Exit dialog's exit button: leave with result code 1001 and report no count.
                setResult(1001);
                finish();
                break;
            // Third list item: close the verdict dialog and start a new countdown; mMaxCount is
            // not cleared here.
            case 2:
                ///Restart to check
                mAlertDialog.dismiss();
                sendDelayedMessage(MSG_SHOW_DIALOG, SHOW_DIALOG_DELAY);
                resumeCheck();
                if (CursorUtils.isImmersive()) {
                    applyImmersiveUi();
                }
                break;
            default:
                Logger.w(TAG, "dialog click warning,which: " + which);
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N_MR1)
    public void onCreate(Bundle savedInstanceState) {
        Logger.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // A recreated instance (for example after a configuration change) is closed at once
        // instead of resuming a half-run test.
        if (savedInstanceState != null) {
            finish();
            overridePendingTransition(R.anim.coui_zoom_fade_enter, 0);
            return;
        }

        if (CursorUtils.isImmersive()) {
            applyImmersiveUi();
        }

        mCountView = findViewById(R.id.multi_touch_count);
        if (mCountView != null) {
            mCountView.setText(String.valueOf(INITIAL_MAX_VALUE));
        }

        // The service and callback exist only on this path; in supported mode, onTouchEvent feeds
        // the counts instead.
        if (!ModeUtils.isSupported()) {
            mInputCallback = new MultiTouchCheckActivity.InputCallback(this);
            iExService = IOplusExService.Stub.asInterface(ServiceUtils.getService("OPLUSExService"));
        }

        // Starts the first countdown to the verdict dialog.
        sendDelayedMessage(MSG_SHOW_DIALOG, SHOW_DIALOG_DELAY);
        mDialogShowing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler.hasMessages(MSG_SHOW_DIALOG)) {
            mHandler.removeMessages(MSG_SHOW_DIALOG);
        }
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Input is registered only while the activity is in the foreground; onResume registers it
        // again.
        if (!ModeUtils.isSupported()) {
            unregisterInputEvent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ModeUtils.isSupported()) {
            registerInputEvent();
        }
        if (CursorUtils.isImmersive()) {
            applyImmersiveUi();
        }
        CursorUtils.notifyResumed(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // In unsupported mode, touches are ignored here and counting relies on the service
        // callback.
        if (!ModeUtils.isSupported()) {
            return super.onTouchEvent(event);
        }

        final int action = event.getAction();
        if ((event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            // A full lift or cancel resets the display. Every other action, including pointer down
            // and up (whose action values carry index bits), posts the current pointer count. For
            // example, a third finger landing posts 3.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.sendEmptyMessage(MSG_RESET_COUNT);
            } else {
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_COUNT;
                msg.arg1 = event.getPointerCount();
                mHandler.sendMessage(msg);
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Turns the three message codes into calls on the activity held by the WeakHandler, which
     * passes it to handleMessage.
     */
    public static class UiHandler extends WeakHandler<MultiTouchCheckActivity> {
        public UiHandler(MultiTouchCheckActivity activity) {
            super(activity);
        }

        @Override
        public void handleMessage(Message msg, MultiTouchCheckActivity activity) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    activity.showMultiTouchDialog();
                    break;
                case MSG_RESET_COUNT:
                    activity.resetCount();
                    break;
                case MSG_UPDATE_COUNT:
                    activity.updateCount(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Any pending message with the same code is dropped first, so at most one countdown is ever
     * waiting and each call restarts it.
     */
    public final void sendDelayedMessage(int what, long delay) {
        if (mHandler.hasMessages(what)) {
            mHandler.removeMessages(what);
        }
        mHandler.sendEmptyMessageDelayed(what, delay);
    }

    public final void updateCount(int count) {
        if (mCountView != null) {
            mCountView.setText(String.valueOf(count));
            // Only a non-zero count above the current best replaces it. For example, counts 2, 5,
            // 3 leave mMaxCount at 5. With no count view, neither the display nor the maximum
            // changes.
            if (count != 0 && count > mMaxCount) {
                mMaxCount = count;
            }
        }
    }

    @SuppressLint("InlinedApi")
    public final void showExitDialog() {
        // Positive and negative buttons route to onClick. Cancelling by back or an outside touch
        // goes to the listener, which resumes the test like the negative button.
        new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Bottom)
                .setPositiveButton(R.string.exit_check, this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(true)
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mDialogShowing = false;
                                resumeCheck();
                            }
                        })
                .show();
        // Set after show() so registerInputEvent stays inert; pauseCheck then stops the countdown
        // so the verdict dialog cannot stack on top.
        mDialogShowing = true;
        pauseCheck();
    }

    public final void showMultiTouchDialog() {
        // The delayed message can arrive after the activity started finishing; showing a dialog
        // then would attach to a dead window.
        if (isFinishing() || isDestroyed()) {
            Logger.e(TAG, "activity is not available, do not start the dialog");
            return;
        }
        String[] array = getResources().getStringArray(R.array.screen_multi_touch_dialog_buttons);
        COUIAlertDialogBuilder dialogBuilder = new COUIAlertDialogBuilder(this);
        dialogBuilder.setTitle(getString(R.string.screen_multi_touch_dialog_title))
                .setItems(array, this);
        // Not cancelable, so the user must pick one of the list items and onClick always receives
        // an index.
        dialogBuilder.setCancelable(false);
        mAlertDialog = dialogBuilder.create();
        AlertDialog dialog = mAlertDialog;
        dialog.show();
        mDialogShowing = true;
        pauseCheck();
    }

    /**
     * Failures from the service are printed and otherwise ignored, so pausing never throws.
     */
    public final void unregisterInputEvent() {
        if (iExService != null) {
            try {
                Logger.d(TAG, "unregisterInputEvent");
                iExService.unregisterInputEvent(mInputCallback);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
