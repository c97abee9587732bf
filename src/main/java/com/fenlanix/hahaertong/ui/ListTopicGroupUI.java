/*
 * Shows a paged list of topic groups from a fixed endpoint, leaving all loading to
 * PageLoaderActivity. The layout is set before init() so getListView can find R.id.listview. The
 * back key is routed through BackTo with an exit callback that does nothing.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.BackTo;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListTopicGroupAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ListTopicGroupBean;
import com.fenlanix.hahaertong.utils.SiteUrl;

public class ListTopicGroupUI extends PageLoaderActivity {
	private Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		context = this;
		this.setContentView(R.layout.list_topicgroup);
		init();
	}

	@Override
	public void init() {
		super.init();
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ListTopicGroupBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		// Uses the context field, which onCreate sets before init() runs.
		return new ListTopicGroupAdapter(context, list);
	}

	@Override
	public String getUrl() {
		SiteUrl.url();
		return "http://www.kidsportal.example/index.php?app=topic";
	}

	@Override
	public ListView getListView() {
		return (ListView) this.findViewById(R.id.listview);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// BackTo.onBackKey decides whether the key is consumed; the empty execute means no extra
		// work runs on exit.
		return BackTo.onBackKey(keyCode, event, this, new BackTo.OnExit() {

			@Override
			public void execute() {
			}
		});
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public View getTopview() {
		return null;
	}

	@Override
	protected View getView() {
		return null;
	}
}
