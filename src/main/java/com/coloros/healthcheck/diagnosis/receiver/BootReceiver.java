/*
 * Reacts to boot broadcasts by sending a show-notification broadcast to ShowNotificationReceiver
 * in the same app. onReceive logs the action and hands the rest to BackgroundExecutor, so the
 * action match and the FeatureGate call run off the receiving thread. Only BOOT_COMPLETED with the
 * gate enabled leads to sendShowNotification. A null context or intent is logged and ignored.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import o6.Logger;

import p2.BackgroundExecutor;
import p2.FeatureGate;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BootReceiver extends BroadcastReceiver {

    static {
        new Companion(null);
    }

    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            Logger.info("BootReceiver", "Receive the boot broadcast, action = " + intent.getAction());
            final Runnable task = () -> {
                // The action test runs inside the task, so any other action is logged above but
                // sends nothing.
                if (Intrinsics.areEqual("android.intent.action.BOOT_COMPLETED", intent.getAction()) && FeatureGate.INSTANCE.isEnabled(context, true)) {
                    sendShowNotification(context);
                }
            };
            BackgroundExecutor.getInstance().execute(task);
            return;
        }
        Logger.info("BootReceiver", "error params onReceive: ctx=" + context + "  intent=" + intent);
    }

    public final void sendShowNotification(Context ctx) {
        Intent notificationIntent = new Intent("oppo.intent.action.SHOW_NOTIFY_ACTION");
        // The explicit component directs the broadcast to ShowNotificationReceiver instead of any
        // receiver matching the action.
        notificationIntent.setComponent(new ComponentName(ctx, ShowNotificationReceiver.class));
        ctx.sendBroadcast(notificationIntent);
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
