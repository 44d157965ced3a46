package com.coloros.healthcheck.diagnosis.view.result;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.coloros.healthcheck.R;

/**
 * Title row for the result screen. The subtitle is shown only when there are errors.
 */
public class ResultInfoView extends RelativeLayout {
    public Context context;
    public TextView subTitleView;
    public TextView titleView;

    public ResultInfoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Uses the fold padding when true and the regular child margin otherwise, on both sides. The
     * subtitle's parent must be a LinearLayout, or the cast throws.
     */
    public void setFoldedMargin(boolean z10) {
        if (this.subTitleView == null) {
            return;
        }
        int dimension = (int) (z10 ? this.context.getResources().getDimension(R.dimen.fold_padding) : this.context.getResources().getDimension(R.dimen.result_list_child_margin_left));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.subTitleView.getLayoutParams();
        layoutParams.leftMargin = dimension;
        layoutParams.rightMargin = dimension;
    }

    /**
     * Uses landscape padding when true and portrait otherwise. The same LinearLayout requirement
     * applies.
     */
    public void setTabletPadding(boolean z10) {
        if (this.subTitleView == null) {
            return;
        }
        int dimension = (int) (z10 ? this.context.getResources().getDimension(R.dimen.tablet_landscape_padding) : this.context.getResources().getDimension(R.dimen.tablet_portrait_padding));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.subTitleView.getLayoutParams();
        layoutParams.leftMargin = dimension;
        layoutParams.rightMargin = dimension;
    }

    /**
     * Zero picks the no-error title and hides the subtitle (8 is GONE). Any other count, including
     * a negative one, is formatted into the error title and shows the repair label (0 is VISIBLE).
     */
    public void setTitle(int i10) {
        String string;
        String str;
        if (i10 == 0) {
            string = this.context.getString(R.string.result_title_no_error);
            str = null;
        } else {
            string = this.context.getString(R.string.result_title_has_error, Integer.valueOf(i10));
            str = this.context.getString(R.string.result_repair_label2);
        }
        this.titleView.setText(string);
        if (TextUtils.isEmpty(str)) {
            this.subTitleView.setVisibility(8);
            return;
        }
        this.subTitleView.setVisibility(0);
        this.subTitleView.setText(str);
    }

    public ResultInfoView(Context context, AttributeSet attributeSet, int i10) {
        this(context, attributeSet, i10, 0);
    }

    /**
     * The layout is inflated into this view before the title and subtitle are looked up. If the
     * subtitle id is absent, the margin setters do nothing.
     */
    public ResultInfoView(Context context, AttributeSet attributeSet, int i10, int i11) {
        super(context, attributeSet, i10, i11);
        setBackgroundResource(R.drawable.color_group_list_selector_item);
        LayoutInflater.from(context).inflate(R.layout.pref_result_info_layout, this);
        this.context = context;
        this.titleView = (TextView) findViewById(R.id.result_title);
        this.subTitleView = (TextView) findViewById(R.id.result_sub_title);
    }
}
