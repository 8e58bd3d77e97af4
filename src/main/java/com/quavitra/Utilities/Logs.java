package com.quavitra.Utilities;

import android.util.Log;

/**
 * The application's log calls, passed on to android.util.Log.
 */
public class Logs {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
