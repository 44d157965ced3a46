/*
 * Counts inserted SIM cards and, for each slot with a usable subscription, collects one
 * service-state report and one signal-level report. startCheck either runs the check at once or
 * asks for the phone-state permission and resumes in onPermissionResult. runCheck builds a
 * SimSlotRegistry with one SimSlot per phone index. It then posts two steps to a private worker
 * thread: building a SlotStateListener per usable slot, then registering them. It blocks on a
 * CountDownLatch at each step. The listeners write into the shared registry under lock and count
 * the latch down, and getResult later reads the registry to count inserted SIMs.
 */
package com.coloros.healthcheck.diagnosis.categories.sim;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.categories.sim.SimSlotRegistry.SimSlot;
import com.coloros.healthcheck.diagnosis.checkitem.AutoCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;

import g2.CheckCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import i2.CheckResult;
import i2.PositiveResult;

import p2.BackgroundExecutor;
import p2.CheckLabel;
import p2.PermissionCallback;
import p2.PermissionCallbackManager;
import p2.PermissionRequester;

import o6.Logger;

/**
 * Automatic check that counts inserted SIM slots. For each usable slot it blocks until that slot
 * has reported one service state and one signal level. It implements PermissionCallback so it can
 * resume after the phone-state permission prompt.
 */
public class SimCheckItem extends AutoCheckItem implements PermissionCallback {

    /**
     * Monitor held by both listener callbacks, so registry updates and latch countdowns from
     * different callbacks do not interleave.
     */
    public final Object lock = new Object();

    /**
     * How long runCheck waits for the listeners to be registered, and then for the slots to
     * answer; a slot that has not answered by then is reported with what arrived.
     */
    public static final long WAIT_SECONDS = 5L;

    /**
     * runCheck reassigns this at each stage. It first holds a count of one, which registerSlots
     * releases once the listeners exist. It then holds two counts per listener: one for its
     * service state and one for its signal level.
     */
    public CountDownLatch mCountDownLatch;

    public TelephonyManager mTelephonyManager;

    /**
     * Subscription-bound manager that slot 0's listener was registered on; it is kept so
     * unlistenAll unregisters on the same instance.
     */
    public TelephonyManager mFirstSubTelephonyManager;

    /**
     * Same as the slot 0 manager, but for slot 1, bound to the last active subscription.
     */
    public TelephonyManager mLastSubTelephonyManager;

    /**
     * Snapshot of active subscriptions taken in each runCheck; listenToSubscription maps slots to
     * it by list position, not by slot index.
     */
    public List<SubscriptionInfo> mActiveSubscriptionInfoList;

    public SubscriptionManager mSubscriptionManager;

    /**
     * One SimSlot per phone index, rebuilt by each runCheck; null until runCheck has run once.
     */
    public SimSlotRegistry mSlotRegistry;

    /**
     * Created lazily on the worker thread by registerSlots and emptied by unlistenAll at the end
     * of a run.
     */
    public List<SlotStateListener> mPhoneStateListenerList;

    /**
     * Started only when runCheck finds a usable slot, then quit and cleared at the end of that
     * run; mWorkerHandler posts to its looper.
     */
    public HandlerThread mWorkerThread;

    /**
     * Optional hook, may be null; getResult clears it after its first use.
     */
    public ResultFiller mResultFiller;

    // handler运行在子线程
    public Handler mWorkerHandler;

    /**
     * Listens to one SIM slot and contributes at most two countdowns: the first service state and
     * the first valid signal level it receives. Later reports for the same slot are logged and
     * ignored, so a slot never counts twice for one kind.
     */
    public class SlotStateListener extends PhoneStateListener {

        /**
         * Each flag is set on the first accepted report of its kind and is never reset on this
         * listener.
         */
        public boolean hasSignalSet = false;

        public boolean hasServiceSet = false;

        /**
         * Phone index of the slot; listenToSubscription registers only indices 0 and 1.
         */
        public int mSlotId;

        public SlotStateListener(int slotId) {
            mSlotId = slotId;
        }

        /**
         * Finds the registry entry for this listener's slot, stores whether it has service, and
         * counts down once. A null or empty registry returns without counting down, which leaves
         * runCheck to its timeout.
         */
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            synchronized (lock) {
                List<SimSlot> slotList = mSlotRegistry.getSlots();
                if (slotList == null || slotList.isEmpty()) {
                    return;
                }
                for (SimSlot simDetailInfo : slotList) {
                    if (simDetailInfo.getSlotId() == this.mSlotId) {
                        if (hasServiceSet) {
                            Logger.debug("SimCheckItem", "slot" + mSlotId + " has set ServiceState1");
                            return;
                        }
                        hasServiceSet = true;
                        boolean usable = SimStateHelper.hasService(mContext, mSlotId, serviceState);
                        Logger.debug("SimCheckItem", "onServiceStateChanged, mSlotId=" + mSlotId + ", hasService=" + usable);
                        simDetailInfo.setHasService(usable);
                        if (mCountDownLatch != null) {
                            mCountDownLatch.countDown();
                            // Reported once every slot has answered, not on each answer.
                            if (mCountDownLatch.getCount() == 0) {
                                notifyCheckResult(0);
                            }
                        }
                        return;
                    }
                }
            }
        }

        /**
         * Follows the same flow as the service callback. A level of -1 returns before any lookup,
         * so that report neither sets the flag nor counts down, and the slot waits for a later
         * one. Example with two usable slots: the latch starts at 4, and the fourth accepted
         * report across both listeners brings it to 0 and reports tag 0.
         */
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            synchronized (lock) {
                int signalLevel = signalStrength.getLevel();
                if (signalLevel == -1) {
                    return;
                }
                List<SimSlot> slotList = mSlotRegistry.getSlots();
                if (slotList == null || slotList.isEmpty()) {
                    return;
                }
                for (SimSlot simDetailInfo : slotList) {
                    if (simDetailInfo.getSlotId() == this.mSlotId) {
                        if (hasSignalSet) {
                            Logger.debug("SimCheckItem", "slot" + mSlotId + " has set SignalStrength");
                            return;
                        }
                        hasSignalSet = true;
                        Logger.debug("SimCheckItem", "onSignalStrengthsChanged, mSlotId=" + mSlotId + ", signalLevel=" + signalLevel);
                        simDetailInfo.setSignalLevel(signalLevel);
                        if (mCountDownLatch != null) {
                            mCountDownLatch.countDown();
                            if (mCountDownLatch.getCount() == 0) {
                                notifyCheckResult(0);
                            }
                        }
                        break;
                    }
                }

            }
        }

    }

    /**
     * Builds the item without a result hook.
     */
    public SimCheckItem(Context context) {
        this(context, null);
    }

    /**
     * resultFiller may be null; when it is set, getResult hands it the slot registry once.
     */
    public SimCheckItem(Context context, ResultFiller resultFiller) {
        super(context);
        mResultFiller = resultFiller;
    }

    /**
     * Posted from runCheck to the worker thread, so each listener is constructed there. A
     * PhoneStateListener built without an executor delivers its callbacks through the looper of
     * the thread that constructs it. The countdown at the end releases runCheck's first wait.
     */
    private void registerSlots(List<SimSlot> preList) {
        for (SimSlot simDetailInfo : preList) {
            // unlistenAll empties this list at the end of each run, so a new run starts with only
            // its own listeners.
            if (mPhoneStateListenerList == null) {
                mPhoneStateListenerList = new ArrayList<>();
            }
            mPhoneStateListenerList.add(new SlotStateListener(simDetailInfo.getSlotId()));
        }
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
    }

    /**
     * Posted to the worker thread by runCheck after the second latch is set; does nothing when no
     * listener was built.
     */
    private void listenAllSlots() {
        if (mPhoneStateListenerList == null || mPhoneStateListenerList.isEmpty()) {
            return;
        }
        for (SlotStateListener listener : mPhoneStateListenerList) {
            listenToSubscription(listener);
        }
    }

    /**
     * If the permission is already granted, the check runs on the calling thread and blocks it
     * until runCheck returns. Otherwise this item is registered so that the answer to the request,
     * made with code 101, reaches onPermissionResult.
     */
    @Override
    public void startCheck(CheckCallback checkRequest) {
        // 判断读取手机状态的权限
        if (mContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
                "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED) {
            PermissionCallbackManager.getInstance().register(this);
            PermissionRequester.getInstance().requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                    101);
        } else {
            runCheck();
        }
    }

    /**
     * Always builds a positive result. It counts the slots marked inserted (READY, or NOT_READY on
     * an active slot) and stores the count under "sim_num". Example: phone count 2, with slot 0
     * READY and slot 1 ABSENT, gives 1.
     */
    @Override
    public CheckResult getResult(int checkResultTag) {
        HashMap<String, String> resultParams = new HashMap<>();
        if (mResultFiller != null) {
            // Tag 6 is what runCheck reports when the worker thread has no looper; the hook is
            // then skipped and kept for a later call.
            if (checkResultTag != 6) {
                mResultFiller.fillResult(mSlotRegistry, resultParams);
                // Cleared so a second getResult call does not run the hook again.
                mResultFiller = null;
            }
        }
        int simCount = 0;
        // The registry is null when the check never ran (skipped at the permission prompt).
        List<SimSlot> simList = mSlotRegistry == null ? null : mSlotRegistry.getSlots();
        if (simList != null) {
            for (SimSlot simDetailInfo : simList) {
                if (simDetailInfo != null && simDetailInfo.isInserted()) {
                    simCount++;
                }
            }
        }
        // Drops the permission registration that startCheck may have made.
        PermissionCallbackManager.getInstance().unregister();
        CheckResult checkResult = new PositiveResult()
                .setSuccess(true)
                .setLabel(new CheckLabel.Builder(mContext,
                        R.string.sim_insertion_result)
                        .setArgument(simCount)
                        .build());
        // Written after the hook ran, so this value replaces any "sim_num" the hook put in.
        resultParams.put("sim_num", String.valueOf(simCount));
        checkResult.setExtras(resultParams);
        return checkResult;
    }

    @Override
    public String getItemKey() {
        return "item_sim_insertion";
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(mContext, R.string.sim_insertion_title).build();
    }

    @Override
    public boolean isAutoCheckable() {
        return true;
    }

    @Override
    public void stopCheck() {

    }

    /**
     * Unregisters each listener with LISTEN_NONE on the subscription-bound manager it was
     * registered on, chosen by slot index as in listenToSubscription, then empties the list.
     */
    public final void unlistenAll() {
        if (mPhoneStateListenerList == null || mPhoneStateListenerList.isEmpty()) {
            return;
        }
        for (SlotStateListener listener : mPhoneStateListenerList) {
            if (listener.mSlotId == 0) {
                if (mFirstSubTelephonyManager != null) {
                    mFirstSubTelephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
                }
            } else if (listener.mSlotId == 1) {
                if (mLastSubTelephonyManager != null) {
                    mLastSubTelephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
                }
            }
        }
        mPhoneStateListenerList.clear();
    }

    /**
     * Blocks its thread for up to two waits of WAIT_SECONDS each, so it is run off the main
     * thread. It reports tag 0 when no slot needs listening, when every report has arrived, or
     * when the second wait times out. It reports tag 6 when the worker thread has no looper.
     */
    public final void runCheck() {
        mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mSubscriptionManager =
                (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // Checked again because runCheck is also entered from onPermissionResult, and reading
        // active subscriptions requires this permission.
        if (mContext.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE,
                "com.coloros.healthcheck") != PackageManager.PERMISSION_GRANTED) {
            // Reports tag 1 and leaves an empty registry, so getResult counts 0 SIMs.
            getResultCallback().onResult(1);
            mSlotRegistry = new SimSlotRegistry();
            return;
        } else {
            // 获取TelephonyManager对象
            mTelephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // 判断是否是双卡手机
            mSubscriptionManager =
                    (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            // Read once per run; listenToSubscription later takes entries from it by position.
            mActiveSubscriptionInfoList = mSubscriptionManager.getActiveSubscriptionInfoList();
            // Number of phone slots; each index becomes a SimSlot, whatever its state.
            int phoneCount = mTelephonyManager.getPhoneCount();
            // The registry object is reused across runs and cleared, so anyone holding it sees the
            // new slots.
            if (mSlotRegistry == null) {
                mSlotRegistry = new SimSlotRegistry();
            } else {
                mSlotRegistry.clear();
            }
            // Usable inserted slots; the list is created only when the first one is found.
            List<SimSlot> preList = null;
            for (int slotId1 = 0; slotId1 < phoneCount; slotId1++) {
                // sim卡状态
                SimSlot simDetailInfo = new SimSlot(slotId1);
                mSlotRegistry.addSlot(simDetailInfo);
                // 检测sim卡插入情况
                int state = mTelephonyManager.getSimState(slotId1);
                Logger.debug("SimCheckItem", "slotId=" + slotId1 + ", state=" + state);
                // Only READY, and NOT_READY on a slot SimStateHelper reports as active, mark a
                // slot inserted. Unknown, absent, locked and any state without a case here leave
                // the slot uninserted and unlistened.
                switch (state) {
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        Logger.debug("SimCheckItem", "SIM" + (slotId1 + 1) + " unknown state");
                        break;
                    case TelephonyManager.SIM_STATE_ABSENT:
                        Logger.debug("SimCheckItem", "SIM" + (slotId1 + 1) + " is not inserted");
                        break;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        Logger.debug("SimCheckItem", "SIM" + (slotId1 + 1) + " is locked");
                        break;
                    case TelephonyManager.SIM_STATE_READY:
                    case TelephonyManager.SIM_STATE_NOT_READY:
                        if (state == TelephonyManager.SIM_STATE_NOT_READY) {
                            if (!SimStateHelper.isSlotActive(mContext, slotId1)) {
                                break;
                            }
                        }
                        simDetailInfo.setInserted(true);
                        // A slot whose subscription id SimStateHelper.isUsable rejects still
                        // counts as inserted but gets no listener.
                        int dataSubId = SimStateHelper.getSubId(mContext, slotId1);
                        boolean usable = SimStateHelper.isUsable(dataSubId);
                        Logger.debug("SimCheckItem", "onCheck, slotId=" + slotId1 + ", usable=" + usable);
                        if (usable) {
                            // One worker serves all slots of a run and is created on the first
                            // usable one.
                            if (mWorkerThread == null) {
                                mWorkerThread = new HandlerThread("handler");
                                mWorkerThread.start();
                                Looper looper = mWorkerThread.getLooper();
                                if (looper != null) {
                                    mWorkerHandler = new Handler(looper);
                                } else {
                                    // 无法创建worker时退出检测
                                    notifyCheckResult(6);
                                    return;
                                }
                            }
                            simDetailInfo.setSubId(dataSubId);
                            if (preList == null) {
                                preList = new ArrayList<>();
                            }
                            preList.add(simDetailInfo);
                        }
                        break;
                }
            }
            if (preList != null && !preList.isEmpty()) {
                // A copy is posted, so the worker's lambda does not share the list this method
                // keeps building on.
                List<SimSlot> copyList = new ArrayList<>(preList);
                // The latch is assigned before posting, so registerSlots always finds it.
                mCountDownLatch = new CountDownLatch(1);
                // The 50 ms delay and all listener construction happen on the worker thread.
                mWorkerHandler.postDelayed(() -> registerSlots(copyList), 50L);
                try {
                    // If this wait times out, the check continues with whatever listener list
                    // exists at that moment.
                    mCountDownLatch.await(WAIT_SECONDS, TimeUnit.SECONDS);
                    mCountDownLatch = null;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // No listener means nothing to wait for, so the result is reported at once.
            if (mPhoneStateListenerList == null || mPhoneStateListenerList.isEmpty()) {
                notifyCheckResult(0);
            } else {
                int size = mPhoneStateListenerList.size();
                // Two countdowns per listener, one per report kind. Example: two listeners give a
                // count of 4.
                mCountDownLatch = new CountDownLatch(size * 2);
                // Registration also runs on the worker thread, after the same 50 ms delay.
                mWorkerHandler.postDelayed(SimCheckItem.this::listenAllSlots, 50L);
                try {
                    // A true return means the callback that reached zero has already reported tag
                    // 0, so no second report is made here.
                    if (!mCountDownLatch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                        // Not every slot answered (a slot without an active subscription never
                        // does): the result is reported with what arrived.
                        Logger.w("SimCheckItem", "slots did not answer in time: " + mSlotRegistry.getSlots());
                        notifyCheckResult(0);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The worker is stopped once every callback has arrived or the wait ended. It is
                // set to null so the next run creates a fresh thread.
                if (mWorkerThread != null) {
                    mWorkerThread.quit();
                    mWorkerThread = null;
                }
                // Unregisters every listener and empties the list, so a later run starts with
                // none.
                unlistenAll();
            }
        }

    }

    /**
     * A denial skips the whole check through CheckCategoryManager, so runCheck never runs and
     * getResult finds a null registry.
     */
    @Override
    public void onPermissionResult(int requestCode, boolean granted) {
        if (!granted) {
            CheckCategoryManager.getInstance(mContext).skipCheck();
            return;
        }
        // The answer comes on the main thread; runCheck waits for the slots, so it runs off it.
        BackgroundExecutor.getInstance().execute(this::runCheck);
    }

    /**
     * Binds slot 0 to the first active subscription and slot 1 to the last, by list position; with
     * one active subscription both map to the same one. A listener for any other index is not
     * registered, and neither is any listener when there is no active subscription. Such a
     * listener never counts down, so the second wait ends on its timeout.
     */
    public final void listenToSubscription(SlotStateListener listener) {
        if (mActiveSubscriptionInfoList == null || mActiveSubscriptionInfoList.isEmpty()) {
            return;
        }
        if (listener.mSlotId == 0) {
            SubscriptionInfo firstInfo = mActiveSubscriptionInfoList.get(0);
            mFirstSubTelephonyManager =
                    mTelephonyManager.createForSubscriptionId(firstInfo.getSubscriptionId());
            mFirstSubTelephonyManager
                    .listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
        } else if (listener.mSlotId == 1) {
            SubscriptionInfo lastInfo = mActiveSubscriptionInfoList.get(mActiveSubscriptionInfoList.size() - 1);
            mLastSubTelephonyManager =
                    mTelephonyManager.createForSubscriptionId(lastInfo.getSubscriptionId());
            mLastSubTelephonyManager
                    .listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_SERVICE_STATE);
        }
    }

    /**
     * Hook that adds extra result parameters from the slot registry. getResult calls it at most
     * once.
     */
    public interface ResultFiller {
        /**
         * Writes into the same map that getResult attaches as the result's extras.
         */
        void fillResult(SimSlotRegistry slotRegistry, HashMap<String, String> results);
    }
}
