/*
 * Static helpers used around payment: reading a stream into a string, running chmod, showing an OK
 * alert or a progress dialog, and parsing a delimited key=value string into a JSONObject. None of
 * them keeps any state, and showDialog is the only instance method.
 */
package com.fenlanix.hahaertong.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BaseHelper {
	/**
	 * Has an empty body, so calls to it have no effect.
	 */
	public static void log(String tag, String msg) {
	}

	/**
	 * 将InputStream中的数据转码为string
	 */
	public static String convertStreamToString(InputStream is) {
		// Uses the platform default charset. readLine drops line terminators, so the lines are
		// joined with no separator; for example, "a\nb" becomes "ab".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed even after a read error, and whatever was read before the
				// error is still returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public void showDialog(Activity act, String title, String msg,
			int nSysDlgIcon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(act);
		builder.setIcon(nSysDlgIcon);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(android.R.string.ok, null);
		builder.show();
	}

	/**
	 * 赋予权限
	 */
	public static void chmod(String perm, String path) {
		try {
			Runtime runtime = Runtime.getRuntime();
			// Starts the process without waiting for it or reading its output, so the permission
			// change may not be finished when this returns.
			runtime.exec(new String[] {"chmod", perm, path});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static ProgressDialog showProgress(Context context, CharSequence title,
			CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}

	public static JSONObject string2JSON(String str, String split) {
		JSONObject json = new JSONObject();
		try {
			// split treats its argument as a regex. Each piece's key is the text before the first
			// '=', and its value is everything after that, so "a=1&b=x=y" with "&" gives a:"1" and
			// b:"x=y". A piece with no '=' throws inside the loop, which stops parsing and returns
			// the keys read so far.
			String[] arrStr = str.split(split);
			for (String string : arrStr) {
				String key = string.split("=")[0];
				String value = string.substring(key.length() + 1);
				json.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
