/*
 * Shows a guide screen as a single-page ViewPager built from one inflated layout. On creation it
 * hands any pending static callBackUrl to HdhzWebView and then clears it. The page-change
 * callbacks are registered but do nothing.
 */
package com.fenlanix.hahaertong.yindaoye;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.ui.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {

	private ImageView[] dots;

	private int currentIndex;
	private boolean isTurn;

	/**
	 * Set from outside before this activity starts; onCreate consumes it once and resets it to an
	 * empty string, so a later launch opens the web view only if a new URL has been stored.
	 */
	public static String callBackUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.guide);

		initViews();

		if (!TextUtils.isEmpty(callBackUrl) && !isTurn){
			isTurn =true;
			// The URL travels as the "url" extra, and the web view is started with
			// FLAG_ACTIVITY_NEW_TASK set.
			Intent aIntent = new Intent(this, HdhzWebView.class).putExtra("url",
					callBackUrl);
			aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(aIntent);
			Log.e("onCreate","callBackUrl====="+callBackUrl);
		}
		callBackUrl = "";
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> views = new ArrayList<>();
		views.add(inflater.inflate(R.layout.what_new_four, null));

		ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views,GuideActivity.this);
		ViewPager viewPager = findViewById(R.id.viewpager);
		viewPager.setAdapter(vpAdapter);
		viewPager.addOnPageChangeListener(this);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

}
