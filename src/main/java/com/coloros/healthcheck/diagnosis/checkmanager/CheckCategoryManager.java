/*
 * Runs a device health check as an ordered sequence of check categories, held in one shared
 * manager per process. Public calls such as start, stop, pause, skip, resume, update and
 * foreground or background switches change a status code under the object lock. They then post
 * numbered messages to a CategoryHandler on the CheckTask looper, which acts on the category at
 * currentIndex. Each category hands control back through moveToNextCategory, which advances the
 * index and posts the next check until the list runs out and finishCheck ends the run. Every run
 * writes a row to the check event table through the content resolver, and the registered listener
 * lists carry category changes, item updates, init completion, check end and host lifecycle events
 * out to the UI.
 */
package com.coloros.healthcheck.diagnosis.checkmanager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.coloros.healthcheck.ForegroundService;
import com.coloros.healthcheck.diagnosis.view.check.CheckCategoryInfo;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;

import button.CheckButton;

import category.CategoryFactory;
import category.CheckCategory;
import category.NextCheckListener;

import check.BackgroundTaskManager;
import check.CheckTask;

import g2.CheckCallback;
import g2.CheckItem;

import h2.ActivityListener;
import h2.CategoryListener;
import h2.CheckItemListener;
import h2.CheckLifecycleCallback;
import h2.CheckObserver;
import h2.InitListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import o6.Logger;
import o6.WeakHandler;

import p2.CheckDataLoader;
import p2.CursorUtils;
import p2.ResultStatHelper;

import util.ResultContract;

public class CheckCategoryManager implements NextCheckListener, InitListener, CheckItemListener, CheckObserver {
    private static final String TAG = "CheckCategoryManager";

    /**
     * Shared instance created lazily by getInstance on the first call; later calls return it and
     * ignore their Context argument.
     */
    public static volatile CheckCategoryManager sInstance;
    /**
     * Told through onCategoryChanged each time moveToNextCategory advances to a category that
     * exists.
     */
    public ArrayList<CategoryListener> categoryListeners;
    /**
     * Receive onCheckFinished from finishCheck, or at once on registration if a run already
     * finished; finishCheck empties the list afterwards.
     */
    public ArrayList<ActivityListener> activityListeners;
    /**
     * Waiting for onInitFinished; onInitFinished empties the list after notifying, so each
     * listener fires once.
     */
    public ArrayList<InitListener> initListeners;
    public ArrayList<CheckItemListener> checkListeners;
    public ArrayList<CheckLifecycleCallback> lifecycleCallbacks;
    public ArrayList<CheckObserver> observers;
    public Context context;
    /**
     * Categories in check order, one per distinct key, as kept by addCategory; currentIndex points
     * into this list.
     */
    public ArrayList<CheckCategory> categories;
    /**
     * Distinct parent keys in order of first appearance, used to number a category's parent group
     * in getCheckData.
     */
    public ArrayList<String> parentKeys;
    /**
     * Keys last passed to initCheckData with a non-null list.
     */
    public List<String> checkKeys;
    /**
     * Position of the category being checked: -1 until startCheck sets 0, then raised by
     * moveToNextCategory up to categories.size(), which marks the end of the run.
     */
    public int currentIndex;
    /**
     * Last value given to setAppBackground; compared with the new value there to choose message 6
     * or 7.
     */
    public boolean background;
    /**
     * Set at the start of initCheckData and cleared on finish, stop and reset.
     */
    public volatile boolean initStarted;
    /**
     * Gates every read accessor: while false they return null, 0 or an empty result. Set by
     * initCheckData for a non-null key list or by onInitFinished.
     */
    public volatile boolean dataReady;
    /**
     * Set by finishCheck and cleared only by reset, so an activity listener added after the end
     * still gets onCheckFinished.
     */
    public volatile boolean checkFinished;
    /**
     * Stored with each new check event row as mark_cat_flag.
     */
    public int markCatFlag;
    /**
     * Row id of the current run's check event row, filled in by insertCheckRecord.
     */
    public int checkId;
    /**
     * Created on first send over checkTask's looper and dropped to null whenever a run ends, so
     * the next run builds a new one.
     */
    public CategoryHandler handler;
    /**
     * Thread whose looper runs the handler messages; stopped when a run ends and replaced only by
     * reset.
     */
    public CheckTask checkTask;
    /**
     * Set by onCreate while a run is active so the following onResume reports the recreated host
     * once.
     */
    public boolean pendingResume;

    // Check status: 0 idle, 1 starting, 2 checking, 3 finished, 4 stopped, 6 paused, 7 background paused
    public int checkStatus = 0;
    /**
     * elapsedRealtime value taken at the end of the last updateCheckRecord call; finish and stop
     * store the time elapsed since then as the run's duration.
     */
    public long checkStartTime = 0;

    /**
     * Starts with no categories, index -1 and a CheckTask that has been created but is not yet
     * started.
     */
    public CheckCategoryManager(Context context) {
        currentIndex = -1;
        checkId = 0;
        categories = new ArrayList<CheckCategory>();
        parentKeys = new ArrayList<String>();
        checkTask = CheckTask.create();
        this.context = context;
        background = false;
        initStarted = false;
        dataReady = false;
        checkFinished = false;
        categoryListeners = new ArrayList<CategoryListener>();
        activityListeners = new ArrayList<ActivityListener>();
        initListeners = new ArrayList<InitListener>();
        checkListeners = new ArrayList<CheckItemListener>();
        lifecycleCallbacks = new ArrayList<CheckLifecycleCallback>();
        observers = new ArrayList<CheckObserver>();
    }

    public static CheckCategoryManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CheckCategoryManager(context);
        }
        return sInstance;
    }

    /**
     * check current category, move to next one if it is missing
     */
    public final void checkCurrentCategory() {
        // Runs on the handler thread for message 1; the category signals completion through
        // moveToNextCategory, which posts message 1 again for the next index.
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            category.check();
        } else {
            Logger.e(TAG, "category[" + currentIndex + "] is null, check next!");
            // An empty slot at the current index is stepped over so the run still reaches the end
            // instead of stalling.
            moveToNextCategory();
        }
    }

    /**
     * check finish
     * 1、all category checked, call check finish
     * 2、check thread is not available, call check finish
     */
    public final void finishCheck() {
        // Status 3 is set first so that updateCheckRecord marks the row finished; it is then
        // dropped to 0 so a new startCheck is accepted.
        checkStatus = 3;
        checkFinished = true;
        Logger.i(TAG, "CategoryManager checkFinish");
        updateCheckRecord(checkStatus);
        notifyCheckFinished();
        ForegroundService.stop(context);
        checkStatus = 0;
        notifyActivityListeners();
        // Finished listeners are dropped after one notification; a later registration is served
        // through checkFinished instead.
        activityListeners.clear();
        initStarted = false;
        dataReady = false;
        // Pending messages are removed before the handler reference is cleared, so nothing queued
        // from this run reaches a later one.
        cancelCategoryMessages();
        cancelBackgroundMessages();
        handler = null;
        if (checkTask != null) {
            checkTask.stop();
        }
    }

    /*
     * update current check item
     */
    public final void updateCurrentCategory(ManuCheckData data) {
        // Handles message 8 on the handler thread, passing the data posted by updateCheck to the
        // item now running.
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            CheckItem checkItem = category.getCurrentCheckItem();
            if (checkItem != null) {
                checkItem.updateCheck(data);
            } else {
                Logger.e(TAG, "checkItem is null, can not updateCheck!!");
            }
        } else {
            Logger.e(TAG, "category[" + currentIndex + "] is null, can not updateCheck!!");
        }
    }

    /**
     * stop current category
     */
    public final void stopCurrentCategory() {
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            category.stop();
            // Handles message 2; stopCheck has already set status 4, so the record below is closed
            // as stopped and then deleted with all other unfinished rows.
            ResultStatHelper.statStopCheck(context, category.getKey());
        } else {
            Logger.e(TAG, "category[" + currentIndex + "] is null, can not stop check!!");
        }
        updateCheckRecord(checkStatus);
        ForegroundService.stop(context);
        checkStatus = 0;
        initStarted = false;
        dataReady = false;
        cancelCategoryMessages();
        cancelBackgroundMessages();
        handler = null;
        if (checkTask != null) {
            checkTask.stop();
        }
    }

    /**
     * resume current category
     */
    public final void resumeCurrentCategory() {
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            // Handles message 3 from resumeCheckFromPause, and is also called directly on the
            // caller's thread by resumeCheckWithKeys.
            category.resume();
        } else {
            Logger.e(TAG, "category[" + currentIndex + "] is null, can not resume!!");
        }
    }

    /**
     * skip current category
     */
    public final void skipCurrentCategory() {
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            Logger.d(TAG, "onSkipCheck current category is " + category.getKey());
            // Skip state is tested once without a lock and again while holding the category's
            // monitor, so two skip requests racing each other call skip() once.
            if (!category.isSkipping()) {
                synchronized (category) {
                    if (!category.isSkipping()) {
                        category.skip();
                        ResultStatHelper.statSkipCheck(context, category.getKey());
                    } else {
                        Logger.d(TAG, "synchronized onSkipCheck current category is skip working!!");
                    }
                }
            } else {
                Logger.d(TAG, "onSkipCheck current category is skip working!!");
            }
        } else {
            Logger.e(TAG, "category[" + currentIndex + "] is null, can not skip!!");
        }
    }

    /**
     * pause current category
     */
    public final void pauseCurrentCategory() {
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            category.pause();
            ResultStatHelper.statPauseCheck(context, category.getKey());
        } else {
            Logger.e(TAG, "category[" + currentIndex + "] is null, can not pause!!");
        }
    }


    /**
     * change to foreground
     */
    public final void changeToForegroundCheck() {
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            ResultStatHelper.statForegroundCheck(context, category.getKey());
        }
        // Status 7 comes from pauseBackgroundCheck: rather than telling the category about the
        // switch, the run resumes through message 1, which calls check() on the current category
        // again.
        if (checkStatus == 7) {
            resumeBackgroundCheck();
        } else {
            if (category != null) {
                category.onChangeToForeground();
            } else {
                Logger.e(TAG, "category[" + currentIndex + "] is null, can not onChangeToForegroundCheck!!");
            }
        }
    }

    /**
     * change to background
     */
    public final void changeToBackgroundCheck() {
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            category.onChangeToBackground();
            ResultStatHelper.statBackgroundCheck(context, category.getKey());
        } else {
            Logger.e(TAG, "category[" + currentIndex + "] is null, can not onChangeToBackgroundCheck!!");
        }
    }


    /**
     * Init check data
     */
    public synchronized void initCheckData(List<String> keys) {
        // A null key list still marks init as started and starts the background task manager, but
        // leaves dataReady false, so the accessors keep reporting no data.
        initStarted = true;
        if (keys != null) {
            checkKeys = keys;

            ArrayList<CheckCategory> categories = CategoryFactory.getInstance(context.getApplicationContext())
                    .createCategories(keys);
            if (categories != null) {
                Iterator<CheckCategory> iterator = categories.iterator();
                while (iterator.hasNext()) {
                    CheckCategory category = iterator.next();
                    addCategory(category);
                }
            }
            // dataReady is set here without calling the queued init listeners; only onInitFinished
            // notifies them.
            dataReady = true;
        }
        BackgroundTaskManager.getInstance(context).start();
    }

    public final void notifyActivityListeners() {
        // Runs while holding the list's monitor, so add and remove calls from other threads wait
        // until every listener has been called.
        synchronized (activityListeners) {
            Iterator<ActivityListener> iterator = activityListeners.iterator();
            while (iterator.hasNext()) {
                ActivityListener listener = iterator.next();
                listener.onCheckFinished();
            }
        }
    }

    public final void notifyCategoryListeners() {
        synchronized (categoryListeners) {
            Iterator<CategoryListener> iterator = categoryListeners.iterator();
            while (iterator.hasNext()) {
                CategoryListener listener = iterator.next();
                listener.onCategoryChanged();
            }
        }
    }

    public final void notifyCheckFinished() {
        ResultStatHelper.statCheckFinish(context);
    }


    /**
     * Posts a flow message to the handler thread. If the handler has not been made and the check
     * thread has no looper, the run is ended instead of queuing. Codes 0-5 and 8 replace any
     * pending code of that group; for example, a skip (4) sent while a pause (5) is still queued
     * removes the pause. Codes 6 and 7 replace each other in the same way.
     */
    public final void sendCheckMessage(int requestCode) {
        if (handler == null) {
            if (checkTask == null || checkTask.getLooper() == null) {
                Logger.e(TAG, "checkTask is null or not start, sendEmptyMessage failed!! what= " + requestCode);
                finishCheck();
                return;
            }
            handler = new CategoryHandler(this, checkTask.getLooper());
        }
        // check flow messages replace each other, 6 and 7 switch between background and foreground
        if (requestCode == 0
                || requestCode == 1
                || requestCode == 2
                || requestCode == 3
                || requestCode == 4
                || requestCode == 5
                || requestCode == 8
        ) {
            cancelCategoryMessages();
        } else {
            cancelBackgroundMessages();
        }
        handler.sendEmptyMessage(requestCode);
    }

    /**
     * Same queuing rules as sendCheckMessage, for a message that carries data; the group is taken
     * from msg.what.
     */
    public final void sendCheckMessageObject(Message msg) {
        if (handler == null) {
            if (checkTask == null || checkTask.getLooper() == null) {
                Logger.e(TAG, "sendMessage failed!! what= " + msg.what);
                finishCheck();
                return;
            }
            handler = new CategoryHandler(this, checkTask.getLooper());
        }
        int requestCode = msg.what;
        if (requestCode == 0
                || requestCode == 1
                || requestCode == 2
                || requestCode == 3
                || requestCode == 4
                || requestCode == 5
                || requestCode == 8
        ) {
            cancelCategoryMessages();
        } else {
            cancelBackgroundMessages();
        }
        handler.sendMessage(msg);
    }

    /**
     * Removes any pending flow messages 0-5 and 8; messages already running are not affected.
     */
    public final void cancelCategoryMessages() {
        if (handler != null) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
            if (handler.hasMessages(1)) {
                handler.removeMessages(1);
            }
            if (handler.hasMessages(2)) {
                handler.removeMessages(2);
            }
            if (handler.hasMessages(3)) {
                handler.removeMessages(3);
            }
            if (handler.hasMessages(4)) {
                handler.removeMessages(4);
            }
            if (handler.hasMessages(5)) {
                handler.removeMessages(5);
            }
            if (handler.hasMessages(8)) {
                handler.removeMessages(8);
            }
        }
    }

    /**
     * Removes any pending background (6) or foreground (7) switch.
     */
    public final void cancelBackgroundMessages() {
        if (handler != null) {
            if (handler.hasMessages(6)) {
                handler.removeMessages(6);
            }
            if (handler.hasMessages(7)) {
                handler.removeMessages(7);
            }
        }
    }

    /**
     * Check whether index is a valid category index
     */
    public final boolean isValidIndex(int index) {
        // Example: with 3 categories, indexes 0 to 2 pass; -1 (before start) and 3 (after the last
        // category) log a warning and fail.
        if (categories != null && categories.size() > 0 && index >= 0 && index < categories.size()) {
            return true;
        } else {
            Logger.w(TAG, "index is Invaild! index is " + index);
            return false;
        }
    }

    public final boolean isValidParentIndex(int index) {
        // Same bounds test for parentKeys; indexOf returning -1 for an unknown parent key fails
        // here.
        if (parentKeys != null && parentKeys.size() > 0 && index >= 0 && index < parentKeys.size()) {
            return true;
        } else {
            Logger.w(TAG, "ParentIndex is Invaild! index is " + index);
            return false;
        }
    }

    /**
     * Start check, the method is async for check thread is work in background
     */
    public void startCheck() {
        synchronized (this) {
            // Only an idle manager starts: status 1 is set at once, and the handler turns it into
            // 2 after the check record is inserted.
            if (checkStatus == 0) {
                Logger.i(TAG, "startCheck category size is " + categories.size() + ", parent size is " + parentKeys.size());
                checkStatus = 1;
                currentIndex = 0;
                // The check thread must be started before the first send, because sendCheckMessage
                // needs its looper and ends the run if there is none.
                checkTask.start();
                ForegroundService.start(context);
                sendCheckMessage(0);
            }
        }
    }

    /*
     * Stop current check
     */
    public void stopCheck() {
        synchronized (this) {
            // A stop is accepted in status 1, 2, 6 or 7; the stop message replaces any pending
            // flow message such as a queued skip or pause.
            if (checkStatus != 0
                    && checkStatus != 3
                    && checkStatus != 4) {
                Logger.i(TAG, "stopCheck category index is " + currentIndex);
                checkStatus = 4;
                sendCheckMessage(2);
            } else {
                Logger.i(TAG, "stopCheck failed category index is " + currentIndex + ", mCheckStatus is " + checkStatus);
            }
        }
    }

    /*
     * Skip Current check
     */
    public void skipCheck() {
        synchronized (this) {
            // Skip is accepted only while checking (status 2), not while paused or starting;
            // status is left unchanged.
            if (checkStatus == 2) {
                Logger.i(TAG, "skipCheck category index is " + currentIndex);
                sendCheckMessage(4);
            }
        }
    }

    /*
     * Pause Current check
     */
    public void pauseCheck() {
        synchronized (this) {
            // Status moves to 6 before the message is queued, so a second pauseCheck or a
            // skipCheck made before the handler runs is refused.
            if (checkStatus == 2) {
                Logger.i(TAG, "pauseCheck category index is " + currentIndex);
                checkStatus = 6;
                sendCheckMessage(5);
            }
        }
    }

    /*
     * Resume Current check
     */
    public void resumeCheck() {
        // Resumes with the keys recorded by initCheckData; resumeCheckWithKeys does not read them.
        resumeCheckWithKeys(checkKeys);
    }

    public void resumeCheckFromPause() {
        synchronized (this) {
            // Only a pause made by pauseCheck (status 6) is resumed here; status 7 is handled by
            // resumeBackgroundCheck.
            if (checkStatus == 6) {
                Logger.i(TAG, "resumeCheck category index is " + currentIndex);
                checkStatus = 2;
                sendCheckMessage(3);
            }
        }
    }

    /**
     * Sets status 2 whatever the current status is and resumes the current category on the calling
     * thread, not through the handler queue.
     */
    public void resumeCheckWithKeys(List<String> keys) {
        synchronized (this) {
            checkStatus = 2;
            resumeCurrentCategory();
        }
    }

    /*
     * pause background check
     */
    public void pauseBackgroundCheck() {
        synchronized (this) {
            // Only changes the status to 7; no message is sent, and the current category is
            // checked again when the app returns to the foreground.
            if (checkStatus == 2) {
                Logger.i(TAG, "pauseBackgroundCheck category index is " + currentIndex);
                checkStatus = 7;
            }
        }
    }

    /*
     * Resume background check
     */
    public void resumeBackgroundCheck() {
        synchronized (this) {
            // From status 7 the run returns to checking and re-posts message 1, which calls
            // check() on the current category.
            if (checkStatus == 7) {
                Logger.i(TAG, "resumeBackgroundCheck category index is " + currentIndex);
                checkStatus = 2;
                sendCheckMessage(1);
            }
        }
    }

    /*
     * Update current check item with the given data
     */
    public void updateCheck(ManuCheckData data) {
        synchronized (this) {
            // Data is only passed on while checking; a null argument becomes an empty
            // ManuCheckData, and its status is forced to 2 before posting.
            if (checkStatus == 2) {
                Logger.i(TAG, "updateCheck category index is " + currentIndex);
                if (data == null) {
                    data = new ManuCheckData();
                }
                data.status = 2;
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                // The handler's case 8 reads the data back under this same bundle key.
                bundle.putParcelable("update_check_data_key", data);
                message.setData(bundle);
                message.what = 8;
                sendCheckMessageObject(message);
            }
        }
    }

    public void setCheckItemUpdate(int index, CheckItemListener listener) {
        // An index outside the category list is ignored after isValidIndex logs it.
        if (isValidIndex(index)) {
            CheckCategory category = categories.get(index);
            if (category != null) {
                category.setCheckItemUpdateListener(listener);
            } else {
                Logger.e(TAG, "setCheckItemUpdate failed, category[" + index + "] is null!");
            }
        }
    }


    /**
     * Get check category by key
     */
    public CheckCategory getCheckCategory(String parentKey) {
        if (!isDataReady()) {
            return null;
        }
        // Returns the first category whose key matches exactly, or null when none does or data is
        // not ready.
        if (categories != null) {
            Iterator<CheckCategory> it = categories.iterator();
            while (it.hasNext()) {
                CheckCategory category = it.next();
                if (category != null && TextUtils.equals(category.getKey(), parentKey)) {
                    return category;
                }
            }
            Logger.e(TAG, "getCheckCategory: " + parentKey + " is null");
            return null;
        } else {
            Logger.e(TAG, "getCheckCategory: " + parentKey + " is null");
            return null;
        }
    }

    public CheckCategory getCurrentCheckCategory() {
        if (!isDataReady()) {
            return null;
        }
        // The index must lie in range: -1 before a run starts and categories.size() after the last
        // category both give null.
        if (isValidIndex(currentIndex)) {
            if (categories != null) {
                return categories.get(currentIndex);
            }
        }
        Logger.e(TAG, "getCurrentCheckCategory is null");
        return null;
    }

    public CheckCallback getCurrentCheckDetail() {
        // Unlike getCurrentCheckCategory this checks only the index bounds, not dataReady.
        if (isValidIndex(currentIndex)) {
            return categories.get(currentIndex).getCurrentCheckDetail();
        }
        return null;
    }

    public CheckItem getCurrentCheckItem() {
        CheckCategory category = getCurrentCheckCategory();
        if (category != null) {
            return category.getCurrentCheckItem();
        }
        return null;
    }

    public CheckCategoryInfo getCheckData(int index) {
        if (isValidIndex(index)) {
            if (!isDataReady()) {
                return null;
            }
            CheckCategoryInfo checkData = new CheckCategoryInfo();
            CheckCategory category = categories.get(index);
            if (category != null) {
                checkData.key = category.getKey();
                checkData.title = category.getTitle();
                // parentIndex is 1-based. Example: parentKeys ["a","b"] and a category with parent
                // "b" gives indexOf 1, so 2 is stored; an unknown parent gives 0 and so 1.
                checkData.parentIndex = getParentIndex(index) + 1;
                checkData.parentCount = getParentCount();
                checkData.summary = category.getSummary();
                checkData.checkType = category.getCheckType();

                ArrayList<CheckItem> checkItems = category.getCheckItems();
                if (checkItems != null && checkItems.size() != 0) {
                    Iterator<CheckItem> it = checkItems.iterator();
                    while (it.hasNext()) {
                        CheckItem checkItem = it.next();
                        // The check screen shows the first of these views (CheckContentPreference).
                        if (checkItem.getViewClassName() != null) {
                            checkData.customViewClassNames.add(checkItem.getViewClassName());
                        }
                        // An item with a short message adds only that message; the other items are
                        // described in full, with a button entry when they have one.
                        String shortMessage = checkItem.getShortMessage();
                        if (shortMessage != null) {
                            checkData.addShortMessage(shortMessage);
                        } else {
                            CheckCategoryInfo.ItemInfo checkDetail = new CheckCategoryInfo.ItemInfo();
                            checkDetail.title = checkItem.getTitle();
                            checkDetail.summary = checkItem.getSummary();
                            checkDetail.description = checkItem.getDescription();
                            checkDetail.type = checkItem.getCheckType();
                            CheckButton checkButton = checkItem.getCheckButton();
                            if (checkButton != null) {
                                checkDetail.button = new CheckCategoryInfo.ButtonInfo();
                                checkDetail.button.text = checkButton.getText();
                                checkDetail.button.action = checkButton.getAction();
                                checkDetail.button.type = checkButton.getType();
                            }
                            checkData.addItem(checkDetail);
                        }
                    }
                } else {
                    Logger.e(TAG, "getCheckDate is null, checkItemList is empty!");
                    // A category without items gives null for the whole entry, not a partly filled
                    // one.
                    return null;
                }
                return checkData;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public ArrayList<CheckCategoryInfo> getAllCheckData() {
        if (isDataReady()) {
            ArrayList<CheckCategoryInfo> allCheckData = new ArrayList<CheckCategoryInfo>();
            int count = getCategoryCount();
            // One entry is added per category index, so a category that gives null from
            // getCheckData leaves a null in that position and the list size still equals the
            // category count.
            for (int i = 0; i < count; i++) {
                CheckCategoryInfo data = getCheckData(i);
                allCheckData.add(data);
            }
            return allCheckData;
        }
        return null;
    }

    public int getCurrentIndex() {
        if (isDataReady()) {
            // Idle, not ready and out of range all give 0; for example, after finishCheck
            // currentIndex equals the category count but status is 0, so 0 is returned.
            if (checkStatus == 0) {
                return 0;
            } else {
                if (isValidIndex(currentIndex)) {
                    return currentIndex;
                }
            }
        }
        return 0;
    }

    public int getCategoryCount() {
        if (isDataReady()) {
            return categories.size();
        } else {
            Logger.w(TAG, "check data init not finished! return size 0");
            return 0;
        }
    }

    public int getParentCount() {
        if (isDataReady()) {
            return parentKeys.size();
        } else {
            Logger.w(TAG, "check data init not finished! return parentKey size 0");
            return 0;
        }
    }

    /**
     * Gives the 0-based position of the category's parent key in parentKeys, falling back to 0
     * when data is not ready, the index is out of range or the parent key is unknown.
     */
    public int getParentIndex(int index) {
        if (!isDataReady()) {
            return 0;
        }
        if (isValidIndex(index)) {
            if (categories != null) {
                CheckCategory category = categories.get(index);
                if (category != null) {
                    String parentKey = category.getParentKey();
                    int parentIndex = parentKeys.indexOf(parentKey);
                    if (isValidParentIndex(parentIndex)) {
                        return parentIndex;
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void moveToNextCategory() {
        // Only a running check advances; while paused, stopped, starting or idle, a completion
        // report from a category is ignored and the index stays put.
        if (checkStatus != 2) {
            Logger.e(TAG, "mCheckStatus is not STATUS_CHECKING, onNextCheck interrupt!");
            return;
        }
        // Example: with 3 categories, finishing index 2 raises the index to 3, which is not below
        // the size, so the run finishes.
        currentIndex++;
        Logger.i(TAG, "CategoryManager--onNextCheckCategory");
        if (currentIndex >= categories.size()) {
            //No next category, check finish
            finishCheck();
        } else {
            boolean listeners = categoryListeners != null && categoryListeners.size() > 0;
            if (listeners) {
                notifyCategoryListeners();
                sendCheckMessage(1);
            } else {
                sendCheckMessage(1);
            }
        }
    }


    @Override
    public void onCheckItemUpdate(String category, String item, ManuCheckData checkData) {
        synchronized (checkListeners) {
            Iterator<CheckItemListener> iterator = checkListeners.iterator();
            while (iterator.hasNext()) {
                CheckItemListener listener = iterator.next();
                listener.onCheckItemUpdate(category, item, checkData);
            }
        }
    }

    /**
     * Add category if no category with the same key is added yet
     */
    public final void addCategory(CheckCategory category) {
        // A category whose key matches one already added is dropped. A null key is never counted
        // as a match, so categories with null keys are always added.
        Iterator<CheckCategory> it = categories.iterator();
        boolean canAdd = true;
        while (it.hasNext()) {
            CheckCategory added = it.next();
            if (added != null && added.getKey() != null && category != null && category.getKey() != null) {
                if (TextUtils.equals(added.getKey(), category.getKey())) {
                    canAdd = false;
                    break;
                }
            }
        }
        if (canAdd && category != null) {
            // The manager becomes the category's next-check listener, which is how a finished
            // category leads to moveToNextCategory.
            category.setNextCheckListener(this);
            categories.add(category);
            if (!parentKeys.contains(category.getParentKey())) {
                parentKeys.add(category.getParentKey());
            }
        }
    }

    public void setAppBackground(boolean background) {
        Logger.i(TAG, "setAppBackground from " + (this.background ? "back" : "front") + " to " + (background ? "back" : "front"));
        // Switches are forwarded only while a run is active (status 1, 2, 6 or 7); the flag below
        // is updated in every case.
        if (checkStatus != 0
                && checkStatus != 4
                && checkStatus != 3) {
            // Only real changes send a message: front to back posts 6, back to front posts 7, and
            // repeating the same value posts nothing.
            if (!this.background && background) {
                //Front To Background
                sendCheckMessage(6);
            } else if (this.background && !background) {
                //Background to Front
                sendCheckMessage(7);
            }
        }
        this.background = background;
    }

    public boolean isBackground() {
        return background;
    }

    public boolean isInitStarted() {
        return initStarted;
    }

    /**
     * init data finish
     *
     * @return true if finsh, otherwise false
     */
    public boolean isDataReady() {
        return dataReady;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        // A host created while a run is active is treated as recreated; the callbacks are told on
        // the next onResume.
        if (checkStatus != 0) {
            pendingResume = true;
        }
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        if (pendingResume) {
            synchronized (lifecycleCallbacks) {
                Iterator<CheckLifecycleCallback> it = lifecycleCallbacks.iterator();
                while (it.hasNext()) {
                    CheckLifecycleCallback callback = it.next();
                    callback.onHostRecreated();
                }
            }
        }
        // Cleared after every resume so the recreation is reported only once.
        pendingResume = false;

        if (observers != null) {
            Iterator<CheckObserver> it = observers.iterator();
            while (it.hasNext()) {
                CheckObserver observer = it.next();
                observer.onResume(owner);
            }
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        if (observers != null) {
            Iterator<CheckObserver> it = observers.iterator();
            while (it.hasNext()) {
                CheckObserver observer = it.next();
                observer.onPause(owner);
            }
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        // Callbacks hear about host destruction only while a run is active.
        if (checkStatus != 0) {
            synchronized (lifecycleCallbacks) {
                Iterator<CheckLifecycleCallback> it = lifecycleCallbacks.iterator();
                while (it.hasNext()) {
                    CheckLifecycleCallback callback = it.next();
                    callback.onHostDestroyed();
                }
            }
        }
    }

    public void reset() {
        // The running category and the check thread are stopped only in status 2; a paused or
        // background-paused run just has its state and lists cleared below.
        if (checkStatus == 2) {
            CheckCategory category = getCurrentCheckCategory();
            if (category != null) {
                category.stop();
            }
            ForegroundService.stop(context);
            cancelCategoryMessages();
            cancelBackgroundMessages();
            handler = null;
            if (checkTask != null) {
                checkTask.stop();
            }
        }
        if (categories != null) {
            categories.clear();
        }
        if (parentKeys != null) {
            parentKeys.clear();
        }
        background = false;
        initStarted = false;
        dataReady = false;
        checkFinished = false;
        if (categoryListeners != null) {
            categoryListeners.clear();
        } else {
            categoryListeners = new ArrayList<CategoryListener>();
        }
        if (initListeners != null) {
            initListeners.clear();
        } else {
            initListeners = new ArrayList<InitListener>();
        }
        if (activityListeners != null) {
            activityListeners.clear();
        } else {
            activityListeners = new ArrayList<ActivityListener>();
        }
        if (checkListeners != null) {
            checkListeners.clear();
        } else {
            checkListeners = new ArrayList<CheckItemListener>();
        }
        if (lifecycleCallbacks != null) {
            lifecycleCallbacks.clear();
        } else {
            lifecycleCallbacks = new ArrayList<CheckLifecycleCallback>();
        }
        if (observers != null) {
            observers.clear();
        } else {
            observers = new ArrayList<CheckObserver>();
        }
        markCatFlag = 0;
        checkId = 0;
        checkStatus = 0;
        // A fresh CheckTask is made because the old one may have been stopped; currentIndex is
        // left as it is and set again by startCheck.
        checkTask = CheckTask.create();
        BackgroundTaskManager.getInstance(context).release();
    }

    public void loadCheckData(CheckDataLoader.LoadCallback callback) {
        // The loader is given the shared instance, not necessarily this object.
        new CheckDataLoader(context).load(sInstance, callback);
    }

    public void addInitListener(InitListener listener) {
        synchronized (initListeners) {
            // Once data is ready the listener is called at once and not stored; before that it is
            // queued until onInitFinished.
            if (dataReady) {
                if (listener != null) {
                    listener.onInitFinished();
                }
            } else {
                if (!initListeners.contains(listener)) {
                    initListeners.add(listener);
                }
            }
        }
    }

    public void addCategoryListener(CategoryListener listener) {
        synchronized (categoryListeners) {
            if (!categoryListeners.contains(listener)) {
                categoryListeners.add(listener);
            }
        }
    }

    public void addCheckListener(CheckItemListener listener) {
        synchronized (checkListeners) {
            if (!checkListeners.contains(listener)) {
                checkListeners.add(listener);
            }
        }
    }

    public void removeCheckListener(CheckItemListener listener) {
        synchronized (checkListeners) {
            checkListeners.remove(listener);
        }
    }

    public void addActivityListener(ActivityListener listener) {
        synchronized (activityListeners) {
            // A listener added after a finished run is told at once and is still added to the
            // list.
            if (checkFinished && listener != null) {
                listener.onCheckFinished();
            }

            // Only one Activity listener is kept: adding an Activity removes earlier Activity
            // listeners, while other kinds of listener stay.
            if (listener instanceof Activity) {
                Iterator<ActivityListener> iterator = activityListeners.iterator();
                while (iterator.hasNext()) {
                    ActivityListener activityListener = iterator.next();
                    if (activityListener instanceof Activity) {
                        iterator.remove();
                    }
                }
            }
            if (!activityListeners.contains(listener)) {
                activityListeners.add(listener);
            }
        }
    }

    public void addLifecycleCallback(CheckLifecycleCallback callback) {
        synchronized (lifecycleCallbacks) {
            if (!lifecycleCallbacks.contains(callback)) {
                lifecycleCallbacks.add(callback);
            }
        }
    }

    public void addObserver(CheckObserver observer) {
        synchronized (observers) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void removeInitListener(InitListener listener) {
        synchronized (initListeners) {
            if (initListeners.contains(listener)) {
                initListeners.remove(listener);
            }
        }
    }

    public void removeCategoryListener(CategoryListener listener) {
        synchronized (categoryListeners) {
            if (categoryListeners.contains(listener)) {
                categoryListeners.remove(listener);
            }
        }
    }

    public void removeActivityListener(ActivityListener listener) {
        synchronized (activityListeners) {
            if (activityListeners.contains(listener)) {
                activityListeners.remove(listener);
            }
        }
    }

    public void removeLifecycleCallback(CheckLifecycleCallback callback) {
        synchronized (lifecycleCallbacks) {
            if (lifecycleCallbacks.contains(callback)) {
                lifecycleCallbacks.remove(callback);
            }
        }
    }

    public void removeObserver(CheckObserver observer) {
        synchronized (observers) {
            if (observers.contains(observer)) {
                observers.remove(observer);
            }
        }
    }

    @Override
    public void dispatchIntent(Intent data) {
        if (observers != null) {
            Iterator<CheckObserver> it = observers.iterator();
            while (it.hasNext()) {
                CheckObserver observer = it.next();
                observer.dispatchIntent(data);
            }
        }
    }

    @Override
    public void onInitFinished() {
        // Marks data ready before notifying, so listeners see ready accessors; the list is emptied
        // afterwards so each listener is called once.
        dataReady = true;
        synchronized (initListeners) {
            Iterator<InitListener> it = initListeners.iterator();
            while (it.hasNext()) {
                InitListener listener = it.next();
                listener.onInitFinished();
            }
            initListeners.clear();
        }
    }

    @SuppressLint("Range")
    public final void insertCheckRecord() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("check_time", Long.valueOf(CursorUtils.getCurrentTime()));
        contentValues.put("check_total_duration", Long.valueOf(0));
        contentValues.put("check_state", Integer.valueOf(0));
        contentValues.put("mark_cat_flag", Integer.valueOf(markCatFlag));
        // Category keys are stored joined with ";", in check order.
        contentValues.put("mark_cat_keys", joinCategoryKeys(categories));
        Uri uri = context.getContentResolver().insert(ResultContract.CHECK_EVENT_URI, contentValues);
        if (uri != null) {
            List<String> segments = uri.getPathSegments();
            if (segments != null && segments.size() > 0) {
                // The id is read from the second path segment of the inserted row's uri. If it
                // does not parse, checkId falls back to 0; a failed insert gives -1. Either way the
                // query below is used instead.
                String segment = segments.get(1);
                try {
                    checkId = Integer.parseInt(segment);
                } catch (NumberFormatException e) {
                    Logger.e(TAG, "get CheckId from uri error segment is " + segment);
                    checkId = 0;
                }
            }
        }
        // The fallback takes the highest check_id still in state 0, which is the row just inserted
        // when no other unfinished row has a higher id.
        if (checkId <= 0) {
            Cursor cursor = context.getContentResolver().query(ResultContract.CHECK_EVENT_URI,
                    new String[]{"check_id"},
                    "check_id = (select max(check_id) from check_event_table where check_state=0)", null, null);
            // An empty or null cursor leaves checkId unchanged.
            if (cursor != null && cursor.getCount() != 0) {
                try {
                    cursor.moveToFirst();
                    checkId = cursor.getInt(cursor.getColumnIndex("check_id"));
                } catch (Exception e) {
                    Logger.e(TAG, "get CheckId from cursor failed Exception");
                } finally {
                    CursorUtils.closeCursor(cursor);
                }
            } else {
                if (cursor != null) {
                    CursorUtils.closeCursor(cursor);
                }
            }
        }
    }

    @SuppressLint("Range")
    public final void updateCheckRecord(int checkState) {
        if (checkState == 1) {
            //Start Check
            insertCheckRecord();
        } else if (checkState == 4) {
            //Stop Check
            ContentValues updateValues = new ContentValues();
            // Duration is measured from the last call, which for a normal run is the insert at
            // start. Example: inserted at 10,000 ms of elapsed time and stopped at 70,000 ms
            // stores 60,000.
            updateValues.put("check_total_duration", Long.valueOf(SystemClock.elapsedRealtime() - checkStartTime));
            updateValues.put("check_state", Integer.valueOf(1));
            context.getContentResolver().update(ResultContract.CHECK_EVENT_URI, updateValues,
                    "check_id = (select max(check_id) from check_event_table where check_state=0)", null);
            // Every event row not in state 2 is deleted, the stopped row included, along with its
            // results, so only finished runs stay in the tables.
            context.getContentResolver().delete(ResultContract.CHECK_EVENT_URI
                    , "check_id not in (select check_id from check_event_table where check_state=2)", null);
            context.getContentResolver().delete(ResultContract.CHECK_RESULT_URI
                    , "check_id not in (select check_id from check_event_table where check_state=2)", null);

        } else if (checkState == 3) {
            //Finish Check
            ContentValues updateValues = new ContentValues();
            updateValues.put("check_total_duration", Long.valueOf(SystemClock.elapsedRealtime() - checkStartTime));
            updateValues.put("check_state", Integer.valueOf(2));
            context.getContentResolver().update(ResultContract.CHECK_EVENT_URI, updateValues,
                    "check_id = (select max(check_id) from check_event_table where check_state=0)", null);
            context.getContentResolver().delete(ResultContract.CHECK_EVENT_URI
                    , "check_id not in (select check_id from check_event_table where check_state=2)", null);
            context.getContentResolver().delete(ResultContract.CHECK_RESULT_URI
                    , "check_id not in (select check_id from check_event_table where check_state=2)", null);
        }
        // Runs on every call, so after the insert at start it holds the start time that the finish
        // or stop duration is measured from.
        checkStartTime = SystemClock.elapsedRealtime();
    }

    public final String joinCategoryKeys(ArrayList<CheckCategory> checkCategories) {
        // Null or empty input gives an empty string.
        if (checkCategories == null || checkCategories.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int index = 0;
        int length = checkCategories.size();
        Iterator<CheckCategory> iterator = checkCategories.iterator();
        while (iterator.hasNext()) {
            CheckCategory category = iterator.next();
            stringBuilder.append(category.getKey());
            index++;
            // The separator goes between keys only. Example: keys battery, net and cam give
            // "battery;net;cam".
            if (index < length) {
                stringBuilder.append(";");
            }
        }
        return stringBuilder.toString();
    }

    public void setMarkCatFlag(int markCatFlag) {
        this.markCatFlag = markCatFlag;
    }

    /**
     * Runs the flow messages on the check thread's looper; WeakHandler passes the manager to
     * handleMessage as owner.
     */
    public static class CategoryHandler extends WeakHandler<CheckCategoryManager> {

        public CategoryHandler(CheckCategoryManager owner, Looper looper) {
            super(owner, looper);
        }

        @Override
        public void handleMessage(Message msg, CheckCategoryManager owner) {
            switch (msg.what) {
                case 0:
                    // start check
                    owner.updateCheckRecord(owner.checkStatus);
                    owner.checkStatus = 2;
                    // Posted straight to the handler, not through sendCheckMessage, so it does not
                    // clear other pending flow messages.
                    sendEmptyMessage(1);
                    break;
                case 1:
                    // check current category
                    owner.checkCurrentCategory();
                    break;
                case 2:
                    // stop check
                    owner.stopCurrentCategory();
                    break;
                case 3:
                    // resume check
                    owner.resumeCurrentCategory();
                    break;
                case 4:
                    // skip check
                    owner.skipCurrentCategory();
                    break;
                case 5:
                    // pause check
                    owner.pauseCurrentCategory();
                    break;
                case 6:
                    // app moved to background
                    owner.changeToBackgroundCheck();
                    break;
                case 7:
                    // app moved to foreground
                    owner.changeToForegroundCheck();
                    break;
                case 8:
                    // update current check item
                    Bundle bundle = msg.getData();
                    // Read under the key used by updateCheck.
                    ManuCheckData checkData = bundle.getParcelable("update_check_data_key");
                    owner.updateCurrentCategory(checkData);
                    break;
                default:
                    break;
            }
        }
    }

}
