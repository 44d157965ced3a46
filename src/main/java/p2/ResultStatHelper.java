/*
 * Every public method maps to an event name and goes through count. count raises a total counter
 * for the event and, when a category or item key is given, a second counter named event:key in the
 * same file. getCount reads either counter back, and every counter starts at 0.
 */
package p2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Usage statistics of the check runs, kept on the device as counters in the preferences file
 * healthcheck_stat: one counter an event ("stop", "skip", ...), and one an event and category (or
 * item, for the events of a single item).
 */
public final class ResultStatHelper {
    public static final String PREFS_NAME = "healthcheck_stat";

    private ResultStatHelper() {
    }

    /**
     * Counts the application start.
     */
    public static void init(Context context) {
        // Counted as app_start with no key, so only the total grows.
        count(context, "app_start", null);
    }

    public static void statStopCheck(Context context, String categoryKey) {
        count(context, "stop", categoryKey);
    }

    public static void statSkipCheck(Context context, String categoryKey) {
        count(context, "skip", categoryKey);
    }

    public static void statPauseCheck(Context context, String categoryKey) {
        count(context, "pause", categoryKey);
    }

    public static void statForegroundCheck(Context context, String categoryKey) {
        count(context, "foreground", categoryKey);
    }

    public static void statBackgroundCheck(Context context, String categoryKey) {
        count(context, "background", categoryKey);
    }

    public static void statCheckFinish(Context context) {
        count(context, "finish", null);
    }

    /**
     * A record of a history list was opened (the row id is only logged).
     */
    public static void onHistoryItemClick(Context context, long rowId) {
        o6.Logger.d("ResultStatHelper", "history item " + rowId);
        count(context, "history_item_click", null);
    }

    /**
     * The old history list was opened from the new one.
     */
    public static void recordHistoryEntryClick(Context context) {
        count(context, "history_entry_click", null);
    }

    /**
     * The user ended a manual item without a pass (refused its prompt or let it lapse).
     */
    public static void statUserCancel(Context context, String itemKey) {
        count(context, "user_cancel", itemKey);
    }

    /**
     * An item ended because the charger was pulled out while it checked.
     */
    public static void recordUnplugged(Context context, String itemKey) {
        count(context, "unplugged", itemKey);
    }

    /**
     * An item ended because the user did not do what it waited for in time.
     */
    public static void recordTimeout(Context context, String itemKey) {
        count(context, "timeout", itemKey);
    }

    /**
     * A repair action was started from a result.
     */
    public static void reportRepair(Context context) {
        count(context, "repair", null);
    }

    /**
     * The choice made in the storage repair sheet: 1 backup, 2 data recovery.
     */
    public static void recordStat(Context context, int choice) {
        // Example: choice 1 raises storage_repair and storage_repair:backup; choice 3 raises
        // storage_repair and storage_repair:3.
        count(context, "storage_repair", choice == 1 ? "backup" : choice == 2 ? "recovery" : String.valueOf(choice));
    }

    /**
     * How often an event was counted, for one category or (null) in all.
     */
    public static int getCount(Context context, String event, String key) {
        // A null key reads the total. Example: after statSkipCheck twice with battery and once
        // with camera, getCount(skip, null) is 3 and getCount(skip, battery) is 2.
        return prefs(context).getInt(key == null ? event : event + ":" + key, 0);
    }

    private static void count(Context context, String event, String key) {
        SharedPreferences prefs = prefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // The total and the keyed counter are written in one editor and applied together, so they
        // change in step.
        editor.putInt(event, prefs.getInt(event, 0) + 1);
        if (key != null) {
            String keyed = event + ":" + key;
            editor.putInt(keyed, prefs.getInt(keyed, 0) + 1);
        }
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
