/*
 * A static switch in front of android.util.Log that all app logging goes through. It starts off,
 * so nothing is logged until setEnabled(true) runs.
 */
package com.lanrinex.onhanddaily.util;

import android.util.Log;

/**
 * App log: hands each line on to android.util.Log while enabled (HdApplication turns it on).
 */
public class Logger {

    private static boolean enabled = false;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }
}
