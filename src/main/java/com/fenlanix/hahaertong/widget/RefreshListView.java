package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 列表页的 ListView：下拉刷新由外层的 SwipeRefreshLayout 做，加载更多由页面在 OnScrollListener 里
 * 加上或去掉 footer 做，这里只是列表本身
 */
public class RefreshListView extends ListView {

    public RefreshListView(Context context) {
        super(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
