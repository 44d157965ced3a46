/*
 * A ProgressBar that sweeps a bitmap across its filled part whenever the progress value changes.
 * setProgress calls startFlash, which starts a ValueAnimator; FlashUpdateListener copies each
 * animated value into mFlashOffset and redraws, and onDraw paints the bitmap at that offset, cut
 * off at the progress edge. When a sweep ends, FlashAnimatorListener starts it again unless
 * progress has reached max, and at max it discards the animator. Both listeners reach the bar
 * through weak references, and stopFlash and onDetachedFromWindow drop the animator so that the
 * next startFlash builds a new one.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import theme.ThemeUtils;

import o6.Logger;

import com.coloros.healthcheck.R;

public class FlashProgressBar extends ProgressBar {
    public ValueAnimator mAnimator;
    public Bitmap mBitmap;
    public int mBitmapWidth;
    public Rect mDstRect;
    public float mFlashOffset;
    public Paint mPaint;
    public int mScreenWidth;
    public Rect mSrcRect;

    /**
     * Holds the bar only weakly, so the animator's listener list does not keep the view reachable
     * after it has been dropped.
     */
    public static class FlashAnimatorListener implements Animator.AnimatorListener {
        public final WeakReference<FlashProgressBar> mBarRef;

        public FlashAnimatorListener(FlashProgressBar bar) {
            this.mBarRef = new WeakReference<>(bar);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            FlashProgressBar bar = this.mBarRef.get();
            if (bar == null) {
                Logger.w("FlashProgressBar", "onAnimationEnd, flashProgressBar is null");
            } else if (bar.getProgress() != bar.getMax()) {
                if (FlashProgressBar.getAnimator(bar) != null) {
                    FlashProgressBar.getAnimator(bar).start();
                }
            } else if (FlashProgressBar.getAnimator(bar) != null) {
                FlashProgressBar.getAnimator(bar).removeAllListeners();
                FlashProgressBar.getAnimator(bar).removeAllUpdateListeners();
                FlashProgressBar.getAnimator(bar).cancel();
                FlashProgressBar.setAnimator(bar, null);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    public static class FlashUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        public final WeakReference<FlashProgressBar> mBarRef;

        public FlashUpdateListener(FlashProgressBar bar) {
            this.mBarRef = new WeakReference<>(bar);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            FlashProgressBar bar = this.mBarRef.get();
            if (bar == null) {
                return;
            }
            // ofFloat yields Float values, and a null value is treated as offset 0.
            Float num = (Float) animation.getAnimatedValue();
            FlashProgressBar.setFlashOffset(bar, num == null ? 0.0f : num.floatValue());
            bar.invalidate();
        }
    }

    public FlashProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlashProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ThemeUtils.setForceDarkAllowed(this, false);
        this.mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.line);
        this.mBitmapWidth = this.mBitmap.getWidth();
        int bitmapHeight = this.mBitmap.getHeight();
        this.mPaint = new Paint();
        // Alpha 127 of 255 draws the bitmap at about half opacity, only in a dark theme on devices
        // not reported as low end.
        if (ThemeUtils.isDarkTheme(context) && !DeviceTypeUtils.isLowEndDevice()) {
            this.mPaint.setAlpha(127);
        }
        // Only the heights are fixed here, at the bitmap's own height from the view's top. The
        // horizontal bounds of mSrcRect and mDstRect are filled in by onDraw whenever the bitmap
        // has to be clipped.
        this.mSrcRect = new Rect();
        Rect rect = this.mSrcRect;
        rect.left = 0;
        rect.top = 0;
        rect.bottom = bitmapHeight;
        this.mDstRect = new Rect();
        Rect rect2 = this.mDstRect;
        rect2.top = 0;
        rect2.bottom = bitmapHeight;
    }

    /**
     * The static accessors let the listener classes read and write the bar's animator and offset;
     * each setter returns the value it was given.
     */
    public static ValueAnimator getAnimator(FlashProgressBar bar) {
        return bar.mAnimator;
    }

    public static ValueAnimator setAnimator(FlashProgressBar bar, ValueAnimator animator) {
        bar.mAnimator = animator;
        return animator;
    }

    public static float setFlashOffset(FlashProgressBar bar, float offset) {
        bar.mFlashOffset = offset;
        return offset;
    }

    /**
     * A value of 0 means not yet read; the display width read on the first call is then reused by
     * later calls.
     */
    private int getScreenWidth() {
        if (this.mScreenWidth == 0) {
            this.mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        }
        return this.mScreenWidth;
    }

    public void startFlash() {
        if (this.mAnimator == null) {
            // Starting at minus the bitmap width puts the bitmap fully left of the view. For
            // example, a 100 px bitmap on a 1080 px screen moves from -100 to 1080 in 800 ms,
            // about 1.5 px per ms.
            this.mAnimator = ValueAnimator.ofFloat((float) (-this.mBitmapWidth), (float) getScreenWidth());
            this.mAnimator.setDuration(800L);
            this.mAnimator.setInterpolator(new LinearInterpolator());
            this.mAnimator.setStartDelay(200L);
            this.mAnimator.addListener(new FlashAnimatorListener(this));
            this.mAnimator.addUpdateListener(new FlashUpdateListener(this));
        }
        // Calling this while a sweep is started, in its start delay or running, does not restart it.
        if (!this.mAnimator.isStarted()) {
            this.mAnimator.start();
        }
    }

    public void stopFlash() {
        ValueAnimator valueAnimator = this.mAnimator;
        // Tears down once the animator is started, also within its start delay; otherwise the
        // animator is left as is.
        if (valueAnimator != null && valueAnimator.isStarted()) {
            // Listeners are removed before cancel because cancel reports the end to its listeners,
            // and FlashAnimatorListener would otherwise restart the sweep when progress is below
            // max.
            this.mAnimator.removeAllListeners();
            this.mAnimator.removeAllUpdateListeners();
            this.mAnimator.cancel();
            this.mAnimator = null;
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.mAnimator;
        if (valueAnimator != null) {
            valueAnimator.removeAllListeners();
            this.mAnimator.removeAllUpdateListeners();
            this.mAnimator.cancel();
            this.mAnimator = null;
        }
    }

    /**
     * ProgressBar clamps the value, so the flash starts only if the stored progress really
     * changed. For example, at progress 100 with max 100, setProgress(150) stays at 100 and starts
     * no flash.
     */
    public void setProgress(int progress) {
        int oldProgress = getProgress();
        super.setProgress(progress);
        if (oldProgress != getProgress()) {
            startFlash();
        }
    }

    public void setProgress(int progress, boolean animate) {
        int oldProgress = getProgress();
        super.setProgress(progress, animate);
        if (oldProgress != getProgress()) {
            startFlash();
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ValueAnimator valueAnimator = this.mAnimator;
        // isRunning is false during the start delay, so nothing is drawn for the first 200 ms of
        // each sweep.
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // This is the pixel x of the progress edge; for example, a width of 1000 with progress
            // 30 of max 100 gives 300.
            float progressPx = (((float) (getWidth() * getProgress())) * 1.0f) / ((float) getMax());
            float offset = this.mFlashOffset;
            // Once the bitmap's left side has passed the edge, nothing is drawn. A negative offset
            // draws the bitmap partly off the left side.
            if (offset <= progressPx) {
                if (this.mBitmapWidth + offset <= progressPx) {
                    // The whole bitmap lies left of the edge, so it is drawn unscaled at its
                    // offset.
                    canvas.drawBitmap(this.mBitmap, offset, 0.0f, this.mPaint);
                    return;
                }
                // Clip the flash bitmap at the current progress edge
                Rect rect = this.mSrcRect;
                // For example, offset 250, a bitmap 100 px wide and edge 300 give source 0..50 and
                // destination 250..300, which draws the left 50 px at 1:1 scale.
                rect.right = (int) (progressPx - offset);
                Rect rect2 = this.mDstRect;
                rect2.left = (int) offset;
                rect2.right = (int) progressPx;
                canvas.drawBitmap(this.mBitmap, rect, rect2, this.mPaint);
            }
        }
    }
}
