/*
 * Builds the prompt screen for the manual multi-touch check: a title, an illustration and a start
 * button that opens MultiTouchCheckActivity. The inherited positive and negative views are hidden,
 * so the start button is the only action offered. initCustomView inflates the layout and stores
 * the widgets. The title field stays null until then, so changeTabletOrientation depends on
 * initCustomView having run first.
 */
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

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.categories.screen.MultiTouchCheckActivity;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.oplus.healthcheck.common.util.VersionUtils;

import customview.CheckCustomView;

import p2.CursorUtils;

public class MultiTouchCustomView extends CheckCustomView {

    private ImageView mMultiTouchContent;
    private TextView mMultiTouchTopLabel;
    private Button mStartCheckButton;

    public MultiTouchCustomView(Context context) {
        super(context);
    }

    public MultiTouchCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiTouchCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiTouchCustomView(Context context, AttributeSet attrs, int defStyleAttr,
                                int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void changeTabletOrientation(boolean landscape) {
        super.changeTabletOrientation(landscape);
        CursorUtils.adjustTitle(mMultiTouchTopLabel, landscape, mContext);
    }

    @Override
    public View initCustomView(View container) {
        // Inflated with attachToRoot false, so nothing is attached here; the caller that receives
        // the returned view decides where it goes.
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.manu_custom_screen_view, this, false);
        mMultiTouchTopLabel = view.findViewById(R.id.screen_check_title_top);
        if (mMultiTouchTopLabel != null) {
            mMultiTouchTopLabel.setText(R.string.screen_multi_touch_top_title);
        }
        mMultiTouchContent = view.findViewById(R.id.screen_check_view_content);
        if (mMultiTouchContent != null) {
            mMultiTouchContent.setImageResource(R.drawable.screen_multi_touch);
            // setForceDarkAllowed is only called when the version helper reports support. With
            // force dark turned off, the illustration keeps its own colors in dark mode.
            if (VersionUtils.isForceDarkSupported()) {
                mMultiTouchContent.setForceDarkAllowed(false);
            }
        }
        mStartCheckButton = view.findViewById(R.id.screen_check_start);
        CursorUtils.setButtonStyle(mContext, mStartCheckButton, 4);
        if (mStartCheckButton != null) {
            mStartCheckButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MultiTouchCheckActivity.class);
                    // The launch prefers the activity currently recorded by the application,
                    // because only an Activity can start another one for a result. Here the
                    // request code is 1000.
                    Activity currentActivity =
                            HealthCheckApplication.CurrentActivity.getInstance().getActivity();
                    if (currentActivity == null || currentActivity.isFinishing()
                            || currentActivity.isDestroyed()) {
                        // no usable activity to start from, launch as a new task
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // A plain Context with no activity stack needs the new-task flag to start
                        // an activity, and this path asks for no result.
                        mContext.startActivity(intent);
                    } else {
                        currentActivity.startActivityForResult(intent, 1000);
                    }
                }
            });
        }
        // Both answer views come from CheckCustomView and may be absent from the layout, hence the
        // null checks before hiding them.
        if (mPositiveView != null) {
            mPositiveView.setVisibility(GONE);
        }
        if (mNegativeView != null) {
            mNegativeView.setVisibility(GONE);
        }
        return view;
    }
}
