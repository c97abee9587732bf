/*
 * Stand-in for the hezisdk ad SDK's preferences helper: reads the SharedPreferences file "hzsdk".
 */
package com.pelnovik.hezisdk.utils;

import android.content.Context;

public class SpUtils {
    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences("hzsdk", Context.MODE_PRIVATE).getString(key, defValue);
    }
}
