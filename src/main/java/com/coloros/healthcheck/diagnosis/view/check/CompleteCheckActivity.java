/*
 * Runs a full health check screen. A fresh launch stops any leftover CheckService, resets and
 * subscribes to the shared CheckCategoryManager, then starts the service with the category flag
 * and keys from the intent. A recreated page either shows results at once or checks that the
 * service is alive and restores from the latest row in the result provider. Manager callbacks
 * drive the UI: onInitFinished shows the check fragment, and onCheckFinished shows the results.
 * The screen receiver, the app switch observer and onResume/onStop keep the manager's background
 * flag current, and that flag later picks which result route is used.
 */
package com.coloros.healthcheck.diagnosis.view.check;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.service.CheckService;
import com.coloros.healthcheck.diagnosis.view.BaseActivity;
import com.coloros.healthcheck.diagnosis.view.result.ResultOldActivity;
import com.oplus.app.OplusAppInfo;
import com.oplus.app.OplusAppSwitchConfig;
import com.oplus.app.OplusAppSwitchManager;
import com.oplus.healthcheck.common.util.DeviceTypeUtils;

import g3.ColorUtils;

import h2.ActivityListener;
import h2.CategoryListener;
import h2.InitListener;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import k4.TintUtils;

import o6.ClickUtils;
import o6.Logger;

import p2.CursorUtils;
import p2.ListParser;
import p2.PermissionCallbackManager;
import p2.PermissionRequestManager;
import p2.PermissionRequester;
import com.oplus.healthcheck.common.util.ServiceUtils;

import t2.PendingTask;

import util.InsetsHelper;
import util.ResultContract;

import com.coloros.healthcheck.R;

import v2.ResultFragment;

public class CompleteCheckActivity extends BaseActivity
        implements CategoryListener, ActivityListener, InitListener, PermissionRequester,
        DialogInterface.OnClickListener {
    private static final String TAG = "CompleteCheckActivity";
    // app包名
    public static String PACKAGE_NAME = "com.coloros.healthcheck";
    /**
     * Static observer that runs on every switch reported for the config in
     * registerAppSwitchObserver. It records the new foreground package in the static
     * PACKAGE_NAME, which mScreenReceiver reads when deciding whether the app is back in front.
     */
    public static OplusAppSwitchManager.OnAppSwitchObserver sAppSwitchObserver =
            new OplusAppSwitchManager.OnAppSwitchObserver() {
                @Override
                public void onAppSwitch(OplusAppInfo fgApp, OplusAppInfo lastApp) {
                    String newPkg = fgApp.packageName;
                    // The field is static, so every instance sees the last foreground package any
                    // observer call wrote, and the value outlives this activity.
                    PACKAGE_NAME = newPkg;
                    Logger.i(TAG, "onAppSwitch from: " + lastApp + ", to: " + fgApp
                            + ", PACKAGE_NAME=" + PACKAGE_NAME);
                }
            };
    /**
     * Stays null until initCheckComponents runs, and onCheckFinished skips the result page while
     * it is null.
     */
    public Handler mHandler;
    // 检测分类管理器
    public CheckCategoryManager mCategoryManager;
    public CheckFragment mCheckFragment;
    /**
     * Saved in onSaveInstanceState and read back in onCreate. It decides whether back and home
     * leave at once or show the exit dialog, and whether resumeCheckState shows results or the
     * check fragment.
     */
    public boolean mCheckFinished;
    /**
     * Read from the check_source extra on a fresh launch only. When true, showCheckResultPage
     * returns RESULT_OK with the launching intent instead of showing a result page.
     */
    public boolean mFromCheckSource;
    public View mCheckFragmentView;
    public View mEmptyView;
    public FlashProgressBar mProgressBar;
    public PendingTask mPendingTask;
    /**
     * Set by registerScreenReceiver and cleared by unregisterListeners, so the receiver is
     * unregistered at most once per registration.
     */
    public volatile boolean mReceiverRegistered = false;
    /**
     * Screen off always marks the app as background. Unlock, or screen on without a locked
     * keyguard, clears the flag only when the last package the app switch observer recorded is
     * this app.
     */
    public BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.i(TAG, "mScreenReceiver action=" + action + ", mCurrentFrontApp="
                    + PACKAGE_NAME);
            if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
                CheckCategoryManager.getInstance(getApplicationContext()).setAppBackground(true);
            } else if (TextUtils.equals(action, Intent.ACTION_USER_PRESENT)) {
                // If another app was in front before the lock, the background flag set at screen
                // off stays set after unlock.
                if (TextUtils.equals(PACKAGE_NAME, "com.coloros.healthcheck")) {
                    CheckCategoryManager.getInstance(getApplicationContext()).setAppBackground(
                            false);
                }
            } else if (TextUtils.equals(action, Intent.ACTION_SCREEN_ON)) {
                KeyguardManager keyguardManager =
                        (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
                if (keyguardManager != null) {
                    boolean keyguardLocked = keyguardManager.isKeyguardLocked();
                    Logger.i(TAG, "mScreenReceiver isKeyguardLocked=" + keyguardLocked);
                    // Screen on over a locked keyguard leaves the flag set, and the later
                    // USER_PRESENT broadcast handles the unlock.
                    if (!keyguardLocked
                            && TextUtils.equals(PACKAGE_NAME, "com.coloros.healthcheck")) {
                        CheckCategoryManager.getInstance(getApplicationContext()).setAppBackground(
                                false);
                    }
                } else {
                    Logger.e(TAG, "keyguardManager is null!");
                }
            }
        }
    };

    // 检测后台服务是否活着
    private void checkServiceAlive() {
        // 检测后台服务挂了，停服强杀
        if (!ServiceUtils.isServiceRunning(this, CheckService.class.getName())
                || !CheckService.isRunningStatic()) {
            // The service must pass both tests, the system's running list and its own static flag;
            // failing either closes the page instead of restoring.
            Logger.w(TAG, "app is interrupted!");
            finish();
            return;
        }
        // 查询上次检测的状态并恢复
        queryCheckRestoreState();
    }

    /**
     * Selects state, flag and keys of the row with the largest check_id, which is the latest
     * check. AsyncQueryHandler runs the query on a worker thread and calls
     * RestoreQueryHandler.onQueryComplete on the thread that created it. Token 0 and the null
     * cookie are not read there.
     */
    public final void queryCheckRestoreState() {
        Logger.w(TAG, "onCreate-savedInstanceState isCheckFinish=" + mCheckFinished);
        new RestoreQueryHandler(getContentResolver())
                .startQuery(0, null, ResultContract.CONTENT_URI, new String[]{
                "check_state", "mark_cat_flag", "mark_cat_keys"},
                "check_id = (select max(check_id) from check_event_table)",
                null, null);
    }

    public FlashProgressBar getProgressBar() {
        return mProgressBar;
    }

    /**
     * Applies equal left and right margins to the progress bar and returns early before onCreate
     * has found the bar.
     */
    public void updateLayoutMargins(boolean isLandscape) {
        if (mProgressBar == null) {
            return;
        }
        int padding = 0;
        if (isLandscape) {
            // getDimension gives float pixels and the cast truncates, so for example 24.6 becomes
            // 24.
            padding = (int) (getResources().getDimension(R.dimen.tablet_landscape_padding));
        } else {
            padding = (int) (getResources().getDimension(R.dimen.tablet_portrait_padding));
        }
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) mProgressBar.getLayoutParams();
        lp.leftMargin = padding;
        lp.rightMargin = padding;
    }

    /**
     * Hooks this page into the manager for one run. reStart is true on a fresh launch, so the
     * manager's earlier state is reset before the listeners are added. Resume paths pass false so
     * the ongoing run is kept.
     */
    public final void initCheckComponents(boolean reStart) {
        mCheckFinished = false;
        // A no-argument Handler binds to the calling thread's looper. This is the main thread
        // here, because onCreate and onQueryComplete both call in on it.
        mHandler = new Handler();
        registerScreenReceiver();
        registerAppSwitch();
        if (reStart) {
            mCategoryManager.reset();
        }
        mCategoryManager.addCategoryListener(this);
        mCategoryManager.addActivityListener(this);
        mCategoryManager.addInitListener(this);
    }

    // PermissionRequester.requestPermissions is implemented by Activity's own requestPermissions,
    // which this calls too.
    public void requestAppPermissions(String[] perms, int permsRequestCode) {
        requestPermissions(perms, permsRequestCode);
    }

    /**
     * Keeps a per-permission counter in the health_check_permission preferences. Each permission's
     * outcome goes to PermissionCallbackManager under the same request code, so a request for
     * three permissions gives three notifications.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SharedPreferences preferences = getSharedPreferences(
                "health_check_permission", Context.MODE_PRIVATE);

        // An interrupted request delivers empty arrays, so nothing is counted or notified.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // A denial adds one to the stored count; for example, a second denial turns 1 into
                // 2.
                int num = preferences.getInt(permissions[i], 0);
                preferences.edit().putInt(permissions[i], ++num).apply();
                PermissionCallbackManager.getInstance().notifyResult(requestCode, false);
            } else {
                // Camera, fine location and microphone keep counting even when granted, while any
                // other granted permission has its counter reset to 0.
                if (permissions[i].equals(Manifest.permission.CAMERA)
                        || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)
                        || permissions[i].equals(Manifest.permission.RECORD_AUDIO)) {
                    int num = preferences.getInt(permissions[i], 0);
                    preferences.edit().putInt(permissions[i], ++num).apply();
                } else {
                    preferences.edit().putInt(permissions[i], 0).apply();
                }
                PermissionCallbackManager.getInstance().notifyResult(requestCode, true);
            }
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate");
        // Top padding equal to the system bar height keeps both content views clear of the bar.
        InsetsHelper.addListener(this, new InsetsHelper.InsetsChangeListener() {
            @Override
            public void onInsetsChanged(int systemBarHeight) {
                mCheckFragmentView.setPadding(0, systemBarHeight, 0, 0);
                mEmptyView.setPadding(0, systemBarHeight, 0, 0);
            }
        });

        mCheckFragmentView = findViewById(R.id.check_fragment);
        mEmptyView = findViewById(R.id.empty_view);

        mProgressBar = findViewById(R.id.check_progress);
        Drawable progressDrawable = mProgressBar.getProgressDrawable();
        // Tints the progress drawable with the theme's primary colour before it is set back on the
        // bar.
        progressDrawable = TintUtils
                .tint(progressDrawable, ColorUtils.getColor(this, R.attr.couiColorPrimary));
        mProgressBar.setProgressDrawable(progressDrawable);

        // Phones keep the layout's margins; only tablets get orientation-dependent padding.
        if (DeviceTypeUtils.isTablet()) {
            updateLayoutMargins(getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE);
        }

        // 获取检测分类管理器实例
        mCategoryManager = CheckCategoryManager.getInstance(getApplicationContext());
        // 添加监听器
        getLifecycle().addObserver(mCategoryManager);
        // Makes this activity the permission requester; onDestroy removes it.
        PermissionRequestManager.getInstance().addRequester(this);
        // There are three entry cases: recreated from saved state, relaunched while the service
        // already runs (has_started_service), or a fresh launch that starts a new run.
        if (savedInstanceState != null) {
            mCheckFinished = savedInstanceState.getBoolean("check_finished");
            // A finished run goes straight to results. Clearing is_show_check_result first lets
            // showCheckResultPage get past its once-only guard again after recreation.
            if (mCheckFinished) {
                // 检测完成了
                HealthCheckApplication.getInstance()
                        .putExtra("is_show_check_result", false);
                resumeCheckState();
                return;
            }
            // 检测没有完成，确认服务是否还活着
            mCheckFragmentView.postDelayed(() -> checkServiceAlive(), 50L);
        } else {
            // With a null intent, no check is started or restored.
            Intent intent = getIntent();
            if (intent != null) {
                // The service is not started again, and the manager resumes without a reset.
                if (intent.getBooleanExtra("has_started_service", false)) {
                    initCheckComponents(false);
                    mCategoryManager.resumeCheck();
                } else {
                    // 重置结果页显示标记
                    HealthCheckApplication.getInstance()
                            .putExtra("is_show_check_result", false);

                    // If the caller sends no mark_cat_keys, startCheckService receives null and
                    // closes the page.
                    mFromCheckSource = intent.getBooleanExtra("check_source", false);
                    int markCatFlag = intent.getIntExtra("mark_cat_flag", 0);
                    ArrayList<String> markCatKeys =
                            intent.getStringArrayListExtra("mark_cat_keys");

                    // 兜底逻辑，先停止可能还在运行的检测服务
                    stopCheckService();

                    // The manager is reset and subscribed before the new service start, so
                    // callbacks from the new run reach this page.
                    initCheckComponents(true);
                    startCheckService(markCatFlag, markCatKeys);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_check_layout;
    }

    @Override
    public void onLandscapeChanged(boolean isLandscape) {
        // Updates the tablet margins and forwards the same flag to the check fragment once one
        // exists.
        updateLayoutMargins(isLandscape);
        if (mCheckFragment != null) {
            mCheckFragment.onLandscapeChanged(isLandscape);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like onBackPressed: it leaves at once when the check is
        // finished and asks first otherwise.
        if (item.getItemId() == android.R.id.home) {
            if (mCheckFinished) {
                finish();
            } else {
                showExitDialog();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCheckFinished() {
        // Listeners are dropped at once. The finished flag and the result page are set through
        // mHandler, so they run on the handler's main looper.
        unregisterListeners();
        if (mHandler != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCheckFinished = true;
                    showCheckResultPage();
                }
            });
        }
    }

    /**
     * Shows results once: the is_show_check_result app extra is set before any route, so a second
     * call returns early. Callers with check_source get RESULT_OK and the page closes. Otherwise,
     * in background a ResultFragment replaces the check fragment here; in foreground
     * ResultOldActivity opens and this page finishes.
     */
    public final void showCheckResultPage() {
        boolean isShowCheckResult =
                HealthCheckApplication.getInstance()
                        .getBoolean("is_show_check_result", false);
        if (isShowCheckResult) {
            return;
        }
        // 标记已经显示了结果页
        HealthCheckApplication.getInstance().putExtra("is_show_check_result", true);

        if (mFromCheckSource) {
            setResult(Activity.RESULT_OK, getIntent());
            finish();
            return;
        }

        // Hidden for both of the remaining result routes.
        mProgressBar.setVisibility(View.GONE);

        if (CheckCategoryManager.getInstance(getApplicationContext()).isBackground()) {
            // 锁屏或应用切换到后台
            mCheckFragmentView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);

            setTitle(R.string.title_activity_result);
            Fragment fragment =
                    new ResultFragment();
            Bundle args = new Bundle();
            // Both result routes receive init_data_type 1.
            args.putInt("init_data_type", 1);
            fragment.setArguments(args);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.check_fragment, fragment);
            // The page is stopped in the background, when commit() would throw.
            transaction.commitAllowingStateLoss();
        } else {
            Intent intent = new Intent();
            // 应用切回前台
            intent.setClass(this, ResultOldActivity.class);
            intent.putExtra("navigate_title_id", R.string.app_name);
            intent.putExtra("init_data_type", 1);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Builds a new CheckFragment on each call and replaces whatever the check_fragment container
     * holds. That new instance is what onLandscapeChanged then forwards to.
     */
    public final void showCheckFragment() {
        mProgressBar.setVisibility(View.VISIBLE);
        mCheckFragmentView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);

        mCheckFragment = new CheckFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.check_fragment, mCheckFragment);
        // The check data can get ready while the page is stopped, when commit() would throw.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 添加页面跳转监听
        CursorUtils.notifyResumed(this);
        // Being resumed means the app is in front, so this clears any background flag the receiver
        // or onStop had set.
        CheckCategoryManager.getInstance(getApplicationContext()).setAppBackground(false);
        if (mProgressBar != null) {
            // The flash animation runs only between onResume and onPause.
            mProgressBar.startFlash();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mProgressBar != null) {
            mProgressBar.stopFlash();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!CursorUtils.isTopActivity()) {
            // 本应用页面不在前台，视为切到后台
            CheckCategoryManager.getInstance(getApplicationContext()).setAppBackground(true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the finished flag survives recreation. onCreate uses it to choose between showing
        // results directly and restoring from the provider.
        outState.putBoolean("check_finished", mCheckFinished);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreate and initCheckComponents. Inside
        // unregisterListeners the receiver step is skipped if onCheckFinished already ran it.
        mCategoryManager.removeInitListener(this);
        mCategoryManager.removeActivityListener(this);
        mCategoryManager.removeCategoryListener(this);
        PermissionRequestManager.getInstance().removeRequester();
        unregisterListeners();
        if (mPendingTask != null) {
            mPendingTask.cancel();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents delivered to this running page go to the manager instead of starting a new run.
        mCategoryManager.dispatchIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1001 from a started page ends the whole check the same way as the exit
        // button: stop the manager, stop the service, close the page.
        if (resultCode == 1001) {
            mCategoryManager.stopCheck();
            stopCheckService();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (mCheckFinished) {
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @SuppressLint("InlinedApi")
    public final void showExitDialog() {
        // A tap within ClickUtils' fast-click window returns before pausing, so no second dialog
        // opens.
        if (ClickUtils.isFastClick(android.R.id.home)) {
            return;
        }
        // The check stays paused while the dialog is up. Cancel or back resumes it through
        // onCancel, and exit stops it in onClick.
        mCategoryManager.pauseCheck();
        Logger.i(TAG, "DIALOGTOP");

        AlertDialog dialog = new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Bottom)
                .setNeutralButton(R.string.exit_check, this)
                .setNegativeButton(R.string.cancel, this)
                .setCancelable(true)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mCategoryManager.resumeCheckFromPause();
                    }
                })
                .create();

        dialog.show();
    }

    /**
     * BUTTON_NEGATIVE cancels and resumes, BUTTON_NEUTRAL exits the check.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Button codes other than these two do nothing.
        switch (which) {
            case DialogInterface.BUTTON_NEGATIVE:
                mCategoryManager.resumeCheckFromPause();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mCategoryManager.stopCheck();
                stopCheckService();
                finish();
                break;
        }
    }

    /*
     * 启动后台检测服务
     * @markCatFlag: 扫描子项分类标记集合
     * @markCatKeys: 扫描子项的KEY集合
     */
    public final void startCheckService(int markCatFlag, ArrayList<String> markCatKeys) {
        // Null keys close the page without starting a service, while an empty list is still passed
        // on.
        if (markCatKeys == null) {
            finish();
            return;
        }
        Intent checkIntent = new Intent();
        checkIntent.putExtra("mark_cat_flag", markCatFlag);
        checkIntent.putExtra("mark_cat_keys", markCatKeys);
        checkIntent.setClass(this, CheckService.class);
        // Starting a service that already runs delivers another start command to the same instance
        // rather than creating a second one.
        startService(checkIntent);
    }

    public final void stopCheckService() {
        Intent checkIntent = new Intent();
        checkIntent.setClass(this, CheckService.class);
        // Stopping a service that is not running has no effect, which lets onCreate call this
        // before every fresh start.
        stopService(checkIntent);
    }

    @Override
    public void onCategoryChanged() {
    }

    @Override
    public void onInitFinished() {
        // The manager reports that its data is ready, and only then is the check fragment or the
        // result page shown.
        resumeCheckState();
    }

    public final void resumeCheckState() {
        if (mCheckFinished) {
            // 检测完成了，直接去结果页面
            showCheckResultPage();
        } else {
            // 显示检测详情
            showCheckFragment();
        }
    }

    public final void registerAppSwitch() {
        registerAppSwitchObserver();
    }

    public final void registerAppSwitchObserver() {
        // 只监听本应用的切换事件
        OplusAppSwitchConfig config = new OplusAppSwitchConfig();
        // Restricts the observer to switches involving this app. The mode value 2 is passed to
        // addAppConfig as it is.
        List<String> specifyApps = Collections.singletonList("com.coloros.healthcheck");
        config.addAppConfig(2, specifyApps);

        // The observer is static, so every instance registers and unregisters the same callback
        // object.
        OplusAppSwitchManager.getInstance().registerAppSwitchObserver(
                getApplicationContext(), sAppSwitchObserver, config);
    }

    public final void unregisterAppSwitch() {
        OplusAppSwitchManager.getInstance().unregisterAppSwitchObserver(getApplicationContext(),
                sAppSwitchObserver);
    }

    /**
     * The flag guards the unregister, since unregisterReceiver throws IllegalArgumentException for
     * a receiver that is not registered. Both onCheckFinished and onDestroy call this.
     */
    public final void unregisterListeners() {
        if (mScreenReceiver != null && mReceiverRegistered) {
            unregisterReceiver(mScreenReceiver);
            mReceiverRegistered = false;
        }
        unregisterAppSwitch();
    }

    public final void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered at runtime because screen on/off broadcasts are not delivered to
        // manifest-declared receivers.
        registerReceiver(mScreenReceiver, filter);
        mReceiverRegistered = true;
    }

    @SuppressLint({"HandlerLeak", "Range"})
    public class RestoreQueryHandler extends AsyncQueryHandler {
        public RestoreQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        public void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // No row means there is nothing to restore, so the page closes.
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    CursorUtils.closeCursor(cursor);
                }
                finish();
                return;
            }
            try {
                cursor.moveToFirst();
                int checkState = cursor.getInt(cursor.getColumnIndex("check_state"));
                int markCatFlag = cursor.getInt(cursor.getColumnIndex("mark_cat_flag"));
                // The keys are stored as one string and turned back into a list by
                // ListParser.parseKeys.
                String markCatKeys = cursor.getString(cursor.getColumnIndex("mark_cat_keys"));

                // State 0 restarts the service with the stored keys and resumes, state 1 closes
                // the page, and any other value is treated as finished.
                if (checkState == 0) {
                    ArrayList<String> keys = ListParser.parseKeys(markCatKeys);
                    // 重进，重启检测服务
                    startCheckService(markCatFlag, keys);
                    // Unlike a fresh launch, the manager is not reset, and resumeCheckWithKeys
                    // receives the keys parsed from the row.
                    initCheckComponents(false);
                    mCategoryManager.resumeCheckWithKeys(keys);
                } else if (checkState == 1) {
                    finish();
                } else {
                    // 检测完成，恢复展示结果页面
                    mCheckFinished = true;
                    resumeCheckState();
                }
            }catch (Exception e){
                // A failure reading the row, such as a column index of -1, is only logged, and the
                // page stays as it is.
                Logger.e(TAG, "restore check failed Exception");
            }finally {
                // The cursor is closed on every path once a row was found.
                CursorUtils.closeCursor(cursor);
            }
        }
    }
}
