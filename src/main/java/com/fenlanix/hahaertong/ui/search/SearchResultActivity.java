/*
 * Hosts a three-tab search result screen whose pages are full child activities. A
 * LocalActivityManager starts the activity, organisation and course result activities, and their
 * decor views become the pages of a ViewPager. A RadioGroup of tabs and the pager keep each other
 * in step, and the first tab shown comes from the "type" extra. A new keyword typed into the edit
 * box, sent by the keyboard action or the search button, restarts all three children with that
 * keyword. The host's pause, resume and destroy are forwarded to the manager so that the children
 * follow its lifecycle.
 */
package com.fenlanix.hahaertong.ui.search;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends Activity {
	private String type,keyword;
	private Activity mContext;
	private LocalActivityManager mLocalActivityManager;
	private RadioGroup group;
	private RadioButton search_act, search_organ, search_course;
	private ViewPager page;
	private EditText editKeyword;
	private TextView textSearch;
	private String search_type = "activity";
	private InfoAdapter infoAdapter;
	private List<Fragment> list = new ArrayList<>();
	/**
	 * Index of the tab chosen from the type extra (0 activity, 1 organ, 2 course); it is set only
	 * in loadPage, so later searches reopen this tab, not the one last viewed.
	 */
	private int num = 0;

	private List<View> views = new ArrayList<View>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_result_activity);
		mContext = this;
		StatusBarUtil.setColor(SearchResultActivity.this,getResources().getColor(R.color.daohanglan_e),0);
		CommonUtil.back(SearchResultActivity.this);
		mLocalActivityManager = new LocalActivityManager(this, false);
		// Must come before loadPage, because LocalActivityManager refuses to start children until
		// its host has been created.
		mLocalActivityManager.dispatchCreate(savedInstanceState);
		keyword = getIntent().getStringExtra("keyword");
		// type must be present: loadPage switches on it, and a switch on a null String throws
		// NullPointerException.
		type = getIntent().getStringExtra("type");
		initView();
		loadPage();
		// Replaces the placeholder listener set in initView; unlike the search button, it passes
		// an empty keyword through, and returning false lets the keyboard's default handling run
		// as well.
		editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String inputKeyWord = editKeyword.getText().toString().trim();
				loadPageSearch(inputKeyWord);
				return false;
			}
		});
		initListener();
	}

	@Override
	public Resources getResources() {// 禁止app字体大小跟随系统字体大小调节
		Resources resources = super.getResources();
		// Forces the font scale back to 1.0 only when it differs; a system setting of 1.15, for
		// example, is rewritten before the resources are handed out.
		if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
			android.content.res.Configuration configuration = resources.getConfiguration();
			configuration.fontScale=1.0f;
			resources.updateConfiguration(configuration ,resources.getDisplayMetrics());
		}
		return resources;
	}

	private void loadPage() {//进入搜索结果第一次加载页面
		// A type other than the three listed leaves num at 0.
		switch (this.type){
			case "activity":
				num = 0;
				break;
			case "organ":
				num = 1;
				break;
			case "course":
				num = 2;
				break;
		}
		// Pages are added in the order 0 activity, 1 organ, 2 course, and the tab indices in the
		// switches below depend on this order.
		Intent intent3 = new Intent();
		intent3.putExtra("keyword",keyword);
		intent3.setClass(mContext, SearchActActivity.class);
		intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.add(mLocalActivityManager.startActivity("search_act",
				intent3).getDecorView());

		Intent intent1 = new Intent();
		intent1.putExtra("keyword",keyword);
		intent1.setClass(mContext, SearchOrganActivity.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.add(mLocalActivityManager.startActivity("search_organ", intent1)
				.getDecorView());

		Intent intent2 = new Intent();
		intent2.putExtra("keyword",keyword);
		intent2.setClass(mContext, SearchCourseActivity.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.add(mLocalActivityManager
				.startActivity("search_course", intent2).getDecorView());
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views);
		page.setAdapter(mPagerAdapter);
		page.setCurrentItem(num);
		// Called before the group listener is registered, so the initial check does not trigger
		// the color reset, and the first tab keeps the hongse color until the user switches.
		initTabItem(num);
		page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Checking the matching tab fires the group listener, which sets the pager to the
				// page it already shows. That call returns early, and so does setChecked on a
				// button that is already checked, so the two listeners do not loop.
				switch (position) {
					case 0:
						search_act.setChecked(true);
						break;
					case 1:
						search_organ.setChecked(true);
						break;
					case 2:
						search_course.setChecked(true);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// After the pager moves, every tab is reset to slave_text and only the checked one
				// gets zhuse2; the findViewById lookups resolve the same buttons held in the
				// fields.
				switch (checkedId) {
					case R.id.search_act:
						search_type = "activity";
						page.setCurrentItem(0);
						break;
					case R.id.search_organ:
						search_type = "organ";
						page.setCurrentItem(1);
						break;
					case R.id.search_course:
						search_type = "course";
						page.setCurrentItem(2);
						break;
				}
				((RadioButton) findViewById(R.id.search_act)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(R.id.search_organ)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(R.id.search_course)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(checkedId)).setTextColor(getResources().getColor(R.color.zhuse2));
			}
		});
	}

	/**
	 * Highlights, selects and shows the tab for itemid; values outside 0 to 2 change nothing.
	 */
	private void initTabItem(int itemid) {
		switch (itemid) {
			case 0:
				search_act.setTextColor(getResources().getColor(R.color.hongse));
				page.setCurrentItem(0);
				search_act.setChecked(true);
				break;
			case 1:
				search_organ.setTextColor(getResources().getColor(R.color.hongse));
				page.setCurrentItem(1);
				search_organ.setChecked(true);
				break;
			case 2:
				search_course.setTextColor(getResources().getColor(R.color.hongse));
				page.setCurrentItem(2);
				search_course.setChecked(true);
				break;
		}
	}

	private void initListener() {
		textSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String inputKeyWord = editKeyword.getText().toString().trim();
				// Only a non-empty trimmed keyword starts a search; input made only of whitespace
				// shows the toast instead.
				if (!TextUtils.isEmpty(inputKeyWord)) {
					loadPageSearch(inputKeyWord);
				}else{
					ToastUtil.show(mContext, "搜索内容不能为空！", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void loadPageSearch(String keyword) {
		// Emptied first so that the pager gets exactly the three new decor views, not six.
		views.clear();
		Intent intent3 = new Intent();
		intent3.putExtra("keyword",keyword);
		intent3.setClass(mContext, SearchActActivity.class);
		// With CLEAR_TOP the manager replaces a running child with the same id instead of reusing
		// it, so the child's onCreate runs again and reads the new keyword.
		intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.add(mLocalActivityManager.startActivity("search_act",
				intent3).getDecorView());

		Intent intent1 = new Intent();
		intent1.putExtra("keyword",keyword);
		intent1.setClass(mContext, SearchOrganActivity.class);
		intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.add(mLocalActivityManager.startActivity("search_organ", intent1)
				.getDecorView());

		Intent intent2 = new Intent();
		intent2.putExtra("keyword",keyword);
		intent2.setClass(mContext, SearchCourseActivity.class);
		intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		views.add(mLocalActivityManager
				.startActivity("search_course", intent2).getDecorView());
		MyPagerAdapter mPagerAdapter = new MyPagerAdapter(views);
		page.setAdapter(mPagerAdapter);
		page.setCurrentItem(num);
		initTabItem(num);
		page.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 0:
						search_act.setChecked(true);
						break;
					case 1:
						search_organ.setChecked(true);
						break;
					case 2:
						search_course.setChecked(true);
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.search_act:
						search_type = "activity";
						page.setCurrentItem(0);
						break;
					case R.id.search_organ:
						search_type = "organ";
						page.setCurrentItem(1);
						break;
					case R.id.search_course:
						search_type = "course";
						page.setCurrentItem(2);
						break;
				}
				((RadioButton) findViewById(R.id.search_act)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(R.id.search_organ)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(R.id.search_course)).setTextColor(getResources().getColor(R.color.slave_text));
				((RadioButton) findViewById(checkedId)).setTextColor(getResources().getColor(R.color.zhuse2));
			}
		});
	}


	private void initView(){
		editKeyword = (EditText) findViewById(R.id.editkeyword);
		textSearch = (TextView) findViewById(R.id.doSearch);
		group = (RadioGroup) findViewById(R.id.tab_group);
		search_act = (RadioButton) findViewById(R.id.search_act);
		search_organ = (RadioButton) findViewById(R.id.search_organ);
		search_course = (RadioButton) findViewById(R.id.search_course);
		page = (ViewPager) findViewById(R.id.viewpager);
		editKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				return false;
			}
		});
		// Focus is requested so that the keyword field is ready for editing as soon as the screen
		// opens; a missing keyword extra leaves the field empty.
		editKeyword.setFocusable(true);
		editKeyword.setFocusableInTouchMode(true);
		editKeyword.requestFocus();
		editKeyword.setText(keyword);	//显示上个界面传输过来的搜索关键词
	}

	//适配器类
	private class InfoAdapter extends FragmentStatePagerAdapter {
		private List<Fragment> list;

		public InfoAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.list = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return null;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);

		}

		/**
		 * POSITION_NONE makes the pager treat every page as removed on a data change, so all
		 * fragments are recreated rather than reused.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}

	
	/**
	 * 暂停Activity
	 */
	@Override
	public void onPause() {
		super.onPause();
		// true is passed to the children as the finishing flag on every pause, not only when this
		// activity is ending.
		mLocalActivityManager.dispatchPause(true);
	}

	/**
	 * Activity关闭时，删除Activity管理的缓存的Group。
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.removeAllActivities();
	}

	/**
	 * 恢复Activity
	 */
	@Override
	public void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}
}
