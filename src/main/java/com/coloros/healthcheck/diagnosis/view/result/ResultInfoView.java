/*
 * Header row that inflates its own layout into this RelativeLayout and shows a title for an error
 * count, adding a subtitle only when there are errors. The two margin helpers set equal left and
 * right margins on the subtitle from fold or tablet dimensions; they cast its params to
 * LinearLayout params, so the subtitle's parent must be a LinearLayout.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.healthcheck.R;

public class ResultInfoView extends RelativeLayout {
    public Context context;
    public TextView subTitleView;
    public TextView titleView;

    /**
     * Chained constructors pass 0 for the unspecified style attribute and style resource.
     */
    public ResultInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Edits the margins in place without setLayoutParams, so they apply on the next layout pass;
     * folded uses the fold padding, otherwise the list child margin. Does nothing when no subtitle
     * view was found.
     */
    public void setFoldedMargin(boolean folded) {
        if (this.subTitleView == null) {
            return;
        }
        int dimension = (int) (folded ? this.context.getResources().getDimension(R.dimen.fold_padding) : this.context.getResources().getDimension(R.dimen.result_list_child_margin_left));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.subTitleView.getLayoutParams();
        layoutParams.leftMargin = dimension;
        layoutParams.rightMargin = dimension;
    }

    /**
     * Same in-place edit, choosing the landscape or the portrait tablet padding.
     */
    public void setTabletPadding(boolean landscape) {
        if (this.subTitleView == null) {
            return;
        }
        int dimension = (int) (landscape ? this.context.getResources().getDimension(R.dimen.tablet_landscape_padding) : this.context.getResources().getDimension(R.dimen.tablet_portrait_padding));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.subTitleView.getLayoutParams();
        layoutParams.leftMargin = dimension;
        layoutParams.rightMargin = dimension;
    }

    /**
     * Zero picks the no-error title and hides the subtitle. Any other count, including a negative
     * one, is formatted into the error title and shows the repair label.
     */
    public void setTitle(int errorCount) {
        String title;
        String subTitle;
        if (errorCount == 0) {
            title = this.context.getString(R.string.result_title_no_error);
            subTitle = null;
        } else {
            title = this.context.getString(R.string.result_title_has_error, errorCount);
            subTitle = this.context.getString(R.string.result_repair_label2);
        }
        this.titleView.setText(title);
        if (TextUtils.isEmpty(subTitle)) {
            this.subTitleView.setVisibility(View.GONE);
            return;
        }
        this.subTitleView.setVisibility(View.VISIBLE);
        this.subTitleView.setText(subTitle);
    }

    public ResultInfoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, 0);
    }

    /**
     * Inflating must come before the lookups, since the title and subtitle come from the inflated
     * layout; context is kept for the resource lookups in the setters.
     */
    public ResultInfoView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        setBackgroundResource(R.drawable.color_group_list_selector_item);
        LayoutInflater.from(context).inflate(R.layout.pref_result_info_layout, this);
        this.context = context;
        this.titleView = findViewById(R.id.result_title);
        this.subTitleView = findViewById(R.id.result_sub_title);
    }
}
