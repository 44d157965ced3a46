/*
 * Renders the manual proximity-check screen: initCustomView inflates the layout, keeps its two
 * titles and two status images, and sets the title and button texts. update reads the proximity
 * result from each incoming ManuCheckData and passes it to changeCheckStatus, which shows exactly
 * one of the two images. The image fields are private and set only by initCustomView, so update
 * changes the display only after initCustomView has run; before that it just logs an error.
 */
package com.coloros.healthcheck.diagnosis.categories.sensor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import java.util.HashMap;

import customview.CheckCustomView;

import o6.Logger;

import p2.CursorUtils;

public class ProximitySensorCustomView extends CheckCustomView {
    /**
     * The status codes are inverted relative to the raw result: a raw 0 selects STATUS_CHANGE (1),
     * and a raw 1 selects STATUS_IDLE (0).
     */
    private static final int STATUS_CHANGE = 1;
    private static final int STATUS_IDLE = 0;
    private static final String TAG = "ProximitySensorCustomView";
    private TextView mBottomTitle;
    private ImageView mImageStatusChange;
    private ImageView mImageStatusIdle;
    private TextView mTopTitle;

    public ProximitySensorCustomView(Context context) {
        this(context, null);
    }

    public ProximitySensorCustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProximitySensorCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ProximitySensorCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View initCustomView(View view) {
        // The view parameter is not used. The layout is inflated with attachToRoot false, so it is
        // not added to this view here; the returned content is the method's result.
        View content = LayoutInflater.from(this.mContext).inflate(R.layout.manu_custom_proximity_view, this, false);
        this.mTopTitle = content.findViewById(R.id.proximity_view_title_top);
        this.mBottomTitle = content.findViewById(R.id.proximity_view_title_bottom);
        this.mImageStatusIdle = content.findViewById(R.id.check_status_idle);
        this.mImageStatusChange = content.findViewById(R.id.check_status_change);
        TextView textView = this.mTopTitle;
        // findViewById yields null when the inflated layout lacks that id, so every setter is
        // guarded and a missing view is skipped rather than throwing.
        if (textView != null) {
            textView.setText(R.string.sensor_check_proximity_remind);
        }
        TextView textView2 = this.mBottomTitle;
        if (textView2 != null) {
            textView2.setText(R.string.sensor_check_status_proximity_remind);
        }
        // mPositiveView and mNegativeView are inherited from the base class; here they are
        // relabelled as the change and no-change answers.
        Button button = this.mPositiveView;
        if (button != null) {
            button.setText(R.string.custom_positive_change);
        }
        Button button2 = this.mNegativeView;
        if (button2 != null) {
            button2.setText(R.string.custom_negative_nochange);
        }
        return content;
    }

    @Override
    public void update(ManuCheckData manuCheckData) {
        HashMap<String, Object> hashMap = manuCheckData.extras;
        // Missing extras, a non-Integer value, or any integer other than 0 or 1 leaves both images
        // as they are.
        if (hashMap != null) {
            Object obj = hashMap.get("proximity_manu_data_result");
            if (obj instanceof Integer) {
                Integer num = (Integer) obj;
                // 0 means something is near the sensor, 1 means nothing is near
                if (num.intValue() == 0) {
                    // Example: extras holding 0 lead here, which hides the idle image and shows
                    // the change image.
                    changeCheckStatus(STATUS_CHANGE);
                } else if (num.intValue() == 1) {
                    changeCheckStatus(STATUS_IDLE);
                }
            }
        }
    }

    /**
     * STATUS_CHANGE shows the changed image and STATUS_IDLE shows the idle image.
     * Other values do nothing.
     */
    private void changeCheckStatus(int status) {
        ImageView imageView = this.mImageStatusIdle;
        // Both images must have been found by initCustomView. If either is null, nothing is
        // toggled and only an error is logged.
        if (imageView == null || this.mImageStatusChange == null) {
            Logger.error(TAG, "changeCheckStatu failed: ImageStatus views are null!");
        } else if (status == STATUS_CHANGE) {
            imageView.setVisibility(View.GONE);
            this.mImageStatusChange.setVisibility(View.VISIBLE);
        } else if (status == STATUS_IDLE) {
            imageView.setVisibility(View.VISIBLE);
            this.mImageStatusChange.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeTabletOrientation(boolean landscape) {
        // The base class does its own orientation work first, and then only the top title is
        // adjusted for the new orientation.
        super.changeTabletOrientation(landscape);
        CursorUtils.adjustTitle(this.mTopTitle, landscape, this.mContext);
    }
}
