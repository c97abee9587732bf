/*
 * Lists the downloaded listening courses stored in the local SQLite database, newest first, each
 * with a count of its rows in listen_item_data. The same query runs in onCreate and again in
 * onRestart, and each run replaces listData and the adapter so that the item click listener
 * indexes the list being shown. A text button toggles a delete mode on the adapter. Leaving the
 * screen stops any player whose play flag is set in preferences.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.MyListenAdapter;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerHelper;

import java.util.List;

public class MyListenUI extends Activity {
	MyListenAdapter adapter;
	TextView dropButton;
	/**
	 * True while the adapter is in delete mode; only drop() changes it.
	 */
	boolean drop = false;
	/**
	 * Holds the latest query result so that position i in the click listener matches the adapter
	 * built in onCreate or onRestart.
	 */
	List<ListenDataBean> listData;

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			if (res.getConfiguration().fontScale != 1) {// 非默认值
				Configuration newConfig = res.getConfiguration();
				newConfig.fontScale = 1;  // 设置默认
				res.updateConfiguration(newConfig, res.getDisplayMetrics());
			}
		}
		return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_listen);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		ListenDataBean beanOwner = new ListenDataBean();
		// The correlated subquery counts the listen_item_data rows that share the course's
		// course_id and exposes the count as items; for example, a course with three downloaded
		// items gets items = 3.
		String sql = "select " + beanOwner.toSelect() + ",";
		sql += "(select count(1) from listen_item_data lid where lid.course_id = l.course_id) as items ";
		sql += "from listen_data l order by add_time desc";
		// Same query and arguments as in onRestart. The click listener below reads the latest
		// list, kept in listData.
		final List<ListenDataBean> list = SQLiteClientFactory.getClient(this).queryForList(sql, ListenDataBean.class, 100);
		listData = list;
		ListView v = (ListView) findViewById(R.id.list);
		adapter = new MyListenAdapter(this, list);
		v.setAdapter(adapter);
		// The empty panel is shown for a null or empty result only here, so onRestart never shows
		// or hides it when the list changes.
		if (list == null || list.size() == 0) {
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.message)).setText("你还没有下载过任何课文或儿歌故事哦");
		}
		v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				Intent intent = new Intent();
				// Passes the chosen course's id plus bendi=yes to ListenDownloadStudyUI.
				intent.putExtra("id", listData.get(i).getCourseId());
				intent.putExtra("bendi", "yes");
				GOTO.execute(MyListenUI.this, ListenDownloadStudyUI.class, intent);
			}
		});
		dropButton = (TextView) findViewById(R.id.drop);
		dropButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				drop();
			}
		});
		CommonUtil.back(this);
	}

	/**
	 * Runs when the user returns to this stopped activity, re-querying so that courses added or
	 * removed elsewhere appear.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		ListenDataBean beanOwner = new ListenDataBean();
		String sql = "select " + beanOwner.toSelect() + ",";
		sql += "(select count(1) from listen_item_data lid where lid.course_id = l.course_id) as items ";
		sql += "from listen_data l order by add_time desc";
		final List<ListenDataBean> list = SQLiteClientFactory.getClient(this).queryForList(sql, ListenDataBean.class, 100);
		listData = list;
		ListView v = (ListView) findViewById(R.id.list);
		adapter = new MyListenAdapter(this, list);
		v.setAdapter(adapter);
	}

	/**
	 * Flips delete mode, hands it to the adapter, swaps the button label between the delete and
	 * cancel texts, and redraws the list.
	 */
	private void drop() {
		if (drop) {
			drop = false;
			adapter.setDrop(drop);
			dropButton.setText("删除");
		} else {
			drop = true;
			adapter.setDrop(drop);
			dropButton.setText("取消");
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Two separate preference flags, both under the key isplay, are read through getAudioPlay
		// and getPlay; each one that is set stops its own player and is then saved as false.
		if (PreferencesUtil.getAudioPlay(this, "isplay")) {
			WeikeAudioMediaPlayerHelper.stop(this);
			PreferencesUtil.saveAudioPlay(MyListenUI.this, "isplay", false);
		}

		if (PreferencesUtil.getPlay(this, "isplay")) {
			MediaPlayerHelper.stop(this);
			PreferencesUtil.savePlay(MyListenUI.this, "isplay", false);
		}
	}
}
