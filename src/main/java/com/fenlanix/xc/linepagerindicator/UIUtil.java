package com.fenlanix.xc.linepagerindicator;

import android.content.Context;

/**
 * Size helpers for the indicator.
 */
public final class UIUtil {

    private UIUtil() {
    }

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds halves up for positive values: 3dp at density 1.5 gives 4.5 + 0.5,
        // which is 5.
        return (int) (dpValue * density + 0.5);
    }
}
