/*
 * Runs audio playback as a started service that other components drive only through broadcasts
 * carrying an integer ACTION code, which the inner receiver maps onto start, play, pause, stop,
 * release, loop-mode and sleep-timer operations. Playback state lives in one MediaPlayer plus
 * flags such as isPlay and stopped, and progress reaches the static MedeaPlayerView set through
 * loadUI, which must be set before any broadcast that touches the view. A one-second Timer posts
 * ticks to a Handler that refreshes the seek bar and checks the sleep timer. At track end the
 * service either advances through a playlist kept in preferences or asks another receiver for the
 * next track.
 */
package com.fenlanix.hahaertong.weikeutils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.R;

/**
 * Implements the MediaPlayer callbacks itself, so the same object handles buffering, preparation
 * and completion for whichever player instance start() creates.
 */
public class WeikeAudioMediaPlayerService extends Service implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {


	public static final int STATE_INIT = 306;

	public static final int STATE_START = 307;

	public static final int STATE_PLAY = 308;

	public static final int STATE_PLAYORPAUSE = 309;

	public static final int STATE_PAUSE = 310;

	public static final int STATE_STOP = 311;

	public static final int STATE_SETMODEL = 312;

	public static final int STATE_RELEASE = 313;

	public static final int STATE_NEXT = 320;

	private static final int STATE_JIXU = 321;

	public static final int DINGSHI = 322;

	public static final int BOFANG = 323;

	public static final int ORTHER_BOFANG = 324;

	public static final String EXPERIENCE_MEDIAPLAYERSERVICE_ACTION = "com.fenlanix.hahaertong.EXPERIENCE_MEDIASERVICE_ACTION";

	public static final String EXPERIENCE_MEDIAPLAYER_ACTION = "com.fenlanix.hahaertong.EXPERIENCE_MEDIAPLAYER_ACTION";

	public static final String EXPERIENCE_MEDIAPLAYER_ACTION_AAAAA = "com.fenlanix.hahaertong.EXPERIENCE_MEDIAPLAYER_ACTION_AAAAA";

	/**
	 * Public and static, so its value is shared across service instances and readable from
	 * outside; onCompletion compares it with SING_LOOP to decide whether to repeat.
	 */
	public static int playModel = WeikeAudioMediaPlayerService.ALL_LOOP;// 全部循环

	private static final int ALL_LOOP = 1;// 全部循环

	private static int SUIJI_LOOP = 2;// 随机循环

	private static int SING_LOOP = 0;// 单曲循环

	/**
	 * Static view reference shared by all service code; loadUI sets it.
	 */
	private static MedeaPlayerView ui;

	private MediaPlayer mediaPlayer;

	/**
	 * True while the user drags the seek bar; the timer task skips its tick then, so progress
	 * updates and sleep-timer counting pause during a drag.
	 */
	private boolean isChanging = false;

	private Timer mTimer;

	private TimerTask mTimerTask;

	private int bufferingProgress = 0;

	/**
	 * Cleared only by a STATE_STOP broadcast with the tuchu extra and set again by STATE_START;
	 * while false, onPrepared neither starts playback nor attaches the completion listener.
	 */
	private boolean istuchu = true;

	private boolean isPlay = false;
	// True after stop(), until the player is prepared again.
	private boolean stopped = false;

	/**
	 * Enables counting of timer ticks in dingshitime; each tick is one second, so the count is
	 * elapsed seconds since the DINGSHI broadcast.
	 */
	private boolean isDingShi = false;

	/**
	 * Chooses in onCompletion between advancing the stored playlist here and broadcasting
	 * STATE_NEXT for another component to pick the track.
	 */
	private boolean iszidongbofang = false;

	private int dingshitime = 0;

	public static final String CHANNEL_ID_STRING = "service_01";

	@Override
	public void onCreate() {
		super.onCreate();
		//判断如果是8.0
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// On API 26 and above a started service must go foreground, which needs a notification
		// channel; the channel uses low importance and notification id 1.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			nm.createNotificationChannel(channel);
			startForeground(1, new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build());
		}
		receiver = new ExperienceMediaPlayerSercieReceiver();
		IntentFilter intentfilter = new IntentFilter();// 创建IntentFilter对象
		intentfilter.addAction(EXPERIENCE_MEDIAPLAYERSERVICE_ACTION);// 添加action
		// 注册Broadcast Receiver
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 a runtime receiver must declare whether it is exported;
			// RECEIVER_NOT_EXPORTED limits it to this app's own broadcasts.
			registerReceiver(receiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentfilter);
		}
		mediaPlayer = new MediaPlayer();// 实例化播放器
		mediaPlayer.setOnBufferingUpdateListener(this);// 缓冲监听
		// The completion listener is not set here; onPrepared attaches it once a source is ready.
		mediaPlayer.setOnPreparedListener(this); // 准备完成监听

	}

	// 由定时器每秒触发，更新进度条并检查定时停止
	private Handler handleProgress = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The Handler is built with the service object on the service's main thread, so this
			// runs there rather than on the Timer thread and may touch views.
			int position = mediaPlayer.getCurrentPosition();// 获取音频的当前位置---毫秒计
			// Only durations above one second update the bar, which also skips an unknown duration
			// (a negative value).
			if (mediaPlayer.getDuration() - 1000 > 0) {
				ui.seekbar.setProgress(position);
				ui.zongtime.setText(formatTime(mediaPlayer.getDuration()));// 文件总长度
				ui.newtime.setText(formatTime(position));
				ui.seekbar.setMax(mediaPlayer.getDuration());
			}
			// The chosen label is turned into seconds, e.g. "20分钟后停止" becomes 60 * 20 = 1200
			// ticks, and dingshistart compares it with the tick count.
			if (dingshi.equals("10分钟后停止")) {
				dingshistart(60 * 10);
			}
			if (dingshi.equals("20分钟后停止")) {
				dingshistart(60 * 20);
			}
			if (dingshi.equals("30分钟后停止")) {
				dingshistart(60 * 30);
			}
			if (dingshi.equals("60分钟后停止")) {
				dingshistart(60 * 60);
			}
			if (dingshi.equals("90分钟后停止")) {
				dingshistart(60 * 90);
			}
		}
	};

	/**
	 * Holds the last sleep-timer label from a DINGSHI broadcast; it starts empty so no branch
	 * above matches until one arrives.
	 */
	private String dingshi = "";


	public static void loadUI(MedeaPlayerView ui) {
		WeikeAudioMediaPlayerService.ui = ui;
	}

	private void init() {
		// Meant for STATE_INIT, after loadUI has supplied the view.
		ui.seekbar.setOnSeekBarChangeListener(new MySeekbar());
	}


	/**
	 * Synchronized because it may replace mediaPlayer and create the shared Timer. After
	 * prepareAsync the player is not ready yet; onPrepared starts playback once preparation ends.
	 */
	private synchronized void start(String url) {
		// A released player is replaced by a new one.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
		}
		reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			// A bad or unreachable URL is only logged, so no onPrepared follows and playback does
			// not begin.
			e.printStackTrace();
		}
		// One Timer serves later start() calls until release() cancels it; a cancelled Timer
		// cannot be scheduled again, so release() drops it and the next start() makes a new one.
		if (mTimer == null) {
			mTimer = new Timer();
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (isChanging) {
						return;
					}
					if (isDingShi) {
						dingshitime = dingshitime + 1;
					}
					try {
						// Ticks are sent only while playing and while the bar is not pressed, so
						// sleep-timer checks happen only during playback even though the counter
						// grows on every tick.
						if (mediaPlayer.isPlaying() && !ui.seekbar.isPressed()) {
							handleProgress.sendEmptyMessage(0);
						}
					} catch (Throwable e) {
						// Any failure while reading player state frees the timer and the player.
						release();
					}
				}
			};
			mTimer.schedule(mTimerTask, 0, 1000);
		}
	}

	private void dingshistart(int t) {
		// Stops on the first check at or past the limit, as the count also runs while paused. The
		// counter then goes back to 0, so the same choice fires again only after another full span.
		if (dingshitime >= t) {
			isDingShi = false;
			ui.seekbar.setProgress(0);
			ui.newtime.setText("00:00");
			dingshitime = 0;
			stop();
		}
	}


	/**
	 * Resetting returns the player to the idle state, the only state that accepts setDataSource,
	 * and clears the stopped flag, since a reset player needs a new source rather than prepare().
	 */
	private void reset() {
		isPlay = false;
		bufferingProgress = 0;
		try {
			// Errors here are swallowed so start() still tries to set the new source.
			mediaPlayer.reset();
			stopped = false;
			ui.seekbar.setProgress(0);
			ui.newtime.setText("00:00");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Toggles purely on isPlay, not on the player's own state.
	 */
	private void playOrPause() {
		if (isPlay) {
			pause();
		} else {
			play();
		}
	}

	private void play() {
		Animation operatingAnim = AnimationUtils.loadAnimation(
				WeikeAudioMediaPlayerService.this,
				com.fenlanix.hahaertong.ui.R.anim.xuanzhuan);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (ui.img_tu != null) {
			ui.img_tu.startAnimation(operatingAnim);
		}
		isPlay = true;
		// The view and the stored "isplay" preference are updated together with the player, so
		// each stays in line with isPlay.
		ui.notify(MedeaPlayerView.PLAY);
		if (stopped) {
			// A stopped player has to be prepared again before it can start.
			stopped = false;
			try {
				// prepare() blocks this thread until the player can start again.
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mediaPlayer.start();
		PreferencesUtil.saveAudioPlay(this, "isplay", true);
	}

	/**
	 * Stops the rotating cover animation that play() began.
	 */
	private void pause() {
		if (ui.img_tu != null) {
			ui.img_tu.clearAnimation();
		}
		ui.notify(MedeaPlayerView.PAUSE);
		isPlay = false;
		mediaPlayer.pause();
		PreferencesUtil.saveAudioPlay(this, "isplay", false);
	}

	private void stop() {
		if (ui.img_tu != null) {
			ui.img_tu.clearAnimation();
		}
		ui.notify(MedeaPlayerView.PAUSE);
		isPlay = false;
		if (mediaPlayer != null) {
			// After stop() the player must be prepared before the next start(); the stopped flag
			// makes play() do that.
			mediaPlayer.stop();
			stopped = true;
		}
		PreferencesUtil.saveAudioPlay(this, "isplay", false);
	}

	/**
	 * Frees in order: timer task, timer (nulled so start() builds a new one), then the player
	 * (nulled so start() builds a fresh one and stop() skips it).
	 */
	private void release() {
		PreferencesUtil.saveAudioPlay(this, "isplay", false);
		isPlay = false;
		try {
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		try {

			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();

		}
		try {
			if (mediaPlayer != null) {
				ui.seekbar.setSecondaryProgress(0);
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	// 当MediaPlayer对象调用prepareAsync ( )方法后，音频资源的缓冲及解析任务已经交给一个异步
	// 的Handler在线程中运行，当这些工作准备完毕后，便触发MediaPlayer.OnPreparedListener 接口
	@Override
	public void onPrepared(MediaPlayer mp) {
		// With istuchu false a prepared source stays paused and no completion callback is set.
		if (istuchu) {
			if (!isPlay) {
				play();
			}

			mediaPlayer.setOnCompletionListener(this);
		}

	}

	// 当播放的音频资源达到结尾时，触发的函数
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (playModel == SING_LOOP) {
			mediaPlayer.seekTo(0);
			play();
		} else {
			Log.e("iszidongbofang", "iszidongbofang == " + iszidongbofang);
			if (iszidongbofang) {
				ui.notify(MedeaPlayerView.PAUSE);
				isPlay = false;
				Gson gson = new Gson();
				// Reads the playlist JSON stored under "AudioPlayList" and the saved index, then
				// steps one forward and wraps, e.g. 3 items with index 2 gives 3, which wraps to
				// 0.
				List<AudioVideoItemEntity> list = gson.fromJson(PreferencesUtil.getAudioString(WeikeAudioMediaPlayerService.this, "AudioPlayList", "Experiencebean"), new TypeToken<List<AudioVideoItemEntity>>(){}.getType());
				int pos = PreferencesUtil.getAudioIndex(WeikeAudioMediaPlayerService.this);
				pos = pos + 1;
				if (pos >= list.size()) {
					pos = 0;
				}
				String path = list.get(pos).getFile_path();
				try {
					// The player is reset and prepared synchronously on the new path, so play()
					// right after starts it without waiting for onPrepared.
					stop();
					mediaPlayer.reset();// 重置多媒体
					stopped = false;
					mediaPlayer.setDataSource(path);// 为多媒体对象设置播放路径
					mediaPlayer.prepare();
					mediaPlayer.seekTo(0);
				} catch (Exception e) {
					Log.d("hint", "can't jump next music");
					e.printStackTrace();
				}
				play();
				// The new item and index are persisted, then ORTHER_BOFANG with the index tells
				// listeners which track is now playing.
				PreferencesUtil.saveAudioListenItemBean(WeikeAudioMediaPlayerService.this, list.get(pos));
				PreferencesUtil.saveAudioindex(WeikeAudioMediaPlayerService.this, pos);
				Log.e("onCompletion", "getAudioListenItemBean== " + PreferencesUtil.getAudioListenItemBean(WeikeAudioMediaPlayerService.this));
				Intent in = new Intent();
				in.setAction(EXPERIENCE_MEDIAPLAYER_ACTION_AAAAA);
				in.putExtra(ExperienceMediaPlayerSercieReceiver.ACTION, ORTHER_BOFANG);
				in.putExtra("index",pos);
				sendBroadcast(in);
			}else{
				Log.e("isPlay", "isPlay == " + isPlay);
				ui.notify(MedeaPlayerView.PAUSE);
				isPlay = false;
				Intent intent = new Intent();
				// Without auto-advance this service only pauses and leaves the choice of the next
				// track to whoever receives STATE_NEXT.
				intent.putExtra(ExperienceMediaPlayerSercieReceiver.ACTION, STATE_NEXT);
				intent.setAction(EXPERIENCE_MEDIAPLAYER_ACTION);
				sendBroadcast(intent);

			}


		}

	}

	/**
	 * Every branch assigns ALL_LOOP, so after this call the mode is ALL_LOOP; the view is told and
	 * the value returned.
	 */
	private int setPlayModel() {
		if (playModel == SUIJI_LOOP) {
			playModel = ALL_LOOP;
		} else if (playModel == ALL_LOOP) {
			playModel = ALL_LOOP;
		} else {
			playModel = ALL_LOOP;
		}
		ui.setPlayModel(playModel);
		return playModel;

	}

	// 当缓冲的改变时，触发该函数
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Keeps the highest percent seen since the last reset, so the secondary bar only grows for
		// a source.
		if (percent > bufferingProgress) {
			bufferingProgress = percent;
			ui.seekbar.setSecondaryProgress(bufferingProgress);
		}
	}

	// 毫秒转为 mm:ss，超过一小时为 hh:mm:ss
	private String formatTime(long length) {
		// Example: 3725000 ms is 3725 s, hour 1 becomes "01", the 125 s left give "02" and "05",
		// so "01:02:05"; 65000 ms has hour "00", which is dropped, giving "01:05".
		long seconds = length / 1000;
		String hour = "" + seconds / 3600;
		long rest = seconds % 3600;
		String min = "" + rest / 60;
		String sec = "" + rest % 60;
		if (hour.length() < 2) {
			hour = "0" + hour;
		}
		if (min.length() < 2) {
			min = "0" + min;
		}
		if (sec.length() < 2) {
			sec = "0" + sec;
		}
		String sh = "";
		if (!hour.equals("00")) {
			sh = hour + ":";
		}
		return sh + min + ":" + sec;
	}

	private ExperienceMediaPlayerSercieReceiver receiver;

	@Override
	public void onDestroy() {
		// The receiver goes first so no broadcast reaches a player that is being released.
		unregisterReceiver(receiver);
		release();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public class ExperienceMediaPlayerSercieReceiver extends BroadcastReceiver {

		/**
		 * ACTION_KEY: MediaService的code状态。
		 */
		public static final String ACTION = "ACTION";

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra yields -1, which matches no case and is ignored.
			int code = intent.getIntExtra(ACTION, -1);
			switch (code) {
				case STATE_INIT:
					init();
					Log.e("ExperienceMediaService", "ExperienceMediaService __ init() == " + code);
					break;
				case STATE_START:
					istuchu = true;
					String url = intent.getStringExtra("url");
					Log.e("ExperienceMediaService", "ExperienceMediaService __ url == " + url);
					start(url);
					break;
				case STATE_PLAY:
					play();
					break;
				case STATE_PLAYORPAUSE:
					// A stored "isResumeplay" flag is consumed once: it is cleared, then the URL
					// from the intent is loaded before toggling.
					if (PreferencesUtil.getAudioPlay(context, "isResumeplay")) {
						PreferencesUtil.saveAudioPlay(context, "isResumeplay", false);
						String url1 = intent.getStringExtra("url");
						start(url1);
						play();
						playOrPause();
					} else {
						playOrPause();
					}
					break;
				case STATE_PAUSE:
					pause();
					break;
				case STATE_STOP:
					boolean istuchuzt = intent.getBooleanExtra("tuchu", false);
					// The tuchu extra only ever clears istuchu here; STATE_START sets it back.
					if (istuchuzt) {
						istuchu = false;
					}
					stop();
					break;
				case STATE_RELEASE:
					release();
					break;
				case STATE_SETMODEL:
					setPlayModel();
					break;
				case DINGSHI:
					isDingShi = true;
					// A new choice restarts the count from zero, replacing any earlier sleep
					// timer.
					dingshitime = 0;
					dingshi = intent.getStringExtra("dingshi");
					break;
				case STATE_JIXU:
					play();
					break;
				case BOFANG:
					iszidongbofang = intent.getBooleanExtra("bofang", false);
					Log.e("iszidongbofang", "iszidongbofang == " + iszidongbofang);
					break;

			}
		}
	}

	/**
	 * Bar values are milliseconds, since handleProgress sets the bar maximum to the duration.
	 */
	class MySeekbar implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
									  boolean fromUser) {
			Log.e("MySeekbar", "MySeekbar  progress  == " + progress);
			// Shows the dragged position as time while the user moves the bar.
			ui.newtime.setText(formatTime(progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			Log.e("MySeekbar", "MySeekbar  isChanging  == " + isChanging);
			isChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (!isPlay) {
				// A drag on a paused track resumes it, then seeks.
				play();
			}
			long position = seekBar.getProgress();
			Log.e("MySeekbar", "MySeekbar  position  == " + position);
			Log.e("MySeekbar", "MySeekbar  isChanging  == " + isChanging);
			Log.e("MySeekbar", "MySeekbar  isPlay  == " + isPlay);
			mediaPlayer.seekTo((int) position);
			// Clearing isChanging after the seek lets timer ticks update the bar again.
			isChanging = false;
			ui.newtime.setText(formatTime(position));

		}

	}
}
