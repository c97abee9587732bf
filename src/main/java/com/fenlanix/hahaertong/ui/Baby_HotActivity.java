/*
 * Sets up BabyPageLoaderActivity to list records. It supplies the page's views from
 * baby_list_page, a RecordListAdapter over list, BabyDataBean as the item type, and the address
 * passed in the Intent. Baby_NewActivity reuses all of this unchanged.
 */
package com.fenlanix.hahaertong.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlanix.hahaertong.adapter.RecordListAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.BabyDataBean;

/**
 * 宝贝秀“最热”页（BabyActivity 的第一页）：分页列出调用方给的 url（按点赞排序）里的录音，点一条在线播放。
 */
public class Baby_HotActivity extends BabyPageLoaderActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_list_page);
		// init runs after setContentView because the getters below find their views in that
		// layout.
		init();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new RecordListAdapter(this, list);
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.baby_list);
	}

	@Override
	protected View getView() {
		return findViewById(R.id.baby_page);
	}

	@Override
	public RelativeLayout getDuanView() {
		return (RelativeLayout) findViewById(R.id.baby_duanwang);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return (SwipeRefreshLayout) findViewById(R.id.baby_refresh);
	}

	@Override
	public JsonParser getInstanceBean() {
		return new BabyDataBean();
	}

	@Override
	public String getUrl() {
		// Reads extra "url" on each call and returns null if the caller sent none.
		return getIntent().getStringExtra("url");
	}
}
