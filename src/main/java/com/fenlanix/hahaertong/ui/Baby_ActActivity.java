/*
 * Supplies a paged list of activities by giving BabyPageLoaderActivity its views, adapter, bean
 * type and request address through the overrides, and handles taps on items. A tap passes the
 * tapped VoiceActivityBean as extra "bean" to BabyActItemActivity.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.BabyActAdapterJava;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;

import java.util.List;

/**
 * 宝贝秀“活动”页（BabyActivity 的第四页）：分页列出录音活动，点一个进活动页。
 * 活动列表与 ListVoiceActivityUI 读的是同一个接口。
 */
public class Baby_ActActivity extends BabyPageLoaderActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view getters below look up ids in this layout, so the layout is set before init.
		setContentView(R.layout.baby_list_page);
		init();
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clicks whose position falls outside list are ignored.
				if (position < 0 || position >= list.size()) {
					return;
				}
				Intent intent = new Intent();
				intent.putExtra("bean", (VoiceActivityBean) list.get(position));
				GOTO.execute(Baby_ActActivity.this, BabyActItemActivity.class, intent);
			}
		});
	}

	@Override
	@SuppressWarnings("unchecked")
	public BaseAdapter getAdapter() {
		// The raw List cast lets list be handed to an adapter that expects a different element
		// type; the unchecked warning is suppressed above.
		return new BabyActAdapterJava(this, (List) list);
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
		// Returns a fresh VoiceActivityBean, the type that the cast in the click handler expects.
		return new VoiceActivityBean();
	}

	@Override
	public String getUrl() {
		// This address is fixed, unlike the Hot and New pages, which read theirs from the Intent.
		return "http://learn.kidsportal.example/index.php?app=record&act=list_activity";
	}
}
