package com.bralatix.sweeprobot.l9korean.util;

import android.util.Log;

/**
 * Log helpers on top of android.util.Log. Calls without a tag use TAG.
 */
public class Logger {
    private static final String TAG = "SweepRobot";

    /** When set at start, LogFileWriter also writes the socket/map logs to a file. */
    public static boolean isDebug = false;

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", since Log rejects a null message.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs any object through its toString.
     */
    public static void log(Object msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
