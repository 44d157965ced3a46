/*
 * Runs the manual NFC check, in which the user reads a tag while the check is active. startCheck
 * registers a receiver for adapter state changes, then on the main looper registers this item as
 * an observer and either asks the user to turn NFC on or enables foreground dispatch of
 * TAG_DISCOVERED to the current activity. A tag intent handed to dispatchIntent while mStatus is 1
 * sends a ManuCheckData update to the manager and sets nfcChecked, both of which NfcCustomView
 * reads. onPause and onResume drop and restore dispatch, while getResult, stopCheck and skipCheck
 * post the teardown. The flags foregroundEnabled and receiverRegistered keep binds and
 * registrations paired.
 */
package com.coloros.healthcheck.diagnosis.categories.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.FeatureUtils;

import dialog.CheckDialog;

import g2.CheckCallback;

import h2.CheckObserver;

import i2.CheckResult;
import i2.DefaultResult;
import i2.NegativeResult;
import i2.PositiveResult;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import o6.Logger;
import o6.PackageUtils;
import o6.WeakHandler;

import p2.CheckLabel;
import p2.ResultStatHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * <NFC check item>
 * check item of NFC.
 */
public final class NfcCheckItem extends ManuCheckItem implements CheckObserver {
    /**
     * Exposes the result key and code that NfcCustomView matches against update extras.
     */
    public static final Companion companion = new Companion(null);

    public static final String ITEM_KEY = "item_nfc";
    public static final String RESULT_KEY = "nfc_result_key";
    public static final int RESULT_CODE = 1;

    /**
     * The constructor fails if getDefaultAdapter returns null; NfcCheckCategory only creates the
     * item when the NFC feature is present.
     */
    public final NfcAdapter nfcAdapter;
    /**
     * Built on the main looper, so the posted observer, dialog and dispatch work runs on the main
     * thread.
     */
    public final WeakHandler<NfcCheckItem> handler;
    /**
     * Created on the first showSwitchDialog call and reused afterwards.
     */
    public CheckDialog dialog;
    public CheckResult mResult;
    /**
     * Seeded from the adapter in the constructor, then updated by the state receiver and re-read
     * in onResume.
     */
    public boolean nfcEnabled;
    /**
     * Set true when a tag arrives during the check; NfcCustomView reads it through isNfcChecked
     * when it inflates.
     */
    public boolean nfcChecked;
    /**
     * True only after enableForegroundDispatch succeeded, so unbindNfcAdapter disables dispatch at
     * most once per successful bind.
     */
    public boolean foregroundEnabled;
    /**
     * Guards against registering or unregistering the state receiver twice.
     */
    public boolean receiverRegistered;

    /**
     * Passed as the broadcast permission, so only senders holding it reach stateReceiver.
     */
    public static final String PERMISSION_NAME = "oppo.permission.OPPO_COMPONENT_SAFE";

    public NfcCheckItem(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
        Intrinsics.checkNotNullExpressionValue(defaultAdapter, "getDefaultAdapter(context)");
        this.nfcAdapter = defaultAdapter;
        this.handler = new WeakHandler<>(this, Looper.getMainLooper());
        // Snapshot of the adapter state; startCheck uses it to choose between the dialog and
        // binding.
        this.nfcEnabled = defaultAdapter.isEnabled();
    }

    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (Intrinsics.areEqual("android.nfc.action.ADAPTER_STATE_CHANGED", intent.getAction())) {
                // A missing state extra defaults to STATE_OFF, so it takes the disabled path.
                int state = intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", NfcAdapter.STATE_OFF);
                // STATE_OFF unbinds and asks the user to enable NFC. STATE_ON binds and closes the
                // dialog. Any other value changes nothing.
                if (state == NfcAdapter.STATE_OFF) {
                    nfcEnabled = false;
                    unbindNfcAdapter();
                    showSwitchDialog();
                } else if (state == NfcAdapter.STATE_ON) {
                    nfcEnabled = true;
                    bindNfcAdapter();
                    dismissDialog();
                }
            }
        }
    };

    public final void registerStateReceiver() {
        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.nfc.action.ADAPTER_STATE_CHANGED");
            // The null scheduler makes onReceive run on the main thread, matching the handler
            // posts.
            this.mContext.registerReceiver(stateReceiver, intentFilter, PERMISSION_NAME, null);
            receiverRegistered = true;
        }
    }

    public final synchronized void bindNfcAdapter() {
        // Only TAG_DISCOVERED tags are dispatched; tech lists are passed as null below.
        IntentFilter[] intentFilterArr = {new IntentFilter("android.nfc.action.TAG_DISCOVERED")};

        Intent intent = new Intent();
        Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
        if (activity == null) {
            // With no current activity nothing is bound and foregroundEnabled stays false.
            return;
        }
        intent.setClass(this.mContext, activity.getClass());
        // The pending intent targets the current activity's class with SINGLE_TOP, so a tag
        // reaching a running top instance arrives as a new intent instead of starting another
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE lets the NFC service add the tag extras to the intent when it fires.
        PendingIntent pendingIntent = PendingIntent.getActivity(this.mContext, 0, intent, PendingIntent.FLAG_MUTABLE);

        try {
            this.nfcAdapter.enableForegroundDispatch(activity, pendingIntent, intentFilterArr, null);
            this.foregroundEnabled = true;
            Logger.d("NfcCheckItem", "---bindNfcAdapter enableForegroundDispatch");
        } catch (Exception e2) {
            // On failure foregroundEnabled is not set, so a later unbind skips disabling.
            Logger.e("NfcCheckItem", "bindNfcAdapter failed: e=" + e2);
        }
    }

    public final synchronized void unbindNfcAdapter() {
        if (this.foregroundEnabled) {
            Activity activity = HealthCheckApplication.CurrentActivity.getInstance().getActivity();
            if (activity != null) {
                // Without a current activity the disable call is skipped, yet the flag is still
                // cleared below.
                this.nfcAdapter.disableForegroundDispatch(activity);
            }
            Logger.d("NfcCheckItem", "---unbindNfcAdapter disableForegroundDispatch");
            this.foregroundEnabled = false;
        }
    }

    public final void unregisterStateReceiver() {
        if (this.receiverRegistered) {
            this.mContext.unregisterReceiver(this.stateReceiver);
            this.receiverRegistered = false;
        }
    }

    public final void showSwitchDialog() {
        if (this.dialog == null) {
            // Not cancellable, so the dialog stays until a button is pressed or a STATE_ON
            // broadcast makes the receiver dismiss it.
            this.dialog = new CheckDialog.Builder()
                    .setMessage(R.string.nfc_switch_dialog_message)
                    .setPositiveButton(R.string.wlan_switch_dialog_positive_button)
                    .setNegativeButton(R.string.wlan_switch_dialog_negative_button)
                    .setCancelable(false)
                    .setOnClickListener((dialog, which) -> {
                        // The positive button opens NFC settings, the negative one skips the
                        // check, and any other value does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            Intent intent = new Intent("android.settings.NFC_SETTINGS");
                            // The coloros wireless settings package is preferred, then the oplus
                            // one; if neither is installed the intent stays implicit.
                            if (PackageUtils.isPackageInstalled(this.mContext, "com.coloros.wirelesssettings")) {
                                intent.setPackage("com.coloros.wirelesssettings");
                            } else if (PackageUtils.isPackageInstalled(this.mContext, "com.oplus.wirelesssettings")) {
                                intent.setPackage("com.oplus.wirelesssettings");
                            }
                            // NEW_TASK is needed because mContext may not be an Activity;
                            // CLEAR_TASK also clears that task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            try {
                                this.mContext.startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                Logger.d("NfcCheckItem", "goto nfc settings error:" + e.getMessage());
                            }
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                        skipCheck();
                        }
                    })
                    .build();
        }
        // The same instance is shown on every call, including repeated STATE_OFF broadcasts.
        CheckDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    public final synchronized void dismissDialog() {
        CheckDialog switchDialog = this.dialog;
        if (switchDialog != null) {
            switchDialog.dismiss();
        }
    }

    /**
     * Records a user cancel, posts the teardown, finishes the check and reports 1 to the check's
     * result callback.
     */
    public final void skipCheck() {
        ResultStatHelper.statUserCancel(this.mContext, getItemKey());
        stopCheck();
        finishCheck();
        getResultCallback().onResult(1);
    }

    @Override
    public String getItemKey() {
        return ITEM_KEY;
    }

    @Override
    public CheckLabel getLabel() {
        return new CheckLabel.Builder(this.mContext, R.string.cat_nfc_label).build();
    }

    @Override
    public String getViewClassName() {
        return NfcCustomView.class.getName();
    }

    @Override
    public void startCheck(CheckCallback resultCallback) {
        Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");

        // Registered right away so a state change before the posted task runs is still seen.
        registerStateReceiver();
        this.handler.post(() -> {
            // The observer is added on the main thread before the dialog or binding, mirroring the
            // removal in the posted teardown.
            CheckCategoryManager.getInstance(this.mContext).addObserver(this);
            if (!this.nfcEnabled) {
                showSwitchDialog();
            } else {
                bindNfcAdapter();
            }
        });
    }

    @Override
    public CheckResult getResult(int i) {
        // The dialog closes at once, while observer removal, unbinding and unregistering are
        // posted to the main thread and run later.
        dismissDialog();
        handler.post(() -> {
            CheckCategoryManager.getInstance(this.mContext).removeObserver(this);
            unbindNfcAdapter();
            unregisterStateReceiver();
        });
        CheckResult checkResult = this.mResult;
        // A stored mResult takes precedence over i.
        if (checkResult != null) {
            Intrinsics.checkNotNullExpressionValue(checkResult, "mResult");
            return checkResult;
        }
        // An i of 0 gives a positive result, 3 a negative result with a repair label, and any
        // other value a DefaultResult.
        if (i == 0) {
            checkResult = new PositiveResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.result_positive_label1).build());
            Intrinsics.checkNotNullExpressionValue(checkResult, "NormalCheckResult()\n    \u2026positive_label1).build())");
        } else if (i == 3) {
            checkResult = new NegativeResult().setLabel(new CheckLabel.Builder(this.mContext, R.string.result_negative_label1).build())
                    .setRepairLabel(new CheckLabel.Builder(this.mContext, R.string.result_repair_label2).build());
            Intrinsics.checkNotNullExpressionValue(checkResult, "ErrorCheckResult()\n     \u2026t_repair_label2).build())");
        } else {
            checkResult = new DefaultResult(this.mContext);
        }
        return checkResult;
    }

    @Override
    public void stopCheck() {
        // This is the same teardown as in getResult, posted to the main thread.
        handler.post(() -> {
            CheckCategoryManager.getInstance(this.mContext).removeObserver(this);
            unbindNfcAdapter();
            unregisterStateReceiver();
        });
    }

    @Override
    public boolean isSupported() {
        Context context = this.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        // Repeats the category's feature test for the item itself.
        boolean supported = FeatureUtils.hasFeature(context, "android.hardware.nfc");
        if (!supported) {
            Logger.d("NfcCheckItem", "Do not has the PackageManager.FEATURE_NFC feature!");
        }
        return supported;
    }

    @Override
    public void dispatchIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Logger.d("NfcCheckItem", "---NfcCheckItem lifecycle onNewIntent");
        // Tag intents are acted on only while mStatus is 1; other actions or states are just
        // logged.
        if (this.mStatus == 1 && Intrinsics.areEqual("android.nfc.action.TAG_DISCOVERED", intent.getAction())) {
            ManuCheckData data = new ManuCheckData();
            // The extras map RESULT_KEY to RESULT_CODE, which is 1; NfcCustomView.update tints the
            // card when the stored value equals that code.
            data.type = 1;
            data.extras = MapsKt.hashMapOf(TuplesKt.to(RESULT_KEY, Integer.valueOf(RESULT_CODE)));
            CheckCategoryManager.getInstance(this.mContext).onCheckItemUpdate(getCategoryKey(), ITEM_KEY, data);
            // Set after the update is sent, so a view inflated later sees the passed state through
            // isNfcChecked.
            this.nfcChecked = true;
        }
    }

    public final boolean isNfcChecked() {
        return this.nfcChecked;
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger.d("NfcCheckItem", "NfcCheckItem lifecycle onResume mNfcChecked=" + this.nfcChecked + ", mStatus=" + this.mStatus);
        if (this.mStatus == 1) {
            handler.post(() -> {
                // Re-read because NFC may have been switched in settings while the activity was
                // paused.
                this.nfcEnabled = this.nfcAdapter.isEnabled();
                if (!this.nfcEnabled) {
                    showSwitchDialog();
                } else {
                    // When enabled, binding runs 100 ms after this posted task rather than within
                    // it.
                    handler.postDelayed(() -> {
                        bindNfcAdapter();
                    }, 100);
                }
            });
        }
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        Intrinsics.checkNotNullParameter(owner, "owner");
        Logger.d("NfcCheckItem", "NfcCheckItem lifecycle onPause mStatus=" + this.mStatus);
        if (this.mStatus == 1) {
            // Foreground dispatch belongs to a resumed activity, so it is dropped on pause and
            // restored by onResume.
            unbindNfcAdapter();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * NfcCustomView reads the key and code through these accessors.
         */
        public final String getResultKey() {
            return RESULT_KEY;
        }

        public final int getResultCode() {
            return RESULT_CODE;
        }
    }
}
