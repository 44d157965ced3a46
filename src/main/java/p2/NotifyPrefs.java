/*
 * Wraps one private preferences file chosen in init; values are written only as strings and read
 * back untyped.
 */
package p2;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * A named preferences file that keeps the values behind the app's notices (for the storage-health
 * notice, the last RTBB value in sp_healthcheck_info). init must be called before get or put.
 */
public class NotifyPrefs {
    private SharedPreferences prefs;

    public NotifyPrefs() {
    }

    public void init(Context context, String fileName) {
        // The application context keeps no activity alive; calling init again switches to another
        // file.
        prefs = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * The stored value of key, whatever its type, or def when nothing is stored under it.
     */
    public Object get(String key, Object def) {
        // getAll lets one getter return a value of any stored type, where the typed getters would
        // throw ClassCastException on a mismatch.
        Map<String, ?> all = prefs.getAll();
        return all.containsKey(key) ? all.get(key) : def;
    }

    public void put(String key, String value) {
        // apply writes to disk in the background but updates the in-memory values at once, so a
        // following get already sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
