/*
 * Stand-in for JPush's Android SDK (the push service, not reached from here). The tag calls are
 * accepted and written to the log (tag "JPushInterface"); nothing is sent and no push arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";

    public static void setTags(Context context, int sequence, Set<String> tags) {
        Log.d(TAG, "setTags " + sequence + " " + tags);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Log.d(TAG, "deleteTags " + sequence + " " + tags);
    }

    public static void cleanTags(Context context, int sequence) {
        Log.d(TAG, "cleanTags " + sequence);
    }
}
