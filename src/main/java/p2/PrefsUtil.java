/*
 * Static access to the default shared preferences, one value per call.
 */
package p2;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Reads and writes single values of the app's default preferences (for example the assessment
 * banner's show_assessment_view and assessment_url).
 */
public final class PrefsUtil {
    private PrefsUtil() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    private static SharedPreferences prefs(Context context) {
        // The default file name comes from the package, so the application context gives the same
        // file as any other context, without holding on to the caller.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
