/*
 * Builds its children in code: a full-size SurfaceView, a play button at bottom-left, a
 * screen-mode button at bottom-right and a centered tip text. It then wraps the player's prepared,
 * first-frame, completion and stopped callbacks so the play icon is refreshed before an optional
 * outside listener runs. The screen mode is kept in mCurrentScreenMode and changes either through
 * the button, which requests an orientation, or through onConfigurationChanged. The orientation
 * listener learns which of the two caused the change from its first argument. A connectivity
 * receiver is registered between attach and detach and reports only changes of the connected
 * state.
 */
package com.fenlanix.hahaertong.alivp.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

import java.util.Map;

/**
 * 微课视频的播放器视图：画面、播放/暂停键、全屏键和错误提示，播放交给阿里云点播播放器。
 * 视图随页面的 onResume/onStop/onDestroy 暂停、恢复和释放播放器，并在网络断开/恢复时通知页面
 */
public class AliyunVodPlayerView extends FrameLayout {

    private static final String TAG = "AliyunVodPlayerView";

    /** 主题色 */
    public enum Theme {
        Blue, Green, Orange, Red
    }

    /** 播放器上可点的功能区 */
    public enum PlayViewType {
        Download, ScreenCast
    }

    public interface OnPlayerViewClickListener {
        void onClick(AliyunScreenMode screenMode, PlayViewType viewType);
    }

    public interface NetConnectedListener {
        /** 网络恢复 */
        void onReNetConnected(boolean isReconnect);

        /** 网络断开 */
        void onNetUnConnected();
    }

    public interface OnOrientationChangeListener {
        /**
         * @param from        是否由播放器的全屏键引起
         * @param currentMode 切换后的模式
         */
        void orientationChange(boolean from, AliyunScreenMode currentMode);
    }

    private AliyunVodPlayer mAliyunVodPlayer;
    private SurfaceView mSurfaceView;
    private ImageView mPlayButton;
    private ImageView mScreenModeButton;
    private TextView mTipsView;

    /**
     * Starts as Small and is written by both changeScreenMode and onConfigurationChanged;
     * comparing against it keeps a rotation started by the button from being reported twice.
     */
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    private Theme mTheme = Theme.Blue;
    /**
     * Off by default; only log() reads it, so the callbacks print nothing until enableNativeLog is
     * called.
     */
    private boolean mNativeLog = false;
    /** onStop 时在播放，onResume 时接着播 */
    private boolean mPlayingBeforeStop = false;
    /**
     * Starts true, so the first broadcast seen while online changes nothing and only a real loss
     * of connection reaches onNetUnConnected.
     */
    private boolean mNetConnected = true;

    private NetConnectedListener mNetConnectedListener;
    private OnPlayerViewClickListener mOnPlayerViewClickListener;
    private OnOrientationChangeListener mOrientationChangeListener;
    /**
     * The four outer player listeners are optional and run after the view has updated its own
     * button.
     */
    private IAliyunVodPlayer.OnPreparedListener mOutPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener mOutCompletionListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener mOutFirstFrameStartListener;
    private IAliyunVodPlayer.OnStoppedListener mOutStoppedListener;

    public AliyunVodPlayerView(Context context) {
        super(context);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the SurfaceView is added first so the buttons and tip, added later, draw
     * above it in the FrameLayout. setTheme runs last because it tints both buttons, which must
     * already exist.
     */
    private void init() {
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Both buttons are 40dp squares, which is 120px at a density of 3.0.
        int size = dp(40);
        mPlayButton = new ImageView(getContext());
        mPlayButton.setImageResource(android.R.drawable.ic_media_play);
        LayoutParams playParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.START);
        addView(mPlayButton, playParams);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPlayerState();
            }
        });

        mScreenModeButton = new ImageView(getContext());
        mScreenModeButton.setImageResource(android.R.drawable.ic_menu_crop);
        LayoutParams modeParams = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END);
        addView(mScreenModeButton, modeParams);
        mScreenModeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Small goes to Full and Full goes back to Small; the button icon stays the same
                // in both modes.
                changeScreenMode(mCurrentScreenMode == AliyunScreenMode.Small ? AliyunScreenMode.Full : AliyunScreenMode.Small);
            }
        });

        mTipsView = new TextView(getContext());
        mTipsView.setTextColor(Color.WHITE);
        mTipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTipsView.setGravity(Gravity.CENTER);
        // Hidden until showErrorTipView; setLocalSource and a network reconnect hide it again.
        mTipsView.setVisibility(GONE);
        addView(mTipsView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Created after the buttons because each of its callbacks below calls updatePlayButton.
        mAliyunVodPlayer = new AliyunVodPlayer(getContext());
        mAliyunVodPlayer.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                log("onPrepared");
                updatePlayButton();
                if (mOutPreparedListener != null) {
                    mOutPreparedListener.onPrepared();
                }
            }
        });
        mAliyunVodPlayer.setOnFirstFrameStartListener(new IAliyunVodPlayer.OnFirstFrameStartListener() {
            @Override
            public void onFirstFrameStart() {
                log("onFirstFrameStart");
                updatePlayButton();
                if (mOutFirstFrameStartListener != null) {
                    mOutFirstFrameStartListener.onFirstFrameStart();
                }
            }
        });
        mAliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                log("onCompletion");
                updatePlayButton();
                if (mOutCompletionListener != null) {
                    mOutCompletionListener.onCompletion();
                }
            }
        });
        mAliyunVodPlayer.setOnStoppedListener(new IAliyunVodPlayer.OnStoppedListener() {
            @Override
            public void onStopped() {
                log("onStopped");
                updatePlayButton();
                if (mOutStoppedListener != null) {
                    mOutStoppedListener.onStopped();
                }
            }
        });
        setTheme(mTheme);
    }

    /**
     * Multiplies by the display density and truncates toward zero, so 40dp at density 2.625 gives
     * 105px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void log(String msg) {
        if (mNativeLog) {
            Log.d(TAG, msg);
        }
    }

    /**
     * Blue and any value without its own case use the default color; the filter replaces the
     * previous tint on both buttons.
     */
    public void setTheme(Theme theme) {
        mTheme = theme;
        int color;
        switch (theme) {
            case Green:
                color = Color.parseColor("#4CAF50");
                break;
            case Orange:
                color = Color.parseColor("#FF9800");
                break;
            case Red:
                color = Color.parseColor("#F44336");
                break;
            case Blue:
            default:
                color = Color.parseColor("#00C1DE");
                break;
        }
        mPlayButton.setColorFilter(color);
        mScreenModeButton.setColorFilter(color);
    }

    /**
     * Passed straight to the player; switchPlayerState also turns it on when it replays a stopped
     * or completed source.
     */
    public void setAutoPlay(boolean autoPlay) {
        mAliyunVodPlayer.setAutoPlay(autoPlay);
    }

    /**
     * 换一个来源：停掉当前的，准备新的（自动播放时准备好即开始）
     */
    public void setLocalSource(AliyunLocalSource localSource) {
        // Hides a leftover error, stops the current source, then prepares the new one
        // asynchronously; the prepared callback later refreshes the play icon.
        mTipsView.setVisibility(GONE);
        mAliyunVodPlayer.stop();
        mAliyunVodPlayer.prepareAsync(localSource);
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        mOutPreparedListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        mOutCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        mOutFirstFrameStartListener = listener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        mOutStoppedListener = listener;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        mNetConnectedListener = listener;
    }

    public void setmOnPlayerViewClickListener(OnPlayerViewClickListener listener) {
        mOnPlayerViewClickListener = listener;
    }

    public void setOrientationChangeListener(OnOrientationChangeListener listener) {
        mOrientationChangeListener = listener;
    }

    public void enableNativeLog() {
        mNativeLog = true;
    }

    public void disableNativeLog() {
        mNativeLog = false;
    }

    public Map<String, String> getAllDebugInfo() {
        return mAliyunVodPlayer.getAllDebugInfo();
    }

    /**
     * 显示错误提示，例如 (4014, -1, "当前网络不可用")
     */
    public void showErrorTipView(int errorCode, int errorEvent, String errorMsg) {
        // Pauses first so playback does not run under the tip, then shows the message followed by
        // the code in brackets, so the example above reads 当前网络不可用(4014).
        mAliyunVodPlayer.pause();
        updatePlayButton();
        mTipsView.setText(errorMsg + "(" + errorCode + ")");
        mTipsView.setVisibility(VISIBLE);
    }

    /**
     * Resumes only what onStop paused; the flag is cleared first so a later onResume cannot
     * restart a video the user paused afterwards.
     */
    public void onResume() {
        if (mPlayingBeforeStop) {
            mPlayingBeforeStop = false;
            mAliyunVodPlayer.resume();
            updatePlayButton();
        }
    }

    /**
     * A video the user had already paused leaves the flag false, so onResume keeps it paused.
     */
    public void onStop() {
        if (mAliyunVodPlayer.isPlaying()) {
            mPlayingBeforeStop = true;
            mAliyunVodPlayer.pause();
            updatePlayButton();
        }
    }

    /**
     * Stops and then releases the player, which is not usable afterwards; the network receiver is
     * removed separately in onDetachedFromWindow.
     */
    public void onDestroy() {
        mAliyunVodPlayer.stop();
        mAliyunVodPlayer.release();
    }

    /**
     * Acts on the player state: Started pauses, Paused resumes and Prepared starts. Stopped or
     * Completed prepares the current source again with autoplay on, so it plays once ready; with
     * no source, or in any other state, only the icon is refreshed.
     */
    private void switchPlayerState() {
        IAliyunVodPlayer.PlayerState state = mAliyunVodPlayer.getPlayerState();
        if (state == IAliyunVodPlayer.PlayerState.Started) {
            mAliyunVodPlayer.pause();
        } else if (state == IAliyunVodPlayer.PlayerState.Paused) {
            mAliyunVodPlayer.resume();
        } else if (state == IAliyunVodPlayer.PlayerState.Prepared) {
            mAliyunVodPlayer.start();
        } else if (state == IAliyunVodPlayer.PlayerState.Stopped || state == IAliyunVodPlayer.PlayerState.Completed) {
            if (mAliyunVodPlayer.getSource() != null) {
                mAliyunVodPlayer.setAutoPlay(true);
                mAliyunVodPlayer.prepareAsync(mAliyunVodPlayer.getSource());
            }
        }
        // Refreshes the icon right away; a new prepare runs asynchronously and is shown again by
        // the prepared and first-frame callbacks.
        updatePlayButton();
    }

    /**
     * The pause icon shows only while isPlaying is true; every other state shows the play icon.
     */
    private void updatePlayButton() {
        mPlayButton.setImageResource(mAliyunVodPlayer.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * 全屏键：转横屏为全屏，转竖屏为小屏
     */
    private void changeScreenMode(AliyunScreenMode targetMode) {
        // Only an Activity context can request an orientation; otherwise only the mode and the
        // listener change. The mode is stored before the rotation arrives, so
        // onConfigurationChanged then finds it equal and does not report again.
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(targetMode == AliyunScreenMode.Full
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mCurrentScreenMode = targetMode;
        if (mOrientationChangeListener != null) {
            mOrientationChangeListener.orientationChange(true, targetMode);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape maps to Full and every other orientation to Small; the listener is told, with
        // false, only when this differs from the stored mode.
        AliyunScreenMode mode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? AliyunScreenMode.Full : AliyunScreenMode.Small;
        if (mode != mCurrentScreenMode) {
            mCurrentScreenMode = mode;
            if (mOrientationChangeListener != null) {
                mOrientationChangeListener.orientationChange(false, mode);
            }
        }
    }

    /**
     * A missing ConnectivityManager or no active network counts as disconnected, and repeated
     * broadcasts with the same state are ignored. On reconnect with a listener set, the error tip
     * is hidden before the listener is told, with isReconnect true.
     */
    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean connected = info != null && info.isConnected();
            if (connected == mNetConnected) {
                return;
            }
            mNetConnected = connected;
            if (mNetConnectedListener != null) {
                if (connected) {
                    mTipsView.setVisibility(GONE);
                    mNetConnectedListener.onReNetConnected(true);
                } else {
                    mNetConnectedListener.onNetUnConnected();
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on each attach; the system delivers the current connectivity state right
        // after registration, which mNetConnected absorbs when already online.
        getContext().registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; that exception is caught and printed here.
        try {
            getContext().unregisterReceiver(mNetReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
