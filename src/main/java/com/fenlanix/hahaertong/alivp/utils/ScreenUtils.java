/*
 * Returns the current display width in pixels, which follows the present orientation.
 */
package com.fenlanix.hahaertong.alivp.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
