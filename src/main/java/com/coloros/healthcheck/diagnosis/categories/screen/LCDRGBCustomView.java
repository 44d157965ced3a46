/*
 * Instruction card for the RGB screen check. initCustomView inflates the same screen check layout
 * as the gray-scale card, then sets the RGB title and preview image and styles the start button.
 * It hides the inherited pass and fail views, since the verdict is given in LCDCheckActivity's
 * dialog. The start button opens LCDCheckActivity with check type 0, which shows red, green and
 * blue in turn.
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
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.oplus.healthcheck.common.util.VersionUtils;

import customview.CheckCustomView;

import p2.CursorUtils;

public class LCDRGBCustomView extends CheckCustomView {
    private ImageView mLCDRGBContent;
    private TextView mLCDRGBTopLabel;
    private Button mStartCheckButton;

    public LCDRGBCustomView(Context context) {
        super(context);
    }

    public LCDRGBCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LCDRGBCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LCDRGBCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void changeTabletOrientation(boolean landscape) {
        super.changeTabletOrientation(landscape);
        // After the base class handles the change, the title is adjusted for the new orientation.
        CursorUtils.adjustTitle(mLCDRGBTopLabel, landscape, mContext);
    }

    @Override
    public View initCustomView(View parent) {
        // Inflated with attachToRoot false; the returned view is placed by the caller.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.manu_custom_screen_view, this, false);
        mLCDRGBTopLabel = view.findViewById(R.id.screen_check_title_top);
        if (mLCDRGBTopLabel != null) {
            mLCDRGBTopLabel.setText(R.string.screen_lcd_rgb_top_title);
        }
        mLCDRGBContent = view.findViewById(R.id.screen_check_view_content);
        if (mLCDRGBContent != null) {
            mLCDRGBContent.setImageResource(R.drawable.screen_lcd_rgb);
            // setForceDarkAllowed exists only on newer platform releases, hence the guard; force
            // dark is turned off so the preview colours are not altered in dark mode.
            if (VersionUtils.isForceDarkSupported()) {
                mLCDRGBContent.setForceDarkAllowed(false);
            }
        }
        mStartCheckButton = view.findViewById(R.id.screen_check_start);
        CursorUtils.setButtonStyle(mContext, mStartCheckButton, 4);
        if (mStartCheckButton != null) {
            mStartCheckButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            LCDCheckActivity.class);
                    // Type 0 gives three stages, red, green and blue, each held 2000 ms in
                    // LCDCheckView.
                    intent.putExtra("extra_check_type",
                            0);
                    Activity activity = HealthCheckApplication.CurrentActivity.getInstance()
                            .getActivity();
                    // A result can only come back to a live activity; 1000 is the request code,
                    // and the check answers 1001 when the user exits from its back dialog.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        activity.startActivityForResult(intent, 1000);
                    } else {
                        // Without a live activity, the check is started from mContext and no
                        // result comes back.
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // Hidden here since pass or fail is chosen in LCDCheckActivity's dialog, not on this card.
        if (mPositiveView != null) {
            mPositiveView.setVisibility(GONE);
        }
        if (mNegativeView != null) {
            mNegativeView.setVisibility(GONE);
        }
        return view;
    }
}
