/*
 * Stand-in for the hezisdk ad SDK's logger: writes to the Android log.
 */
package com.pelnovik.hezisdk.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
