/*
 * Draws a circular progress ring: a round-capped arc in the theme's primary color that starts at
 * the top and sweeps clockwise in proportion to a 0 to 100 progress value.
 */
package com.coloros.healthcheck.diagnosis.categories.vibration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.coloros.healthcheck.R;

import p2.CursorUtils;

public class RoundProgressBar extends View {
    public Paint paint;
    /**
     * Square bounds for the arc, built on the first draw and then kept.
     */
    public RectF arcBounds;
    public int sweepAngle;
    public int strokeWidth;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int primaryColor = CursorUtils.getAttrColor(context, R.attr.couiColorPrimary);
        // The arc is inset by half this width so the stroke stays inside the view.
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.round_progress_bar_stroke_width);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(primaryColor);
    }

    public void setProgress(int progress) {
        // Multiplies before dividing so integer division keeps precision: 50 gives 180 degrees, 1
        // gives 3, and 100 gives a full circle.
        sweepAngle = (progress * 360 / 100);
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (arcBounds == null) {
            // Uses the width for both axes, so the ring expects a square view. Example: width 100
            // with an 8 px stroke gives center 50, radius 46 and bounds from 4 to 96.
            int center = getWidth() / 2;
            int radius = center - strokeWidth / 2;
            int left = center - radius;
            int top = center - radius;
            int right = center + radius;
            int bottom = center + radius;
            arcBounds = new RectF(left, top, right, bottom);
        }
        // A start of -90 degrees is twelve o'clock; false draws an open arc without lines to the
        // center.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, paint);
    }
}
