/*
 * A non-selectable header row with its own layout. Binding stores the row's title view, and
 * setHeadTitle writes text into that stored view.
 */
package com.coloros.healthcheck.diagnosis.view.mark;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.coloros.healthcheck.R;

public class MarkHeadPreference extends Preference {
    public TextView mTitle;

    public MarkHeadPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.pref_mark_head_view);
        setSelectable(false);
    }

    /**
     * Null or empty titles are ignored, and so are calls made before the first bind; the text is
     * not kept, so a later bind does not reapply it.
     */
    public void setHeadTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title) && this.mTitle != null) {
            this.mTitle.setText(title);
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        this.mTitle = (TextView) holder.itemView.findViewById(R.id.mark_head_title_view);
    }
}
