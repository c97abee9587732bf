/*
 * Stand-in for the hezisdk ad SDK: what the app does when the SDK's trigger view or web page
 * asks. The stand-in HzSDK shows neither, so it never calls these.
 */
package com.pelnovik.hezisdk.listener;

import android.content.Context;

import com.pelnovik.hezisdk.views.HzSDKTriggerView;

public interface HzSDKListener {
    void onWebViewFinish();

    /** false: the app opens url itself. */
    boolean onWebViewOpen(Context context, String url);

    void onWebViewShareClick(Context context, String url, String title, String content, String imageUrl, String callback);

    /** true: the app dismisses triggerView itself. */
    boolean dismissWithTrigger(boolean hiddenByUser, HzSDKTriggerView triggerView);
}
