/*
 * Builds the listening home screen: a grade grid for each textbook edition plus a short course
 * list fetched as JSON. onCreate must call initData first, because every grid built by addVersion
 * shares the nine-grade list it fills. With intent extras, only one edition panel, chosen by view
 * id, is shown, and its name filters the course query. Without extras, five fixed panels are
 * shown. Tapping a grade opens ListListenStoryUI, and tapping a course opens ListenUI with its
 * course id.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.GridItemAdapter;
import com.fenlanix.hahaertong.adapter.ListListenAdapter;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.LoadingListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListenHomeUI extends Activity {

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			Configuration config = res.getConfiguration();
			if (config.fontScale != 1.0f) {
				config.fontScale = 1.0f;
				res.updateConfiguration(config, res.getDisplayMetrics());
			}
		}
		return res;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.listen_home);

		initData();

		String param = "";
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when "version" is absent, so callers that send extras must include
			// a real panel view id.
			int versionViewId = bundle.getInt("version");
			String versionName = bundle.getString("versionName");
			addVersion(this.findViewById(versionViewId), versionName);
			// 定向列表
			param = "&keyword=" + versionName;
		} else {

			// Every panel shares the same grade list; only the edition keyword captured by its
			// click handler differs.
			addVersion(this.findViewById(R.id.hujiao), "沪教版");
			addVersion(this.findViewById(R.id.renjiao), "人教版");
			addVersion(this.findViewById(R.id.sujiao), "苏教版");
			addVersion(this.findViewById(R.id.xinshiji), "新世纪版");
			addVersion(this.findViewById(R.id.beishida), "北师大版");
		}

		CommonUtil.share(this);
		// 本地故事
		findViewById(R.id.localListen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(ListenHomeUI.this, MyListenUI.class);
					}
				});
		// 我的最爱
		findViewById(R.id.myfavor).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						GOTO.execute(ListenHomeUI.this, MyFavorListenUI.class);
					}
				});

		final ListView listView = (ListView) findViewById(R.id.listview);
		final LoadingListView loadingListView = new LoadingListView(this,
				listView);
		// This local course list is separate from the grade field list. The item click listener
		// indexes into it, so row positions match the adapter built from it.
		final List<ListenBean> list = new ArrayList<ListenBean>();

		SiteUrl.url();
		// SiteUrl.url() is called before LIST_LISTEN is read. The request asks for five courses in
		// the listen view, with any edition keyword appended, e.g. &keyword=人教版.
		String url = SiteUrl.LIST_LISTEN + "&page_size=5&view=listen"+param;
		DataContext.getJson(this, url, 900, new JsonDataInvoker() {

			@Override
			public void invoke(JSONObject json) throws JSONException {
				JSONArray data = json.getJSONArray("data");
				int size = data.length();
				for (int i = 0; i < size; i++) {
					// A malformed entry stops parsing there: if the entry at index 3 fails,
					// entries 0 to 2 are still shown and the rest are dropped.
					try {
						JSONObject obj = data.getJSONObject(i);
						ListenBean bean = new ListenBean();
						bean.parseJson(obj);
						list.add(bean);
					} catch (JSONException e) {
						e.printStackTrace();
						break;
					}
				}
				// The adapter is attached only after parsing, then complete() ends the loading
				// state of the wrapper.
				listView.setAdapter(new ListListenAdapter(ListenHomeUI.this,
						list));
				loadingListView.complete();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("id", list.get(position).getCourseId());
				GOTO.execute(ListenHomeUI.this, ListenUI.class,
						intent);
			}
		});

		CommonUtil.back(this);
	}

	/**
	 * Shows the panel and fills its dataGrid from the shared grade list. A tapped grade's title is
	 * its name followed by the keyword, e.g. 三年级 plus 苏教版 gives 三年级苏教版.
	 */
	public void addVersion(final View v, final String keyword) {
		v.setVisibility(View.VISIBLE);

		GridItemAdapter adapter = new GridItemAdapter(ListenHomeUI.this, list,
				new GridItemAdapter.OnGridItemClick() {
					@Override
					public void click(ItemBean itemBean) {
						Intent intent = new Intent();
						intent.putExtra("grade", itemBean);
						intent.putExtra("keyword", keyword);
						intent.putExtra("title", itemBean.getName() + keyword);
						GOTO.execute(ListenHomeUI.this,
								ListListenStoryUI.class, intent);
					}
				});

		((GridView) v.findViewById(R.id.dataGrid)).setAdapter(adapter);
	}

	/**
	 * Grade list shared by all panels; it stays null until initData runs.
	 */
	List<ItemBean> list;

	public void initData() {
		list = new ArrayList<ItemBean>();
		// Each grade pairs a code with its display name, and the codes step by ten from 10 to 90.
		list.add(new ItemBean("10", "一年级"));
		list.add(new ItemBean("20", "二年级"));
		list.add(new ItemBean("30", "三年级"));
		list.add(new ItemBean("40", "四年级"));
		list.add(new ItemBean("50", "五年级"));
		list.add(new ItemBean("60", "六年级"));
		list.add(new ItemBean("70", "七年级"));
		list.add(new ItemBean("80", "八年级"));
		list.add(new ItemBean("90", "九年级"));
	}

}
