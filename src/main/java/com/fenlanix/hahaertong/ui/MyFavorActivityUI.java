/*
 * Lists the signed-in user's favourite activities by plugging an endpoint, an ActivityBean parser
 * and a ListActivityAdapter into the PageLoaderActivity base. Users who are not signed in are sent
 * to login with this screen recorded as the return target. Otherwise the layout is set before
 * init, so getListView can find its list.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.ListActivityAdapter;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.SiteUrl;

public class MyFavorActivityUI extends PageLoaderActivity {
	private Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(MyFavorActivityUI.class,
					getIntent());
			GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
		} else {
			setContentView(R.layout.my_favor_activity);
			init();
		}
	}

	@Override
	public void init() {
		// The token parameters are stored in the inherited params field before super.init(true)
		// runs, so they are in place during the base class setup.
		params = AuthenticationContext.getUserAuthentication()
				.getTokenMapParams();
		super.init(true);
	}

	@Override
	public JsonParser getInstanceBean() {
		return new ActivityBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new ListActivityAdapter(context, list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.MY_FAVOR_ACTIVITY;
	}

	/**
	 * This screen supplies only a list, so the extra view, the refresh view and the top view are
	 * all returned as null.
	 */
	@Override
	protected View getView() {
		return null;
	}

	@Override
	public ListView getListView() {
		return (ListView) findViewById(R.id.list);
	}

	@Override
	public SwipeRefreshLayout getRefreshView() {
		return null;
	}

	@Override
	public View getTopview() {
		return null;
	}

}
