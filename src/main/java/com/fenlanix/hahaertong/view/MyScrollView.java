/*
 * A ScrollView that takes over mostly vertical gestures from its children and reports its vertical
 * scroll offset to an optional listener. onInterceptTouchEvent keeps the down point in x and y,
 * and on each move compares vertical with horizontal travel from that point. onScrollChanged
 * passes only the new top offset on.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 类描述：在xml文件中没有继承系统的scrollView控件，监听该控件监听不到滑动事件，需要继承系统的scrollView控件，加入滑动监听
 */
public class MyScrollView extends ScrollView {
	/**
	 * Coordinates of the last ACTION_DOWN, truncated to int, used as the origin for later move
	 * events.
	 */
	private int x,y;
	
	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean onInterceptTouchEvent( MotionEvent ev) {
		Log.e("MyScrollView", " onInterceptTouchEvent---- ");
		 switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	            x = (int) ev.getX();
	            y = (int) ev.getY();
	            break;
	        case MotionEvent.ACTION_MOVE:
	            int endx = (int) ev.getX();
	            int endy = (int) ev.getY();
	            // Example: down at (100,200) and a move to (110,230) give dy 30 > dx 10, so this
	            // returns true and the gesture goes to this view instead of its children. Equal or
	            // mostly horizontal travel falls through to the superclass.
	            if ( Math.abs(endy - y) > Math.abs(endx - x) ) {
	                //中断内部控制滑动事件
	            		return true;
	            }
	    }
	    return super.onInterceptTouchEvent(ev);
	}
	
	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}

	private OnScrollListener listener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Without a registered listener, scroll changes are simply not reported.
		if(listener != null)
			listener.onScroll(t);
	}
	
	public interface OnScrollListener{
		void onScroll(int top);
	}
}
