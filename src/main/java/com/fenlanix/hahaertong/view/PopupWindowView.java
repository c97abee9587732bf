/*
 * Static helpers for full-screen popup windows. popup inflates a dialog, sets its message, shows
 * it centred at once and makes cancel dismiss it; it returns only the OK button, and that window
 * is not kept. popuppay wraps a view supplied by the caller in a popup stored in the static window
 * field, but does not show it. popupshow and popupdismiss act on that stored window, so popuppay
 * has to run before them.
 */
package com.fenlanix.hahaertong.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

public class PopupWindowView {
	
	public static Button popup(final Context context,String message){
		//	通过LayoutInflater获取布局文件
		View view = LayoutInflater.from(context).inflate(R.layout.popupwindview, null);
		Button btn_ok = (Button) view.findViewById(R.id.btn_ok);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		TextView txt_content = (TextView) view.findViewById(R.id.txt_content);
		TextView txt_title = (TextView) view.findViewById(R.id.title);
		txt_content.setText(message);
		final PopupWindow window=new PopupWindow(view, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		//设置为true，弹出窗口中才能响应响应键盘和触摸事件，否则按返回键和其它地方都不能取消弹出框
		window.setFocusable(true);
		//触摸窗口外面时消失
		window.setOutsideTouchable(true);
		//设置ColorDrawable为空实例才能导致监听按返回键
	    window.setBackgroundDrawable(new ColorDrawable(0));
		//添加动画，进入退出动画
        window.setAnimationStyle(R.style.popwin_anim_style);						
		window.showAtLocation(view, Gravity.CENTER, 0, 0);
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
 
				window.dismiss();
			}
		});
		
		// The OK button is returned with no listener attached, and the window is not returned, so
		// any OK handling belongs to the caller.
		return btn_ok;
	}
	/**
	 * Holds the popup from the most recent popuppay call; each call replaces it.
	 */
	static PopupWindow window;
	public static void popupshow(View view){
		window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	public static void popupdismiss(View view){
		window.dismiss();
	}
	public static TextView popuppay(Context context,final View pay){
		TextView txt = (TextView) pay.findViewById(R.id.txt);
		window = new PopupWindow(pay, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		window.setFocusable(true);
        window.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.popwin_anim_style);
		
		pay.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				window.dismiss();
			}
		});
		
		// The popup fills the screen, so a touch on lrl that lands outside the on-screen rectangle
		// of linearLayout1 counts as a tap outside the content.
		pay.findViewById(R.id.lrl).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int []location = new int[2] ;
				LinearLayout content = (LinearLayout)pay.findViewById(R.id.linearLayout1);
				content.getLocationOnScreen(location);
				int left = location[0];
				int top = location[1];
				int right=left+content.getWidth();
				int bottom=top+content.getHeight();
				// Example: content at left 0, top 800, width 1080, height 600 spans y 800–1400. A
				// touch at y 300 dismisses the window; one at y 1000 does not.
				if (event.getX()<left || event.getX()>right || event.getY()<top || event.getY()>bottom) {
					window.dismiss();
				}
				// Returning false leaves the touch unconsumed, so it still reaches other handling
				// after this check.
				return false;
			}
		});
		return txt;
	}
}
