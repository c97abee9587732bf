/*
 * Keeps name/value settings in a process-wide synchronized map that mirrors the SQLite setting
 * table. init loads every row into the map. set and remove write the table first and then the map.
 * containsKey and get read only the map, so they see stored values only after init or a set made
 * in this process.
 */
package com.fenlanix.android.core.tools;

import android.content.Context;
import android.util.Log;

import com.fenlanix.android.core.bean.SettingBean;
import com.fenlanix.android.core.db.SQLiteClient;
import com.fenlanix.android.core.db.SQLiteClientFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Setting {
	public static Map<String, String> map = Collections
			.synchronizedMap(new HashMap<String, String>());

	public static void init(Context context)
	{
		String sql = "select * from setting";
		SQLiteClient client = SQLiteClientFactory.getClient(context);
		List<SettingBean> list = client.queryForList(sql, SettingBean.class);
		Log.e(" Settinginit "," list== "+list.size());
		for (int i = 0; i < list.size(); i++) {
			// When two rows share a name, the later row overwrites the earlier one in the map.
			map.put(list.get(i).getName(), list.get(i).getValue());
		}
	}

	public static void set(Context context, String key, String value)
	{
		SQLiteClient client = SQLiteClientFactory.getClient(context);
		SettingBean bean = new SettingBean();
		bean.setName(key);
		bean.setValue(value);
		// The row is written through the client before the cache, so the map changes only after
		// that call returns.
		client.replace("setting", bean);
		map.put(key, value);
	}

	public static void remove(Context context, String key)
	{
		SQLiteClient client = SQLiteClientFactory.getClient(context);
		// escape single quotes so the key stays inside the SQL string literal
		String escapedKey = String.valueOf(key).replace("'", "''");
		// The delete filter matches on the name column only.
		client.delete("setting", "name='" + escapedKey + "'");
		map.remove(key);
	}

	public static boolean containsKey(String key)
	{
		return map.containsKey(key);
	}

	public static String get(String key)
	{
		return map.get(key);
	}
}
