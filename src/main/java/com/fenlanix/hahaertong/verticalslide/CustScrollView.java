/*
 * A ScrollView that reports its vertical offset to an optional listener and decides with its
 * parent who owns each touch. On DOWN it records the raw Y and stops the parent from intercepting.
 * On MOVE it allows interception again only when the finger is above the DOWN point and the view
 * cannot scroll further down, so the parent can take over a pull past the bottom. Every event
 * still goes through ScrollView's own handling.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 上下两段式详情页的上半部分：自己能滚时自己滚；已经滚到底还往上拉时把手势交给外层，由外层切到下半部分。
 * 滚动位置通过 OnScrollListener 告诉页面（用于渐变标题栏）
 */
public class CustScrollView extends ScrollView {

    private OnScrollListener onScrollListener;
    /**
     * Raw screen Y of the last ACTION_DOWN; each MOVE is compared with this point, not with the
     * previous MOVE.
     */
    private float downY;

    public CustScrollView(Context context) {
        super(context);
    }

    public CustScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            // Only the new top offset t is passed on; the horizontal values are dropped.
            onScrollListener.onScroll(t);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Pulling up (finger moving up) at the bottom hands the gesture to the parent.
                boolean pullingUp = ev.getRawY() < downY;
                // canScrollVertically(1) is false at the bottom. For example, DOWN at 800 and MOVE
                // at 700 while at the bottom lets the parent intercept.
                if (pullingUp && !canScrollVertically(1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // super is always called, so the view keeps scrolling until the parent actually
        // intercepts.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnScrollListener {
        void onScroll(int scrollY);
    }
}
