package p2;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.coloros.healthcheck.R;
import com.coloros.healthcheck.diagnosis.HealthCheckApplication;

/**
 * Small helpers shared by the storage code and the check service: the clock the check records use,
 * quiet cursor closing, and whether a check must run under the check screen.
 */
public final class CursorUtils {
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
}
