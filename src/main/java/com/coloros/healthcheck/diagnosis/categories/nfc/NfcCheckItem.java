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

import com.coloros.healthcheck.diagnosis.HealthCheckApplication;
import com.coloros.healthcheck.diagnosis.checkitem.ManuCheckItem;
import com.coloros.healthcheck.diagnosis.checkmanager.CheckCategoryManager;
import com.coloros.healthcheck.diagnosis.view.check.ManuCheckData;
import com.oplus.healthcheck.common.util.FeatureUtils;

import g2.CheckItemCallback;

import h2.ActivityLifecycleListener;

import i2.CheckResult;
import i2.DefaultCheckResult;
import i2.ErrorCheckResult;
import i2.NormalCheckResult;

import k7.TuplesKt;

import l7.MapsKt;

import o6.Logger;
import o6.PackageUtils;
import o6.WeakRefHandler;

import p2.Label;
import p2.ResultStatHelper;

import t2.SwitchDialog;

import u1.ResString;

import x7.DefaultConstructorMarker;
import x7.Intrinsics;

/**
 * <NFC check item>
 * check item of NFC.
 */
public final class NfcCheckItem extends ManuCheckItem implements ActivityLifecycleListener {
    public static final Companion companion = new Companion(null);

    public static final String ITEM_KEY = "item_nfc";
    /**
     * NfcCustomView repaints only when the extras map this key to RESULT_CODE.
     */
    public static final String RESULT_KEY = "nfc_result_key";
    public static final int RESULT_CODE = 1;

    public final NfcAdapter nfcAdapter;
    public final WeakRefHandler<NfcCheckItem> handler;
    public SwitchDialog dialog;
    public boolean nfcEnabled;
    public boolean nfcChecked;
    public boolean foregroundEnabled;
    /**
     * These flags make register/unregister and bind/unbind idempotent. Unregistering a receiver
     * that is not registered throws.
     */
    public boolean receiverRegistered;

    public static final String PERMISSION_NAME = "oppo.permission.OPPO_COMPONENT_SAFE";

    public NfcCheckItem(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");

        NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
        Intrinsics.checkNotNullExpressionValue(defaultAdapter, "getDefaultAdapter(context)");
        this.nfcAdapter = defaultAdapter;
        // The handler runs on the main looper, so lifecycle registration and foreground dispatch
        // changes happen on the main thread.
        this.handler = new WeakRefHandler<>(this, Looper.getMainLooper());
        // This is only a snapshot. The receiver and onResume refresh it.
        this.nfcEnabled = defaultAdapter.isEnabled();
    }

    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkNotNullParameter(intent, "intent");
            if (Intrinsics.areEqual("android.nfc.action.ADAPTER_STATE_CHANGED", intent.getAction())) {
                // A missing state extra defaults to 1, so it takes the disabled path.
                int intExtra = intent.getIntExtra("android.nfc.extra.ADAPTER_STATE", 1);
                // State 1 unbinds and asks the user to enable NFC. State 3 binds and closes the
                // dialog. Any other value changes nothing.
                if (intExtra == 1) {
                    nfcEnabled = false;
                    unbindNfcAdapter();
                    showSwitchDialog();
                } else if (intExtra == 3) {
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
            // Only broadcasters holding PERMISSION_NAME are delivered to this receiver.
            this.mContext.registerReceiver(stateReceiver, intentFilter, PERMISSION_NAME, null);
            receiverRegistered = true;
        }
    }

    /**
     * Discovered tags are routed to the current activity while this binding holds. It is
     * synchronized with unbindNfcAdapter.
     */
    public final synchronized void bindNfcAdapter() {
        IntentFilter[] intentFilterArr = {new IntentFilter("android.nfc.action.TAG_DISCOVERED")};

        Intent intent = new Intent();
        Activity activity = HealthCheckApplication.Companion.getInstance().getActivity();
        // With no activity, nothing is bound and foregroundEnabled keeps its value.
        if (activity == null) {
            return;
        }
        // The intent targets the current activity's own class, so tag intents return to it.
        intent.setClass(this.mContext, activity.getClass());
        intent.setFlags(536870912);
        PendingIntent activity2 = PendingIntent.getActivity(this.mContext, 0, intent, 33554432);

        // If enabling fails, foregroundEnabled stays false, so a later unbind skips the disable
        // call.
        try {
            this.nfcAdapter.enableForegroundDispatch(activity, activity2, intentFilterArr, null);
            this.foregroundEnabled = true;
            Logger.d("NfcCheckItem", "---bindNfcAdapter enableForegroundDispatch");
        } catch (Exception e2) {
            Logger.e("NfcCheckItem", "bindNfcAdapter failed: e=" + e2);
        }
    }

    public final synchronized void unbindNfcAdapter() {
        // The flag is cleared even when no activity is left to disable on.
        if (this.foregroundEnabled) {
            Activity activity = HealthCheckApplication.Companion.getInstance().getActivity();
            if (activity != null) {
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
        // The dialog is built once and reused. Later calls only show it again.
        if (this.dialog == null) {
            this.dialog = new SwitchDialog.Builder()
                    .setMessage(ResString.nfc_switch_dialog_message)
                    .setPositiveButton(ResString.wlan_switch_dialog_positive_button)
                    .setNegativeButton(ResString.wlan_switch_dialog_negative_button)
                    .setCancelable(false)
                    .setOnClickListener((dialog, i) -> {
                        // -1 opens NFC settings, -2 skips the check, and any other value does
                        // nothing.
                        if (i == -1) {
                            Intent intent = new Intent("android.settings.NFC_SETTINGS");
                            // One settings package is preferred, then the other. If neither is
                            // installed, no package is set.
                            if (PackageUtils.isPackageInstalled(this.mContext, "com.coloros.wirelesssettings")) {
                                intent.setPackage("com.coloros.wirelesssettings");
                            } else if (PackageUtils.isPackageInstalled(this.mContext, "com.oplus.wirelesssettings")) {
                                intent.setPackage("com.oplus.wirelesssettings");
                            }
                            intent.setFlags(268468224);
                            try {
                                this.mContext.startActivity(intent);
                            } catch (android.content.ActivityNotFoundException e) {
                                Logger.d("NfcCheckItem", "goto nfc settings error:" + e.getMessage());
                            }
                        } else if (i == -2) {
                        skipCheck();
                        }
                    })
                    .build();
        }
        SwitchDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.show();
        }
    }

    public final synchronized void dismissDialog() {
        SwitchDialog switchDialog = this.dialog;
        if (switchDialog != null && switchDialog != null) {
            switchDialog.dismiss();
        }
    }

    /**
     * The statistic is recorded first, then teardown is posted, then the check is completed and 1
     * is reported.
     */
    public final void skipCheck() {
        ResultStatHelper.recordItem(this.mContext, getItemId());
        notifyStatusChanged();
        completeCheck();
        getResultCallback().onResult(1);
    }

    @Override
    public String getItemId() {
        return ITEM_KEY;
    }

    @Override
    public Label createLabel() {
        return new Label.Builder(this.mContext, ResString.cat_nfc_label).build();
    }

    @Override
    public String getCustomViewName() {
        return NfcCustomView.class.getName();
    }

    @Override
    public void startCheck(CheckItemCallback resultCallback) {
        Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");

        // The receiver is registered immediately. Listener registration and the choice between
        // dialog and binding run later on the main thread.
        registerStateReceiver();
        this.handler.post(() -> {
            CheckCategoryManager.getInstance(this.mContext).registerLifecycleListener(this);
            if (!this.nfcEnabled) {
                showSwitchDialog();
            } else {
                bindNfcAdapter();
            }
        });
    }

    @Override
    public CheckResult getCheckResult(int i) {
        // Every call tears down the dialog, listener, binding and receiver, whatever i is.
        dismissDialog();
        handler.post(() -> {
            CheckCategoryManager.getInstance(this.mContext).unregisterLifecycleListener(this);
            unbindNfcAdapter();
            unregisterStateReceiver();
        });
        // An existing mResult takes precedence over i.
        CheckResult checkResult = this.mResult;
        if (checkResult != null) {
            Intrinsics.checkNotNullExpressionValue(checkResult, "mResult");
            return checkResult;
        }
        // 0 gives a normal result, 3 gives an error with a repair label, and anything else gives
        // the default.
        if (i == 0) {
            checkResult = new NormalCheckResult().setResultLabel(new Label.Builder(this.mContext, ResString.result_positive_label1).build());
            Intrinsics.checkNotNullExpressionValue(checkResult, "NormalCheckResult()\n    \u2026positive_label1).build())");
        } else if (i == 3) {
            checkResult = new ErrorCheckResult().setResultLabel(new Label.Builder(this.mContext, ResString.result_negative_label1).build())
                    .setRepairLabel(new Label.Builder(this.mContext, ResString.result_repair_label2).build());
            Intrinsics.checkNotNullExpressionValue(checkResult, "ErrorCheckResult()\n     \u2026t_repair_label2).build())");
        } else {
            checkResult = new DefaultCheckResult(this.mContext);
        }
        return checkResult;
    }

    @Override
    public void notifyStatusChanged() {
        // This is the same teardown as in getCheckResult, posted to the main thread.
        handler.post(() -> {
            CheckCategoryManager.getInstance(this.mContext).unregisterLifecycleListener(this);
            unbindNfcAdapter();
            unregisterStateReceiver();
        });
    }

    @Override
    public boolean isFeatureAvailable() {
        Context context = this.mContext;
        Intrinsics.checkNotNullExpressionValue(context, "mContext");
        boolean supported = FeatureUtils.hasFeature(context, "android.hardware.nfc");
        if (!supported) {
            Logger.d("NfcCheckItem", "Do not has the PackageManager.FEATURE_NFC feature!");
        }
        return supported;
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        Logger.d("NfcCheckItem", "---NfcCheckItem lifecycle onNewIntent");
        // Tags count only while mStatus is 1. nfcChecked lets a view created later show the read
        // state.
        if (this.mStatus == 1 && Intrinsics.areEqual("android.nfc.action.TAG_DISCOVERED", intent.getAction())) {
            ManuCheckData data = new ManuCheckData();
            data.type = 1;
            data.extras = MapsKt.hashMapOf(TuplesKt.to(RESULT_KEY, Integer.valueOf(RESULT_CODE)));
            CheckCategoryManager.getInstance(this.mContext).updateManuCheckData(getKey(), ITEM_KEY, data);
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
        // The adapter state is re-read on resume because it may have changed while paused. Binding
        // runs 100 ms after the posted task.
        if (this.mStatus == 1) {
            handler.post(() -> {
                this.nfcEnabled = this.nfcAdapter.isEnabled();
                if (!this.nfcEnabled) {
                    showSwitchDialog();
                } else {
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
        // The binding is dropped on pause and restored by onResume while mStatus is 1.
        if (this.mStatus == 1) {
            unbindNfcAdapter();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final String getResultKey() {
            return RESULT_KEY;
        }

        public final int getResultCode() {
            return RESULT_CODE;
        }
    }
}
