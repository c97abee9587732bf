/*
 * Stand-in for Tencent MTA statistics' StatService: no statistics service is reached from here.
 * Custom events are written to the log (tag "StatService") and go nowhere else.
 */
package com.tencent.stat;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class StatService {

    private static final String TAG = "StatService";

    /** Accepted; reports it started. */
    public static boolean startStatService(Context context, String appKey, String sdkVersion) {
        Log.d(TAG, "start (stand-in, nothing is sent), sdk " + sdkVersion);
        return true;
    }

    /**
     * This is empty here; MTA uses it to count activity page views.
     */
    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
        Log.d(TAG, "event " + eventId + " " + Arrays.toString(args));
    }
}
