/*
 * Shows one voice activity received as a Serializable "bean" extra: a banner, its time, title and
 * description, share and join buttons, and a three-tab pager of TabFragments for the same activity
 * id. onCreate reads the bean first, because every later step reads it. It then runs initViews,
 * initDatas and initEvents in that order, since the last two use the indicator and pager that
 * initViews looks up. The instance also registers itself in a static field so other components can
 * switch its tab through setCurrentItem.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.fenlanix.android.core.GOTO;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.ShareUtil;
import com.fenlanix.hahaertong.view.baby.BabyChildViewPager;
import com.fenlanix.hahaertong.view.baby.ListenerConstans;
import com.fenlanix.hahaertong.view.baby.SimpleViewPagerIndicator;
import com.fenlanix.hahaertong.view.baby.TabFragment;
import com.fenlanix.hahaertong.view.baby.ViewPagerListener;
import com.fenlanix.lgc.view.NoPreloadViewPager;

/**
 * Implementing ViewPagerListener lets code that holds ListenerConstans.mQunZuPager move this
 * screen's pager without a direct reference to the activity.
 */
public class BabyActItemActivity extends FragmentActivity implements ViewPagerListener {
	/**
	 * Tab标题
	 */
	private String[] mTitles = new String[] { "最赞", "最热", "最新" };

	/**
	 * 每个Tab对应的Fragment
	 */
	private TabFragment[] mFragments = new TabFragment[mTitles.length];

	private SimpleViewPagerIndicator mIndicator;
	private BabyChildViewPager mViewPager;

	VoiceActivityBean bean;
	Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baby_act_item_activiy);
        StatusBarUtil.setColor(BabyActItemActivity.this,BabyActItemActivity.this.getResources().getColor(R.color.tongzhilan), 1);//设置状态栏颜色
		// This static field keeps whichever instance was created last, so tab switches requested
		// elsewhere go to the most recently opened screen.
		ListenerConstans.mQunZuPager = this;
		context = this;
		CommonUtil.back(context);
		// getExtras() is null when the intent has no extras, and a missing "bean" entry makes the
		// cast value null, so callers must always supply a VoiceActivityBean here.
		bean = (VoiceActivityBean) this.getIntent().getExtras().getSerializable("bean");
		// The index passed to each fragment matches its position in mTitles, so fragment 0 belongs
		// to the first title; all three share one activity id.
		mFragments[0] = new TabFragment(0, bean.getActivityId());
		mFragments[1] = new TabFragment(1, bean.getActivityId());
		mFragments[2] = new TabFragment(2, bean.getActivityId());
		// The order is required because initDatas and initEvents use mIndicator and mViewPager,
		// which are only assigned at the end of initViews.
		initViews();
		initDatas();
		initEvents();
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res != null) {
			Configuration cfg = res.getConfiguration();
			if (cfg.fontScale != 1) {
				cfg.fontScale = 1;
				res.updateConfiguration(cfg, res.getDisplayMetrics());
			}
		}
		return res;
	}

	private void initEvents() {
		mViewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// The indicator gets only the drag fraction, so position 1 with offset 0.5 draws
				// it halfway between the second and third tabs.
				mIndicator.scroll(position, positionOffset);
			}

			@Override
			public void onPageSelected(int position) {

			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		//设置标签数据
		mIndicator.setTitles(mTitles);

		// 设置Fragment适配器
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when it holds no fragment for a
				// position, so the prebuilt instances from onCreate are the ones shown.
				return mFragments[position];
			}
		});
		mViewPager.setCurrentItem(0);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		ImageView image = (ImageView) this.findViewById(R.id.defaultImage);
		TextView joinView = (TextView) this.findViewById(R.id.join);
		ImageLoader.getInstance().displayImage(bean.getDefaultImage(), image);
		// The width is in pixels and drives the banner height below.
		int screenWidth = context.getWindowManager().getDefaultDisplay().getWidth();
		// This cast only works while the banner's parent in the layout is a RelativeLayout.
		android.widget.RelativeLayout.LayoutParams ps = (android.widget.RelativeLayout.LayoutParams) image.getLayoutParams();
		// Division comes first, so a 1080 px width gives 1080/5 = 216, then 432; a 1082 px width
		// also gives 432 because the remainder is dropped.
		ps.height = screenWidth / 5 * 2;
		image.setLayoutParams(ps);

		TextView timeView = (TextView) this.findViewById(R.id.txt_act_time);
		timeView.setText("活动时间：" + bean.getStart_time() + "-" + bean.getEnd_time());
		TextView voiceTitle = (TextView) this.findViewById(R.id.voice_title);
		voiceTitle.setText(bean.getTitle());

		TextView guize = (TextView) this.findViewById(R.id.txt_guize);
		guize.setText(bean.getDescription());
		this.findViewById(R.id.guize).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent();
				// The detail screen receives the whole bean, not just the id.
				intent.putExtra("bean", bean);
				GOTO.execute(context, VoiceActivityDetailUI.class, intent);
			}
		});
		this.findViewById(R.id.baby_act_back_share).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				StatService.trackCustomEvent(context, "actShareID", "录音活动详情分享");
				// The shared link is built by appending the activity id to a fixed query string.
				ShareUtil.share(context, bean.getTitle(), "这里有萌宝的录音比赛，很有意思，还可以拿奖品哦~~", "http://portal.example/index.php?app=activity&act=voice_act&activity_id=" + bean.getActivityId(),
						bean.getDefaultImage(), null);
			}
		});
		// Only status "1" makes the button red and clickable; a null or any other status shows the
		// ended text in grey, and no click listener is attached.
		if (bean.getStatus() != null && bean.getStatus().equals("1")) {
			joinView.setBackgroundColor(Color.parseColor("#ff5252"));
			joinView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					// The recording screen receives only the activity id.
					intent.putExtra("activityId", bean.getActivityId());
					GOTO.execute(context, RecordUI.class, intent);
				}
			});
		} else {
			joinView.setText("活动已结束");
			joinView.setBackgroundColor(Color.parseColor("#999999"));
		}

		// These two are assigned last, just before initDatas and initEvents read them.
		mIndicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		mIndicator.setIndicatorColor(getResources().getColor(R.color.zhuse2));
		mViewPager = (BabyChildViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	public void setCurrentItem(int num) {
		mViewPager.setCurrentItem(num);
	}
}
