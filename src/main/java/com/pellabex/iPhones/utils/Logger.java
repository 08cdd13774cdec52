/*
 * Each method passes the tag and message straight to the matching Log level, with no filtering or
 * formatting added here.
 */
package com.pellabex.iPhones.utils;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log.
 */
public class Logger {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void verbose(String tag, String message) {
        Log.v(tag, message);
    }
}
