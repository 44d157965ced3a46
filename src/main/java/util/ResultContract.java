package util;

import android.net.Uri;

/**
 * The URIs of HealthCheckProvider's two SQLite tables. The event table (one row a check run) goes
 * by four names among its callers and the per-item result table by two.
 */
public final class ResultContract {
    public static final String AUTHORITY = "com.coloros.healthcheck.diagnosis";
    public static final String EVENT_TABLE = "check_event_table";
    public static final String RESULT_TABLE = "check_data_table";

    public static final Uri CHECK_EVENT_URI = Uri.parse("content://" + AUTHORITY + "/" + EVENT_TABLE);
    public static final Uri CONTENT_URI = CHECK_EVENT_URI;
    public static final Uri EVENT_URI = CHECK_EVENT_URI;
    public static final Uri HISTORY_URI = CHECK_EVENT_URI;

    public static final Uri CHECK_RESULT_URI = Uri.parse("content://" + AUTHORITY + "/" + RESULT_TABLE);
    public static final Uri RESULT_URI = CHECK_RESULT_URI;

    private ResultContract() {
    }
}
