/*
 * Reports whether the device has an active network that is marked available, using
 * ConnectivityManager; it returns false when the service or the active network info is null.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnetUtils {

	/**
	 * 判断网络状态
	 * @return boolean
	 */
	public static boolean isNetworkAvailable(Activity activity) {

		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			// 获取网络连接管理的对象
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			// A null result from getActiveNetworkInfo means there is no active connection.
			if (info != null && info.isAvailable()) {
				return true;
			}
		}
		return false;
	}

}
