/*
 * A preference row that shows one custom view for the category currently selected in a
 * CheckCategoryManager. bind stores the manager and a CheckDataProvider and asks for a rebind.
 * Each bind then rebuilds the row's LinearLayout from the category's list of class names, creating
 * views by reflection. The first view that is created is added under a divider and reported to the
 * CustomViewListener.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import java.util.ArrayList;
import java.util.Iterator;

import customview.CheckCustomView;

import data.CheckDataProvider;

import o6.Logger;

import com.coloros.healthcheck.R;

public class CheckContentPreference extends Preference {
    public CheckCategoryManager categoryManager;
    public CheckDataProvider checkDataProvider;
    public LinearLayout customViewContainer;
    /**
     * Must be set before a custom view can be added: refreshCustomViews calls it without a null
     * check.
     */
    public CustomViewListener customViewListener;

    public interface CustomViewListener {
        void onCustomViewAdded(CheckCustomView customView);
    }

    public CheckContentPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.pref_checking_content_view);
        setSelectable(false);
    }

    public void bind(CheckCategoryManager checkCategoryManager, CheckDataProvider dataProvider) {
        this.categoryManager = checkCategoryManager;
        this.checkDataProvider = dataProvider;
        // Triggers a rebind, which is where the custom views are actually rebuilt.
        notifyChanged();
    }

    /**
     * Does nothing until bind has supplied both the manager and the provider.
     */
    public final void refreshCustomViews() {
        CheckCategoryManager checkCategoryManager = this.categoryManager;
        if (checkCategoryManager == null || this.checkDataProvider == null) {
            return;
        }
        int currentIndex = checkCategoryManager.getCurrentIndex();
        // Data is looked up by the manager's current index at refresh time, not at bind time.
        CheckCategoryInfo checkData = this.checkDataProvider.getCheckData(currentIndex);
        if (checkData == null) {
            Logger.error("CheckContentPreference", "refreshCustomView failed! checkData is null!");
            return;
        }
        LinearLayout linearLayout = this.customViewContainer;
        if (linearLayout != null) {
            // Cleared before the class names are checked, so a category with no names leaves the
            // row empty.
            linearLayout.removeAllViews();
        }
        ArrayList<String> classNames = checkData.customViewClassNames;
        if (classNames == null || classNames.size() <= 0) {
            return;
        }
        ArrayList<CheckCustomView> customViews = new ArrayList<>();
        Iterator<String> it = checkData.customViewClassNames.iterator();
        while (it.hasNext()) {
            String className = it.next();
            CheckCustomView customView = null;
            try {
                // Each name must be a CheckCustomView with a public constructor taking a Context.
                // Any failure, including a bad cast, is logged and that name is skipped.
                customView = (CheckCustomView) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("CheckContentPreference", "customView create failed: " + className + " e=" + e.toString());
            }
            if (customView != null) {
                customViews.add(customView);
            }
        }
        // All names are instantiated before any is shown. With [A, B], where A fails, only B is
        // shown; if every name fails, nothing is added after the clear.
        if (customViews.size() == 0) {
            Logger.error("CheckContentPreference", "category " + checkData.key + " create customView failed");
            return;
        }
        if (customViews.size() > 1) {
            Logger.warn("CheckContentPreference", "category " + checkData.key + " has " + customViews.size() + " custView, just use first");
        }
        LinearLayout container = this.customViewContainer;
        if (container != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.color_divider_with_padding);
            // The divider goes in first so it sits above the custom view.
            container.addView(imageView);
            CheckCustomView firstCustomView = customViews.get(0);
            container.addView(firstCustomView);
            this.customViewListener.onCustomViewAdded(firstCustomView);
        }
    }

    public void setCustomViewListener(CustomViewListener customViewListener) {
        this.customViewListener = customViewListener;
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        // The layout's root is assumed to be a LinearLayout; it is kept so later refreshes can
        // replace its children.
        this.customViewContainer = (LinearLayout) holder.itemView;
        refreshCustomViews();
    }
}
