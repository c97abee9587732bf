/*
 * Shows a toast at the bottom of the screen, raised 180 pixels, with the caller's duration.
 */
package com.fenlanix.android.core.tools;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * show toast
     * @param duration
     * Toast.LENGTH_SHORT
     * Toast.LENGTH_LONG
     */
    public static void show(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.BOTTOM, 0, 180);
        toast.show();
    }
}
