/*
 * Pairs an image button with a RoundProgressBar ring sized to the image, and keeps the button's
 * enabled state in step with progress. The button is disabled while a run is in progress and
 * enabled again at 100. Click listeners set on this view go to the inner image.
 */
package com.coloros.healthcheck.diagnosis.categories.vibration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.coloros.healthcheck.R;

public class RoundProgressButton extends RelativeLayout {
    public RoundProgressBar progressBar;

    public ImageView button;

    public RoundProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.round_progress_button, this, true);
        progressBar = findViewById(R.id.progress_bar);
        button = findViewById(R.id.progress_button);
        adjustSizeToImage();
    }

    /**
     * Sizes the ring to the drawable's intrinsic width in both dimensions by editing its layout
     * params in place before the first layout; the inflated image must already have a drawable.
     */
    public final void adjustSizeToImage() {
        int imageSize = button.getDrawable().getIntrinsicWidth();
        LayoutParams params = (LayoutParams) progressBar.getLayoutParams();
        params.width = imageSize;
        params.height = imageSize;
    }

    public void disableButton() {
        setButtonEnabled(false);
    }

    /**
     * Empties the ring; the argument decides whether the button can be pressed again.
     */
    public void resetProgress(boolean enabled) {
        setButtonEnabled(enabled);
        progressBar.setProgress(0);
    }

    /**
     * 100 is treated as completion: the button is re-enabled and the ring is drawn empty rather
     * than full. Any other value disables the button if it was enabled.
     */
    public void updateProgress(int progress) {
        if (progress == 100) {
            setButtonEnabled(true);
            progress = 0;
        } else if (button.isEnabled()) {
            setButtonEnabled(false);
        }
        progressBar.setProgress(progress);
    }

    /**
     * A disabled button is dimmed to 20% opacity as well as made unclickable.
     */
    public final void setButtonEnabled(boolean enabled) {
        button.setEnabled(enabled);
        if (enabled) {
            button.setAlpha(1f);
        } else {
            button.setAlpha(0.2f);
        }
    }

    public void setDescription(String description) {
        button.setContentDescription(description);
    }

    public void setImage(int resId) {
        button.setImageResource(resId);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        button.setOnClickListener(l);
    }
}
