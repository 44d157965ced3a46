/*
 * Creates both tables on first open; a version change drops them and creates them anew, so every
 * stored run and item result is lost on upgrade. The tables are linked only by the shared check_id
 * column, with no foreign key constraint, so rows in one table are not removed along with rows in
 * the other.
 */
package j1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database behind HealthCheckProvider: one check_event_table row a check run and one
 * check_data_table row an item result of a run.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "healthcheck.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, which here wipes all
     * data.
     */
    public static final int DATABASE_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this after its drops without failing; AUTOINCREMENT
        // keeps check_id growing and never reuses one, so max(check_id) is the newest run.
        db.execSQL("CREATE TABLE IF NOT EXISTS check_event_table ("
                + "check_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "check_time INTEGER, "
                + "check_total_duration INTEGER DEFAULT 0, "
                + "check_state INTEGER DEFAULT 0, "
                + "mark_cat_flag INTEGER DEFAULT 0, "
                + "mark_cat_keys TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS check_data_table ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "check_id INTEGER, "
                + "category_key TEXT, "
                + "item_key TEXT, "
                + "item_title TEXT, "
                + "result_type INTEGER, "
                + "result_text TEXT, "
                + "repair_text TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the tables whatever oldVersion is, so no data is carried from one version to the
        // next.
        db.execSQL("DROP TABLE IF EXISTS check_event_table");
        db.execSQL("DROP TABLE IF EXISTS check_data_table");
        onCreate(db);
    }
}
