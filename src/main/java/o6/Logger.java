/*
 * Every method ends in one of five android.util.Log calls (v, d, i, w, e), each adding the
 * "HealthCheck." prefix to the tag and passing the message through String.valueOf, so a null
 * message is logged as the text null. The aliases only forward to the base methods, so a change to
 * the prefix or the formatting made in those five reaches every caller.
 */
package o6;

import android.util.Log;

/**
 * The app's one logger. Callers use several names for the same levels (d/debug/log, i/info,
 * w/warn/warning, e/error), so each is kept as a thin alias over android.util.Log.
 */
public final class Logger {
    /**
     * Every tag gets this prefix, so filtering the log by it shows only this app's lines.
     */
    private static final String PREFIX = "HealthCheck.";

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        Log.v(PREFIX + tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void warning(String tag, String msg) {
        Log.w(PREFIX + tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        warning(tag, msg);
    }

    public static void w(String tag, String msg) {
        warning(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Log.e appends the throwable's stack trace to the message.
     */
    public static void error(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * Same as error(tag, msg, t); the name does not limit the kind of Throwable.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * Same as error(tag, msg, t); any Throwable is accepted, not only exceptions.
     */
    public static void errorWithException(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }
}
