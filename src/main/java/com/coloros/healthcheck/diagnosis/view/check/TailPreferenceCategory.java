/*
 * A preference category whose header title keeps its own letter case. After the standard binding,
 * all-caps is switched off on the title view and the category title is set on it again; a layout
 * without a title view is left as bound.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.content.Context;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

public class TailPreferenceCategory extends PreferenceCategory {
    public TailPreferenceCategory(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        TextView titleTextView = (TextView) holder.findViewById(android.R.id.title);
        CharSequence title = getTitle();
        if (titleTextView != null) {
            titleTextView.setAllCaps(false);
            titleTextView.setText(title);
        }
    }
}
