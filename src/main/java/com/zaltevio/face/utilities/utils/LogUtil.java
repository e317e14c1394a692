/*
 * A gate over android.util.Log: each method has a fixed level number and logs only when on()
 * passes. Both switches are public static fields, so any code can change them for the whole
 * process at runtime.
 */
package com.zaltevio.face.utilities.utils;

import android.util.Log;

/**
 * Logs through android.util.Log when ENABLE_LOG is set and the level is at least MIN_LOG_LEVEL
 * (0 verbose, 1 debug, 2 info, 3 warn, 4 error).
 */
public final class LogUtil {
    /**
     * With the default of 3, only w, e and wtf get through; i is dropped unless this is lowered to
     * 2 or less.
     */
    public static int MIN_LOG_LEVEL = 3;
    public static boolean ENABLE_LOG = true;

    private LogUtil() {
    }

    private static boolean on(int level) {
        return ENABLE_LOG && level >= MIN_LOG_LEVEL;
    }

    public static void i(String tag, String msg) {
        // String.valueOf makes a null message print as the text null.
        if (on(2)) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (on(3)) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (on(4)) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (on(4)) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void wtf(String tag, String msg) {
        // wtf shares level 4 with e, so it is suppressed whenever errors are.
        if (on(4)) Log.wtf(tag, String.valueOf(msg));
    }
}
