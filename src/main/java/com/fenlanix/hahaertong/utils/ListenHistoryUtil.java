/*
 * Records one listening entry. It copies course and item fields from the two beans into a
 * HistoryListenBean, stamps the current time in whole seconds, and writes the bean with replace
 * into the history_listen table.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.bean.HistoryListenBean;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;

/**
 * 收听历史：每次播放记一条到 history_listen，同一课程只留最近的一条（ListHistoryListenUI 按 add_time 倒序读出）
 */
public class ListenHistoryUtil {

    public static void save(Context context, ListenBean bean, ListenItemBean itemBean) {
        HistoryListenBean history = new HistoryListenBean();
        history.setCourseId(bean.getCourseId());
        history.setCourseName(bean.getCourseName());
        history.setDefaultImage(bean.getDefaultImage());
        history.setItemId(itemBean.getItemId());
        history.setItemName(itemBean.getItemName());
        // Whole seconds since the epoch as a string; 123,456 ms becomes "123".
        history.setAddTime(String.valueOf(System.currentTimeMillis() / 1000));
        SQLiteClientFactory.getClient(context).replace("history_listen", history);
    }
}
