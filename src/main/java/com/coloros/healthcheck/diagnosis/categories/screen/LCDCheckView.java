/*
 * Full-screen view that steps through test stages on a timer, driven by messages to its
 * StageHandler. startCheck fills the stage list for the check type and sends message 0 at once.
 * Each message 0 advances currentIndex, paints that stage and schedules the next message 0 after
 * stageDelay; when the index reaches the end, message 1 calls listener.onCheckComplete. A tap
 * advances one stage at once, and stopStages and startStages pause and resume the timer.
 */
package com.coloros.healthcheck.diagnosis.categories.screen;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import o6.Logger;
import o6.WeakHandler;

public class LCDCheckView extends LinearLayout implements View.OnClickListener {

    /**
     * Stage codes for setStageColor: 0 red, 1 green, 2 blue, 3 gray bars.
     */
    public ArrayList<Integer> stages = new ArrayList<Integer>();
    /**
     * Index of the stage on screen: -1 after startCheck until the first message 0, and equal to
     * stages.size() once finished.
     */
    public int currentIndex = 0;
    /**
     * Milliseconds each stage stays before it advances on its own; set by startCheck.
     */
    public long stageDelay = 2000;
    public CheckCompleteListener listener;
    public Handler handler = new StageHandler(this);
    public Context context;

    public LCDCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LCDCheckView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public LCDCheckView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        // Taps on the view itself advance the stage, see onClick.
        setOnClickListener(this);
        setOrientation(LinearLayout.VERTICAL);
    }

    public static class StageHandler extends WeakHandler<LCDCheckView> {

        public StageHandler(LCDCheckView obj) {
            super(obj);
        }

        // message 0 moves to the next stage, message 1 reports the end of the check
        @Override
        public void handleMessage(Message msg, LCDCheckView obj) {
            switch (msg.what) {
                case 0:
                    // Trace for RGB: -1 goes to 0 (red), then 1 (green) and 2 (blue); the next
                    // step gives 3, equal to the size, so message 1 ends the check about 6 s after
                    // red appeared. For gray scale, 0 shows the bars for 3 s and then 1 equals the
                    // size.
                    obj.currentIndex++;
                    // An empty stage list, from a type other than 0 or 1, ends at once because
                    // index 0 equals size 0.
                    if (obj.stages.size() == 0
                            || obj.currentIndex >= obj.stages.size()) {
                        if (obj.currentIndex == obj.stages.size()) {
                            obj.scheduleMessage(1);
                        } else {
                            Logger.w("LCDCheckView",
                                    "mCurrentIndex:" + obj.currentIndex
                                            + " is invalid!");
                        }
                        return;
                    }
                    obj.setStageColor(obj.stages.get(obj.currentIndex));
                    obj.scheduleMessageDelayed(0, obj.stageDelay);
                    break;
                case 1:
                    if (obj.listener != null) {
                        obj.listener.onCheckComplete();
                    }
                    break;
                default:
            }
        }
    }

    public void stopStages() {
        // Only message 0 is removed; a queued message 1 still fires.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    public void startStages() {
        scheduleMessageDelayed(0, stageDelay);
    }

    public final void scheduleMessage(int what) {
        scheduleMessageDelayed(what, 0);
    }

    public final void scheduleMessageDelayed(int what, long delayMillis) {
        // Dropping the queued message of the same kind keeps at most one of each queued, so a tap
        // and the timer cannot both advance a stage.
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void startCheck(int checkType, CheckCompleteListener listener) {
        stages.clear();
        // -1 so that the first message 0 moves to index 0.
        currentIndex = -1;
        if (checkType == 0) {
            stages.add(0);
            stages.add(1);
            stages.add(2);
            stageDelay = 2000;
        } else if (checkType == 1) {
            stages.add(3);
            stageDelay = 3000;
        }
        this.listener = listener;
        // Sent without delay, so the first stage appears at once.
        scheduleMessage(0);
    }

    public final void showColorBars() {
        // Eight gray levels from dark to white, stacked top to bottom because the layout is
        // vertical.
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(0xff3c3c3c);
        colors.add(0xff565656);
        colors.add(0xff6f6f6f);
        colors.add(0xff888888);
        colors.add(0xffababab);
        colors.add(0xffb4b4b4);
        colors.add(0xffdddddd);
        colors.add(0xffffffff);
        // Height 0 with weight 1 gives each bar an equal share of the view's height; all bars
        // share this one params object.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        0, 1);
        for (Integer color : colors) {
            ImageView barView = new ImageView(context);
            barView.setBackgroundColor(color);
            barView.setLayoutParams(params);
            addView(barView);
        }
    }

    public final void setStageColor(int stage) {
        // Clears bars left from an earlier stage; the background colour is only changed for stages
        // 0 to 2.
        removeAllViews();
        switch (stage) {
            case 0:
                setBackgroundColor(Color.RED);
                break;
            case 1:
                setBackgroundColor(Color.GREEN);
                break;
            case 2:
                setBackgroundColor(Color.BLUE);
                break;
            case 3:
                showColorBars();
                break;
            default:
        }
    }

    @java.lang.Override
    public void onClick(View v) {
        // Once finished, currentIndex equals stages.size(), so further taps send nothing.
        if (currentIndex < stages.size()) {
            scheduleMessage(0);
        }
    }

    public interface CheckCompleteListener {
        void onCheckComplete();
    }
}
