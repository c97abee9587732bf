/*
 * Stand-in for the Aliyun VOD player SDK's player (a video renderer, not rebuilt here). It decodes
 * nothing and shows nothing: it takes the source and reports the player's states to the listeners,
 * on the main thread:
 *   prepareAsync(source) -> Prepared, onPrepared; then, with auto play, as start()
 *   start()   -> Started, onFirstFrameStart (first start after prepare only)
 *   pause()/resume() -> Paused/Started;  stop() -> Stopped, onStopped;  release() -> Released
 * Without decoding there is no length, so the player never completes by itself.
 */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays nothing: prepareAsync only keeps the source and opens no URL, so any source, even one that
 * cannot be reached, moves the player to Prepared, whereas the SDK's player loads and decodes the
 * media first.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final long createdAt = System.currentTimeMillis();
    private long openedAt = -1;

    private OnPreparedListener onPreparedListener;
    private OnFirstFrameStartListener onFirstFrameStartListener;
    private OnCompletionListener onCompletionListener;
    private OnStoppedListener onStoppedListener;

    private AliyunLocalSource source;
    private boolean autoPlay;
    private boolean firstFrameShown;
    private PlayerState state = PlayerState.Idle;

    public AliyunVodPlayer(Context context) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnFirstFrameStartListener(OnFirstFrameStartListener listener) {
        onFirstFrameStartListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnStoppedListener(OnStoppedListener listener) {
        onStoppedListener = listener;
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** The source last given to prepareAsync. */
    public AliyunLocalSource getSource() {
        return source;
    }

    @Override
    public void prepareAsync(AliyunLocalSource source) {
        if (state == PlayerState.Released) {
            return;
        }
        this.source = source;
        openedAt = System.currentTimeMillis();
        firstFrameShown = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (state == PlayerState.Released) {
                    return;
                }
                state = PlayerState.Prepared;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
                if (autoPlay) {
                    start();
                }
            }
        });
    }

    @Override
    public void start() {
        if (state != PlayerState.Prepared && state != PlayerState.Paused && state != PlayerState.Started) {
            return;
        }
        state = PlayerState.Started;
        if (!firstFrameShown) {
            firstFrameShown = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (state == PlayerState.Started && onFirstFrameStartListener != null) {
                        onFirstFrameStartListener.onFirstFrameStart();
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state == PlayerState.Started) {
            state = PlayerState.Paused;
        }
    }

    @Override
    public void resume() {
        if (state == PlayerState.Paused) {
            state = PlayerState.Started;
        }
    }

    @Override
    public void stop() {
        if (state == PlayerState.Idle || state == PlayerState.Stopped || state == PlayerState.Released) {
            return;
        }
        state = PlayerState.Stopped;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (onStoppedListener != null) {
                    onStoppedListener.onStopped();
                }
            }
        });
    }

    @Override
    public void release() {
        state = PlayerState.Released;
        main.removeCallbacksAndMessages(null);
    }

    @Override
    public PlayerState getPlayerState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    /**
     * Here open-url is the time between creation and the prepareAsync call, since no URL is ever
     * opened.
     */
    @Override
    public Map<String, String> getAllDebugInfo() {
        Map<String, String> info = new HashMap<>();
        info.put("create_player", String.valueOf(createdAt));
        if (openedAt >= 0) {
            info.put("open-url", String.valueOf(openedAt - createdAt));
        }
        return info;
    }
}
