/*
 * Thin wrappers that pass tag and message straight to android.util.Log at debug, error and warning
 * level.
 */
package com.brabelor.christmascarols.utilities;

import android.util.Log;

public class MyLog {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
