/*
 * Handles the broadcast sent when a push notification is opened, and ignores any other action. It
 * parses the notification's extras JSON, copies its type and id into static fields of BootUI, and
 * then starts BootUI in a new task with the activities above it cleared.
 */
package com.fenlanix.hahaertong.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JMReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		String action = intent.getAction();
		if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
			String extras = bundle.getString("cn.jpush.android.EXTRA");
			Log.e("JMReceiver", " extras== " + extras);
			try {
				// A missing extra is parsed as an empty object. Text that cannot be parsed is
				// caught, and then no activity starts.
				JSONObject json = new JSONObject(extras == null ? "{}" : extras);
				BootUI.date_type = CommonUtil.getProString(json, "type");
				BootUI.date_id = CommonUtil.getProString(json, "id");
				Intent i = new Intent(context, BootUI.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(i);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
