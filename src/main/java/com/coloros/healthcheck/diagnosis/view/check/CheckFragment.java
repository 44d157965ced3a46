/*
 * Builds the check screen as a preference list in onCreatePreferences and subscribes to the
 * CheckCategoryManager's category and item events. Both kinds of event are posted to a main-thread
 * Handler. A category change rebuilds everything through refresh(), while an item update goes to
 * the custom view last reported by the content preference and renews the running-item row.
 * onDestroy() unsubscribes and drops pending posts, so nothing touches the preferences after the
 * fragment is gone.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import category.CheckCategory;

import customview.CheckCustomView;

import g2.CheckItem;

import h2.CategoryListener;
import h2.CheckItemListener;

import i2.CheckResult;

/**
 * The check screen's list, fed by the check manager: the head of the running category
 * (CheckHeadPreference, with skip), the custom view of its item (CheckContentPreference), a row
 * for the running item (CheckLoadingPreference) and the run's categories with their state
 * (TailPreferenceCategory). It follows category changes and hands the items' live updates to the
 * custom view shown.
 */
public class CheckFragment extends PreferenceFragmentCompat implements CategoryListener, CheckItemListener {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CheckCategoryManager manager;
    private CheckHeadPreference headPreference;
    private CheckContentPreference contentPreference;
    private CheckLoadingPreference runningItemPreference;
    private TailPreferenceCategory categoryList;
    private CheckCustomView shownView;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = getPreferenceManager().getContext();
        manager = CheckCategoryManager.getInstance(context.getApplicationContext());
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        headPreference = new CheckHeadPreference(context);
        screen.addPreference(headPreference);
        contentPreference = new CheckContentPreference(context);
        // The content preference reports each custom view it shows; the view is kept so item
        // updates reach it, and the running item is told its view is on screen.
        contentPreference.setCustomViewListener(customView -> {
            shownView = customView;
            CheckItem item = manager.getCurrentCheckItem();
            if (item != null) {
                item.onCustomViewShown();
            }
        });
        screen.addPreference(contentPreference);
        runningItemPreference = new CheckLoadingPreference(context);
        screen.addPreference(runningItemPreference);
        categoryList = new TailPreferenceCategory(context);
        categoryList.setTitle(R.string.check_category_list_title);
        screen.addPreference(categoryList);
        setPreferenceScreen(screen);
        // Listeners are added only after every preference exists, since their posted callbacks
        // call refresh() and showRunningItem(), which use them.
        manager.addCategoryListener(this);
        manager.addCheckListener(this);
        refresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.removeCategoryListener(this);
        manager.removeCheckListener(this);
        // Drops refresh and update posts still queued, which would otherwise run against a
        // destroyed fragment.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called on the check thread before the next category starts.
     */
    @Override
    public void onCategoryChanged() {
        mainHandler.post(this::refresh);
    }

    @Override
    public void onCheckItemUpdate(String categoryKey, String itemKey, ManuCheckData data) {
        // Posted so the custom view and the row change on the main thread, whatever thread reports
        // the update; shownView is read when the post runs, so the update reaches the view shown
        // at that moment.
        mainHandler.post(() -> {
            if (shownView != null) {
                shownView.update(data);
            }
            showRunningItem();
        });
    }

    public void onLandscapeChanged(boolean isLandscape) {
        headPreference.applyPaddingForOrientation(isLandscape);
        if (getListView() != null) {
            int padding = (int) getResources().getDimension(isLandscape
                    ? R.dimen.tablet_landscape_padding : R.dimen.tablet_portrait_padding);
            // Only the side padding follows the orientation; top and bottom keep their current
            // values.
            getListView().setPadding(padding, getListView().getPaddingTop(), padding,
                    getListView().getPaddingBottom());
        }
    }

    private void refresh() {
        // Before the manager's data is ready nothing is bound; the next category change refreshes
        // again.
        if (!manager.isDataReady()) {
            return;
        }
        int index = manager.getCurrentIndex();
        CheckCategoryInfo info = manager.getCheckData(index);
        CheckCategory category = manager.getCurrentCheckCategory();
        int itemPosition = 0;
        if (category != null && category.getCurrentCheckItem() != null) {
            // indexOf gives -1 when the current item is not in the list; Math.max turns that into
            // 0, the first item.
            itemPosition = Math.max(0, category.getCheckItems().indexOf(category.getCurrentCheckItem()));
        }
        // The head's skip action asks the manager to skip the running check.
        headPreference.bindData(info, itemPosition, () -> manager.skipCheck());
        // The content preference gets the manager and a lookup of category data by index, not a
        // fixed CheckCategoryInfo.
        contentPreference.bind(manager, manager::getCheckData);
        showRunningItem();
        showCategories(index);
        showProgress();
    }

    /**
     * A fragment restored with its screen is created before the screen has found its progress bar,
     * and shows the progress once its view is created.
     */
    private void showProgress() {
        int count = manager.getCategoryCount();
        // count > 0 guards the division below. The value is the whole percent of categories
        // reached, so index 3 of 8 gives 300 / 8 = 37, and only a CompleteCheckActivity that has a
        // bar gets it.
        if (getActivity() instanceof CompleteCheckActivity && count > 0
                && ((CompleteCheckActivity) getActivity()).getProgressBar() != null) {
            ((CompleteCheckActivity) getActivity()).getProgressBar()
                    .setProgress(manager.getCurrentIndex() * 100 / count);
        }
    }

    /**
     * The item running now, or the category's first one while the category has not started yet.
     */
    private void showRunningItem() {
        CheckCategory category = manager.getCurrentCheckCategory();
        if (category == null || category.getCheckItems().isEmpty()) {
            // With no category or no items, the row keeps what it showed before.
            return;
        }
        CheckItem item = category.getCurrentCheckItem();
        if (item == null) {
            item = category.getCheckItems().get(0);
        }
        runningItemPreference.showLoading();
        runningItemPreference.setTitle(getString(R.string.check_running_item, item.getTitle()));
    }

    /**
     * Categories before the running one show whether one of their items failed, the running one
     * shows that it runs, the rest wait.
     */
    private void showCategories(int runningIndex) {
        // Rebuilt from scratch on each refresh, so rows never pile up.
        categoryList.removeAll();
        int count = manager.getCategoryCount();
        for (int i = 0; i < count; i++) {
            CheckCategoryInfo info = manager.getCheckData(i);
            // An index without data gets no row, and the following rows move up.
            if (info == null) {
                continue;
            }
            Preference row = new Preference(categoryList.getContext());
            row.setSelectable(false);
            row.setTitle(info.title);
            if (i < runningIndex) {
                // Looked up by key, so the row reflects the stored item results of that category.
                boolean failed = hasFailedItem(manager.getCheckCategory(info.key));
                row.setSummary(failed ? R.string.check_category_failed : R.string.check_category_passed);
                row.setIcon(failed ? R.drawable.ic_check_result_error : R.drawable.ic_check_result_normal);
            } else {
                row.setSummary(i == runningIndex ? R.string.check_category_running : R.string.check_category_waiting);
            }
            categoryList.addPreference(row);
        }
    }

    private static boolean hasFailedItem(CheckCategory category) {
        if (category == null) {
            return false;
        }
        for (CheckItem item : category.getCheckItems()) {
            CheckResult result = category.getItemResult(item.getItemKey());
            // Only a negative result counts as a failure; an item with no result or with any other
            // type counts as passed.
            if (result != null && result.getResultType() == CheckResult.RESULT_TYPE_NEGATIVE) {
                return true;
            }
        }
        return false;
    }
}
