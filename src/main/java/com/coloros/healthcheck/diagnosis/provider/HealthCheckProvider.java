/*
 * Serves health-check records to other apps through a content provider with three URI paths on one
 * authority. Paths check_data_table and check_event_table map to codes 0 and 1 and are read and
 * written through the DatabaseHelper's SQLite database. Path detect_recorder maps to code 2 and is
 * served only by query, which builds raw SQL against the Room database's detectResult table.
 * onCreate must run before any other call, because it creates both database handles. Write methods
 * report failure as -1 instead of throwing, and they notify observers of the URI even when nothing
 * changed.
 */
package com.coloros.healthcheck.diagnosis.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.room.Room;

import com.coloros.healthcheck.diagnosis.bean.AppDatabase;

import j1.DatabaseHelper;

public class HealthCheckProvider extends ContentProvider {

    private static final Uri BASE_URI = Uri.parse("content://com.coloros.healthcheck.diagnosis");

    /**
     * One matcher is shared by all instances. Codes 0, 1 and 2 pick the table, and any other path
     * gives NO_MATCH (-1), which each method treats as unsupported.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    public DatabaseHelper dbHelper;

    public AppDatabase appDatabase;

    static {
        uriMatcher.addURI("com.coloros.healthcheck.diagnosis", "check_data_table", 0);
        uriMatcher.addURI("com.coloros.healthcheck.diagnosis", "check_event_table", 1);
        uriMatcher.addURI("com.coloros.healthcheck.diagnosis", "detect_recorder", 2);
    }

    @Override
    public boolean onCreate() {
        // No method checks either handle for null, so every call relies on this having run.
        // allowMainThreadQueries stops Room from rejecting query when it is called on the main
        // thread.
        dbHelper = new DatabaseHelper(getContext());
        // Detection records live in the Room database, not in the helper's tables
        appDatabase = Room.databaseBuilder(getContext(), AppDatabase.class, "roomHealthCheck.db")
                .allowMainThreadQueries().build();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Stays -1 when the path matches no table (including detect_recorder) or the delete
        // throws, so both cases look the same to callers. Zero means the filter matched no rows,
        // and a null selection deletes every row of the table.
        int count = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    count = db.delete("check_data_table", selection, selectionArgs);
                    break;
                case 1:
                    count = db.delete("check_event_table", selection, selectionArgs);
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            Log.e("HealthCheckProvider", "delete error: ", exception);
        }
        if (count < 0) {
            Log.e("HealthCheckProvider", "delete failed! uri=" + uri);
        }
        // Observers are notified even when the delete failed or removed nothing.
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stays -1 for detect_recorder or unknown paths, because the switch has no default, and
        // also when db.insert fails and returns -1 itself.
        long id = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    id = db.insert("check_data_table", null, values);
                    break;
                case 1:
                    id = db.insert("check_event_table", null, values);
                    break;
            }
        } catch (Exception exception) {
            Log.e("HealthCheckProvider", "insert error: ", exception);
        }
        if (id < 0) {
            Log.e("HealthCheckProvider", "insert failed! uri=" + uri);
        }
        Uri noteUri = ContentUris.withAppendedId(uri, id);
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(noteUri, null);
        }
        return noteUri;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
            int uriValue = uriMatcher.match(uri);
            // This path skips the query builder and returns before setNotificationUri, so its
            // cursor is not registered for change notifications.
            if (uriValue == 2) {
                // Each projection entry goes through quoteColumn, so it can only name a column or
                // "*", never an expression. For example, {"id", "*"} becomes: select "id",* from
                // detectResult. A null projection asks for all columns.
                StringBuilder sql = new StringBuilder("select ");
                for (String value : projection == null ? new String[]{"*"} : projection) {
                    sql.append(quoteColumn(value)).append(",");
                }
                // The trailing comma added by the loop is removed here. The selection filters the
                // rows with its arguments bound to its placeholders. A null sort order becomes
                // ORDER BY null, which leaves the row order unspecified.
                sql.deleteCharAt(sql.length() - 1).append(" from detectResult")
                        .append(TextUtils.isEmpty(selection) ? "" : " WHERE (" + selection + ")")
                        .append(" ORDER BY ").append(sortOrder == null ? "null" : buildOrderBy(sortOrder));
                // Any exception from Room, including the IllegalArgumentException from
                // buildOrderBy, is caught below and becomes a null cursor.
                return appDatabase.query(sql.toString(), selectionArgs);
            }
            switch (uriValue) {
                case 0:
                    queryBuilder.setTables("check_data_table");
                    break;
                case 1:
                    queryBuilder.setTables("check_event_table");
                    break;
                default:
                    return null;
            }
            // Unlike the detect_recorder path, the caller's projection and sort order pass to
            // SQLiteQueryBuilder unchanged, with no grouping or having clause.
            cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            Context context = getContext();
            if (context != null) {
                cursor.setNotificationUri(context.getContentResolver(), uri);
            }
        } catch (Exception exception) {
            Log.e("HealthCheckProvider", "query error: ", exception);
            return null;
        }
        return cursor;
    }

    /**
     * Trims the name and wraps it in double quotes, doubling any quote inside it, so the result
     * reads as one identifier. For example, ' a"b ' becomes "a""b". Only a bare * stays unquoted.
     */
    private static String quoteColumn(String name) {
        String column = name.trim();
        if ("*".equals(column)) {
            return column;
        }
        return "\"" + column.replace("\"", "\"\"") + "\"";
    }

    /**
     * Accepts a comma-separated list in which each term is a column, optionally followed by ASC or
     * DESC in any case. For example, 'time desc, id' becomes "time" DESC,"id". More than two
     * words, another direction word, or an empty term (as in 'a,,b' or an empty sortOrder) throws.
     * A trailing comma is accepted, because split drops trailing empty strings.
     */
    private static String buildOrderBy(String sortOrder) {
        StringBuilder orderBy = new StringBuilder();
        for (String term : sortOrder.split(",")) {
            String[] parts = term.trim().split("\\s+");
            if (parts.length == 0 || parts.length > 2 || parts[0].isEmpty()) {
                throw new IllegalArgumentException("Invalid sort order: " + sortOrder);
            }
            if (orderBy.length() > 0) {
                orderBy.append(",");
            }
            orderBy.append(quoteColumn(parts[0]));
            if (parts.length == 2) {
                if ("ASC".equalsIgnoreCase(parts[1])) {
                    orderBy.append(" ASC");
                } else if ("DESC".equalsIgnoreCase(parts[1])) {
                    orderBy.append(" DESC");
                } else {
                    throw new IllegalArgumentException("Invalid sort order: " + sortOrder);
                }
            }
        }
        return orderBy.toString();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Stays -1 for detect_recorder, unknown paths or an exception. A null selection updates
        // every row of the matched table.
        int count = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            switch (uriMatcher.match(uri)) {
                case 0:
                    count = db.update("check_data_table", values, selection, selectionArgs);
                    break;
                case 1:
                    count = db.update("check_event_table", values, selection, selectionArgs);
                    break;
                default:
                    break;
            }
        } catch (Exception exception) {
            Log.e("HealthCheckProvider", "update error: ", exception);
        }
        if (count < 0) {
            Log.e("HealthCheckProvider", "update failed! uri=" + uri);
        }
        // As with delete, observers are notified whatever the outcome, using the caller's URI
        // without a row id.
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
        return count;
    }
}
