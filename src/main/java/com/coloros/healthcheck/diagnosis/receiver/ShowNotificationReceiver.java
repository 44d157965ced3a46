/*
 * Decides whether to post a notification from the RTBB value carried in a show-notification
 * broadcast. Each matching broadcast saves the new value through NotifyPrefs in
 * sp_healthcheck_info and compares it with the value stored before. This way the notification
 * fires when the value enters a band, not on every report. When a text is chosen, the time is
 * written to the default shared preferences before CursorUtils shows the notification.
 */
package com.coloros.healthcheck.diagnosis.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import o6.Logger;

import p2.CursorUtils;
import p2.NotifyPrefs;

import com.coloros.healthcheck.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ShowNotificationReceiver extends BroadcastReceiver {

    static {
        new Companion(null);
    }

    public NotifyPrefs prefs = new NotifyPrefs();

    public ShowNotificationReceiver() {
    }

    /**
     * Stores the current wall-clock time under health_info_notification_last_time; apply() writes
     * it asynchronously.
     */
    public final void saveLastNotifyTime(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("health_info_notification_last_time", System.currentTimeMillis()).apply();
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Logger.info("ShowNotificationReceiver", "Receive the show notification broadcast, action = " + intent.getAction());
        if (Intrinsics.areEqual("oppo.intent.action.SHOW_NOTIFY_ACTION", intent.getAction())) {
            String rtbb = intent.getStringExtra("RTBB");
            NotifyPrefs notifyPrefs = prefs;
            // The prefs field is initialised again on every broadcast before the previous RTBB is
            // read; an absent key yields the empty-string default.
            notifyPrefs.init(ctx, "sp_healthcheck_info");
            Object spRtbb = notifyPrefs.get("RTBB", "");
            Logger.info("ShowNotificationReceiver", "Receive the show notification broadcast, rtbb = " + rtbb);
            Logger.info("ShowNotificationReceiver", "Receive the show notification broadcast, spRtbb = " + spRtbb);
            if (rtbb != null) {
                // The new value is saved before the comparison, so the next broadcast compares
                // against this one.
                prefs.put("RTBB", rtbb);
                int rtbbValue = Integer.parseInt(rtbb);
                String description = "";
                // With no stored value, 3 to 10 picks text 1 and 11 or more picks text 2. A value
                // below 3 leaves the description empty, so nothing is shown.
                if (TextUtils.isEmpty(String.valueOf(spRtbb))) {
                    if (3 <= rtbbValue && rtbbValue < 11) {
                        description = ctx.getString(R.string.health_info_notify_RTBB_1);
                        Intrinsics.checkNotNullExpressionValue(description, "ctx.getString(R.string.health_info_notify_RTBB_1)");
                    } else if (rtbbValue > 10) {
                        description = ctx.getString(R.string.health_info_notify_RTBB_2);
                        Intrinsics.checkNotNullExpressionValue(description, "ctx.getString(R.string.health_info_notify_RTBB_2)");
                    }
                } else {
                    // With a stored value, a text is chosen only when the value moves into another
                    // band. For example, stored 5 and new 12 picks text 2, while stored 12 and new
                    // 20 picks nothing.
                    int spRtbbValue = Integer.parseInt(String.valueOf(spRtbb));
                    if ((3 <= rtbbValue && rtbbValue < 11) && !(3 <= spRtbbValue && spRtbbValue < 11)) {
                        description = ctx.getString(R.string.health_info_notify_RTBB_1);
                        Intrinsics.checkNotNullExpressionValue(description, "ctx.getString(R.string.health_info_notify_RTBB_1)");
                    } else if ((11 <= rtbbValue && rtbbValue < 40) && !(11 <= spRtbbValue && spRtbbValue < 40)) {
                        description = ctx.getString(R.string.health_info_notify_RTBB_2);
                        Intrinsics.checkNotNullExpressionValue(description, "ctx.getString(R.string.health_info_notify_RTBB_2)");
                    } else if (spRtbbValue + 1 <= 40 && 40 <= rtbbValue) {
                        description = ctx.getString(R.string.health_info_notify_RTBB_2);
                        Intrinsics.checkNotNullExpressionValue(description, "ctx.getString(R.string.health_info_notify_RTBB_2)");
                    }
                }
                // Only a chosen text leads to saving the time and showing the notification.
                if (!TextUtils.isEmpty(description)) {
                    saveLastNotifyTime(ctx);
                    CursorUtils.showNotification(ctx, description, "");
                }
            }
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
