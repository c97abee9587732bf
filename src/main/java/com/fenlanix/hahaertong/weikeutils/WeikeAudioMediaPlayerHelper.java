/*
 * Sends playback commands to a background media player and registers screens for its reply
 * broadcasts. Each command method broadcasts an intent with the same action string, restricted to
 * this app's package, and an integer "ACTION" code (306 to 313, 322, 323) plus optional extras
 * such as url, bofang, dingshi or tuchu. The receiving side interprets these codes. init also
 * passes the view to WeikeAudioMediaPlayerService.loadUI before sending code 306. The static
 * mReceiverTag links onOtherNextReceiver with onUnregisterNextReceiver, so each registration is
 * undone at most once.
 */
package com.fenlanix.hahaertong.weikeutils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.fenlanix.hahaertong.widget.MedeaPlayerView;

/**
 * 封装 播放控件操作, 通过广播通知后台播放服务
 * 
 */
public class WeikeAudioMediaPlayerHelper {
	/**
	 * Shared by every caller in the process. It is set true only after onOtherNextReceiver
	 * registers a receiver and cleared by onUnregisterNextReceiver. For example, register then
	 * unregister twice: the first unregister sees true, clears it and unregisters, and the second
	 * sees false and does nothing.
	 */
	private static boolean mReceiverTag = false; 
	
	/**
	 * 后台服务初始化
	 * 
	 * @param act
	 * @param medeaPlayerView
	 */
	public static void init(Activity act, MedeaPlayerView medeaPlayerView) {
		// The view is handed over before the broadcast, so it is already set when code 306 is
		// sent.
		WeikeAudioMediaPlayerService.loadUI(medeaPlayerView);
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		// With the package set, only receivers inside this app get the command.
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 306);
		act.sendBroadcast(intent);
	}

	/**
	 * 开始播放媒体
	 * 
	 * @param act
	 * @param url
	 */
	public static void start(Activity act, String url) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 307);
		// The url travels as an extra on the same intent, so the receiver gets the code and the
		// address together.
		intent.putExtra("url", url);
		// This logs at error level on every start call, including the full url.
		Log.e("ExperienceHelper Start", "String url === " + url);
		act.sendBroadcast(intent);
	}
	
	/**
	 * 是否自动播放
	 * @param act
	 * @param bofang
	 */
	public static void zidongbofang(Activity act, boolean bofang) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		// The flag is sent as a boolean extra under the key bofang.
		intent.putExtra("ACTION", 323);
		intent.putExtra("bofang", bofang);
		act.sendBroadcast(intent);
	}
	
	/**
	 *  设置定时
	 * @param act
	 * @param dingshi
	 */
	public static void dingshi(Activity act, String dingshi) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 322);
		// The dingshi value is passed through as a string, unparsed.
		intent.putExtra("dingshi", dingshi);
		act.sendBroadcast(intent);
	}

	/**
	 * 播放歌曲
	 * 
	 * @param act
	 */
	public static void play(Activity act) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 308);
		act.sendBroadcast(intent);
	}

	/**
	 * 播放、暂停 歌曲
	 * 
	 * @param act
	 * @param url
	 */
	public static void playOrPause(Activity act, String url) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 309);
		// This sends the same url extra as start but with code 309.
		intent.putExtra("url", url);
		act.sendBroadcast(intent);
	}

	/**
	 * 暂停歌曲
	 * 
	 * @param act
	 */
	public static void pause(Activity act) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 310);
		act.sendBroadcast(intent);
	}

	/**
	 * 停止歌曲
	 * 
	 * @param act
	 */
	public static void stop(Activity act) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 311);
		act.sendBroadcast(intent);
	}

	/**
	 * This sends the same code 311 as the one-argument stop. The only difference is the tuchu
	 * boolean extra.
	 */
	public static void stop(Activity act,boolean tuchu) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("tuchu",tuchu);
		intent.putExtra("ACTION", 311);
		act.sendBroadcast(intent);
	}
	/**
	 * 通知后台切换播放方式
	 * 
	 * @param act
	 */
	public static void setPlayModel(Activity act) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 312);
		act.sendBroadcast(intent);
	}

	/**
	 * 退出后台服务
	 * 
	 * @param act
	 */
	public static void release(Activity act) {
		Intent intent = new Intent();
		intent.setAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION");
		intent.setPackage(act.getPackageName());
		intent.putExtra("ACTION", 313);
		act.sendBroadcast(intent);
	}

	/**
	 * 在播放界面注册广播
	 * 
	 * @param act
	 * @param mExperienceReceiver
	 */
	public static void onExperienceNextReceiver(Activity act,
			BroadcastReceiver mExperienceReceiver) {
		// This filter listens on EXPERIENCE_MEDIAPLAYER_ACTION, not the action the commands are
		// sent on.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIAPLAYER_ACTION");
		registerAppReceiver(act, mExperienceReceiver, intentFilter);
	}
	
	/**
	 * 注销播放界面的广播（onExperienceNextReceiver 注册的）
	 * 
	 * @param act
	 * @param mAudioStateReceiver
	 */
	public static void onUnregisterAudioReceiver(Activity act,
			BroadcastReceiver mAudioStateReceiver) {
		// No flag guards this call. Android's unregisterReceiver throws IllegalArgumentException
		// if the receiver is not currently registered.
		act.unregisterReceiver(mAudioStateReceiver);
	}
	
	/**
	 * 在播放界面注册广播
	 * 
	 * @param act
	 * @param mAudioOtherNextReceiver
	 */
	public static void onOtherNextReceiver(Activity act,
			BroadcastReceiver mAudioOtherNextReceiver) {
		Log.e(" onOtherNextReceiver ", "  mReceiverTag === " + mReceiverTag);
		// the tag is reset first, so the receiver is always registered again
		mReceiverTag = false;
		Log.e(" onOtherNextReceiver ", "  mReceiverTag === " + mReceiverTag);
		// If the receiver is null, nothing is registered and the tag stays false, so a later
		// onUnregisterNextReceiver skips unregistering.
		if (!(mReceiverTag) && (mAudioOtherNextReceiver != null)) {
			Log.e(" onOtherNextReceiver ", "  mReceiverTag === " + !(mReceiverTag));
			IntentFilter intentFilter = new IntentFilter();
			// The tag is set before registering, so it reads true even if the registerReceiver
			// call that follows throws.
			mReceiverTag = true;
			// This action differs from the one onExperienceNextReceiver uses, so the two receivers
			// get separate broadcasts.
			intentFilter.addAction("com.fenlanix.hahaertong.EXPERIENCE_MEDIAPLAYER_ACTION_AAAAA");
			registerAppReceiver(act, mAudioOtherNextReceiver, intentFilter);
		}
	}
	
	/**
	 * 在停止界面取消注册广播
	 * 
	 * @param act
	 * @param mAudioOtherNextReceiver
	 */
	public static void onUnregisterNextReceiver(Activity act,
			BroadcastReceiver mAudioOtherNextReceiver) {
		Log.e(" onOtherNextReceiver ", "  mReceiverTag === " + mReceiverTag);
		// Both conditions are needed: a false tag or a null receiver means there is nothing to
		// unregister.
		if (mReceiverTag && (mAudioOtherNextReceiver != null)) {
			mReceiverTag = false;
			act.unregisterReceiver(mAudioOtherNextReceiver);
		}
	}

	private static void registerAppReceiver(Activity act,
			BroadcastReceiver receiver, IntentFilter intentFilter) {
		// The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists from API 33. On
		// older versions the two-argument form is used, with no export flag.
		if (Build.VERSION.SDK_INT >= 33) {
			act.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			act.registerReceiver(receiver, intentFilter);
		}
	}
}
