/*
 * Shows a scrollable tab strip of activity categories, each tab backed by a ShouYeFragment_All
 * page in a ViewPager. The intent extras carry a module list, a starting position and a city, and
 * the module list becomes the tab titles with "全部" first and "其它" last. The titles and matching
 * category ids are built before the views, because init and the pager adapter read both lists by
 * tab index. A full-screen popup grid repeats the titles as a second way to pick a tab. Selecting
 * a tab updates the grid and the header text, and the Google App Indexing client is connected
 * while the screen is started.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.adapter.TitleGridAdapter;
import com.fenlanix.hahaertong.fragment.ShouYeFragment_All;
import com.fenlanix.hahaertong.modle.ModuleModle;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.search.SearchActivity;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.widget.SearchDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 活动
 */
public class HomeActivityActivity extends FragmentActivity {
	/**
	 * Tab index to select on open. In onCreate it is shifted to skip the leading "全部" tab when the
	 * caller did not pass the "hahaertong" extra.
	 */
	int position;
	View grid;
	GridView gridView;
	Activity context;
	private TabLayout tablayout;
	private String cityAlias;
	/**
	 * Parallel to title: index i holds the category id sent as "key" to the fragment on page i.
	 */
	private String[] cateIdArray;
	ViewPager mViewPager;
	private TextView text_fenlei;
	private List<ModuleModle> modulelist;
	RelativeLayout lrl_top;
	ImageView img_zhankai;
	ArrayList<String> title;
	/**
	 * Popup holding the inflated title grid. It is created in init and dismissed by the grid, the
	 * close image or the view_al area.
	 */
	PopupWindow window;
	public static String region_id = "";
	final String[] key = { null, "399", "400", "397", "402", "392", "252",
			"390", "401", "396", "393", "9999" };
	int num = 0;
	SearchDialog dialog;
	private GoogleApiClient client;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shouye);
		StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
		context = this;
		CommonUtil.back(context);
		title = new ArrayList<>();
		Bundle bundle = this.getIntent().getExtras();
		modulelist = (List<ModuleModle>) bundle.getSerializable("modulelist");
		String hahaertong = bundle.getString("hahaertong");
		// A missing or empty "hahaertong" extra means the given position counts modules only, so
		// one is added for the "全部" tab. For example, position 2 becomes tab 3; with the extra
		// present, 2 stays 2.
		if (hahaertong == null || hahaertong.equals(""))
			position = bundle.getInt("position", 0) + 1;
		else
			position = bundle.getInt("position", 0);
		cityAlias = bundle.getString("city");
		// initArray must run before init, because init reads title.get(position) and the pager
		// adapter reads both arrays.
		initArray();
		init();
		// This can only run after init, because tablayout is assigned there. Selecting the tab
		// also moves the ViewPager, since the two are linked.
		tablayout.getTabAt(position).select();
		// grid is inflated in init, so this listener can only be attached after init.
		grid.findViewById(R.id.view_al).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						window.dismiss();
					}
				});
		// Opens the search screen and tags it with fromType "activity".
		findViewById(R.id.sousuo).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.putExtra("fromType", "activity");
						GOTO.execute(context, SearchActivity.class, intent);
					}
				});
		img_zhankai.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops the category grid down below the top bar.
				window.showAsDropDown(lrl_top);
			}
		});

		// Only built here. Connection happens in onStart and disconnection in onStop.
		client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

	}

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// keep the font scale at 1 regardless of the system setting
		if(resources != null && resources.getConfiguration().fontScale != 1){
			Configuration configuration = resources.getConfiguration();
			configuration.fontScale=(float)1;
			resources.updateConfiguration(configuration, resources.getDisplayMetrics() );
		}

		return resources;
	}

	private void initArray() {
		// The title list has the module count plus two entries. With two modules it reads ["全部",
		// m1, m2, "其它"], size 4.
		String[] array = new String[modulelist.size() + 2];
		for (int i = 0; i < modulelist.size(); i++) {
			array[0] = "全部";
			array[i + 1] = modulelist.get(i).getModule_name();
			array[modulelist.size() + 1] = "其它";
		}
		Collections.addAll(title, array);
		// Same shape as the titles: "null" for the first tab, the module cate ids in the middle
		// and "9999" for the last.
		cateIdArray = new String[modulelist.size() + 2];
		for (int i = 0; i < modulelist.size(); i++) {
			cateIdArray[0] = "null";
			cateIdArray[i + 1] = modulelist.get(i).getCate_id();
			cateIdArray[modulelist.size() + 1] = "9999";
		}

	}

	/**
	 * Describes this page for App Indexing. The same kind of action is built both when indexing
	 * starts and when it ends.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("HomeActivity Page")
				.setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]")).build();
		return new Action.Builder(Action.TYPE_VIEW).setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
	}

	@Override
	public void onStart() {
		super.onStart();

		client.connect();
		// Connect comes first so that indexing starts on a client that has been asked to connect.
		AppIndex.AppIndexApi.start(client, getIndexApiAction());
	}

	@Override
	public void onStop() {
		super.onStop();

		// Indexing ends before the client is disconnected, mirroring onStart in reverse order.
		AppIndex.AppIndexApi.end(client, getIndexApiAction());
		client.disconnect();
	}

	public void init() {
		grid = LayoutInflater.from(context).inflate(
				R.layout.activity_shouye_title, null);
		gridView = (GridView) grid.findViewById(R.id.grid);
		lrl_top = (RelativeLayout) findViewById(R.id.lrl_top);
		img_zhankai = (ImageView) findViewById(R.id.img_zhankai);
		text_fenlei = (TextView) findViewById(R.id.text_fenlei);
		// Needs title already filled and position inside its range.
		text_fenlei.setText(title.get(position));
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// The adapter gets the starting index. onTabSelected later replaces it with one built from
		// the current index.
		TitleGridAdapter adapter = new TitleGridAdapter(context, title, position);
		gridView.setAdapter(adapter);
		ImageView imgView = (ImageView) grid.findViewById(R.id.img_select);
		window = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		window.setFocusable(true);// 让popwindow获取焦点
		window.setOutsideTouchable(true);// 让popwindow区域外自动消失
		// A colour of zero is fully transparent, so the popup adds no backdrop of its own.
		ColorDrawable dw = new ColorDrawable(0);
		window.setBackgroundDrawable(dw);
		// The pager adapter must be set before setupWithViewPager, because the tabs are created
		// from its page titles.
		mViewPager.setAdapter(new TabPageIndicatorAdapter(
				getSupportFragmentManager()));

		tablayout = (TabLayout) findViewById(R.id.tablayout);

		tablayout.setupWithViewPager(mViewPager);
		tablayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Grid items and tabs both come from title, so the grid index is also the tab
				// index.
				tablayout.getTabAt(position).select();
				window.dismiss();
			}
		});
		imgView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Rebuilds the grid adapter and the header text from the selected index. This
				// keeps the popup and the header in step whether the tab came from a swipe, a tab
				// tap or the grid.
				gridView.setAdapter(new TitleGridAdapter(context, title,
						tablayout.getSelectedTabPosition()));
				text_fenlei
						.setText(title.get(tablayout.getSelectedTabPosition()));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
	}

	public class TabPageIndicatorAdapter extends FragmentPagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			ShouYeFragment_All fragment = new ShouYeFragment_All();
			Bundle bundle = new Bundle();
			bundle.putString("arg", title.get(position));
			bundle.putString("key", cateIdArray[position]);
			bundle.putString("city", cityAlias);
			// A custom statistics event is logged per page index, 0 through 10. Any higher index
			// logs nothing but still gets a fragment.
			switch (position) {
				case 0:
					StatService.trackCustomEvent(context,"AllID","全部");
					break;
				case 1:
					StatService.trackCustomEvent(context,"aID","户外");
					break;
				case 2:
					StatService.trackCustomEvent(context,"bID","亲子游");
					break;
				case 3:
					StatService.trackCustomEvent(context,"iID","试听");
					break;
				case 4:
					StatService.trackCustomEvent(context,"dID","场馆");
					break;
				case 5:
					StatService.trackCustomEvent(context,"cID","DIY");
					break;
				case 6:
					StatService.trackCustomEvent(context,"eID","冬夏令营");
					break;
				case 7:
					StatService.trackCustomEvent(context,"kID","科普");
					break;
				case 8:
					StatService.trackCustomEvent(context,"fID","课堂");
					break;
				case 9:
					StatService.trackCustomEvent(context,"jID","赛事");
					break;
				case 10:
					StatService.trackCustomEvent(context,"mID","其它");
					break;
			}
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return title.get(position);
		}

		@Override
		public int getCount() {
			// One page per title: the module count plus the "全部" and "其它" pages.
			return title.size();
		}
	}
}
