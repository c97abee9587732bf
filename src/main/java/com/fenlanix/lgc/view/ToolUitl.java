package com.fenlanix.lgc.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.Window;

import java.lang.reflect.Method;

/**
 * 工具类: status bar and notch (挖孔屏/刘海屏) heights, so title bars can sit below them.
 * The notch checks ask the maker's own system (EMUI: HwNotchSizeUtil, MIUI: ro.miui.notch);
 * on any other system they answer false.
 */
public class ToolUitl {

    /**
     * 获取状态栏高度 (px), from the system dimension status_bar_height; 0 if it has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier gives 0 when the system has no such dimension.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 获取状态栏高度 (px), read through the system's internal dimension class; falls back to
     * getStatusBarHeight when that class can't be read.
     */
    public static int getStatusBarHeight2(Context context) {
        try {
            // The internal class is reached through reflection. Any failure, such as a missing
            // class or field, falls back to the public lookup.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            int id = Integer.parseInt(c.getField("status_bar_height").get(obj).toString());
            return context.getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            return getStatusBarHeight(context);
        }
    }

    /**
     * 华为 (EMUI) 是否有刘海
     */
    public static boolean isEMUINotchScreen(Window window) {
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            // Loading this class fails on systems that lack it, and the answer is then false.
            Class<?> util = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = util.getMethod("hasNotchInScreen");
            return (Boolean) m.invoke(util);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 华为 (EMUI) 刘海高度 (px); 0 when there is none.
     */
    public static int getEMUINotchHeight(Window window) {
        try {
            ClassLoader cl = window.getContext().getClassLoader();
            Class<?> util = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method m = util.getMethod("getNotchSize");
            // The second entry of the returned array is used as the height.
            int[] size = (int[]) m.invoke(util);
            return size[1];
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 小米 (MIUI) 是否有刘海: the system property ro.miui.notch is 1.
     */
    public static boolean isMIUINotchScreen(Window window) {
        try {
            // SystemProperties is hidden from apps, so it is called by reflection. An absent
            // property reads as the default 0, which means no notch.
            Class<?> sp = Class.forName("android.os.SystemProperties");
            Method get = sp.getMethod("getInt", String.class, int.class);
            return (Integer) get.invoke(null, "ro.miui.notch", 0) == 1;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 小米 (MIUI) 刘海高度 (px), from the system dimension notch_height; the status bar height
     * when the system has no such dimension.
     */
    public static int getMIUINotchHeight(Window window) {
        Resources resources = window.getContext().getResources();
        int resourceId = resources.getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        // That fallback is 0 only when status_bar_height is missing too.
        return getStatusBarHeight(window.getContext());
    }
}
