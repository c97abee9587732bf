/*
 * A WebView that applies CustScrollView's interception rule in the opposite direction. On DOWN it
 * stops the parent from intercepting; on MOVE it lets the parent intercept only when the finger is
 * below the DOWN point and the page is already at its top.
 */
package com.fenlanix.hahaertong.verticalslide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 上下两段式详情页的下半部分（图文详情）：自己能滚时自己滚；已在顶部还往下拉时把手势交给外层，
 * 由外层切回上半部分
 */
public class CustWebView extends WebView {

    private float downY;

    public CustWebView(Context context) {
        super(context);
    }

    public CustWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture before its direction is known, so the parent cannot take the
                // first moves.
                downY = ev.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pullingDown = ev.getRawY() > downY;
                // canScrollVertically(-1) is false at the top. For example, DOWN at 300 and MOVE
                // at 360 on an unscrolled page hands the gesture to the parent.
                if (pullingDown && !canScrollVertically(-1)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
