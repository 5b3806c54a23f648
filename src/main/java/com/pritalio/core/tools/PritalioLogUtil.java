/*
 * Writes log lines under the tag "pritalio". Debug lines are written only after enableDebug(true).
 * Errors passed to logE are written every time, with their stack trace.
 */
package com.pritalio.core.tools;

import android.util.Log;

/**
 * The SDK's logging: debug lines are written only while debug is enabled.
 */
public class PritalioLogUtil {
    private static final String TAG = "pritalio";
    private static boolean debug = false;
    private static boolean info = false;

    public static void enableDebug(boolean enable) {
        debug = enable;
    }

    public static void enableInfo(boolean enable) {
        info = enable;
    }

    public static void logD(String msg) {
        // Uses the default tag.
        logD(TAG, msg);
    }

    public static void logD(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void logE(Throwable throwable) {
        Log.e(TAG, throwable.toString(), throwable);
    }
}
