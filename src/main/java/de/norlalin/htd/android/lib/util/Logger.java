package de.norlalin.htd.android.lib.util;

import android.util.Log;

import de.norlalin.htd.android.lib.util.logging.FileLogger;

/**
 * App-wide logging: every call goes to android.util.Log and, while file logging is active (see
 * FileLogger), is also appended to the current log file. A null message is logged as "null".
 */
public final class Logger {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
        toFile("V", tag, msg, null);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
        toFile("D", tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, String.valueOf(msg), tr);
        toFile("D", tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        toFile("I", tag, msg, null);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
        toFile("W", tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
        toFile("W", tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        toFile("E", tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
        toFile("E", tag, msg, tr);
    }

    /**
     * FileLogger reads its settings from ContextHolder when first used, so nothing is written to
     * the file before an activity has stored the application there.
     */
    private static void toFile(String level, String tag, String msg, Throwable tr) {
        if (ContextHolder.get() == null || !FileLogger.INSTANCE.isLoggingActive()) {
            return;
        }
        String line = level + "/" + tag + ": " + msg;
        if (tr != null) {
            line += "\n" + Log.getStackTraceString(tr);
        }
        FileLogger.INSTANCE.log(line);
    }
}
