/*
 * Runs one MediaPlayer inside a service and drives it from int ACTION codes that arrive by
 * broadcast at a receiver registered in onCreate. Playback state is shown on a static view set by
 * loadUI, and that view must be set before commands arrive. start resets the player, prepares a
 * URL asynchronously and starts a one-second timer. The timer posts progress to a handler, and the
 * handler also checks the sleep-timer limit. When a track completes, the service either loops it,
 * advances through a saved playlist itself, or broadcasts a request for the next track.
 */
package com.fenlanix.hahaertong.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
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
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;

import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import me.jessyan.autosize.R;

public class MediaPlayerService extends Service implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

	public static final String CHANNEL_ID_STRING = "service_02";

	/**
	 * ACTION code that arms the sleep timer, with its label in the dingshi extra.
	 */
	public static final int DINGSHI = 304;

	/**
	 * ACTION code that sets, from the bofang extra, whether onCompletion advances through the
	 * saved playlist itself.
	 */
	public static final int BOFANG = 305;

	/**
	 * 初始化
	 */
	public static final int STATE_INIT = 0x120;
	/**
	 * 开始播放
	 */
	public static final int STATE_START = 0x121;
	/**
	 * 播放
	 */
	public static final int STATE_PLAY = 0x122;

	/**
	 * 播放或暂停
	 */
	public static final int STATE_PLAYORPAUSE = 0x123;

	/**
	 * 暂停播放
	 */
	public static final int STATE_PAUSE = 0x124;

	/**
	 * 停止播放
	 */
	public static final int STATE_STOP = 0x125;

	/**
	 * 切换模式
	 */
	public static final int STATE_SETMODEL = 0x126;

	/**
	 * 销毁播放器
	 */
	public static final int STATE_RELEASE = 0x127;

	/**
	 * 下一首
	 */
	public static final int STATE_NEXT = 0x128;

	/**
	 * 程序进入前台，继续播放
	 */
	public static final int STATE_JIXU = 0x129;
	/**
	 * 列表循环
	 */
	public static int ALL_LOOP = 1;
	/**
	 * 单曲循环
	 */
	public static int SING_LOOP;
	/**
	 * 随机播放
	 */
	public static int SUIJI_LOOP = 2;
	
	/**
	 * ACTION code used in both directions: onCompletion sends it with the new playlist index, and
	 * the receiver stores an index that arrives with it.
	 */
	public static final int ORTHER_BOFANG = 281;
	
	/**
	 * Action of the broadcast announcing that the service advanced to another playlist item on its
	 * own.
	 */
	public static final String MEDIAPLAYER_ACTION_AAAAA = "com.fenlanix.hahaertong.MEDIAPLAYER_ACTION_AAAAA";

	/**
	 * The only action the service's receiver listens for; senders put an int ACTION code in the
	 * extras.
	 */
	public static final String MEDIAPLAYERSERVICE_ACTION = "com.fenlanix.hahaertong.MEDIASERVICE_ACTION";
	/**
	 * Action of the broadcast asking for the next track when auto-advance is off.
	 */
	public static final String MEDIAPLAYER_ACTION = "com.fenlanix.hahaertong.MEDIAPLAYER_ACTION";


	/**
	 * 播放模式示例
	 */
	public static int playModel = ALL_LOOP;

	MediaPlayer mediaPlayer;// 媒体播放器
	private boolean isChanging = false; // 互斥变量，防止定时器与SeekBar拖动时进度冲突

	/**
	 * Highest buffering percent seen for the current source; reset sets it back to 0.
	 */
	public int bufferingProgress = 0;

	/**
	 * While false, onPrepared neither plays nor attaches the completion listener. STATE_STOP with
	 * tuchu true clears it, and STATE_START sets it again.
	 */
	boolean istuchu = true;

	/**
	 * Whether this service last started or paused playback; playOrPause toggles on it.
	 */
	boolean isPlay = false;
	// True after stop(), until the player is prepared again.
	boolean stopped = false;

	/**
	 * Set by DINGSHI. While it is true, each timer tick adds one to dingshitime.
	 */
	boolean isDingShi = false;

	/**
	 * Set by BOFANG; chooses which path onCompletion takes when not in single loop.
	 */
	boolean iszidongbofang = false;

	/**
	 * Ticks counted since the sleep timer was armed, roughly seconds, compared with the limit in
	 * dingshistart.
	 */
	int dingshitime = 0;

	/**
	 * From API 26 the service is moved to the foreground with a notification on a low-importance
	 * channel. The player created here has no completion listener; onPrepared attaches it.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
			manager.createNotificationChannel(channel);
			Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING).build();
			startForeground(1, notification);// 创建notification并使用channelId指定所属通道
		}
		mediaPlayerReceiver = new MediaPlayerSercieReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MEDIAPLAYERSERVICE_ACTION);
		// From API 33 a runtime receiver must declare whether it is exported; this one only takes
		// in-app broadcasts. Before 33 the sender must hold the app's signature permission.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mediaPlayerReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mediaPlayerReceiver, intentFilter, getPackageName() + ".permission.MEDIA_PLAYER", null);
		}
		// 创建媒体播放器
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);

	}

	private MediaPlayerSercieReceiver mediaPlayerReceiver;

	/**
	 * release also cancels the progress timer, so no tick runs against a freed player afterwards.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(mediaPlayerReceiver);
		release();
		super.onDestroy();
	}

	/**
	 * Binding is not supported; all control comes through broadcasts.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Static, so every instance shares the view set by loadUI. Most methods dereference it without
	 * a null check.
	 */
	private static MedeaPlayerView ui;

	public static void loadUI(MedeaPlayerView view) {
		ui = view;
	}

	/**
	 * Sent as STATE_INIT once the view exists; the listener pauses timer updates while the bar is
	 * dragged.
	 */
	public void init() {
		ui.seekbar.setOnSeekBarChangeListener(new MySeekbar());
	}

	/**
	 * Playback does not begin here but in onPrepared, once the asynchronous prepare finishes. A
	 * bad URL is only logged.
	 */
	public synchronized void start(String url) {
		// A released player is replaced by a new one.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnPreparedListener(this);
		}
		reset();
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();// 进行缓冲
		} catch (Exception e) {
			e.printStackTrace();
		}
		// One timer serves later calls to start until release() cancels it.
		if (mTimer == null) {
			// 每秒刷新一次播放进度
			mTimer = new Timer();
			// Runs on the Timer's own thread and touches the view only through the handler. Any
			// failure in the check, such as a null player, releases everything.
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					if (isChanging) {
						return;
					}
					if (isDingShi) {
						dingshitime++;
					}
					try {
						if (mediaPlayer.isPlaying() && !ui.seekbar.isPressed()) {
							handleProgress.sendEmptyMessage(0);
						}
					} catch (Throwable t) {
						release();
					}
				}
			};
			// The first tick runs at once and later ticks every 1000 ms, so dingshitime counts
			// roughly in seconds.
			mTimer.schedule(mTimerTask, 0, 1000);
		}
	}

	/**
	 * The bar's max is the duration in ms, so progress equals the position. The minus 1000 only
	 * gates the update: for example, a 500 ms clip gives -500 and the bar is left as it is.
	 */
	Handler handleProgress = new Handler() {
		public void handleMessage(Message msg) {
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration() - 1000;
			Log.e("MediaPlayerService", "MediaPlayerService  duration  == " + duration);
			Log.e("MediaPlayerService", "MediaPlayerService  position  == " + position);
			if (duration > 0) {
				ui.seekbar.setProgress(position);
				Log.e("MediaPlayerService", "MediaPlayerService.getDuration() == " + mediaPlayer.getDuration());
				ui.zongtime.setText(formatTime(mediaPlayer.getDuration()));
				ui.newtime.setText(formatTime(position));
				ui.seekbar.setMax(mediaPlayer.getDuration());
			}

			// The label from DINGSHI selects a limit in seconds; for example, "30分钟后停止" gives 1800
			// ticks. Any other label never stops playback.
			if (dingshi.equals("10分钟后停止")) {
				dingshistart(600);
			}
			if (dingshi.equals("20分钟后停止")) {
				dingshistart(1200);
			}
			if (dingshi.equals("30分钟后停止")) {
				dingshistart(1800);
			}
			if (dingshi.equals("60分钟后停止")) {
				dingshistart(3600);
			}
			if (dingshi.equals("90分钟后停止")) {
				dingshistart(5400);
			}

		}
	};

	String dingshi = "";

	public void dingshistart(int time) {
		// The count also runs while paused or while the bar is held, when this check does not run,
		// so it stops on the first check at or past the limit.
		if (dingshitime >= time) {
			// Disarming and zeroing the count means a later DINGSHI starts fresh. stop leaves the
			// player needing a prepare on the next play.
			isDingShi = false;
			ui.seekbar.setProgress(0);
			ui.newtime.setText("00:00");
			dingshitime = 0;
			stop();
		}
	}

	/**
	 * Returns the player to idle so a new source can be set. stopped is cleared because a reset
	 * player is prepared from scratch, not re-prepared.
	 */
	public void reset() {
		isPlay = false;
		bufferingProgress = 0;
		try {
			mediaPlayer.reset();
			stopped = false;
			ui.seekbar.setProgress(0);
			ui.newtime.setText("00:00");
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	public void playOrPause() {
		if (isPlay) {
			pause();
		} else {
			play();
		}
	}

	/**
	 * The rotation animation is loaded on every call and spins the cover image when one is
	 * present.
	 */
	public void play() {
		Animation operatingAnim = AnimationUtils.loadAnimation(this, com.fenlanix.hahaertong.ui.R.anim.xuanzhuan);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (ui != null && ui.img_tu != null) {
			ui.img_tu.startAnimation(operatingAnim);
		}
		isPlay = true;
		ui.notify(MedeaPlayerView.PLAY);
		// The prepare is synchronous, so start below runs on a prepared player.
		if (stopped) {
			// A stopped player has to be prepared again before it can start.
			stopped = false;
			try {
				mediaPlayer.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mediaPlayer.start();
		// Persists isplay=true; pause, stop and release persist false.
		PreferencesUtil.savePlay(this, "isplay", true);
	}

	public void pause() {
		if (ui != null && ui.img_tu != null) {
			ui.img_tu.clearAnimation();
		}
		ui.notify(MedeaPlayerView.PAUSE);
		isPlay = false;
		mediaPlayer.pause();
		PreferencesUtil.savePlay(this, "isplay", false);
	}

	/**
	 * 停止播放
	 * 
	 */
	public void stop() {
		// Unlike pause, this moves the player to its stopped state, so the next play must prepare
		// it first.
		if (ui != null && ui.img_tu != null) {
			ui.img_tu.clearAnimation();
		}
		ui.notify(MedeaPlayerView.PAUSE);
		isPlay = false;
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			stopped = true;
		}
		PreferencesUtil.savePlay(this, "isplay", false);
	}

	/**
	 * 销毁播放器
	 * 
	 */
	public void release() {
		// Nulling mTimer makes the next start build a new timer, and nulling mediaPlayer makes it
		// create a new player. Each step has its own catch, so one failure does not skip the rest.
		PreferencesUtil.savePlay(this, "isplay", false);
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

	/**
	 * Called after start's prepareAsync. Playback starts only if not already playing, and the
	 * completion listener is attached only here.
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		if (istuchu) {
			if (!isPlay) {
				play();
			}
			mediaPlayer.setOnCompletionListener(this);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Single loop rewinds and replays the same source without preparing it again.
		if (playModel == SING_LOOP) {
			mediaPlayer.seekTo(0);
			play();
			return;
		} else {
			// Reads the playlist saved as JSON and the saved index, then picks the next item.
			if (iszidongbofang) {
				ui.notify(MedeaPlayerView.PAUSE);
				isPlay = false;
				Gson gson = new Gson();
				List<ListenItemBean> list = gson.fromJson(PreferencesUtil.getString(this, "playlist", "bean"), new TypeToken<List<ListenItemBean>>() {
				}.getType());
				int index = PreferencesUtil.getindex(this);
				if (playModel == SUIJI_LOOP) {
					// Random mode may pick the same index again.
					index = new Random().nextInt(list.size());
				} else {
					// Wraps past the end: with 5 items, index 4 becomes 5, which is reset to 0.
					index++;
					if (index >= list.size()) {
						index = 0;
					}
				}
				// A downloaded item plays from its stored file.
				String path = list.get(index).isLocal() ? list.get(index).getLocalPath() : list.get(index).getFilePath();
				// stop and then reset clear the old source; prepare runs synchronously so the play
				// below starts the new track. A failure is only logged, and play still runs.
				try {
					stop();
					mediaPlayer.reset();// 把各项参数恢复到初始状态
					stopped = false;
					mediaPlayer.setDataSource(path);
					mediaPlayer.prepare(); // 进行缓冲
					mediaPlayer.seekTo(0);
				} catch (Exception e) {
					Log.d("hint", "can't jump next music");
					e.printStackTrace();
				}
				// The new item and index are saved, then announced with ORTHER_BOFANG.
				play();
				PreferencesUtil.saveListenItemBean(this, list.get(index));
				PreferencesUtil.saveindex(this, index);
				Intent intent = new Intent();
				intent.setAction(MEDIAPLAYER_ACTION_AAAAA);
				intent.putExtra("ACTION", ORTHER_BOFANG);
				intent.putExtra("index", index);
				sendBroadcast(intent);
			} else {
				// Without auto-advance the service only shows the paused state and asks for the
				// next track by broadcast.
				ui.notify(MedeaPlayerView.PAUSE);
				isPlay = false;
				Intent intent = new Intent();
				intent.putExtra("ACTION", STATE_NEXT);
				intent.setAction(MEDIAPLAYER_ACTION);
				sendBroadcast(intent);
			}
		}
	}

	/**
	 * Cycles random to list loop, list loop to single loop, and anything else to random. SING_LOOP
	 * defaults to 0. Returns the new mode after updating the view.
	 */
	public int setPlayModel() {
		if (playModel == SUIJI_LOOP) { // 随机模式切换到列表循环
			playModel = ALL_LOOP;
		} else if (playModel == ALL_LOOP) { // 列表循环跳到单曲循环
			playModel = SING_LOOP;
		} else { // 单曲循环跳到随机播放
			playModel = SUIJI_LOOP;
		}
		ui.setPlayModel(playModel);
		return playModel;
	}

	/**
	 * 更新缓冲进度
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only increases, so the secondary bar never moves back while the same source is loaded.
		if (percent > this.bufferingProgress) {
			this.bufferingProgress = percent;
			ui.seekbar.setSecondaryProgress(percent);
		}
	}

	private Timer mTimer;
	private TimerTask mTimerTask;

	/**
	 * Dragging sets isChanging, which makes timer ticks skip updates. On release a paused player
	 * is started and then seeked to the dropped position.
	 */
	class MySeekbar implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			ui.newtime.setText(formatTime((long) progress));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (!isPlay) {
				play();
			}
			long progress = (long) seekBar.getProgress();
			mediaPlayer.seekTo((int) progress);
			isChanging = false;
			ui.newtime.setText(formatTime((long) progress));
		}

	}

	/**
	 * Turns milliseconds into mm:ss, or hh:mm:ss from one hour up; 3725000 gives 01:02:05 and
	 * 65000 gives 01:05.
	 */
	public String formatTime(long length) {
		String totalTime = "";
		long hour = (length / 1000) / 3600;
		String hourString = hour + "";
		long minute = ((length / 1000) % 3600) / 60;
		String minuteString = minute + "";
		long second = ((length / 1000) % 3600) % 60;
		String secondString = second + "";
		if (hourString.length() < 2) {
			hourString = "0" + hourString;
		}
		if (minuteString.length() < 2) {
			minuteString = "0" + minuteString;
		}
		if (secondString.length() < 2) {
			secondString = "0" + secondString;
		}
		if (!hourString.equals("00")) {
			totalTime = hourString + ":" + minuteString + ":" + secondString;
		} else {
			totalTime = minuteString + ":" + secondString;
		}
		return totalTime;
	}

	/**
	 * Dispatches on the ACTION extra. Codes that match no case, including the default -1, do
	 * nothing.
	 */
	public class MediaPlayerSercieReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int action = intent.getIntExtra("ACTION", -1);
			switch (action) {
			case STATE_INIT:// 界面加载好 ， 将进度条设置监听
				init();
				break;
			case STATE_SETMODEL:
				setPlayModel();
				break;
			case STATE_START:
				// Re-enables onPrepared so the new source plays once it is ready.
				istuchu = true;
				String url = intent.getStringExtra("url");
				start(url);
				break;
			case STATE_PLAY:
				play();
				break;
			case STATE_PLAYORPAUSE:
				// The flag is cleared so this branch runs once. start sets isPlay false, play sets
				// it true, and playOrPause then pauses and sets it false again, so onPrepared
				// starts playback when the source is ready.
				if (PreferencesUtil.getPlay(context, "isResumeplay")) {
					PreferencesUtil.savePlay(context, "isResumeplay", false);
					String url2 = intent.getStringExtra("url");
					start(url2);
					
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
				// With tuchu true, the next prepare does not start playback on its own.
				boolean tuchu = intent.getBooleanExtra("tuchu", false);
				if (tuchu) {
					istuchu = false;
				}
				stop();
				break;
			case STATE_JIXU:
				play();
				break;
			// Arming restarts the count at zero even if a sleep timer was already running.
			case DINGSHI:
				isDingShi = true;
				dingshitime = 0;
				dingshi = intent.getStringExtra("dingshi");
				break;
			case BOFANG:
				iszidongbofang = intent.getBooleanExtra("bofang", false);
				break;
			case STATE_RELEASE:
				release();
				break;
			case ORTHER_BOFANG:
				// Stores the index announced with an ORTHER_BOFANG code; -1 if no index extra is
				// present.
				index = intent.getIntExtra("index",-1);
				break;
			default:
				break;
			}
		}
	}

	int index = -1;

}
