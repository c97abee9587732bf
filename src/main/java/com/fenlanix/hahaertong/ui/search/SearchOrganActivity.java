/*
 * Shows a list of search results for one keyword. onCreate reads the keyword extra and wires the
 * views, then Course binds a ListCourseAdapter to shopList and fetches matches over HTTP. The JSON
 * callback refills shopList in place and notifies the adapter, so the list and the adapter share
 * that one ArrayList instance. initView must run before Course, because Course uses the list view
 * and swipe indicator that initView looks up.
 */
package com.fenlanix.hahaertong.ui.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.hahaertong.adapter.ListCourseAdapter;
import com.fenlanix.hahaertong.bean.ShopBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.SiteUrl;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchOrganActivity extends Activity {
	private static final String TAG = "SearchOrganActivity";
	private RefreshListView suolist;
	private String keyword;
	private ListCourseAdapter mCourseAdapter;
	private ArrayList<ShopBean> shopList;
	private RelativeLayout rel_kong_yhq;
	private SwipeRefreshLayout swipeRefresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_search_result_activity);
		Log.e(TAG, "onCreate()");
		// Null when the intent has no "keyword" extra; it is then sent as an empty keyword.
		keyword = getIntent().getStringExtra("keyword");
		shopList = new ArrayList<ShopBean>();
		initView();
		Course();
	}

	@Override
	public Resources getResources() {// 禁止app字体大小跟随系统字体大小调节
		Resources resources = super.getResources();
		// Skips the update when the scale is already 1.0, so only a changed system font scale is
		// rewritten; a system scale of 1.3, for example, is forced back to 1.0 before the
		// resources are returned.
		if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
			android.content.res.Configuration configuration = resources.getConfiguration();
			configuration.fontScale=1.0f;
			resources.updateConfiguration(configuration ,resources.getDisplayMetrics());
		}
		return resources;
	}

	private void initView() {
		swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh);
		suolist = (RefreshListView) this.findViewById(R.id.suosuo_list);
		rel_kong_yhq = (RelativeLayout) this.findViewById(R.id.rel_kong_yhq);
		
		swipeRefresh.setColorSchemeColors(Color.parseColor("#ff6634"), Color.parseColor("#ff6634"));
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down only hides the spinner again; no new request is made.
				swipeRefresh.setRefreshing(false);
			}
		});
	}
	
	private void Course() {
		mCourseAdapter = new ListCourseAdapter(this, shopList);
		
		suolist.setAdapter(mCourseAdapter);
		// Uri.encode percent-escapes the keyword so that spaces or Chinese text survive in the
		// query; "art class", for example, becomes "art%20class".
		String url = SiteUrl.LIST_COURSE + "&keyword="+(keyword == null ? "" : Uri.encode(keyword));
		// Both onError and invoke turn this indicator off, so it stays on only while the request
		// is pending.
		swipeRefresh.setRefreshing(true);
		Http.get(this, url, new JsonDataInvoker() {

			@Override
			public void onError(Context context) {
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void invoke(JSONObject jsonObject) throws JSONException {
				swipeRefresh.setRefreshing(false);
				// Cleared first so that a repeated callback replaces the entries rather than
				// duplicating them.
				shopList.clear();
				// A missing or non-array "data" member throws JSONException out of invoke, after
				// the list was cleared but before the adapter is notified.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				int length = jsonArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonMap = jsonArray.getJSONObject(i);
					final ShopBean bean = new ShopBean();
					bean.parseJson(jsonMap);
					shopList.add(bean);
				}
				// The empty view is only made visible here; nothing in this activity hides it
				// again.
				if (shopList.size()==0) {
					rel_kong_yhq.setVisibility(View.VISIBLE);
				}
				mCourseAdapter.notifyDataSetChanged();
			}
		});
	}
	
}
