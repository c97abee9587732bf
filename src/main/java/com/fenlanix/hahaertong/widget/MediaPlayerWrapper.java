/*
 * Plays one audio source with a MediaPlayer and mirrors its state onto an optional SeekBar, the
 * play/pause view and that view's elapsed and total time labels. init releases any previous player
 * and starts an asynchronous prepare. Until onPrepared sets prepared, playOrPause only toggles
 * whether playback should start once the player is ready. While playing, a Handler message repeats
 * every 500 ms to push the position into the bar and the label. The loop stops when playback
 * pauses, completes or fails, or when release is called; release should be called when the screen
 * goes away.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * 单个音频（如录音）的播放：MediaPlayer 加进度条和 MedeaPlayerView 的播放/暂停按钮、时间
 */
public class MediaPlayerWrapper implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /** 播放模式，与 MediaPlayerService 的取值相同：单曲循环 */
    public static final int SING_LOOP = 0;
    /** 列表循环 */
    public static final int ALL_LOOP = 1;
    /** 随机播放 */
    public static final int SUIJI_LOOP = 2;

    /**
     * Message id of the repeating progress refresh.
     */
    private static final int UPDATE_PROGRESS = 1;

    private final Context context;
    private final SeekBar seekBar;
    private final MedeaPlayerView ui;
    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and release or an error. Seeking, play/pause and the progress
     * refresh all check it, because a MediaPlayer rejects those calls before it is prepared.
     */
    private boolean prepared = false;
    /**
     * Remembers a play request made during preparation. Each tap before the player is ready flips
     * it, so two taps cancel each other out.
     */
    private boolean playWhenPrepared = false;

    public MediaPlayerWrapper(Context context, SeekBar seekBar, MedeaPlayerView ui) {
        this.context = context;
        this.seekBar = seekBar;
        this.ui = ui;
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek, so progress set by the refresh handler never
                    // seeks back into the track. Progress is in milliseconds because the bar's max
                    // is the duration.
                    if (fromUser && prepared) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
        }
    }

    /**
     * 准备播放 path（本地文件或网址），准备好之前按钮显示为加载中
     */
    public void init(String path) {
        // Frees any previous player and its pending refresh messages first, so one wrapper holds
        // at most one player.
        release();
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        try {
            // A bad path or player state fails here at once and shows the paused state; errors
            // that happen later, while loading, reach onError instead.
            mediaPlayer.setDataSource(path);
            ui.notify(0);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            ui.notify(MedeaPlayerView.PAUSE);
        }
    }

    /**
     * 播放中则暂停，否则开始播放（还没准备好时准备好后开始）
     */
    public void playOrPause() {
        if (mediaPlayer == null) {
            return;
        }
        if (!prepared) {
            playWhenPrepared = !playWhenPrepared;
            return;
        }
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            // Stops the refresh loop while paused; start() sends the message again on resume.
            handler.removeMessages(UPDATE_PROGRESS);
            ui.notify(MedeaPlayerView.PAUSE);
        } else {
            start();
        }
    }

    /**
     * Can be called more than once: the null check skips releasing the player the second time.
     */
    public void release() {
        handler.removeMessages(UPDATE_PROGRESS);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    private void start() {
        mediaPlayer.start();
        ui.notify(MedeaPlayerView.PLAY);
        // Starts the refresh loop at once; handleMessage keeps it going only while isPlaying is
        // true.
        handler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before start() is called below, because the handler's updates require prepared.
        prepared = true;
        int duration = mp.getDuration();
        if (seekBar != null) {
            // The max is in milliseconds, matching the getCurrentPosition values the handler
            // writes.
            seekBar.setMax(duration);
        }
        if (ui.zongtime != null) {
            ui.zongtime.setText(formatTime(duration));
        }
        // Shows the ready-to-play state unless a play was requested while the source was loading.
        ui.notify(MedeaPlayerView.PAUSE);
        if (playWhenPrepared) {
            playWhenPrepared = false;
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Rewinds the bar and the elapsed label to zero. prepared stays true, so the next tap
        // starts the track again from the beginning.
        handler.removeMessages(UPDATE_PROGRESS);
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (ui.newtime != null) {
            ui.newtime.setText(formatTime(0));
        }
        ui.notify(MedeaPlayerView.PAUSE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeMessages(UPDATE_PROGRESS);
        // Clearing prepared blocks seeking and playing until init is called again.
        prepared = false;
        ui.notify(MedeaPlayerView.PAUSE);
        // Returning true marks the error as handled, so the player does not also call
        // onCompletion.
        return true;
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores stray messages after release or an error, when the player is null or not
            // prepared.
            if (msg.what == UPDATE_PROGRESS && mediaPlayer != null && prepared) {
                int position = mediaPlayer.getCurrentPosition();
                if (seekBar != null) {
                    seekBar.setProgress(position);
                }
                if (ui.newtime != null) {
                    ui.newtime.setText(formatTime(position));
                }
                if (mediaPlayer.isPlaying()) {
                    // Re-posts itself every 500 ms only while playing, so the loop ends on its own
                    // once playback stops.
                    sendEmptyMessageDelayed(UPDATE_PROGRESS, 500);
                }
            }
        }
    };

    /**
     * 毫秒格式化为“分:秒”，例如 125000 为 "02:05"
     */
    private static String formatTime(int millis) {
        // Integer division drops the fraction: 125999 ms becomes 125 s, that is 2 minutes and 5
        // seconds. Minutes do not roll over into hours, so 3600000 gives "60:00".
        int seconds = millis / 1000;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
