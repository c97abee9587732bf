/*
 * Forwards dp-to-pixel conversion to Constants.dip2px, so both give the same result.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;

/**
 * 尺寸换算，与 Constants.dip2px 相同
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        return Constants.dip2px(context, dpValue);
    }
}
