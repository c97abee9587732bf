/*
 * A ListView that adds the same blank header in each of its three constructors, before any adapter
 * is set. Because of that header, the positions that listeners receive are offset by one row.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 列表页的 ListView：下拉刷新由外层的 SwipeRefreshLayout 做，加载更多由页面在 OnScrollListener 里
 * 加上或去掉 footer 做，这里只是列表本身。
 * 列表顶上有一行下拉头（空的、不可点），所以页面的 onItemClick 里数据的位置是 position - 1
 */
public class RefreshListView extends ListView {

    public RefreshListView(Context context) {
        super(context);
        addPullHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addPullHeader(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addPullHeader(context);
    }

    private void addPullHeader(Context context) {
        // The header is a plain View with null data and selectable set to false, so it ignores
        // taps and selection.
        addHeaderView(new View(context), null, false);
    }
}
