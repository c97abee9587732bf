/*
 * Stand-in for the QQ SDK's Tencent (sign-in and share through QQ). There is no QQ here: the
 * session is never valid, and every sign-in or share request ends, on the main thread, in the
 * listener's onError with error code NOT_INSTALLED and the message "QQ is not installed".
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    public static final int NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // This always fails here; the QQ SDK can instead sign in through a web page without QQ.
        notDone(listener);
        return -1;
    }

    public void logout(Context context) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notDone(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notDone(listener);
    }

    private static void notDone(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(NOT_INSTALLED, "QQ is not installed", "QQ is not installed on this device"));
            }
        });
    }
}
