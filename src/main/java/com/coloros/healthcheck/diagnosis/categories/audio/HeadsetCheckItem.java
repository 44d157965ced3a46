/*
 * Runs a manual check in which the user plugs and unplugs a headset while a custom view shows the
 * current state. startCheck reads the plug state and registers a receiver for plug broadcasts.
 * Each broadcast, and the view appearing, goes through sendStatus, which posts to a main-looper
 * handler that forwards the state to CheckCategoryManager under item_headset. getResult and
 * stopCheck both clear pending messages and the receiver, and getResult then maps the view's
 * answer of 0 or 3 to a positive or negative result.
 */
package com.coloros.healthcheck.diagnosis.categories.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import audio.HeadsetUtils;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.VersionUtils;

import customview.CheckCustomView;

import g2.CheckCallback;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import java.util.HashMap;

import o6.Logger;
import o6.WeakHandler;

import p2.CheckLabel;
import p2.CursorUtils;

/**
 * 检测耳机插拔状态
 */
public class HeadsetCheckItem extends ManuCheckItem {
    /**
     * Created on the main looper, so reportResult runs on the main thread whichever thread posts
     * the message.
     */
    public HeadsetMessageHandler handler;

    public boolean checkStopped;
    /**
     * Guards registering and unregistering so each happens once per pairing; Android throws
     * IllegalArgumentException when asked to unregister a receiver that is not registered.
     */
    public boolean receiverRegistered;

    /**
     * Last known plug state: 1 or 0 from startCheck, or the broadcast's state extra, which is -1
     * when that extra is missing.
     */
    public int headsetState;

    /**
     * A result set before the end of the check, returned instead of the one the code gives.
     */
    public CheckResult mCheckResult;

    public HeadsetCheckItem(Context context) {
        super(context);
        handler = new HeadsetMessageHandler(this, Looper.getMainLooper());
    }

    @Override
    public void startCheck(CheckCallback listener) {
        // Seeds headsetState before registering, so onCustomViewShown has a value to send even if
        // no broadcast ever arrives.
        headsetState = HeadsetUtils.isHeadsetPlugged(mContext) ? 1 : 0;
        registerHeadsetReceiver();
    }

    @Override
    public CheckResult getResult(int result) {
        // Clearing pending messages and the receiver first means no update reaches the category
        // manager after the result is taken, even when a preset result is returned.
        handler.removeCallbacksAndMessages(null);
        unregisterHeadsetReceiver();
        CheckResult checkResult = mCheckResult;
        if (checkResult != null) {
            return checkResult;
        }
        // The codes come from HeadsetCustomView: 0 from onPositiveResult and 3 from
        // onNegativeResult. Any other value, such as 1, falls through to DefaultResult.
        if (result == 0) {
            checkResult = new PositiveResult()
                    .setLabel(new CheckLabel.Builder(mContext, R.string.result_positive_label1).build());
        } else if (result == 3) {
            checkResult = new NegativeResult()
                    .setLabel(new CheckLabel.Builder(mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(mContext, R.string.result_repair_label_headset).build());
        } else {
            checkResult = new DefaultResult(mContext);
        }
        return checkResult;
    }

    /**
     * Drops only the receiver; pending messages and checkStopped are left as they are, and a later
     * startCheck registers again.
     */
    @Override
    public void pauseCheck() {
        unregisterHeadsetReceiver();
    }

    @Override
    public void onCustomViewShown() {
        super.onCustomViewShown();
        // Pushes the stored state when the view appears, so the category manager gets the current
        // state at that moment.
        sendStatus("status", headsetState);
    }

    @Override
    public void stopCheck() {
        // Only the first stop removes messages and the receiver. checkStopped is never reset, so
        // later stops return at once.
        if (tryMarkStopped()) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        unregisterHeadsetReceiver();
    }

    /**
     * Returns false exactly once, setting checkStopped, and returns true on every later call.
     */
    public final boolean tryMarkStopped() {
        if (checkStopped) {
            return true;
        } else {
            checkStopped = true;
            return false;
        }
    }

    /**
     * Registered with a broadcast permission and a null scheduler, so only senders holding that
     * permission can deliver, and onReceive runs on the main thread. The flag keeps a second call
     * from registering the same receiver twice.
     */
    public final void registerHeadsetReceiver() {
        if (!receiverRegistered) {
            mContext.registerReceiver(headsetReceiver,
                    new IntentFilter(Intent.ACTION_HEADSET_PLUG),
                    "oppo.permission.OPPO_COMPONENT_SAFE",
                    null);
            receiverRegistered = true;
            Logger.debug("HeadsetCheckItem", "registerReceiver");
        }
    }

    public final void unregisterHeadsetReceiver() {
        if (receiverRegistered) {
            mContext.unregisterReceiver(headsetReceiver);
            receiverRegistered = false;
            Logger.debug("HeadsetCheckItem", "unregisterReceiver");
        }
    }

    /**
     * msg.obj is the ManuCheckData built by sendStatus, which is the only place in this class that
     * sends message 1.
     */
    public final void reportResult(Message msg) {
        ManuCheckData checkData = (ManuCheckData) msg.obj;
        CheckCategoryManager.getInstance(mContext)
                .onCheckItemUpdate(getCategoryKey(), "item_headset", checkData);
    }

    /**
     * Example: a plug broadcast with state 1 yields type 1 data whose extras map "status" to 1.
     */
    public final void sendStatus(String key, int state) {
        ManuCheckData data = new ManuCheckData();
        data.type = 1;
        data.extras = new HashMap<>();
        data.extras.put(key, state);

        // Dropping any pending message 1 first means only the newest state is delivered when
        // broadcasts arrive faster than the main looper handles them.
        handler.removeMessages(1);
        handler.obtainMessage(1, data).sendToTarget();
    }

    public static class HeadsetMessageHandler extends WeakHandler<HeadsetCheckItem> {

        public HeadsetMessageHandler(HeadsetCheckItem item, Looper looper) {
            super(item, looper);
        }

        @Override
        public void handleMessage(Message msg, HeadsetCheckItem checkItem) {
            // Only message 1 is handled, and any other what value is ignored.
            switch (msg.what) {
                case 1:
                    checkItem.reportResult(msg);
                    break;
            }
        }
    }

    public BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // A missing state extra gives -1, which update treats the same as unplugged.
                int state = intent.getIntExtra("state", -1);
                headsetState = state;
                Logger.debug("HeadsetCheckItem", "onReceive, state=" + state);
                sendStatus("status", state);
            }
        }
    };

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.cat_headset_label).build();
    }

    @Override
    public String getViewClassName() {
        return HeadsetCustomView.class.getName();
    }

    @Override
    public String getItemKey() {
        return "item_headset";
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    public static class HeadsetCustomView extends CheckCustomView {
        private TextView mTopTitleView;
        private TextView mTipTextView;

        private View mHeadsetBg;

        public HeadsetCustomView(Context context) {
            this(context, null);
        }

        public HeadsetCustomView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public HeadsetCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
            this(context, attrs, defStyleAttr, 0);
        }

        public HeadsetCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        /**
         * The view passed in is ignored; a fresh layout is inflated without being attached and is
         * handed back as the return value.
         */
        @Override
        public View initCustomView(View view) {
            view = LayoutInflater.from(mContext).inflate(R.layout.manu_custom_headset_view, this, false);

            mTopTitleView = view.findViewById(R.id.tv_title);
            mTopTitleView.setText(R.string.headset_check_remind);
            // mPositiveView and mNegativeView come from the parent view and may be null, hence the
            // checks.
            if (mPositiveView != null) {
                mPositiveView.setText(R.string.headset_check_positive_result);
            }
            if (mNegativeView != null) {
                mNegativeView.setText(R.string.headset_check_negative_result);
            }
            mTipTextView = view.findViewById(R.id.tv_tip);
            CursorUtils.adjustText(mContext, mTipTextView, 2);
            mHeadsetBg = view.findViewById(R.id.headset_bg);
            mHeadsetBg.setBackgroundResource(R.drawable.audio_headset_state_bg);
            // Force dark is turned off for the state background only when VersionUtils reports
            // that force dark is supported.
            if (VersionUtils.isForceDarkSupported()) {
                mHeadsetBg.setForceDarkAllowed(false);
            }

            // The view reads the plug state itself, so it shows the right state on first draw,
            // before any status update arrives.
            boolean plugin = HeadsetUtils.isHeadsetPlugged(getContext());
            mHeadsetBg.setSelected(plugin);

            if (plugin) {
                mTipTextView.setText(R.string.headset_check_state_plugged);
            } else {
                mTipTextView.setText(R.string.headset_check_state_unplugged);
            }
            return view;
        }

        @Override
        public void changeTabletOrientation(boolean isLandscape) {
            super.changeTabletOrientation(isLandscape);
            CursorUtils.adjustTitle(mTopTitleView, isLandscape, mContext);
        }

        /**
         * 0 is mapped to PositiveResult in getResult.
         */
        @Override
        public int onPositiveResult() {
            return 0;
        }

        /**
         * 3 is mapped to NegativeResult in getResult.
         */
        @Override
        public int onNegativeResult() {
            return 3;
        }

        @Override
        public void update(ManuCheckData data) {
            // Expects "status" mapped to an Integer, as sendStatus puts it, and the cast unboxes
            // it. State 1 shows plugged and selects the background, while any other value,
            // including -1, shows unplugged.
            HashMap<String, Object> extras = data.extras;
            if (extras != null) {
                Object value = extras.get("status");
                Logger.debug("HeadsetCheckItem", "update, value=" + value);
                if (value != null) {
                    int state = (int) value;
                    if (state == 1) {
                        mTipTextView.setText(R.string.headset_check_state_plugged);
                        mHeadsetBg.setSelected(true);
                    } else {
                        mTipTextView.setText(R.string.headset_check_state_unplugged);
                        mHeadsetBg.setSelected(false);
                    }
                }
            }
        }
    }
}
