/*
 * Shows the stored check records as a list, newest first, with a multi-select edit mode for
 * deleting them. onCreate shows the loading view and runs loadData on a background executor. That
 * reads the history provider and the Room table, then posts messages to ResultListQueryHandler,
 * which runs on the main thread and switches between the loading, list and no-data views. The
 * mHasData and mHasHistory flags set by those loads decide which toolbar items refreshMenu shows.
 * setEditMode switches the toolbar menu, the bottom delete bar and its slide animation, and the
 * adapter mode together; the adapter reports selection changes back through onSelectionChanged.
 */
package com.coloros.healthcheck.diagnosis.view.result;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.room.Room;

import com.coloros.healthcheck.diagnosis.bean.AppDatabase;
import com.coloros.healthcheck.diagnosis.bean.DetectResultInfo;
import com.coloros.healthcheck.diagnosis.view.BaseActivity;
import com.coui.appcompat.bottomnavigation.COUINavigationView;
import com.coui.appcompat.button.COUIButton;
import com.coui.appcompat.checkbox.COUICheckBox;
import com.coui.appcompat.grid.COUIPercentWidthListView;
import com.coui.appcompat.toolbar.COUIToolbar;
import com.coui.responsiveui.config.ResponsiveUIConfig;
import com.coui.responsiveui.config.UIScreenSize;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;

import k2.MessageEvent;

import ui.ListViewUtils;

import o6.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import p2.BackgroundExecutor;
import p2.CursorUtils;
import util.DimensionUtils;
import util.InsetsHelper;
import util.ResultContract;
import p2.ResultStatHelper;

import device.DeviceUtils;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;

import com.coloros.healthcheck.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class ResultListNewActivity extends BaseActivity implements View.OnClickListener,
        ResultListAdapter.SelectionListener {
    private static final String TAG = "ResultListNewActivity";

    // Handler messages
    private static final int LOAD_RESULT_FINISH = 100;
    /**
     * Codes posted by the background loads to mQueryHandler: UPDATE_ADAPTER carries the sorted
     * rows, LOAD_RESULT_FINISH means the Room table was empty, and the two history codes only
     * refresh the menu.
     */
    private static final int UPDATE_ADAPTER = 101;
    private static final int LOAD_HISTORY_ERROR = 102;
    private static final int LOAD_HISTORY_FINISH = 103;

    // Event actions
    //刷新页面数据
    private static final String ACTION_REFRESH_DATA = "refresh_data";

    // Intent extra keys
    private static final String BUNDLE_CHECK_RESULT_HISTORY = "result_history";
    /**
     * Extras read by ResultActivity: the entry type (ENTER_FROM_INTERNAL here) and the serialized
     * record under BUNDLE_CHECK_RESULT_HISTORY.
     */
    private static final String BUNDLE_ENTER_RESULT_TYPE = "init_data_type";

    private static final int ENTER_FROM_INTERNAL = 1;

    public Context mContext;

    public COUIPercentWidthListView mResultList;
    public ResultListAdapter mAdapter;
    public AppDatabase database;
    public View mLoadingView;
    public View mNoDataView;
    public COUIToolbar mToolbar;
    public COUINavigationView mNaviMenu;

    public ResultListQueryHandler mQueryHandler;

    /**
     * 0 until the first onResume finishes, then 1; the first resume skips a reload because
     * onCreate has already started one.
     */
    public int mResumeStatus = 0;
    /**
     * True while the list is in multi-select mode; the back key, the home item, item clicks and
     * refreshMenu all branch on it.
     */
    public boolean mEditMode = false;

    public ObjectAnimator mShowNaviMenuAnim;
    public ObjectAnimator mHideNaviMenuAnim;
    public boolean mIsAllSelected = false;
    public BottomMarginView mBottomMarginView;
    public COUIAlertDialogBuilder mDeleteDialog;

    public boolean mHasHistory = false;//判读历史记录中是否有数据
    public boolean mHasData = false; //判断检测历史中是否有数据

    @Override
    public int getLayoutId() {
        return R.layout.activity_result_list_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log(TAG, "onCreate");
        // The top inset is applied to all three views, so whichever of them is shown starts below
        // the inset; the list is also scrolled back by the same amount.
        InsetsHelper.addListener(this, new InsetsHelper.InsetsChangeListener() {
            @Override
            public void onInsetsChanged(int topInset) {
                mResultList.setPadding(0, topInset, 0, 0);
                mResultList.smoothScrollByOffset(-topInset);
                mNoDataView.setPadding(0, topInset, 0, 0);
                mLoadingView.setPadding(0, topInset, 0, 0);
            }
        });
        // Registered for the refresh event handled by onEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mContext = this;
        initView();
        initAnimation();
        showLoadingView();
        // Built on the main thread, so its messages are handled there; it must exist before the
        // background load below starts posting to it.
        mQueryHandler = new ResultListQueryHandler(this, getContentResolver());
        BackgroundExecutor.getInstance().execute(() -> loadData());
        // Recomputes the list's side padding whenever the observed screen size changes.
        ResponsiveUIConfig.getDefault(this).getUiScreenSize().observe(this, uiScreenSize -> {
            adjustListPadding(uiScreenSize);
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mQueryHandler != null) {
            // Drops load results still queued, so no view updates reach a destroyed activity.
            mQueryHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
        // Closed on the background thread, after the loads still queued there.
        BackgroundExecutor.getInstance().execute(() -> database.close());
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false, priority = 0)
    public void onEvent(MessageEvent event) {
        // Only the refresh action is handled; it reloads the Room rows on the background executor,
        // not the history state.
        String action = event.getAction();
        if (ACTION_REFRESH_DATA.equals(action)) {
            BackgroundExecutor.getInstance().execute(() -> loadResults());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // In edit mode the home button cancels the selection instead of leaving the screen,
            // and the arrow icon is restored.
            if (mEditMode) {
                setEditMode(false);
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setHomeAsUpIndicator(R.drawable.coui_back_arrow);
                }
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }

        //进入多选状态
        if (id == R.id.more && !mEditMode) {
            // Entering edit mode selects nothing, so the delete item starts disabled.
            setEditMode(true);
            updateNavDeleteState(0);
        }

        // Opens the older history list after recording the click.
        if (id == R.id.history_version) {
            ResultStatHelper.recordHistoryEntryClick(this);
            // Jump to history version activity.
            Intent intent = new Intent();
            intent.setClass(this, ResultListActivity.class);
            intent.putExtra("navigate_title_id", R.string.app_name);
            this.startActivity(intent);
        }

        // Every other item is reported as handled.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden bottom bar means the list is not in edit mode; only then does a later resume
        // reload the rows, so a selection in progress is kept.
        if (mNaviMenu.getVisibility() != View.VISIBLE) {
            if (mResumeStatus == 1) {
                BackgroundExecutor.getInstance().execute(() -> loadResults());
            }
            mResumeStatus = 1;
        }
    }

    //初始化View
    public final void initView() {
        mToolbar = findViewById(R.id.toolbar);
        mResultList = findViewById(R.id.result_list);
        // Row gap in pixels.
        mResultList.setDividerHeight(32);
        mAdapter = new ResultListAdapter(mContext, this);
        mResultList.setAdapter(mAdapter);
        mResultList.setOnItemClickListener((parent, view, position, id) -> onListItemClick(parent, view, position, id));
        mResultList.setOnItemLongClickListener((parent, view, position, id) -> onListItemLongClick(parent, view, position, id));
        mLoadingView = findViewById(R.id.loading_view);
        mNoDataView = findViewById(R.id.no_data_view);
        COUIButton toCheckButton = findViewById(R.id.no_data_to_start_check);
        toCheckButton.setOnClickListener(this);
        CursorUtils.adjustText(this, toCheckButton,
                4);
        // 初始化底部菜单
        mNaviMenu = findViewById(R.id.navi_menu_tool);
        // The wrapper exposes the bottom bar's margin as the "bottomMargin" property that the
        // animators in initAnimation drive.
        mBottomMarginView = new BottomMarginView();
        mBottomMarginView.addView(mNaviMenu);
        mNaviMenu.inflateMenu(R.menu.action_menu_del);
        mNaviMenu.setOnNavigationItemSelectedListener(item -> onBottomNavItemSelected(item));
        ListViewUtils.setNestedScrollingEnabled(mResultList, true);
    }

    //加载数据
    private void loadData() {
        // Both loads run in turn on the same background thread, so the history flag is set before
        // the results are loaded.
        loadHistoryVersionState();
        loadResults();
    }

    private void adjustListPadding(UIScreenSize uiScreenSize) {
        if (mResultList != null) {
            int sidePadding = DimensionUtils.calculateSidePadding(mContext,
                    getResources().getConfiguration().screenWidthDp, false);
            mResultList.setPadding(sidePadding - mResultList.getPaddingStart(), mResultList.getPaddingTop(),
                    sidePadding - mResultList.getPaddingEnd(), 0);
        }
    }

    /**
     * updateActionBar runs before mEditMode changes, so the menu it inflates matches the new mode.
     */
    public final void setEditMode(boolean editMode) {
        updateActionBar(editMode);
        mEditMode = editMode;
        mIsAllSelected = !editMode;
        if (editMode) {
            // The bar is made visible before the show animation slides it in; on exit the hide
            // animation's end listener sets it GONE.
            mNaviMenu.setVisibility(View.VISIBLE);
            mShowNaviMenuAnim.start();
            mResultList.setVerticalFadingEdgeEnabled(true);
            int fadingEdgeLength = (int) getResources().getDimension(R.dimen.color_navigation_list_fading_edge_length);
            // Bottom padding equal to the fade length keeps the last row clear of the faded edge
            // above the bar.
            mResultList.setPadding(0, mResultList.getPaddingTop(), 0, fadingEdgeLength);
            mResultList.setFadingEdgeLength(fadingEdgeLength);

        } else {
            mHideNaviMenuAnim.start();

            mResultList.setVerticalFadingEdgeEnabled(false);
            mResultList.setPadding(0, mResultList.getPaddingTop(), 0, 0);
            mResultList.setFadingEdgeLength(0);

            mAdapter.deselectAll();
        }
        // Mode 0 in edit mode, 1 otherwise.
        mAdapter.setMode(editMode ? 0 : 1);
        // Only rows on screen have child views; child index is position minus the first visible
        // one, e.g. positions 5..8 map to children 0..3.
        int start = mResultList.getFirstVisiblePosition();
        int end = mResultList.getLastVisiblePosition();
        for (int i = start; i <= end; i++) {
            mAdapter.updateItemState(mResultList.getChildAt(i - start), editMode);
        }
        // Rebinds the rest so rows scrolled in later also take the new state.
        mAdapter.notifyDataSetChanged();
    }

    public final int getBottomToolbarHeight() {
        // Tablets use one dimension, other devices the landscape dimension.
        if (DeviceUtils.isTabletType(DeviceUtils.getScreenType(this))){
            return getResources().getDimensionPixelSize(R.dimen.color_bottom_tool_navigation_height);
        } else {
            return getResources().getDimensionPixelSize(R.dimen.color_bottom_tool_navigation_height_land);
        }
    }

    public final void initAnimation() {
        PathInterpolator interpolator = new PathInterpolator(0.3f, 0f, 0.1f, 1f);
        // Both animators move the bar between a negative margin of its full height and 0; with a
        // 150 px bar, show runs -150 to 0 and hide runs 0 to -150, over 300 ms with the same
        // easing curve.
        mShowNaviMenuAnim = ObjectAnimator.ofInt(mBottomMarginView, "bottomMargin", new int[]{getBottomToolbarHeight() * -1, 0});
        mShowNaviMenuAnim.setDuration(300);
        mShowNaviMenuAnim.setInterpolator(interpolator);
        mHideNaviMenuAnim = ObjectAnimator.ofInt(mBottomMarginView, "bottomMargin", new int[]{0, getBottomToolbarHeight() * -1});
        mHideNaviMenuAnim.setDuration(300);
        mHideNaviMenuAnim.setInterpolator(interpolator);
        mHideNaviMenuAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mNaviMenu.setVisibility(View.GONE);

            }
        });
    }

    //检查数据
    public final void loadResults() {
        // Runs on the background executor, not the main thread. The database is built by the
        // first load; later loads and deleteItem use it, and onDestroy closes it.
        if (database == null) {
            database = Room.databaseBuilder(this, AppDatabase.class, "roomHealthCheck.db")
                    .allowMainThreadQueries()
                    .build();
        }
        // The JSON dump of all rows goes to the log on each load.
        List<DetectResultInfo> detectTypeInfos = database.detectTypeDao().getAll();
        Logger.log(TAG, "detectResultListgsonDAO:" + new Gson().toJson(detectTypeInfos));
        // An empty table shows the no-data view. Otherwise UPDATE_ADAPTER hands the rows to the
        // adapter, shows the list and refreshes it on the main thread.
        if (detectTypeInfos.size() > 0) {
            // Sorted by storage time, latest first: times 10, 30, 20 become 30, 20, 10.
            ArrayList<DetectResultInfo> sortedInfos = (ArrayList<DetectResultInfo>) detectTypeInfos
                    .stream()
                    .sorted(java.util.Comparator.comparing(DetectResultInfo::getStorageTime).reversed())
                    .collect(Collectors.toList());
            // The list travels in the message so the adapter is only touched on the main thread.
            mQueryHandler.obtainMessage(UPDATE_ADAPTER, sortedInfos).sendToTarget();
            mHasData = true;
        } else {
            //没有检测历史记录展示无数据界面
            mQueryHandler.sendEmptyMessage(LOAD_RESULT_FINISH);
            mHasData = false;
        }
    }

    //检测历史版本的结果是否需要显示列表
    public final void loadHistoryVersionState() {
        ContentResolver cr = mContext.getContentResolver();
        // Only rows with check_state=2 are asked for, and only whether any exist matters; the
        // cursor is closed on both paths.
        Cursor cursor = cr.query(ResultContract.HISTORY_URI, new String[]{"check_id",
                "check_time"}, "check_state=2", null, "check_id desc");
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                CursorUtils.closeQuietly(cursor);
            }
            Logger.log(TAG, "loadHistoryVersionResultList no data");
            // No rows and a null cursor both count as no history.
            mQueryHandler.sendEmptyMessage(LOAD_HISTORY_ERROR);
            mHasHistory = false;
        } else {
            Logger.log(TAG, "loadHistoryVersionResultList has data");
            CursorUtils.closeQuietly(cursor);
            mHasHistory = true;
            mQueryHandler.sendEmptyMessage(LOAD_HISTORY_FINISH);
        }
    }

    //展示悬浮菜单栏弹出对话框
    public final void showDeleteDialog() {
        String message;
        String positiveText;
        int count = mAdapter.getSelectedCount();
        // When every row is selected, a word in the hint is replaced and the button uses the
        // delete-all text.
        if (count == mAdapter.getCount()) {
            message = getString(R.string.result_dialog_hint).replace("选中", "全部");
        } else {
            message = getString(R.string.result_dialog_hint);
        }
        if (count == mAdapter.getCount()) {
            positiveText = getString(R.string.result_dialog_delete_all);
        } else {
            // Otherwise the button text uses the plural form for the selected count, e.g. 3 of 5
            // rows selected gives the form for 3.
            positiveText = getResources().getQuantityString(R.plurals.result_dialog_delete_multi, count, count);
        }
        mDeleteDialog = new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Bottom)
                .setMessage(message)
                .setPositiveButton(positiveText, (dialog, which) -> onDeleteConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, null);
        mDeleteDialog.show();
    }

    private void onDeleteConfirmed(DialogInterface dialog, int which) {
        // The adapter drops the selected rows; leaving edit mode then refreshes the menu, and an
        // emptied list also hides the edit entry.
        mAdapter.removeSelected();
        setEditMode(false);
        if (mAdapter.getCount() == 0) {
            mHasData = false;
            refreshMenuDelayed();
        }
    }

    /**
     * Posted from displayResultList once the list is visible; it only ever turns mHasData on,
     * never off.
     */
    private void markHasData() {
        if (mAdapter.getCount() > 0) {
            mHasData = true;
            refreshMenuDelayed();
        }
    }

    private void refreshMenu() {
        // In edit mode the toolbar holds the edit menu; leaving edit mode refreshes it again.
        if (mEditMode) {
            return;
        }
        Menu menu = mToolbar.getMenu();
        // A cleared menu is inflated again here, so a later call with a flag set brings the items
        // back.
        if (menu.size() == 0) {
            mToolbar.inflateMenu(R.menu.action_menu_opreation);
        }
        MenuItem historyItem = menu.findItem(R.id.history_version);
        historyItem.setVisible(mHasHistory);
        MenuItem moreItem = menu.findItem(R.id.more);
        moreItem.setVisible(mHasData);
        // With neither flag set nothing is shown, so the whole menu is removed.
        if (!mHasData && !mHasHistory) {
            menu.clear();
        }
    }

    private void onSelectAllClick(View view) {
        // Flips the stored all-selected state and applies it to the adapter.
        mIsAllSelected = !mIsAllSelected;
        if (mIsAllSelected) {
            mAdapter.selectAll();
        } else {
            mAdapter.deselectAll();
        }
    }

    //更新底部菜单栏的编辑状态
    public final void updateNavDeleteState(int count) {
        MenuItem item = mNaviMenu.getMenu().findItem(R.id.navigation_delete);
        if (item != null) {
            // With no selection the delete item is disabled and its icon dimmed to alpha 140; any
            // selection restores full alpha 255.
            if (count == 0) {
                item.setEnabled(false);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setAlpha(140);
                }
            } else {
                item.setEnabled(true);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    icon.setAlpha(255);
                }
            }
        }
    }

    //更新编辑状态的页面title
    public final void updateActionBar(boolean isEditMode) {
        ActionBar actionBar = getSupportActionBar();
        if (isEditMode) {
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(
                        R.drawable.coui_menu_ic_cancel);
            }
            // The normal and edit menus share the toolbar, so the old one is cleared before the
            // other is inflated or refreshed.
            mToolbar.getMenu().clear();
            mToolbar.inflateMenu(R.menu.action_menu_edit);
            // A fresh edit mode starts with the select-nothing title and checkbox state.
            updateSelectAllCheckbox(0);
        } else {
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(
                        R.drawable.coui_back_arrow);
            }
            // The normal menu is rebuilt by the posted refreshMenu, which runs after mEditMode has
            // been cleared by setEditMode.
            mToolbar.getMenu().clear();
            //更新菜单
            refreshMenuDelayed();
            mToolbar.setTitle(R.string.check_history);
        }
    }

    //根据编辑状态更新菜单
    public final void updateSelectAllCheckbox(int selectedCount) {
        // Nothing happens unless the edit menu with its select-all item is inflated.
        MenuItem menuItem = mToolbar.getMenu().findItem(R.id.select_all);
        if (menuItem == null) {
            return;
        }
        COUICheckBox checkbox = (COUICheckBox) menuItem.getActionView();
        if (checkbox == null) {
            return;
        }
        checkbox.setBackground(null);
        // Kept in step with the adapter so the next checkbox click toggles the right way.
        mIsAllSelected = selectedCount == mAdapter.getCount();
        // State 2 when the selection covers every row, otherwise 0.
        checkbox.setState(selectedCount >= mAdapter.getCount()
                ? 2
                : 0);

        checkbox.setOnClickListener(view -> onSelectAllClick(view));
        // Zero selected shows the select prompt; a full selection shows the all-selected title and
        // any other count a plural count title, both set in a posted runnable.
        if (selectedCount == 0) {
            mToolbar.setTitle(R.string.result_select_title);
        } else {
            if (mIsAllSelected) {
                mToolbar.post(() -> showSelectAllTitle());
            } else {
                mToolbar.post(() -> showSelectCountTitle(selectedCount));
            }
        }
    }

    private void showSelectAllTitle() {
        mToolbar.setTitle(getResources().getString(R.string.result_list_select_all));
    }

    private void showSelectCountTitle(int selectedCount) {
        mToolbar.setTitle(getResources().getQuantityString(R.plurals.result_select_count,
                selectedCount, selectedCount));
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        // Selection callbacks outside edit mode are ignored.
        if (!mEditMode) {
            return;
        }
        updateSelectAllCheckbox(selectedCount);
        updateNavDeleteState(selectedCount);
    }

    @Override
    public void deleteItem(DetectResultInfo result, int index) {
        if (mAdapter.getCount() == 0) {
            showNoDataView();
        }
        // A record lives only in Room (index is its list position, not a check_id of the
        // provider's tables), so only the Room delete runs, synchronously on the calling thread.
        // The empty check above runs before it, against the adapter's current count.
        database.detectTypeDao().delete(result);
    }

    @Override
    public void onBackPressed() {
        if (mEditMode) {
            setEditMode(false);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(
                        R.drawable.coui_back_arrow);
            }
        } else {
            super.onBackPressed();
        }
    }

    //处理底部菜单点击
    private boolean onBottomNavItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.navigation_delete) {
            showDeleteDialog();
        }
        // Returning false leaves the bottom item unselected after the tap.
        return false;
    }

    //检测结果展示跳转
    private void onListItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Rows with a negative id are ignored.
        if (id < 0) {
            return;
        }
        if (mEditMode) {
            mAdapter.toggleSelection(pos);
        } else {
            ResultStatHelper.onHistoryItemClick(mContext, id);
            // The adapter is given the row id, while the record itself is taken by list position.
            mAdapter.setPosition((int) id);
            // Jump to result detail page.
            DetectResultInfo result = (DetectResultInfo) mAdapter.getItem(pos);
            openResultDetail(result);
        }
    }

    //长按调用出多选框
    private boolean onListItemLongClick(AdapterView<?> adapter, View view, int pos, long id) {
        if (id < 0) {
            return false;
        }
        // A long press enters edit mode and then selects the pressed row, so the title and the
        // delete item count it. Returning true consumes the press, so no click follows.
        if (!mEditMode) {
            setEditMode(true);
            mAdapter.toggleSelection(pos);
        }
        return true;
    }

    //跳转到结果详情页面
    public final void openResultDetail(DetectResultInfo resultInfo) {
        Intent intent = new Intent();
        intent.setClass(this, ResultActivity.class);
        // The detail page is titled as check history and told it was opened from inside the app.
        intent.putExtra("navigate_title_id", R.string.check_history);
        intent.putExtra(BUNDLE_ENTER_RESULT_TYPE, ENTER_FROM_INTERNAL);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_CHECK_RESULT_HISTORY, resultInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The start-check button on the empty view closes this screen.
        if (id == R.id.no_data_to_start_check) {
            finish();
        }
    }

    /**
     * The loading, list and no-data views are mutually exclusive: each of these three methods
     * shows one and hides the other two.
     */
    public final void showLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
        if (mResultList != null) {
            mResultList.setVisibility(View.GONE);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    public final void displayResultList() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mResultList != null) {
            mResultList.setVisibility(View.VISIBLE);
            // The flag is set in a posted runnable, after the adapter has its data.
            mResultList.post(() -> markHasData());
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.GONE);
        }
    }

    public final void showNoDataView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
        if (mResultList != null) {
            mResultList.setVisibility(View.GONE);
        }
        if (mNoDataView != null) {
            mNoDataView.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshMenuDelayed() {
        // Posted to the toolbar so the menu is rebuilt on the main thread after the current
        // message, using the flags as they are then.
        mToolbar.post(() -> refreshMenu());
    }

    /**
     * Delivers the load results on the main thread; only its message handling is used, not its
     * query methods.
     */
    public static class ResultListQueryHandler extends AsyncQueryHandler {

        public final WeakReference<ResultListNewActivity> mActivity;

        public ResultListQueryHandler(ResultListNewActivity activity, ContentResolver resolver) {
            super(resolver);
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets the activity be collected; late messages for a collected
            // activity are dropped.
            ResultListNewActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case UPDATE_ADAPTER -> {
                    // The adapter gets the rows before the list is shown, and is then told to
                    // redraw.
                    activity.mAdapter.setData((ArrayList<DetectResultInfo>) msg.obj);
                    activity.displayResultList();
                    activity.mAdapter.notifyDataSetChanged();
                }
                case LOAD_HISTORY_FINISH -> activity.refreshMenuDelayed();
                case LOAD_RESULT_FINISH -> activity.showNoDataView();
                case LOAD_HISTORY_ERROR -> activity.refreshMenuDelayed();
            }
        }
    }
}
