/*
 * Stand-in for the Aliyun VOD player SDK's player interface: the player's states and the
 * listeners it reports them to. AliyunVodPlayer is the stand-in player.
 */
package com.aliyun.vodplayer.media;

import java.util.Map;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle,
        Prepared,
        Started,
        Paused,
        Stopped,
        Completed,
        Released
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnFirstFrameStartListener(OnFirstFrameStartListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnStoppedListener(OnStoppedListener listener);

    /** Whether start() follows by itself once the source is prepared. */
    void setAutoPlay(boolean autoPlay);

    void prepareAsync(AliyunLocalSource source);

    void start();

    void pause();

    void resume();

    void stop();

    void release();

    PlayerState getPlayerState();

    boolean isPlaying();

    /** Timings of the player's steps: "create_player" (epoch ms), then "open-url" (ms after it). */
    Map<String, String> getAllDebugInfo();
}
