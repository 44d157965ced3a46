package p2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

/**
 * Small helpers shared by the storage code and the check service: the clock the check records use,
 * quiet cursor closing, whether a check must run under the check screen, and the storage-health
 * notice.
 */
public final class CursorUtils {
    public static final String HEALTH_INFO_CHANNEL_ID = "health_info_notification_channel";
    /** One id for the storage-health notice, so a newer notice replaces the older one. */
    public static final int HEALTH_INFO_NOTIFICATION_ID = 1001;
    private static Context appContext;
    private static boolean checkUiEnabled;

    private CursorUtils() {
    }

    /**
     * Called once from the application: keeps the application context and reads the
     * check_ui_enabled setting.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        checkUiEnabled = appContext.getResources().getBoolean(R.bool.check_ui_enabled);
    }

    /**
     * When true, CheckService only runs while the check screen is in front.
     */
    public static boolean isCheckUiEnabled() {
        return checkUiEnabled;
    }

    /**
     * The wall-clock time stored as check_time.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * A stored check time as the history lists show it: date with year, and time of day.
     */
    public static String formatTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Keeps a button's text from growing past a font-scale level under large system font sizes:
     * level 1 allows no growth, each level above 15 % more (level 4: at most 1.45 times).
     */
    public static void adjustTextSize(Activity activity, TextView view, int level) {
        float fontScale = activity.getResources().getConfiguration().fontScale;
        float maxScale = 1f + 0.15f * (level - 1);
        if (fontScale > maxScale) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getTextSize() / fontScale * maxScale);
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void close(Cursor cursor) {
        closeCursor(cursor);
    }

    public static void closeQuietly(Cursor cursor) {
        try {
            closeCursor(cursor);
        } catch (RuntimeException e) {
            o6.Logger.w("CursorUtils", "closeQuietly failed: " + e.getMessage());
        }
    }

    /**
     * Posts the storage-health notice with the given text on its own channel. An empty title
     * shows the app name. Tapping the notice opens the app's launcher screen.
     */
    public static void showNotification(Context context, String text, String title) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(HEALTH_INFO_CHANNEL_ID,
                context.getString(R.string.health_info_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, HEALTH_INFO_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_healthcheck)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(HEALTH_INFO_NOTIFICATION_ID, builder.build());
    }

    /**
     * A screen that has come to the front makes itself the app's current activity.
     */
    public static void notifyResumed(Activity activity) {
        HealthCheckApplication.CurrentActivity.getInstance().setActivity(activity);
    }

    /**
     * Whether a page of this app is still started (visible), so the app counts as in front.
     */
    public static boolean isTopActivity() {
        return !HealthCheckApplication.ActivityStack.isStackEmpty();
    }

    /**
     * The colour the context's theme gives the attribute (0 when unset).
     */
    public static int getAttrColor(Context context, int attr) {
        return g3.ColorUtils.getColor(context, attr);
    }
}
