/*
 * A COUI preference row with a progress view and a result icon. It switches between loading, a
 * text result and an icon result. The child views are looked up at each bind. Before the first
 * bind the show methods change only the title and summary. The constructors chain down to the
 * four-argument one, which starts with an empty summary.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.preference.PreferenceViewHolder;

import com.coui.appcompat.preference.COUIPreference;

import com.coloros.healthcheck.R;

public class CheckLoadingPreference extends COUIPreference {
    public View progressView;
    public ImageView resultView;

    public CheckLoadingPreference(Context context) {
        this(context, null);
    }

    /**
     * Clears both title and summary, so a result set earlier is not left showing during loading.
     */
    public void showLoading() {
        setTitle("");
        View view = this.progressView;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        ImageView imageView = this.resultView;
        if (imageView != null) {
            // Loading hides any earlier result icon.
            imageView.setVisibility(View.GONE);
        }
        setSummary("");
    }

    /**
     * Leaves the result icon as it was; only the progress view is hidden.
     */
    public void showResultText(String text) {
        setSummary(text);
        View view = this.progressView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showResultIcon(int result) {
        ImageView imageView = this.resultView;
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
            // Result 0 shows the normal icon, and any other value shows the error icon.
            this.resultView.setImageResource(result == 0 ? R.drawable.ic_check_result_normal : R.drawable.ic_check_result_error);
        }
        View view = this.progressView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.progressView = holder.itemView.findViewById(R.id.color_loading_progress);
        // Refreshed on every bind, because recycled rows can hand over a different item view.
        this.resultView = (ImageView) holder.itemView.findViewById(R.id.color_loading_result);
    }

    public CheckLoadingPreference(Context context, AttributeSet attributeSet) {
        // Falls back to the checkLoadingPreferenceStyle theme attribute when no style is given.
        this(context, attributeSet, R.attr.checkLoadingPreferenceStyle);
    }

    public CheckLoadingPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    public CheckLoadingPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setSummary("");
    }
}
