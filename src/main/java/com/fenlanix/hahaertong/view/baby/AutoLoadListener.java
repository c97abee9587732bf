/*
 * A list scroll listener that ignores scroll positions and acts only on state changes, calling the
 * callback when scrolling stops with the last item visible.
 */
package com.fenlanix.hahaertong.view.baby;

import android.widget.AbsListView;

/**
 * 滑到列表底部停下时回调一次，用来加载下一页
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    private final AutoLoadCallBack mCallback;

    public AutoLoadListener(AutoLoadCallBack callback) {
        this.mCallback = callback;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires on every idle stop at the end, so reaching the bottom twice gives two calls. An
        // empty list, with count 0, never fires.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                && view.getLastVisiblePosition() == view.getCount() - 1) {
            mCallback.execute();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface AutoLoadCallBack {
        void execute();
    }
}
