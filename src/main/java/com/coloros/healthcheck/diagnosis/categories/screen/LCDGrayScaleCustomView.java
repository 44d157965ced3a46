package com.coloros.healthcheck.diagnosis.categories.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

import p2.CursorUtils;
import p2.ForceDarkUtils;

import r2.ManuCustomView;

import u1.DrawableRes;
import u1.IdRes;
import u1.LayoutRes;
import u1.ResString;

/**
 * Entry view for the gray scale check; the actual test runs in LCDCheckActivity.
 */
public class LCDGrayScaleCustomView extends ManuCustomView {
    private ImageView mLCDGrayScaleContent;
    private TextView mLCDGrayScaleTopLabel;
    private Button mStartCheckButton;

    public LCDGrayScaleCustomView(Context context) {
        super(context);
    }
    public LCDGrayScaleCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LCDGrayScaleCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LCDGrayScaleCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void changeTabletOrientation(boolean changeTabletOrientation) {
        super.changeTabletOrientation(changeTabletOrientation);
        CursorUtils.adjustTabletLayout(mLCDGrayScaleTopLabel, changeTabletOrientation, mContext);
    }

    @Override
    public View initCustomView(View parent) {
        View view = LayoutInflater.from(mContext)
                .inflate(LayoutRes.manu_custom_screen_view, this, false);
        mLCDGrayScaleTopLabel = view.findViewById(IdRes.screen_check_title_top);
        if (mLCDGrayScaleTopLabel != null) {
            mLCDGrayScaleTopLabel.setText(ResString.screen_lcd_gray_scale_top_title);
        }
        mLCDGrayScaleContent = view.findViewById(IdRes.screen_check_view_content);
        if (mLCDGrayScaleContent != null) {
            mLCDGrayScaleContent.setImageResource(DrawableRes.screen_lcd_gray_scale);
            // Keeps force dark from recolouring the gray scale sample. It is guarded because the
            // call is not available on every release.
            if (ForceDarkUtils.isSupported()) {
                mLCDGrayScaleContent.setForceDarkAllowed(false);
            }
        }
        mStartCheckButton = view.findViewById(IdRes.screen_check_start);
        CursorUtils.setButtonStyle(mContext, mStartCheckButton, 4);
        if (mStartCheckButton != null) {
            mStartCheckButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            LCDCheckActivity.class);
                    // Type 1 makes LCDCheckActivity show the gray scale bars.
                    intent.putExtra("extra_check_type",
                            1);
                    Activity activity = HealthCheckApplication.CurrentActivity.getInstance()
                            .getActivity();
                    // Starting for result from a live activity lets the 1001 result reach it.
                    // Otherwise the view context starts it and no result comes back.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.startActivityForResult(intent, 1000);
                    } else {
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // Pass and fail are chosen in LCDCheckActivity's dialog, so the usual pass and fail views
        // are hidden.
        if (mPositiveView != null) {
            mPositiveView.setVisibility(GONE);
        }
        if (mNegativeView != null) {
            mNegativeView.setVisibility(GONE);
        }
        return view;
    }

}
