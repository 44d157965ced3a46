/*
 * A row view for one check category. It inflates its own layout, tints both indeterminate spinners
 * with the theme's primary colour and, on phones, sizes them square to the icon's intrinsic width.
 * bindCheckCategory fills the icon, the title and a summary built from parentIndex and
 * parentCount, then picks which spinner shows from the selected item's type. Taps on the skip
 * label are forwarded to the ClickJumpListener set by the owner.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import g3.ColorUtils;

import k4.TintUtils;

import p2.CheckLabel;

import com.coloros.healthcheck.R;

public class CompleteCheckInfoView extends RelativeLayout {
    public TextView checkCatTitleView;
    public TextView checkCatSummaryView;
    public TextView skipView;
    public ImageView checkCatIconView;
    public ProgressBar loadingProgress;
    public ProgressBar loadingProgressManu;

    public interface ClickJumpListener {
        void onClickJump();
    }

    /**
     * Null until setOnClickJumpListener is called, and skip taps are ignored while it is null.
     */
    public ClickJumpListener clickJumpListener;

    public CompleteCheckInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompleteCheckInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Only this constructor does the work; the two shorter ones chain here with zero style values.
     */
    public CompleteCheckInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setBackgroundResource(R.drawable.color_group_list_selector_item);
        LayoutInflater.from(context).inflate(R.layout.pref_check_cat_info_layout, this);
        checkCatIconView = (ImageView) findViewById(R.id.check_cat_icon);

        // Tablets keep the spinner sizes from the layout; the phone branch below resizes them.
        if (DeviceTypeUtils.isTablet()) {
            loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
            Drawable progressDrawable = loadingProgress.getIndeterminateDrawable();
            progressDrawable = TintUtils.tint(progressDrawable,
                    ColorUtils.getColor(context, R.attr.couiColorPrimary));
            loadingProgress.setIndeterminateDrawable(progressDrawable);

            loadingProgressManu = (ProgressBar) findViewById(R.id.loading_progress_manu);
            progressDrawable = loadingProgressManu.getIndeterminateDrawable();
            progressDrawable = TintUtils.tint(progressDrawable,
                    ColorUtils.getColor(context, R.attr.couiColorPrimary));
            loadingProgressManu.setIndeterminateDrawable(progressDrawable);
        } else {
            // Both spinners become squares of the icon's intrinsic width; for example, a 48 px
            // wide icon gives two 48 by 48 px spinners.
            int progressSize = checkCatIconView.getDrawable().getIntrinsicWidth();
            loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
            loadingProgressManu = (ProgressBar) findViewById(R.id.loading_progress_manu);
            Drawable progressDrawable = loadingProgress.getIndeterminateDrawable();
            progressDrawable = TintUtils.tint(progressDrawable,
                    ColorUtils.getColor(context, R.attr.couiColorPrimary));
            loadingProgress.setIndeterminateDrawable(progressDrawable);

            progressDrawable = loadingProgressManu.getIndeterminateDrawable();
            progressDrawable = TintUtils.tint(progressDrawable,
                    ColorUtils.getColor(context, R.attr.couiColorPrimary));
            loadingProgressManu.setIndeterminateDrawable(progressDrawable);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) loadingProgress.getLayoutParams();
            RelativeLayout.LayoutParams lpManu = (RelativeLayout.LayoutParams) loadingProgressManu.getLayoutParams();
            lp.width = progressSize;
            lp.height = progressSize;
            lpManu.width = progressSize;
            lpManu.height = progressSize;
        }
        checkCatTitleView = (TextView) findViewById(R.id.check_cat_title);
        checkCatSummaryView = (TextView) findViewById(R.id.check_cat_summary);
        skipView = (TextView) findViewById(R.id.check_cat_skip);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickJumpListener!=null){
                    clickJumpListener.onClickJump();
                }
            }
        });
    }

    public  void setOnClickJumpListener(ClickJumpListener clickJumpListener) {
        this.clickJumpListener = clickJumpListener;
    }

    /**
     * Fields that are 0, empty or not positive are skipped, so values already set on this view
     * stay as they were.
     */
    public void bindCheckCategory(CheckCategoryInfo category, int position) {
        if (category == null) {
            return;
        }

        if (category.iconRes != 0) {
            setCheckCatIcon(category.iconRes);
        }

        if (!TextUtils.isEmpty(category.title)) {
            setCheckCatTitle(category.title);
        }

        // Both parentIndex and parentCount must be above 0. For example, 2 and 5 are passed in
        // that order as the arguments of complete_check_summary.
        if (category.parentIndex > 0 &&
                category.parentCount > 0) {
            setCheckCatSummary(new CheckLabel.Builder(getContext(), R.string.complete_check_summary)
                    .setArgument(category.parentIndex).setArgument(category.parentCount).build().getText());
        }

        if (category.items != null && category.items.size() != 0) {
            CheckCategoryInfo.ItemInfo item;
            // A position past the end of the list falls back to the first item; for example,
            // position 3 with two items uses item 0.
            if (category.items.size() > position) {
                item = category.items.get(position);
            } else {
                item = category.items.get(0);
            }
            setCheckProgressBar(item.type);
        } else if (category.shortMessages.size() != 0) {
            setCheckProgressBar(1);
        }
    }

    public void setCheckCatIcon(int resId) {
        checkCatIconView.setImageResource(resId);
    }

    public void setCheckCatSummary(String summary) {
        checkCatSummaryView.setText(summary);
    }

    public void setCheckCatTitle(String title) {
        checkCatTitleView.setText(title);
    }

    /**
     * Type 0 shows loading_progress and hides loading_progress_manu, and any other type does the
     * opposite. Null checks let either spinner be absent.
     */
    public void setCheckProgressBar(int type) {
        if (type == 0) {
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }

            if (loadingProgressManu != null) {
                loadingProgressManu.setVisibility(View.GONE);
            }
        } else {
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.GONE);
            }

            if (loadingProgressManu != null) {
                loadingProgressManu.setVisibility(View.VISIBLE);
            }
        }
    }
}
