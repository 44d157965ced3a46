/*
 * Shows which of the power, volume-up and volume-down keys have been pressed during the keypad
 * check, by making a circle over each one visible. initCustomView restores the circles from flags
 * kept in HealthCheckApplication. When the check data carries a matching key_code, update shows
 * the circle, sets its flag and adds a KeyDrawRecorder entry, so a rebuilt view shows earlier
 * presses again. initCustomView must run before update, because update uses the views and the
 * application object that initCustomView stores.
 */
package com.coloros.healthcheck.diagnosis.categories.keypad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import java.util.HashMap;

import customview.CheckCustomView;

import p2.CursorUtils;

import record.KeyDrawRecorder;

/**
 * 按键检测项view
 */
public class KeypadCustomView extends CheckCustomView {

    private ImageView mPowerCircle;
    private ImageView mVolumeUpCircle;
    private ImageView mVolumeDownCircle;
    private TextView mTopTitle;
    /**
     * Set in initCustomView and used as the store for the pressed-key flags, which outlive this
     * view.
     */
    private HealthCheckApplication mApplication;

    public KeypadCustomView(Context context) {
        super(context);
    }
    public KeypadCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public KeypadCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public KeypadCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void changeTabletOrientation(boolean landscape) {
        super.changeTabletOrientation(landscape);
        // The title is the only child adjusted here for the new orientation; the superclass
        // handles its own part first.
        CursorUtils.adjustTitle(mTopTitle, landscape, mContext);
    }


    /**
     * 初始化结果view
     *
     * @param childView 布局view
     * @return view
     */
    @Override
    public View initCustomView(View childView) {
        mApplication = HealthCheckApplication.getInstance();
        // Inflated with this view as parent for the layout parameters but not attached to it; the
        // returned view is left for the caller to add.
        View customView = LayoutInflater.from(mContext).inflate(R.layout.manu_custom_keypad_view, this, false);
        //top title
        mTopTitle = customView.findViewById(R.id.keypad_check_title_top);
        mPowerCircle = customView.findViewById(R.id.power_circle);
        // Each flag defaults to false, so on a first check all three circles start hidden as GONE
        // and take no space.
        boolean isPowerPressed = mApplication.getBoolean("is_power_pressed", false);
        mPowerCircle.setVisibility(isPowerPressed ? View.VISIBLE : View.GONE);
        mVolumeUpCircle = customView.findViewById(R.id.volume_up_circle);
        boolean isVolumeUpPressed = mApplication.getBoolean("is_volume_up_pressed", false);
        mVolumeUpCircle.setVisibility(isVolumeUpPressed ? View.VISIBLE : View.GONE);
        mVolumeDownCircle = customView.findViewById(R.id.volume_down_circle);
        boolean isVolumeDownPressed = mApplication.getBoolean("is_volume_down_pressed", false);
        mVolumeDownCircle.setVisibility(isVolumeDownPressed ? View.VISIBLE : View.GONE);
        return customView;
    }

    @Override
    public void update(ManuCheckData data) {
        super.update(data);
        HashMap<String, Object> datas = data.extras;
        // Data without a key_code entry, or with a null value for it, leaves the view unchanged.
        if (datas != null && datas.containsKey("key_code")) {
            Object value = datas.get("key_code");
            if (value == null) {
                return;
            }
            // The value must be an Integer, since the cast unboxes it. A key lit here is recorded, so
            // the interceptor does not report it again.
            int keyCode = (int) value;
            switch (keyCode) {
                // Setting the flag as well as the circle lets initCustomView restore the circle if
                // the view is rebuilt. For example, after power is pressed, is_power_pressed stays
                // true for the next inflation.
                case KeyEvent.KEYCODE_POWER:
                    mPowerCircle.setVisibility(View.VISIBLE);
                    mApplication.putExtra("is_power_pressed", true);
                    KeyDrawRecorder.getInstance().record(keyCode);
                    break;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    mVolumeUpCircle.setVisibility(View.VISIBLE);
                    mApplication.putExtra("is_volume_up_pressed", true);
                    KeyDrawRecorder.getInstance().record(keyCode);
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    mVolumeDownCircle.setVisibility(View.VISIBLE);
                    mApplication.putExtra("is_volume_down_pressed", true);
                    KeyDrawRecorder.getInstance().record(keyCode);
                    break;
                // Any other key code is ignored, with no change to circles, flags or records.
                default:
            }
        }
    }
}
