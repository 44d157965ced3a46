/*
 * Runs the manual volume and power key check. startCheck clears KeyDrawRecorder and installs a key
 * interceptor. On new system versions it registers keyEventObserver with OplusKeyEventManager for
 * the three keys. On older versions it sends a key-lock broadcast and gives the current
 * CompleteCheckActivity window an intercepting callback from the singleton WindowInterceptor,
 * which reports each completed press through CheckCategoryManager.onCheckItemUpdate. Pause,
 * background and host destruction remove the interceptor, and resume, foreground and host
 * recreation install it again. getResult and stopCheck undo everything and drop work queued on
 * handler.
 */
package com.coloros.healthcheck.diagnosis.categories.keypad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.OplusKeyEventManager;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.WindowCallbackWrapper;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.VersionUtils;

import g2.CheckCallback;

import h2.CheckLifecycleCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.HashMap;

import o6.Logger;

import p2.CheckLabel;
import p2.CursorUtils;

import record.KeyDrawRecorder;

/**
 * 音量键/电源键检测项类
 */
public class KeypadItem extends ManuCheckItem implements CheckLifecycleCallback {
    private static final String TAG = "KeypadItem";
    /**
     * Stays null if the check thread has no looper. In that case the destroy and relaunch callbacks
     * skip re-registration, and registerInterceptor does not retry.
     */
    public Handler handler;

    public KeypadItem(Context context) {
        super(context);
    }

    @Override
    public String getViewClassName() {
        return KeypadCustomView.class.getName();
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_keypad_label).build();
    }

    @Override
    public String getItemKey() {
        return "item_keypad";
    }

    @Override
    public void startCheck(CheckCallback resultCallback) {
        // The handler is built on the check task's looper, so host callbacks and registration
        // retries run on that thread and getResult or stopCheck can cancel them all in one call.
        Looper checkLooper = CheckCategoryManager.getInstance(mContext).checkTask.getLooper();
        if (checkLooper != null) {
            handler = new Handler(checkLooper);
        }
        // Clearing first means keys recorded by an earlier run are not treated as already drawn
        // and swallowed by the window interceptor.
        KeyDrawRecorder.getInstance().clear();
        registerKeyInterceptor();

        CheckCategoryManager.getInstance(mContext).addLifecycleCallback(this);
    }

    @Override
    public void onHostDestroyed() {
        Logger.debug(TAG, "onHostDestroyed mStatus=" + mStatus);
        // Acts only while mStatus is 1; in any other status the interceptor is left as it is.
        if (mStatus == 1) {
            if (handler != null) {
                handler.post(() -> unregisterKeyInterceptor());
            }
        }
    }

    @Override
    public void onHostRecreated() {
        Logger.debug(TAG, "onHostRecreated mStatus=" + mStatus);
        if (mStatus == 1) {
            if (handler != null) {
                handler.post(() -> registerKeyInterceptor());
            }
        }
    }

    @Override
    public CheckResult getResult(int status) {
        if (handler != null) {
            // Pending re-registrations and retries are dropped before unregistering, so none of
            // them can reinstall the interceptor after the check ends.
            handler.removeCallbacksAndMessages(null);
        }
        CheckCategoryManager.getInstance(mContext).removeLifecycleCallback(this);
        KeyDrawRecorder.getInstance().clear();
        unregisterKeyInterceptor();
        CheckResult result;
        // Status 0 gives a positive result, 3 gives a negative one with repair label 2, and any
        // other value, for example 1, gives a DefaultResult.
        if (status == 0) {
            result = new PositiveResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        } else if (status == 3) {
            result = new NegativeResult().setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label2).build());
        } else {
            result = new DefaultResult(mContext);
        }
        return result;
    }

    @Override
    public void stopCheck() {
        // Same teardown as getResult, in the same order, without building a result.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        CheckCategoryManager.getInstance(mContext).removeLifecycleCallback(this);
        KeyDrawRecorder.getInstance().clear();
        unregisterKeyInterceptor();
    }

    @Override
    public void pauseCheck() {
        // Pause and resume, like the background and foreground pair below, only remove and
        // reinstall the interceptor; the lifecycle callback and the handler stay in place.
        unregisterKeyInterceptor();
    }

    @Override
    public void resumeCheck() {
        registerKeyInterceptor();
    }

    @Override
    public void onChangeToBackground() {
        unregisterKeyInterceptor();
    }

    @Override
    public void onChangeToForeground() {
        registerKeyInterceptor();
    }

    /**
     * lock key mode
     */
    public final void lockKeyMode() {
        Intent intent = new Intent("com.oppo.intent.action.KEY_LOCK_MODE");
        // Mode 1 is sent when a navigation bar is supported and 2 otherwise, while unlockKeyMode
        // sends 0. Both are used only on the older-version path of the key interceptor.
        if (CursorUtils.isSupportNavigationBar()) {
            intent.putExtra("KeyLockMode", 1);
        } else {
            intent.putExtra("KeyLockMode", 2);
        }
        intent.putExtra("ProcessName", "com.coloros.healthcheck");
        // Only receivers holding the oppo.permission.OPPO_COMPONENT_SAFE permission get the
        // broadcast.
        mContext.sendBroadcast(intent, "oppo.permission.OPPO_COMPONENT_SAFE");
        Logger.debug(TAG, "lockKeyMode : isSupportNavigationBar=" + CursorUtils.isSupportNavigationBar());
    }

    public final void registerInterceptor() {
        final Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
        Logger.debug(TAG, "registInterceptor activity=" + activity);
        if (activity != null) {
            // The window callback is installed only on a live CompleteCheckActivity. If another
            // activity is current, retry after 1000 ms on handler until it is, so the end of the
            // check drops a pending retry. If CompleteCheckActivity is finishing or destroyed,
            // nothing is installed and nothing retries.
            if (!(activity instanceof CompleteCheckActivity) || (activity.isFinishing() || activity.isDestroyed())) {
                if (!(activity instanceof CompleteCheckActivity) && handler != null) {
                    // 托底：确保拦截注册
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.info(TAG, "registInterceptor delayed: activity now is " + activity.getLocalClassName());
                            retryRegisterInterceptor(KeypadItem.this);
                        }
                    }, 1000);
                }
            } else {
                // The cast relies on CompleteCheckActivity being an AppCompatActivity. obtain
                // returns the existing WindowInterceptor if one is set, so a new window is
                // captured only after removeCallback has cleared the singleton.
                AppCompatActivity keyActivity = (AppCompatActivity) activity;
                WindowInterceptor.obtain(keyActivity, mContext, getCategoryKey()).installCallback();
            }
        }
    }

    /**
     * Static helper that the delayed retry runnable calls to re-enter registerInterceptor for the
     * given item.
     */
    public static void retryRegisterInterceptor(KeypadItem keypadItem) {
        keypadItem.registerInterceptor();
    }

    /**
     * key interceptor
     */
    public final void registerKeyInterceptor() {
        if (VersionUtils.isNewVersion()) {
            try {
                // Each of the three keys is mapped to 0 in the map passed to the manager. The
                // boolean result is only logged, and a failure is not retried.
                ArrayMap<Integer, Integer> disableKeyMaps = new ArrayMap<>();
                disableKeyMaps.put(KeyEvent.KEYCODE_VOLUME_UP, 0);
                disableKeyMaps.put(KeyEvent.KEYCODE_VOLUME_DOWN, 0);
                disableKeyMaps.put(KeyEvent.KEYCODE_POWER, 0);
                boolean ret = OplusKeyEventManager.getInstance()
                        .registerKeyEventInterceptor(mContext, "HealthCheck",
                                keyEventObserver, disableKeyMaps);
                Logger.debug(TAG, "registerKeyEventInterceptor result=" + ret);
            } catch (Exception e) {
                Logger.errorWithException(TAG, "registerKeyEventInterceptor error: ", e);
            }
        } else {
            lockKeyMode();
            registerInterceptor();
        }
    }

    /**
     * One observer instance is created with each item, so unregisterKeyInterceptor passes the very
     * object that registerKeyInterceptor registered under the same "HealthCheck" name.
     */
    public final OplusKeyEventManager.OnKeyEventObserver keyEventObserver =
            new KeypadKeyEventObserver(this);

    /**
     * unlock key mode
     */
    public final void unlockKeyMode() {
        Intent intent = new Intent("com.oppo.intent.action.KEY_LOCK_MODE");
        intent.putExtra("KeyLockMode", 0);
        intent.putExtra("ProcessName", "com.coloros.healthcheck");
        mContext.sendBroadcast(intent, "oppo.permission.OPPO_COMPONENT_SAFE");
        Logger.debug(TAG, "unLockKeyMode : KEY_LOCK_MODE_NORMAL");
    }

    public final void unregisterKeyInterceptor() {
        if (VersionUtils.isNewVersion()) {
            try {
                boolean ret = OplusKeyEventManager.getInstance()
                        .unregisterKeyEventInterceptor(mContext, "HealthCheck", keyEventObserver);
                Logger.debug(TAG, "unRegisterKeyEventInterceptor result=" + ret);
            } catch (Exception e) {
                Logger.errorWithException(TAG, "unRegisterKeyEventInterceptor error: ", e);
            }
        } else {
            unlockKeyMode();
            unregisterInterceptor();
        }
    }

    public final void unregisterInterceptor() {
        Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
        Logger.debug(TAG, "unregistInterceptor activity=" + activity);
        if (activity != null) {
            // If no WindowInterceptor exists yet, obtain builds one around the current window
            // callback. removeCallback then wraps that callback without intercepting and clears
            // the singleton.
            AppCompatActivity keyActivity = (AppCompatActivity) activity;
            WindowInterceptor.obtain(keyActivity, mContext, getCategoryKey()).removeCallback();
        }
    }

    /**
     * key press interceptor
     */
    public static class WindowInterceptor {
        /**
         * Key code of the last ACTION_DOWN seen while intercepting, or -1 after clear. A key
         * release is reported only when it matches this value.
         */
        public int pressedKeyCode = -1;
        public Context context;
        public String itemKey;
        public Window window;
        /**
         * The callback the window had when this interceptor was built; every installed wrapper
         * forwards to it.
         */
        public Window.Callback originalCallback;
        /**
         * Singleton returned by obtain. It is volatile so a value written on one thread is seen on
         * another, and clear resets it to null.
         */
        public static volatile WindowInterceptor instance;

        @SuppressLint("RestrictedApi")
        public class InterceptCallback extends WindowCallbackWrapper {
            public boolean intercepting;

            public InterceptCallback(Window.Callback callback, boolean intercept) {
                super(callback);
                this.intercepting = intercept;
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                int keyCode = event.getKeyCode();
                int action = event.getAction();
                Logger.debug(TAG, "dispatchKeyEvent: action: " + action
                        + ",keyCode: " + keyCode + ",intercept:" + intercepting);
                if (!intercepting) {
                    return super.dispatchKeyEvent(event);
                }
                // A key already recorded as drawn is consumed silently, so it is not reported
                // twice.
                if (KeyDrawRecorder.getInstance().hasDrawn(keyCode)) {
                    Logger.debug(TAG, "dispatchKeyEvent: " + keyCode + " has draw");
                    return true;
                }
                // With a navigation bar, the back, menu, app switch and home keys still reach the
                // wrapped callback.
                if (CursorUtils.isSupportNavigationBar() && (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_APP_SWITCH || keyCode == KeyEvent.KEYCODE_HOME)) {
                    return super.dispatchKeyEvent(event);
                }

                if (action == KeyEvent.ACTION_DOWN) {
                    pressedKeyCode = keyCode;
                }
                // Example: pressing volume up, then pressing volume down before releasing volume
                // up, sets pressedKeyCode to volume down. Releasing volume up then sends no
                // update; only the volume down release does.
                if (action == KeyEvent.ACTION_UP && pressedKeyCode == keyCode) {
                    ManuCheckData data = new ManuCheckData();
                    // The update goes to CheckCategoryManager with the category key and
                    // "item_keypad". It carries type 1 and the key code under key_code, which is
                    // the key KeypadCustomView.update reads.
                    data.type = 1;
                    data.extras = new HashMap<>();
                    data.extras.put("key_code", keyCode);
                    Logger.debug(TAG, "dispatchKeyEvent: " + keyCode + " update");
                    CheckCategoryManager.getInstance(context).onCheckItemUpdate(itemKey, "item_keypad", data);
                }
                // Every other intercepted event is consumed, so no other key reaches the wrapped
                // callback while intercepting.
                return true;
            }

        }

        public WindowInterceptor(AppCompatActivity activity, Context ctx, String key) {
            window = activity.getWindow();
            originalCallback = window.getCallback();
            context = ctx;
            itemKey = key;
        }

        /**
         * Dropping instance lets the next obtain capture the window and callback of whatever
         * activity is current at that time.
         */
        public final void clear() {
            window = null;
            pressedKeyCode = -1;
            context = null;
            itemKey = null;
            originalCallback = null;
            instance = null;
        }

        public static WindowInterceptor obtain(AppCompatActivity activity, Context context, String key) {
            if (instance == null) {
                instance = new WindowInterceptor(activity, context, key);
            }
            return instance;
        }

        public void installCallback() {
            try {
                if (window != null && originalCallback != null) {
                    // Wrapping the captured originalCallback rather than the window's current
                    // callback means repeated installs on one interceptor replace the wrapper
                    // instead of stacking wrappers.
                    Window.Callback callback = new InterceptCallback(originalCallback, true);
                    window.setCallback(callback);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void removeCallback() {
            try {
                if (window != null && originalCallback != null) {
                    InterceptCallback callback = new InterceptCallback(originalCallback, false);
                    // The window keeps a non-intercepting wrapper around the captured callback
                    // rather than getting that callback back directly.
                    window.setCallback(callback);
                }
                // If setCallback throws, the exception is printed and clear is skipped, so the
                // singleton keeps its state.
                clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
