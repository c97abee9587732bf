package com.fenlanix.hahaertong.clander;

import android.content.Context;

/**
 * 日历和报告页用到的常量与尺寸换算；dip2px 等取自 utils.Constants，这里只补 sp2px
 */
public class Constants extends com.fenlanix.hahaertong.utils.Constants {

    /**
     * sp转px
     *
     * @param context
     * @param spValue
     * @return
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font size setting, so sp sizes follow that setting
        // where dip sizes do not.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Rounds to nearest like dip2px, e.g. 12sp at scale 2.0 gives 24.
        return (int) (spValue * fontScale + 0.5f);
    }
}
