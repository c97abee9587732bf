/*
 * Entry screen that starts Tencent MTA statistics (native crash reports, a custom "onCreate"
 * event, lifecycle tracking, periodic reporting) and then forwards straight to BootUI, finishing
 * itself. A first-run flag is read from the "first_pref" preferences, but both branches set the
 * boot layout and call goHome. The WeakHandler routes GO_HOME and GO_GUIDE messages to goHome and
 * goGuide.
 */
package com.fenlanix.hahaertong.yindaoye;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;

import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.WeakHandler;

public class SplashActivity extends Activity {

	private static final int GO_HOME = 1000;
	private static final int GO_GUIDE = 1001;

	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	/**
	 * 判断是不是首次登录
	 */
	private boolean isFirstIn = false;

	private Activity mContext;

	private WeakHandler mHandler = new WeakHandler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case GO_HOME:
					goHome();
					break;
				case GO_GUIDE:
					goGuide();
					break;
				default:
					break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = SplashActivity.this;

		StatConfig.initNativeCrashReport(mContext, null);
		StatService.trackCustomEvent(mContext, "onCreate", "");

		StatService.registerActivityLifecycleCallbacks(this.getApplication());

		initMTAConfig(false);
		// A failure to start the statistics service is only logged, so the launch still continues
		// to the boot screen.
		try {
			StatService.startStatService(mContext, null,
					"3.4.7");
		} catch (Exception e) {
			Log.e("MTA start failed.", e.toString());
		}

		SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// Defaults to true when the key has never been written.
		isFirstIn = preferences.getBoolean("isFirstIn", true);

		if (isFirstIn) {
			setContentView(R.layout.boot);
			goHome();
		} else {
			setContentView(R.layout.boot);
			this.goHome();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
	}

	/**
	 * Relies on mContext having been set in onCreate; finish removes the splash screen from the
	 * back stack.
	 */
	private void goHome() {
		Intent aIntent = new Intent(mContext, BootUI.class);
		mContext.startActivity(aIntent);
		mContext.finish();
	}

	private void goGuide() {
		Intent aIntent = new Intent(mContext, GuideActivity.class);
		mContext.startActivity(aIntent);
		mContext.finish();
	}

	/**
	 * With isDebugMode false, as onCreate passes it, events are sent in order on a ten-minute
	 * period and uncaught exceptions are captured. Debug mode turns on console output and disables
	 * exception capture.
	 */
	private void initMTAConfig(boolean isDebugMode) {
		StatConfig.setReportEventsByOrder(true);
		// 避免在控制台看到打印信息
		if (isDebugMode) {
			// 调试经常需要立刻发送数据（只适合调试时使用）
			StatConfig.setDebugEnable(true);
			// 发布时，请开启异常捕获开关
			StatConfig.setAutoExceptionCaught(false);
		} else {
			StatConfig.setDebugEnable(false);
			StatConfig.setAutoExceptionCaught(true);
			StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
			/**
			 * StatReportStrategy.INSTANT 实时发送 StatReportStrategy.ONLY_WIFI 在WIFI下发送
			 * StatReportStrategy.BATCH 批量发送 StatReportStrategy.PERIOD 定时发送 默认是批量发送
			 */
			StatConfig.setSendPeriodMinutes(10);
		}
	}
}
