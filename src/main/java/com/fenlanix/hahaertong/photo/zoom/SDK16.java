/*
 * Wraps View.postOnAnimation in a class marked for API 16, which runs a Runnable on the next
 * animation frame.
 */
package com.fenlanix.hahaertong.photo.zoom;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * View 的 SDK 16 兼容类
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class SDK16 {
	@SuppressWarnings("unused")
	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}
}
