/*
 * Header row of a check screen. It keeps the category data, its index, a jump listener and a
 * progress value, and pushes them into a CompleteCheckInfoView on each bind. Setters store their
 * value and call notifyChanged, so changes reach the view only through a rebind. On tablets the
 * header's top and bottom margins follow the current orientation.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.RecyclerView;

import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import com.coloros.healthcheck.R;

public class CheckHeadPreference extends Preference {
    public int categoryIndex;
    public CheckCategoryInfo checkData;
    public int checkProgress;
    public CompleteCheckInfoView.ClickJumpListener jumpListener;
    public CompleteCheckInfoView headView;

    public CheckHeadPreference(Context context) {
        super(context);
        this.checkProgress = 0;
        setLayoutResource(R.layout.pref_checking_head_view);
        setSelectable(false);
    }

    /**
     * No-op before the first bind. The cast requires the header to sit in a RecyclerView.
     * Landscape uses the "_l" dimensions, and any other orientation uses the "_o" ones.
     */
    public void applyPaddingForOrientation(boolean landscape) {
        if (this.headView == null) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) this.headView.getLayoutParams();
        int topMargin;
        int bottomMargin;
        if (landscape) {
            topMargin = (int) getContext().getResources().getDimension(R.dimen.auto_check_head_view_padding_top_l);
            bottomMargin = (int) getContext().getResources().getDimension(R.dimen.auto_check_head_view_padding_bottom_l);
        } else {
            topMargin = (int) getContext().getResources().getDimension(R.dimen.auto_check_head_view_padding_top_o);
            bottomMargin = (int) getContext().getResources().getDimension(R.dimen.auto_check_head_view_padding_bottom_o);
        }
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = bottomMargin;
    }

    public void bindData(CheckCategoryInfo data, int index, CompleteCheckInfoView.ClickJumpListener clickJumpListener) {
        this.checkData = data;
        this.categoryIndex = index;
        this.jumpListener = clickJumpListener;
        notifyChanged();
    }

    /**
     * Stored first and then applied at the next bind, which notifyChanged requests.
     */
    public void setCheckProgress(int progress) {
        this.checkProgress = progress;
        notifyChanged();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.headView = (CompleteCheckInfoView) holder.itemView;
        // Only tablets adjust the margins.
        if (DeviceTypeUtils.isTablet()) {
            applyPaddingForOrientation(getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
        // Progress is applied on every bind, even before bindData, starting from 0.
        this.headView.setCheckProgressBar(this.checkProgress);
        CheckCategoryInfo data = this.checkData;
        // Without data the category and jump listener are left unbound and only progress is shown.
        if (data != null) {
            this.headView.bindCheckCategory(data, this.categoryIndex);
            this.headView.setOnClickJumpListener(this.jumpListener);
        }
    }
}
