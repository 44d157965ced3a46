/*
 * Static helpers that the app's screens, storage code and check service share. init keeps the
 * application context and the check_ui_enabled resource flag, and the device queries (flash,
 * navigation mode, cutout) read through that stored context, so init has to run before them.
 * Cursor closing always goes through closeCursor, which the two wrappers reuse. The storage-health
 * notice reuses one channel id and one notification id, and the layout helpers change, in place,
 * the views the caller passes in: they cap font growth, move titles and restyle buttons.
 */
package p2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.display.DisplayManager;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

import java.util.Locale;

/**
 * Small helpers shared by the storage code and the check service: the clock the check records use,
 * quiet cursor closing, whether a check must run under the check screen, and the storage-health
 * notice.
 */
public final class CursorUtils {
    /**
     * showNotification creates this channel on every call; creating a channel id that already
     * exists does not add a second channel.
     */
    public static final String HEALTH_INFO_CHANNEL_ID = "health_info_notification_channel";
    /** One id for the storage-health notice, so a newer notice replaces the older one. */
    public static final int HEALTH_INFO_NOTIFICATION_ID = 1001;
    /** How far text of level 1 ... 5 grows with the system font size (see adjustText). */
    private static final float[] FONT_SCALE_LIMITS = {1.0f, 1.15f, 1.35f, 1.6f, 2.0f};
    /**
     * Set only by init; every helper that reads it throws NullPointerException if init has not
     * run.
     */
    private static Context appContext;
    /**
     * Read once in init from a boolean resource and not read again afterwards.
     */
    private static boolean checkUiEnabled;

    private CursorUtils() {
    }

    /**
     * Called once from the application: keeps the application context and reads the
     * check_ui_enabled setting.
     */
    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an activity.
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
     * Android 12 (S) or later.
     */
    public static boolean isAtLeastS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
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
        // The three flags together give the date, the year and the clock time, formatted for the
        // locale of the given context.
        return DateUtils.formatDateTime(context, time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_TIME);
    }

    /**
     * Closes only a non-null cursor that is still open, so a second call or a null cursor does
     * nothing; an exception thrown by close itself still propagates.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Same behaviour as closeCursor, under a second name.
     */
    public static void close(Cursor cursor) {
        closeCursor(cursor);
    }

    public static void closeQuietly(Cursor cursor) {
        // Only a RuntimeException from close is caught; it is logged as a warning with its message
        // and the caller carries on.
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
        // The channel must exist before posting, because on Android 8 and later a notification on
        // a channel id that was never created is not shown.
        manager.createNotificationChannel(new NotificationChannel(HEALTH_INFO_CHANNEL_ID,
                context.getString(R.string.health_info_notification_channel), NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, HEALTH_INFO_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_healthcheck)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .setAutoCancel(true);
        // getLaunchIntentForPackage returns null when the package has no launcher activity; the
        // notice is then posted without a tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // Android 12 and later require a mutability flag on a PendingIntent; request code 0
            // with the same intent reuses one PendingIntent on every call.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        // The fixed id makes each call replace the previous storage-health notice instead of
        // adding another.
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
        // Reads ActivityStack, not the activity set by notifyResumed, so the two give separate
        // answers.
        return !HealthCheckApplication.ActivityStack.isStackEmpty();
    }

    /**
     * The colour the context's theme gives the attribute (0 when unset).
     */
    public static int getAttrColor(Context context, int attr) {
        return g3.ColorUtils.getColor(context, attr);
    }

    /**
     * Whether the back camera has a flash that can light as a torch.
     */
    public static boolean hasFlash() {
        return appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    /**
     * With gesture navigation (Settings.Secure navigation_mode 2) full-screen pages hide the
     * navigation bar.
     */
    public static boolean isImmersive() {
        // A missing setting reads as 0, so a device without navigation_mode counts as not
        // immersive.
        return Settings.Secure.getInt(appContext.getContentResolver(), "navigation_mode", 0) == 2;
    }

    /**
     * Whether the screen has a cutout (notch or punch hole) for the front camera.
     */
    public static boolean isHeteromorphism() {
        Display display = appContext.getSystemService(DisplayManager.class).getDisplay(Display.DEFAULT_DISPLAY);
        // Both a missing default display and a null cutout count as no cutout.
        return display != null && display.getCutout() != null;
    }

    /**
     * Lets the page's window reach into the screen cutout on the short edges, so a full-screen
     * page (the camera preview) uses the whole screen.
     */
    public static void adjustWindow(Activity activity) {
        // Only windows on devices with a cutout are changed; elsewhere the window keeps its
        // default cutout mode.
        if (isHeteromorphism()) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // The changed params have to be set back on the window before it uses the new mode.
            activity.getWindow().setAttributes(attributes);
        }
    }

    /**
     * A whole reading (lux and the like) as shown to the user, in the digits of the user's locale.
     */
    public static String toDisplayValue(int value) {
        // Locale.getDefault() makes %d use the locale's digits, for example Arabic-Indic digits in
        // an Arabic locale, where String.valueOf always gives ASCII digits.
        return String.format(Locale.getDefault(), "%d", value);
    }

    /**
     * Lets the text grow with the system font size only up to its level's limit (level 1 not at
     * all, level 5 up to twice), so a large font does not break the item's layout.
     */
    public static void adjustText(Context context, TextView textView, int level) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        // The index clamps level into 0..4: level 0 or below uses 1.0 like level 1, and level 7
        // uses 2.0 like level 5.
        float limit = FONT_SCALE_LIMITS[Math.max(0, Math.min(level, FONT_SCALE_LIMITS.length) - 1)];
        if (fontScale > limit) {
            // getTextSize already includes fontScale, so dividing by it gives the base size and
            // multiplying by limit caps the growth. Example: a 20px base at fontScale 1.3 is 26px;
            // at level 2 this gives 26 / 1.3 * 1.15 = 23px.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() / fontScale * limit);
        }
    }

    /**
     * Places an item's title for the tablet's orientation: closer to the top in landscape, where
     * there is less height.
     */
    public static void adjustTitle(TextView title, boolean landscape, Context context) {
        // Only titles whose layout params carry margins are moved; a null title or one with other
        // params is left unchanged.
        if (title != null && title.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            params.topMargin = context.getResources().getDimensionPixelSize(landscape
                    ? R.dimen.check_title_margin_top_landscape : R.dimen.check_title_margin_top);
            // Setting the params again makes the view request a new layout with the changed
            // margin.
            title.setLayoutParams(params);
        }
    }

    /**
     * Gives a button of an item view the app's look: style 4 is the large filled button that
     * starts an action, any other style the plain one. A missing (null) button is left alone.
     */
    public static void setButtonStyle(Context context, Button button, int style) {
        if (button == null) {
            return;
        }
        // Every style other than 4, including 0 or a negative value, gets the negative background;
        // the text is white in both cases.
        button.setBackgroundResource(style == 4 ? R.drawable.custom_positive_bg : R.drawable.custom_negative_bg);
        button.setTextColor(Color.WHITE);
    }

    /**
     * Whether the device has an on-screen navigation bar (rather than hardware keys).
     */
    public static boolean isSupportNavigationBar() {
        Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the framework defines no such resource, and that case is
        // read as no navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && resources.getBoolean(id);
    }
}
