/*
 * Thin wrapper that forwards the screen-width query to ScreenUtils.getWidth, so both classes
 * return the same value for a given context.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;

import com.fenlanix.hahaertong.alivp.utils.ScreenUtils;

/**
 * 屏幕尺寸，与 alivp.utils.ScreenUtils 相同
 */
public class ScreeUtils {

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getWidth(context);
    }
}
