/*
 * Holds shared static state for the image-picking flow: pages register in activityList, num caps
 * how many images may be picked, and finishAll closes all the pages together.
 */
package com.fenlanix.hahaertong.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图流程里打开的页面，选完或取消时一起关掉。
 */
public class PublicWay {

    public static List<Activity> activityList = new ArrayList<Activity>();

    /**
     * 最多可选的图片张数
     */
    public static int num = 9;

    /**
     * 关闭选图流程里的所有页面
     */
    public static void finishAll() {
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references to finished pages, so the next flow starts with an empty
        // list.
        activityList.clear();
    }
}
