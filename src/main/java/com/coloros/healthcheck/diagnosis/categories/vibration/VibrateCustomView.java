/*
 * Manual-check view for the vibration test. It inflates a layout holding a RoundProgressButton,
 * sets the texts of the positive and negative answers, and sends a restart request when the button
 * is tapped. update then applies the messages VibrateItem posts: start disables the button, each
 * tick moves the ring, and stop resets the ring and enables the button.
 */
package com.coloros.healthcheck.diagnosis.categories.vibration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import java.util.HashMap;

import com.oplus.healthcheck.common.util.VersionUtils;

import customview.CheckCustomView;

public class VibrateCustomView extends CheckCustomView {

    public RoundProgressButton mRoundProgressButton;

    public VibrateCustomView(Context context) {
        super(context);
    }

    public VibrateCustomView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VibrateCustomView(Context context, AttributeSet attributeSet,
                             int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public VibrateCustomView(Context context, AttributeSet attributeSet, int defStyle,
                             int defStyleRes) {
        super(context, attributeSet, defStyle, defStyleRes);
    }

    @Override
    public View initCustomView(View parent) {
        // Reuses the audio check layout; it is inflated against this view for its layout params
        // but not attached, and is returned instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.manu_custom_audio_view, this,
                false);
        // The answer views come from CheckCustomView and may be null, hence the checks.
        if (mNegativeView != null) {
            mNegativeView.setText(R.string.vibrate_negative);
        }
        if (mPositiveView != null) {
            mPositiveView.setText(R.string.vibrate_positive);
        }
        mRoundProgressButton = view.findViewById(R.id.iv_button);
        mRoundProgressButton.setImage(R.drawable.ic_player);
        mRoundProgressButton.setBackgroundResource(R.drawable.vibrate_bg);
        // Opts the button out of forced dark mode where supported, so its background keeps its own
        // colors.
        if (VersionUtils.isForceDarkSupported()) {
            mRoundProgressButton.setForceDarkAllowed(false);
        }
        mRoundProgressButton.setDescription(mContext.getString(R.string.talkback_vibrate_btn_description));
        // A tap sends "vibrate_action" 0, the key and value that VibrateItem.onCustomAction
        // handles as a restart.
        mRoundProgressButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ManuCheckData data = new ManuCheckData();
                data.extras = new HashMap<>();
                data.extras.put("vibrate_action", 0);
                CheckCategoryManager.getInstance(mContext.getApplicationContext()).updateCheck(data);
            }
        });
        TextView tvTitle = view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(R.string.vibrate_top_title);
        }
        return view;
    }

    @Override
    public void update(ManuCheckData data) {
        // Only type 1 updates with extras are handled; VibrateItem sets type 1 on every message it
        // sends.
        if (data == null || data.type != 1 || data.extras == null) {
            return;
        }
        // Keys are checked in this order and only one is applied per update; each message
        // VibrateItem builds carries a single key.
        if (data.extras.containsKey("update_progress")) {
            Object value = data.extras.get("update_progress");
            // A progress value that is not an Integer is ignored.
            if (value instanceof Integer) {
                if (mRoundProgressButton != null) {
                    mRoundProgressButton.updateProgress((int) value);
                }
            }
        } else if (data.extras.containsKey("start_progress")) {
            // Assumes initCustomView has already set the button.
            mRoundProgressButton.disableButton();
        } else if (data.extras.containsKey("stop_progress")) {
            mRoundProgressButton.resetProgress(true);
        }
    }
}
