/*
 * Shows the history of finished checks (events with check_state=2) and lets the user delete them.
 * onCreate builds the views, shows the loading state and runs loadResults on a background
 * executor. loadResults reads check ids per result type and the event rows, fills the adapter,
 * then posts message 100 (empty) or 101 (list) to ResultHandler, which switches the visible state
 * on the main thread. Long press or the "more" menu enters edit mode, which swaps the toolbar menu
 * and slides in the bottom delete bar. Adapter callbacks (onSelectionChanged, removeItem) keep the
 * title, the select-all box and the delete item in step with the selection, and removeItem deletes
 * the rows through the same handler.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.animation.ObjectAnimator;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.coloros.healthcheck.diagnosis.view.BaseActivity;
import com.coui.appcompat.bottomnavigation.COUINavigationView;
import com.coui.appcompat.button.COUIButton;
import com.coui.appcompat.checkbox.COUICheckBox;
import com.coui.appcompat.list.COUIListView;
import com.coui.appcompat.toolbar.COUIToolbar;

import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;

import ui.ListViewUtils;

import o6.Logger;

import p2.BackgroundExecutor;
import p2.CursorUtils;
import fold.FoldDeviceUtils;
import util.InsetsHelper;
import util.ResultContract;
import p2.ResultStatHelper;

import device.DeviceUtils;

import i2.CheckResult;

import com.coloros.healthcheck.R;

import display.ScreenUtils;

/**
 * Implements the adapter's ActionListener, so the adapter reports selection changes and per-row
 * removals back here. inEditMode and selectAll are shared between the toolbar, the adapter
 * callbacks and the dialogs.
 */
public class ResultListActivity extends BaseActivity implements View.OnClickListener, ResultAdapter.ActionListener {
    private static final String TAG = "ResultListActivity";
    public ResultAdapter adapter;
    public COUIListView resultList;
    public View loadingView;
    public View noDataView;
    public boolean selectAll = false;
    public boolean inEditMode = false;
    public Context context;
    public COUIToolbar toolbar;
    public COUINavigationView bottomNavigation;
    public ObjectAnimator showAnimator;
    public ObjectAnimator hideAnimator;
    public BottomMarginView bottomMarginView;
    public ResultHandler queryHandler;

    /**
     * Also used as the AsyncQueryHandler for deletes. It holds only a weak reference, so a message
     * that arrives after the activity has been collected does nothing.
     */
    public static class ResultHandler extends AsyncQueryHandler {
        public final WeakReference<ResultListActivity> activityRef;

        public ResultHandler(ResultListActivity activity, ContentResolver cr) {
            super(cr);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ResultListActivity activity = activityRef.get();
            if (activity == null) return;

            // 100 means no completed checks or a failed load and shows the empty view; 101 means
            // rows were added and shows the list, then refreshes the adapter.
            switch (msg.what) {
                case 100:
                    showNoDataFromHandler(activity);
                    break;
                case 101:
                    showListFromHandler(activity);
                    getAdapter(activity).notifyDataSetChanged();
                    break;
            }
        }
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Negative row ids are ignored. Clicks select rows in edit mode; otherwise they log a
        // statistic and open the detail screen for the check id that the adapter maps from the row
        // id.
        if (id < 0) return;
        if (inEditMode) {
            adapter.toggleSelection(position);
        } else {
            ResultStatHelper.onHistoryItemClick(context, id);
            openResultOld(adapter.getCheckId((int) id));
        }
    }

    /**
     * Long press enters edit mode first, then selects the pressed row, so the title and the delete
     * item count it.
     */
    private boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (id < 0) return false;
        // 仅普通模式下，才可以进入编辑状态
        if (!inEditMode) {
            setEditMode(true);
            adapter.toggleSelection(position);
        }
        // True is returned even when already in edit mode, so the long press is consumed either
        // way.
        return true;
    }

    private boolean onNavigationItemSelected(android.view.MenuItem item) {
        // Only the delete item does anything here, and false is returned for every item.
        if (item.getItemId() == R.id.navigation_delete) {
            showDeleteDialog();
        }
        return false;
    }

    private void onDeleteConfirmed(android.content.DialogInterface dialog, int which) {
        // setEditMode(false) inflates the normal toolbar menu again, so the menu is cleared only
        // after that call; in the other order an empty history would keep its menu.
        adapter.deleteSelected();
        setEditMode(false);
        if (adapter.getCount() == 0) {
            toolbar.getMenu().clear();
        }
    }

    private void restoreMenu() {
        // Called through a post from showListState; with zero rows the normal menu is not added.
        if (adapter.getCount() > 0) {
            toolbar.inflateMenu(R.menu.action_menu_opreation_old);
        }
    }

    private void onSelectAllClicked(View v) {
        // Flips the flag first, then either selects every row or clears the selection to match the
        // new value.
        selectAll = !selectAll;
        if (selectAll) {
            adapter.selectAllItems();
        } else {
            adapter.clearSelection();
        }
    }

    private void updateSelectedTitle(int count) {
        // The count fills both the plural choice and the number in the title.
        toolbar.setTitle(getResources().getQuantityString(R.plurals.result_select_count, count, count));
    }

    // Accessors for inner classes
    public static COUIListView getResultList(ResultListActivity a) {
        return a.resultList;
    }

    public static View getNoDataView(ResultListActivity a) {
        return a.noDataView;
    }

    public static View getLoadingView(ResultListActivity a) {
        return a.loadingView;
    }

    public static COUINavigationView getBottomNavigation(ResultListActivity a) {
        return a.bottomNavigation;
    }

    public static void showNoDataFromHandler(ResultListActivity a) {
        a.showEmptyState();
    }

    public static void showListFromHandler(ResultListActivity a) {
        a.showListState();
    }

    public static ResultAdapter getAdapter(ResultListActivity a) {
        return a.adapter;
    }

    /**
     * Needs context to be set already, because the adapter and the dimension lookups use it. It
     * also has to run before setupAnimations, which animates the bottomMarginView created here.
     */
    public final void initViews() {
        toolbar = findViewById(R.id.toolbar);
        resultList = findViewById(R.id.result_list);
        // 平板适配
        if (DeviceTypeUtils.isTablet()) {
            boolean isLandscape = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
            applyTabletPadding(isLandscape);
        }
        // 折叠屏适配
        if (FoldDeviceUtils.isFoldDevice(this)) {
            // Fold devices whose screen is wider than 1700 use the wide margin (mode 1); narrower
            // ones use the default list margin (mode 0).
            if (ScreenUtils.getScreenWidth(this) > 1700) {
                onScreenWidthChanged(1);
            } else {
                onScreenWidthChanged(0);
            }
        }
        adapter = new ResultAdapter(context, this);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        resultList.setOnItemLongClickListener((parent, view, position, id) -> onItemLongClick(parent, view, position, id));

        loadingView = findViewById(R.id.loading_view);
        noDataView = findViewById(R.id.no_data_view);

        Button btnToStartCheck = (COUIButton) findViewById(R.id.no_data_to_start_check);
        btnToStartCheck.setOnClickListener(this);
        CursorUtils.adjustText(this, btnToStartCheck, 4);

        bottomNavigation = findViewById(R.id.navi_menu_tool);
        // The wrapper exposes a bottomMargin property that the show and hide animators drive,
        // which slides the navigation bar in and out.
        bottomMarginView = new BottomMarginView();
        bottomMarginView.addView(bottomNavigation);
        bottomNavigation.inflateMenu(R.menu.action_menu_del);
        bottomNavigation.setOnNavigationItemSelectedListener(item -> this.onNavigationItemSelected(item));

        ListViewUtils.setNestedScrollingEnabled(resultList, true);
    }

    /**
     * Runs on the background executor. Each completed event becomes one row, newest check id
     * first, with a type taken from its result rows.
     */
    public final void loadResults() {
        ArrayList<Integer> passedIds = queryCheckIds(CheckResult.RESULT_TYPE_POSITIVE);
        ArrayList<Integer> failedIds = queryCheckIds(CheckResult.RESULT_TYPE_NEGATIVE);
        ArrayList<Integer> otherIds = queryCheckIds(CheckResult.RESULT_TYPE_OTHER);

        // Three per-type id lists are built before the event query, so classifying a row is only
        // list lookups.
        Cursor events = context.getContentResolver().query(
                ResultContract.EVENT_URI,
                new String[]{"check_id", "check_time"},
                "check_state=2",
                null,
                "check_id desc"
        );

        if (events != null && events.getCount() != 0) {
            try {
                events.moveToFirst();
                do {
                    int checkId = events.getInt(events.getColumnIndex("check_id"));
                    long checkTime = events.getLong(events.getColumnIndex("check_time"));
                    // Passed wins. For example, check 7 with one positive and one negative result
                    // gets type 3. A check with only negative or other results gets 2, and a check
                    // with no matching result rows keeps 0.
                    int type = 0;
                    if (passedIds.contains(checkId)) {
                        type = 3;
                    } else if (failedIds.contains(checkId) || otherIds.contains(checkId)) {
                        type = 2;
                    }
                    String resultStr = CursorUtils.formatTime(context, checkTime);
                    adapter.addItem(checkId, resultStr, type);
                } while (events.moveToNext());
                // Sent only after every row is added. If an exception occurs mid-loop, message 100
                // shows the empty state even though some rows were already added.
                queryHandler.sendEmptyMessage(101);
            } catch (Exception e) {
                Logger.e(TAG, "show result list failed Exception");
                queryHandler.sendEmptyMessage(100);
            } finally {
                CursorUtils.close(events);
            }
        } else {
            // A null cursor or one with zero rows goes straight to the empty state.
            if (events != null) CursorUtils.close(events);
            queryHandler.sendEmptyMessage(100);
        }
    }

    @Override
    public void onScreenWidthChanged(int mode) {
        // May be called before initViews has bound the list, and then does nothing.
        if (resultList == null) return;
        int width = (int) (mode == 1
                ? context.getResources().getDimension(R.dimen.fold_padding)
                : context.getResources().getDimension(R.dimen.result_list_child_margin_left));
        // The existing layout params are changed in place, so the new margins show on the next
        // layout pass.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) resultList.getLayoutParams();
        lp.leftMargin = width;
        lp.rightMargin = width;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_list_old_layout;
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        // Outside edit mode, selection reports are ignored, for example while setEditMode(false)
        // clears the selection.
        if (!inEditMode) return;
        updateSelectAllState(selectedCount);
        updateDeleteItem(selectedCount);
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        // Repeats the tablet and fold margin choice from initViews for the new orientation.
        if (DeviceTypeUtils.isTablet()) {
            applyTabletPadding(isLandscape);
        }
        if (FoldDeviceUtils.isFoldDevice(this)) {
            if (ScreenUtils.getScreenWidth(this) > 1700) {
                onScreenWidthChanged(1);
            } else {
                onScreenWidthChanged(0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode; the activity closes only from normal mode.
        if (inEditMode) {
            setEditMode(false);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.coui_back_arrow);
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The start-check button on the empty view just closes this screen.
        if (v.getId() == R.id.no_data_to_start_check) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        // Bottom insets become top padding on the list, the empty view and the loading view alike.
        InsetsHelper.addListener(this, new InsetsHelper.InsetsChangeListener() {
            @Override
            public void onInsetsChanged(int bottomInset) {
                getResultList(ResultListActivity.this).setPadding(0, bottomInset, 0, 0);
                getResultList(ResultListActivity.this).smoothScrollByOffset(-bottomInset);
                getNoDataView(ResultListActivity.this).setPadding(0, bottomInset, 0, 0);
                getLoadingView(ResultListActivity.this).setPadding(0, bottomInset, 0, 0);
            }
        });
        // The order matters: context first, then the views, then the animators that use
        // bottomMarginView. The handler must exist before the background load starts, because
        // loadResults sends its result through it.
        context = this;
        initViews();
        setupAnimations();
        showLoadingState();
        queryHandler = new ResultHandler(this, getContentResolver());
        BackgroundExecutor.getInstance().execute(() -> loadResults());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (queryHandler != null) {
            // Drops any pending 100/101 messages so they are not handled after destruction.
            queryHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home button cancels edit mode instead of navigating up while rows are being
            // selected.
            if (inEditMode) {
                setEditMode(false);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(R.drawable.coui_back_arrow);
                }
                return true;
            }
            return super.onOptionsItemSelected(item);
        } else if (id == R.id.more) {
            // The "more" item enters edit mode with nothing selected, so the delete item starts
            // disabled.
            if (!inEditMode) {
                setEditMode(true);
                updateDeleteItem(0);
            }
            return true;
        }
        // Every other menu id is also reported as handled.
        return true;
    }

    @Override
    public void removeItem(int checkId) {
        // Called by the adapter for each removed check. An adapter that is already empty switches
        // to the empty view at once.
        if (adapter.getCount() == 0) {
            showEmptyState();
        }
        // The event row and the result rows for the check id are deleted asynchronously with token
        // 0 and no cookie. No completion callback is handled here.
        queryHandler.startDelete(0, null, ResultContract.EVENT_URI, "check_id = ?", new String[]{Integer.toString(checkId)});
        queryHandler.startDelete(0, null, ResultContract.RESULT_URI, "check_id = ?", new String[]{Integer.toString(checkId)});
    }

    public void applyTabletPadding(boolean isLandscape) {
        // Tablet margins depend only on orientation; the list may not be bound yet, so null is
        // checked first.
        if (resultList == null) return;
        int margin = (int) (isLandscape
                ? context.getResources().getDimension(R.dimen.tablet_landscape_padding)
                : context.getResources().getDimension(R.dimen.tablet_portrait_padding));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) resultList.getLayoutParams();
        lp.leftMargin = margin;
        lp.rightMargin = margin;
    }

    public final void setEditMode(boolean edit) {
        // The toolbar is switched before inEditMode changes. inEditMode is set before
        // clearSelection, so a selection report caused by the clear is ignored by
        // onSelectionChanged.
        updateToolbarMode(edit);
        inEditMode = edit;
        selectAll = !edit;
        int originalFadingEdgeLength;
        int currentBottom;
        int firstVisible;
        int lastVisible;
        if (edit) {
            bottomNavigation.setVisibility(View.VISIBLE);
            showAnimator.start();
            resultList.setVerticalFadingEdgeEnabled(true);
            // In edit mode, bottom padding equal to the fading-edge length keeps the last row
            // clear of the fade above the bottom bar; the top padding (the inset) is kept.
            originalFadingEdgeLength = (int) getResources().getDimension(R.dimen.color_navigation_list_fading_edge_length);
            currentBottom = resultList.getPaddingTop();
            resultList.setPadding(0, currentBottom, 0, originalFadingEdgeLength);
            resultList.setFadingEdgeLength(originalFadingEdgeLength);
        } else {
            hideAnimator.start();
            resultList.setVerticalFadingEdgeEnabled(false);
            currentBottom = resultList.getPaddingTop();
            resultList.setPadding(0, currentBottom, 0, 0);
            resultList.setFadingEdgeLength(0);
            adapter.clearSelection();
        }
        // The adapter mode is 0 for editing and 1 for normal.
        adapter.setMode(!edit ? 1 : 0);
        firstVisible = resultList.getFirstVisiblePosition();
        lastVisible = resultList.getLastVisiblePosition();
        // Rows that are already on screen are updated directly, since child views are indexed from
        // the first visible position, for example position 12 with first visible 10 is child 2.
        // notifyDataSetChanged then refreshes the rest.
        for (int i = firstVisible; i <= lastVisible; i++) {
            adapter.updateItemView(resultList.getChildAt(i - firstVisible), edit);
        }
        adapter.notifyDataSetChanged();
    }

    public final void updateToolbarMode(boolean edit) {
        ActionBar actionBar = getSupportActionBar();
        if (edit) {
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.coui_menu_ic_cancel);
            }
            // The menu is cleared before each inflate, so the edit and normal items are never
            // stacked.
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.action_menu_edit);
            updateSelectAllState(0);
        } else {
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.drawable.coui_back_arrow);
            }
            toolbar.getMenu().clear();
            toolbar.inflateMenu(R.menu.action_menu_opreation_old);
            toolbar.setTitle(R.string.check_history);
        }
    }

    public final void updateSelectAllState(int selectedCount) {
        android.view.MenuItem selectAllItem = toolbar.getMenu().findItem(R.id.select_all);
        // The select-all checkbox only exists while the edit menu is inflated, so both the item
        // and its action view may be missing.
        if (selectAllItem == null) return;
        COUICheckBox checkBox = (COUICheckBox) selectAllItem.getActionView();
        if (checkBox == null) return;
        checkBox.setBackground(null);
        // With 3 rows, 3 selected gives selectAll true and checkbox state 2; 1 selected gives
        // false and state 0. An empty adapter with 0 selected also counts as all selected.
        selectAll = (selectedCount == adapter.getCount());
        checkBox.setState(selectedCount >= adapter.getCount() ? 2 : 0);
        // The listener is set again on every update, which covers a newly inflated checkbox.
        checkBox.setOnClickListener(v -> onSelectAllClicked(v));
        if (selectedCount == 0) {
            toolbar.setTitle(R.string.result_select_title);
        } else {
            // The counted title is posted to the toolbar so it is applied after the current
            // message; zero selected uses the plain prompt.
            toolbar.post(() -> updateSelectedTitle(selectedCount));
        }
    }

    /**
     * Exactly one of loading, list and empty is visible after each of these three methods. The
     * null checks allow calls before the views are bound.
     */
    public final void showLoadingState() {
        if (loadingView != null) loadingView.setVisibility(View.VISIBLE);
        if (resultList != null) resultList.setVisibility(View.GONE);
        if (noDataView != null) noDataView.setVisibility(View.GONE);
    }

    public final void showEmptyState() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (resultList != null) resultList.setVisibility(View.GONE);
        if (noDataView != null) noDataView.setVisibility(View.VISIBLE);
    }

    public final void showListState() {
        if (loadingView != null) loadingView.setVisibility(View.GONE);
        if (resultList != null) {
            resultList.setVisibility(View.VISIBLE);
            // Restoring the toolbar menu is posted so it runs after the list becomes visible and
            // the rows are known.
            resultList.post(() -> restoreMenu());
        }
        if (noDataView != null) noDataView.setVisibility(View.GONE);
    }

    public final void openResultOld(int checkId) {
        // Opens the detail screen for one check with the history title and init_data_type 0.
        Intent intent = new Intent();
        intent.setClass(this, ResultOldActivity.class);
        intent.putExtra("navigate_title_id", R.string.check_history);
        intent.putExtra("init_data_type", 0);
        intent.putExtra("check_id", checkId);
        startActivity(intent);
    }

    /**
     * Returns distinct check ids of completed events that have at least one result row of the
     * given type, newest first. A null or empty cursor gives an empty list. A failure midway
     * returns only the ids read so far, and the cursor is closed on every path.
     */
    public final ArrayList<Integer> queryCheckIds(int resultType) {
        ArrayList<Integer> checkIds = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(
                ResultContract.RESULT_URI,
                new String[]{"distinct check_id"},
                "check_id in (select check_id from check_event_table where check_state=2) and result_type=?",
                new String[]{String.valueOf(resultType)},
                "check_id desc"
        );
        if (cursor != null && cursor.getCount() != 0) {
            try {
                cursor.moveToFirst();
                do {
                    checkIds.add(cursor.getInt(cursor.getColumnIndex("check_id")));
                } while (cursor.moveToNext());
            } catch (Exception e) {
                Logger.e(TAG, "show result list failed Exception");
            } finally {
                CursorUtils.close(cursor);
            }
        } else {
            if (cursor != null) CursorUtils.close(cursor);
        }
        return checkIds;
    }

    public final void updateDeleteItem(int selectedCount) {
        android.view.MenuItem deleteItem = bottomNavigation.getMenu().findItem(R.id.navigation_delete);
        if (deleteItem != null) {
            // With nothing selected, the delete item is disabled and its icon drops to alpha 38 of
            // 255, about 15 percent, so it looks dimmed; any selection restores full opacity.
            if (selectedCount == 0) {
                deleteItem.setEnabled(false);
                Drawable icon = deleteItem.getIcon();
                if (icon != null) icon.setAlpha(38);
            } else {
                deleteItem.setEnabled(true);
                Drawable icon = deleteItem.getIcon();
                if (icon != null) icon.setAlpha(255);
            }
        }
    }

    public final void showDeleteDialog() {
        int selectedCount = adapter.getSelectedCount();
        // With 5 rows, selecting all 5 shows the delete-all text, while selecting 2 shows the
        // multi text filled with 2.
        String message = (selectedCount == adapter.getCount())
                ? getString(R.string.result_delete_all)
                : getString(R.string.result_delete_multi, selectedCount);
        new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Bottom)
                .setActionButton(message, (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    public final int getBottomNavHeight() {
        // The bar height resource is chosen by the current screen orientation and read in pixels.
        int height = DeviceUtils.isPortrait(DeviceUtils.getScreenState(this)) ? R.dimen.color_bottom_tool_navigation_height : R.dimen.color_bottom_tool_navigation_height_land;
        return getResources().getDimensionPixelSize(height);
    }

    public final void setupAnimations() {
        // 底部动画增加
        android.view.animation.PathInterpolator interpolator = new android.view.animation.PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f);
        // The bar slides over 300 ms from minus its height (hidden below) to 0. Hiding reverses
        // this, and the bar becomes GONE only when the hide animation ends. The height is read
        // once here, when the animators are built.
        showAnimator = android.animation.ObjectAnimator.ofInt(bottomMarginView, "bottomMargin", getBottomNavHeight() * -1, 0);
        showAnimator.setDuration(300);
        showAnimator.setInterpolator(interpolator);
        hideAnimator = android.animation.ObjectAnimator.ofInt(bottomMarginView, "bottomMargin", 0, getBottomNavHeight() * -1);
        hideAnimator.setDuration(300);
        hideAnimator.setInterpolator(interpolator);
        hideAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                super.onAnimationEnd(animation);
                getBottomNavigation(ResultListActivity.this).setVisibility(View.GONE);
            }
        });
    }
}
