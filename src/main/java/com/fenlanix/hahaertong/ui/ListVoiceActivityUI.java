/*
 * Gives PageLoaderActivity the list view, the VoiceActivityBean parser, the adapter and the
 * endpoint for voice activities, and handles row taps itself. The layout is set before the click
 * listener is attached, because getListView looks the list up in it, and super.init() runs last.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.ListVoiceActivityAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * Paged list of voice activities; a tap opens BabyActItemActivity with the tapped bean.
 */
public class ListVoiceActivityUI extends PageLoaderActivity {
	private Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		this.setContentView(R.layout.list_voiceactivity);
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps on an empty list do nothing.
				if (list.size() == 0) {
					return;
				}
				// The tapped position is shifted down by one, so position 1 reads item 0. The
				// whole bean, not just an id, is passed on under "bean".
				VoiceActivityBean bean = (VoiceActivityBean) list.get(position-1);
				Intent intent = new Intent();
				intent.putExtra("bean", bean);
				GOTO.execute(context, BabyActItemActivity.class, intent);
				
			}
		});
		CommonUtil.back(this);
		super.init();
	}

	@Override
	public JsonParser getInstanceBean() {
		return new VoiceActivityBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new ListVoiceActivityAdapter(this, list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}
	
	@Override
	public ListView getListView() {
		return (ListView)this.findViewById(R.id.listview);
	}

	@Override
	public View getTopview() {
		return null;
	}

	@Override
	protected View getView() {
		return null;
	}

	@Override
	public String getUrl() {
		return "http://learn.kidsportal.example/index.php?app=record&act=list_activity";
	}

}
