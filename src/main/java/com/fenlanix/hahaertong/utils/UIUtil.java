/*
 * Forwards sp-to-pixel conversion to clander.Constants.sp2px, so both give the same pixel value
 * for the same context and size.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;

/**
 * 尺寸换算，与 clander.Constants.sp2px 相同
 */
public class UIUtil {

    public static int sp2px(Context context, float spValue) {
        return com.fenlanix.hahaertong.clander.Constants.sp2px(context, spValue);
    }
}
