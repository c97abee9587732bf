/*
 * Lists the signed-in user's favourite courses through the PageLoaderActivity base, parsing with
 * CourseBean and showing rows with MyFavorCourseAdapter. Tapping a row opens the course detail
 * screen. Users who are not signed in are sent to login with this screen recorded as the return
 * target. The layout must be set before init, because init looks up the list view to attach the
 * click listener.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.MyFavorCourseAdapter;
import com.fenlanix.hahaertong.bean.CourseBean;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.utils.SiteUrl;

public class MyFavorCourseUI extends PageLoaderActivity {
	private Activity context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, since the platform only accepts window features before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		context = this;
		if (!AuthenticationContext.isAuthenticated()) {
			HistoryActivityStack.setLoginBack(MyFavorCourseUI.class,
					getIntent());
			GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
		} else {
			setContentView(R.layout.my_favor_course);
			init();
		}
	}

	@Override
	public void init() {
		params = AuthenticationContext.getUserAuthentication()
				.getTokenMapParams();
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Taps are ignored while no beans have been loaded.
				if (list.size() == 0) {
					return;
				}
				// The tapped position is reduced by one before indexing list, so position 1 maps
				// to the first bean. The detail screen receives that bean's shop and goods ids,
				// with isnearbysxiangqing set to 0.
				CourseBean b = (CourseBean) list.get(pos - 1);
				Intent i = new Intent();
				i.putExtra("shop_id", b.getShopId());
				i.putExtra("goods_id", b.getGoodsId());
				i.putExtra("isnearbysxiangqing", 0);
				GOTO.execute(context, NearbysCourseXiangQingActivity.class, i);
			}
		});
		super.init(true);
	}

	@Override
	public JsonParser getInstanceBean() {
		return new CourseBean();
	}

	@Override
	public BaseAdapter getAdapter() {
		return new MyFavorCourseAdapter(context, list);
	}

	@Override
	public String getUrl() {
		return SiteUrl.MY_FAVOR_COURSE;
	}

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
