/*
 * Passes oplus STORAGE_HEALTH_INFO broadcasts to StorageHealthHandler when FeatureGate allows it;
 * any other action or a null intent is only logged. Unlike BootReceiver, the handling runs
 * directly inside onReceive rather than on BackgroundExecutor.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import o6.Logger;

import p2.FeatureGate;
import p2.StorageHealthHandler;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StorageHealthInfoReceiver extends BroadcastReceiver {

    static {
        new Companion(null);
    }

    public StorageHealthInfoReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info("StorageHealthInfoReceiver", "Receive the storage health info broadcast, action = " + (intent == null ? null : intent.getAction()));
        // The Kotlin $default helper with mask 2 marks the second parameter as defaulted, so the
        // gate uses its default value instead of the false passed here.
        if (Intrinsics.areEqual("oplus.intent.action.STORAGE_HEALTH_INFO", intent == null ? null : intent.getAction()) && FeatureGate.isEnabled$default(FeatureGate.INSTANCE, context, false, 2, null)) {
            StorageHealthHandler.INSTANCE.handleIntent(context, intent);
        }
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
