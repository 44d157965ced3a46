/*
 * A bound and started service that runs the health check through the shared CheckCategoryManager
 * and stops itself when the check ends. onStartCommand goes on only when the static running flag
 * is clear and the check screen is in front or the check UI is disabled. It also needs a manager
 * that has neither started init nor holds ready data. With an intent, it loads the marked category
 * keys on BackgroundExecutor and then posts message 0 to a main-looper handler, which finishes
 * init, registers this service as listener and starts the check. With a null intent, it restores
 * saved data and resumes only a check that was still in progress.
 */
package com.coloros.healthcheck.diagnosis.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import h2.ActivityListener;

import java.util.ArrayList;

import o6.Logger;
import o6.WeakHandler;

import p2.BackgroundExecutor;
import p2.CheckDataLoader;
import p2.CursorUtils;
import p2.ServiceHelper;

public class CheckService extends Service implements ActivityListener {
    private static final String TAG = "CheckService";
    public CheckCategoryManager mCheckCategoryManager;
    public HealthCheckApplication mContext;
    /**
     * Returned by onBind; LocalBinder adds nothing, so clients get a plain Binder.
     */
    public final Binder mBinder = new LocalBinder();
    /**
     * Mark-category flag from the start intent, handed to the manager after data init; it is reset
     * to 0 on each fresh start.
     */
    public int mMarkCatFlag = 0;
    public ServiceHandler mHandler;
    /**
     * Static, so it outlives one service instance; it is set true on a start and cleared in
     * onCreate and onDestroy.
     */
    public static boolean sCheckThreadRunning;

    public static class ServiceHandler extends WeakHandler<CheckService> {

        public ServiceHandler(CheckService service, Looper looper) {
            super(service, looper);
        }

        /**
         * The steps follow the same order as the restore path in restoreCheckData: finish init,
         * add the listener, then start the check.
         */
        @Override
        public void handleMessage(Message msg, CheckService service) {
            // message 0: check data initialization finished
            if (msg.what == 0) {
                if (service.mCheckCategoryManager == null) {
                    service.mCheckCategoryManager = CheckCategoryManager.getInstance(service.mContext);
                }
                /*
                 *  init final data of check item list.
                 */
                service.mCheckCategoryManager.onInitFinished();

                /*
                 *  add check activity listener for callback.
                 */
                service.mCheckCategoryManager.addActivityListener(service);

                /*
                 *  start to check each check item.
                 */
                service.mCheckCategoryManager.startCheck();
            }
        }
    }

    public class LocalBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = HealthCheckApplication.getInstance();
        mCheckCategoryManager = CheckCategoryManager.getInstance(mContext);
        // Cleared on creation, so a flag left set by an earlier instance cannot block
        // onStartCommand.
        setRunning(false);
        ServiceHelper.register(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        setRunning(false);
        ServiceHelper.unregister(mContext);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start that arrives while a check is running is ignored, and the default result is
        // returned without stopping.
        if (!sCheckThreadRunning) {
            setRunning(true);
            // When the check UI is enabled but not in front, the service stops; the flag set just
            // above stays set until onDestroy clears it.
            if (!checkInCheckUI()) {
                stopMyself();
                return super.onStartCommand(intent, flags, startId);
            }
            // Init runs only when the manager is missing or has neither started init nor holds
            // ready data; otherwise the service keeps going with the existing data.
            if (mCheckCategoryManager == null || (!mCheckCategoryManager.isInitStarted() && !mCheckCategoryManager.isDataReady())) {
                mMarkCatFlag = 0;
                if (intent != null) {
                    mMarkCatFlag = intent.getIntExtra("mark_cat_flag", 0);
                    ArrayList<String> markedKeys = intent.getStringArrayListExtra("mark_cat_keys");
                    // Without a key list there is nothing to check, so the service stops.
                    if (markedKeys != null) {
                        startCheckWithKeys(mMarkCatFlag, markedKeys);
                    } else {
                        Logger.warning(TAG, "markedKeys is null, stop checkService");
                        stopMyself();
                    }
                } else {
                    // A null intent, as Android passes when it re-creates a sticky service,
                    // carries no keys, so saved check data is reloaded instead.
                    Logger.info(TAG, "CheckService onStartCommand : intent is null!");
                    restoreCheckData();
                }
            } else {
                Logger.verbose(TAG, "mCheckCategoryManager has checkData, CheckService no need init");
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true when the check UI is disabled. Otherwise it returns true only when the current
     * activity's class name equals the check screen's, and false when there is no current
     * activity.
     */
    public final boolean checkInCheckUI() {
        if (CursorUtils.isCheckUiEnabled()) {
            Activity currentActivity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
            if (currentActivity != null) {
                String currentClassName = currentActivity.getComponentName().getClassName();
                // By name, so the service builds without the check screen's class (which joins the
                // build later; then CompleteCheckActivity.class.getName() can return here).
                String checkActivityName = "com.coloros.healthcheck.diagnosis.view.check.CompleteCheckActivity";
                Logger.info(TAG, "CheckService create checkInCheckUI currentClassName=" + currentClassName + ", checkActivityName=" + checkActivityName);
                return TextUtils.equals(currentClassName, checkActivityName);
            }
            return false;
        }
        return true;
    }

    @Override
    public void onCheckFinished() {
        stopMyself();
    }

    public void startCheckWithKeys(final int markCatFlag, final ArrayList<String> markedKeys) {
        // Kept in the field so that startCheck can hand it to the manager from the background
        // thread.
        mMarkCatFlag = markCatFlag;

        BackgroundExecutor.getInstance().execute(() -> startCheck(markedKeys));
    }

    /**
     * Runs on a BackgroundExecutor thread; initCheckData finishes before message 0 is sent, so the
     * handler works on loaded data on the main thread.
     */
    private void startCheck(final ArrayList<String> markedKeys) {
        if (mCheckCategoryManager == null) {
            mCheckCategoryManager = CheckCategoryManager.getInstance(mContext);
        }
        mCheckCategoryManager.initCheckData(markedKeys);
        mCheckCategoryManager.setMarkCatFlag(mMarkCatFlag);
        if (mHandler == null) {
            mHandler = new ServiceHandler(this, Looper.getMainLooper());
        }
        mHandler.sendEmptyMessage(0);
    }

    public void restoreCheckData() {
        // The callback runs the three start steps itself instead of posting message 0.
        mCheckCategoryManager.loadCheckData(new CheckDataLoader.LoadCallback() {
            @Override
            public void onResult(boolean restoreSuccess, int checkState) {
                // check state 0: a check was still in progress
                if (restoreSuccess && checkState == 0) {
                    Logger.info(TAG, "CheckService restoreCheckData checkState is CHECK_STATE_CHECKING");

                    mCheckCategoryManager.onInitFinished();

                    mCheckCategoryManager.addActivityListener(CheckService.this);

                    mCheckCategoryManager.startCheck();
                } else {
                    // A failed restore or any saved state other than 0 ends the service.
                    stopMyself();
                }
            }
        });
    }

    public final void stopMyself() {
        Logger.info(TAG, "stopMyself");
        stopSelf();
    }

    public static boolean isRunningStatic() {
        return sCheckThreadRunning;
    }

    public static void setRunning(boolean isRunning) {
        sCheckThreadRunning = isRunning;
    }
}
