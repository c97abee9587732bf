/*
 * Static UI helpers for QQ sign-in: a short toast run on the activity's UI thread that replaces
 * any toast still showing, and a dismiss for a progress dialog held in a static field.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * QQ 登录用的提示：toast 和登录过程中的等待框
 */
public class QQConnectUtil {

    private static Toast mToast = null;
    private static ProgressDialog mProgressDialog;

    /**
     * 在主线程显示 toast，新消息替换正在显示的那条
     */
    public static void toastMessage(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling the previous toast first stops rapid messages from queuing up and
                // showing one after another.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }
                mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }

    public static void dismissDialog() {
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // The field is cleared even when the dialog was already hidden, so a second
            // dismissDialog call does nothing.
            mProgressDialog = null;
        }
    }
}
