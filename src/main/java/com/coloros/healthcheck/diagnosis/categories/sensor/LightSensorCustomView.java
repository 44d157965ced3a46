/*
 * Builds the manual light-sensor screen: instructions, a live status value, and new texts for the
 * inherited positive and negative views. update copies the display string that LightSensorItem
 * puts into ManuCheckData extras into the status text. changeTabletOrientation adjusts the title
 * and the margins of the status block. The widget fields are only set in initCustomView, so the
 * other methods check them for null.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import java.util.HashMap;

import p2.CursorUtils;

import customview.CheckCustomView;

public class LightSensorCustomView extends CheckCustomView {

    private static final String TAG = "LightSensorCustomView";
    private TextView mCheckStatusValue;
    private TextView mTopTitle, mBottomTitle;
    private LinearLayout mLinearLayout;

    public LightSensorCustomView(Context context) {
        this(context, null);
    }

    public LightSensorCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightSensorCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LightSensorCustomView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void changeTabletOrientation(boolean landscape) {
        super.changeTabletOrientation(landscape);
        CursorUtils.adjustTitle(mTopTitle, landscape, mContext);
        // Before initCustomView there is no status block to position, so only the title is
        // adjusted.
        if (mLinearLayout == null) {
            return;
        }
        // The cast requires the status block's parent in the inflated layout to be a
        // RelativeLayout; any other parent type would throw ClassCastException.
        RelativeLayout.LayoutParams param =
                (RelativeLayout.LayoutParams) mLinearLayout.getLayoutParams();
        // landscape selects the "_l" dimensions. Pixel values are truncated to int, e.g. 24.6 becomes
        // 24.
        int topMargin = (int) (landscape ?
                getResources().getDimension(R.dimen.custom_view_status_text_margin_top_l) :
                getResources().getDimension(R.dimen.custom_view_status_text_margin_top));
        // Portrait uses the _o bottom dimension, while the portrait top margin uses the plain one.
        int bottomMargin = (int) (landscape ?
                mContext.getResources()
                        .getDimension(R.dimen.custom_view_status_text_margin_bottom_l) :
                mContext.getResources()
                        .getDimension(R.dimen.custom_view_status_text_margin_bottom_o));
        // The margins are written into the status block's own params object.
        param.topMargin = topMargin;
        param.bottomMargin = bottomMargin;
    }

    @Override
    public View initCustomView(View container) {
        // Inflated with attachToRoot false; the returned view is placed by the caller.
        View view =
                LayoutInflater.from(mContext).inflate(R.layout.manu_custom_light_view, this, false);
        mTopTitle = view.findViewById(R.id.light_view_title_top);
        mBottomTitle = view.findViewById(R.id.light_view_title_bottom);
        mCheckStatusValue = view.findViewById(R.id.check_status_value);
        mLinearLayout = view.findViewById(R.id.check_status);
        if (mTopTitle != null) {
            mTopTitle.setText(R.string.sensor_check_light_remind);
        }
        if (mBottomTitle != null) {
            mBottomTitle.setText(R.string.sensor_check_status_light_remind);
        }
        if (mPositiveView != null) {
            mPositiveView.setText(R.string.custom_positive_change);
        }
        if (mNegativeView != null) {
            mNegativeView.setText(R.string.custom_negative_nochange);
        }
        return view;
    }

    @Override
    public void update(ManuCheckData data) {
        // Data without extras, or with a non-String value under the key, is ignored, so the last
        // text shown stays on screen.
        HashMap<String, Object> extras = data.extras;
        if (extras != null) {
            Object o = extras.get("light_manu_data_result");
            if (o instanceof String) {
                if (mCheckStatusValue != null) {
                    mCheckStatusValue.setText(String.valueOf(o));
                }
            }
        }
    }
}
