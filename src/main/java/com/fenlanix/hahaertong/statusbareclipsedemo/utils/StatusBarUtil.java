/*
 * Provides static helpers for the status bar. setColor tints it on Lollipop and later, darkening
 * the colour by an overlay alpha through calculateStatusColor. statusBarLightMode switches to dark
 * icons on Marshmallow and later. Two getters read the status bar height and the screen height in
 * pixels. On older versions both setters leave the window unchanged.
 */
package com.fenlanix.hahaertong.statusbareclipsedemo.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具：设置状态栏颜色、浅色模式，读取状态栏和屏幕的高度
 */
public class StatusBarUtil {

    /** 默认的状态栏透明度，0 为不透明（颜色原样显示） */
    public static final int DEFAULT_STATUS_BAR_ALPHA = 0;

    /**
     * 设置状态栏颜色，颜色原样显示
     */
    public static void setColor(Activity activity, int color) {
        setColor(activity, color, DEFAULT_STATUS_BAR_ALPHA);
    }

    /**
     * 设置状态栏颜色
     *
     * @param statusBarAlpha 叠在颜色上的黑色的透明度 0 - 255，0 时颜色原样显示
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // A status bar colour only takes effect when the window draws system bar backgrounds
            // and the translucent status flag is off, so both flags are set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(calculateStatusColor(color, statusBarAlpha));
        }
    }

    /**
     * 状态栏浅色模式：状态栏的文字和图标显示为深色（6.0 及以上）
     *
     * @return 1 设置成功，0 系统不支持
     */
    public static int statusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR-ing in the new flag keeps the system UI flags already set on the decor view.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }
        return 0;
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform's own status_bar_height dimension. An id of 0 means it was not
        // found, so the result stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 把黑色按 alpha 叠到颜色上，例如 alpha 为 0 时颜色不变，255 时为黑色
     */
    private static int calculateStatusColor(int color, int alpha) {
        // Alpha 0 returns the colour untouched, including its own alpha.
        if (alpha == 0) {
            return color;
        }
        // For example, colour (200, 100, 50) with alpha 51 gives a = 0.8 and channels 160, 80, 40.
        // Adding 0.5 before the cast rounds each channel to the nearest integer.
        float a = 1 - alpha / 255f;
        int red = (int) (Color.red(color) * a + 0.5);
        int green = (int) (Color.green(color) * a + 0.5);
        int blue = (int) (Color.blue(color) * a + 0.5);
        // The result is always fully opaque, because the input colour's alpha is dropped.
        return 0xff << 24 | red << 16 | green << 8 | blue;
    }
}
