/*
 * Binds the controls of a media player layout and updates the play button and loop icon to match
 * player state. State changes arrive through notify(what), which posts a message to a Handler, so
 * the view changes run on the handler's thread whatever thread calls it. Codes 1, -1 and 0 select
 * play, pause and loading. The isRecord flag picks a second set of play and pause drawables, and
 * setPlayModel swaps the loop icon and shows a toast naming the mode.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;

public class MedeaPlayerView
{
    public ImageButton playButton;
    public ImageView loopButton;
    public TextView title;
    public SeekBar seekbar;
    public ImageView img_tu;
    public TextView zongtime;
    public TextView newtime;
    private ImageView favor;
    private boolean isRecord = false;
    // 定义播放：1 暂停：-1
    public static int PLAY = 1;
    public static int PAUSE = -1;

    /**
     * Looks up every control inside main; setPlayModel returns early when the loop view is absent.
     */
    public MedeaPlayerView(View main, Context context, boolean isRecord)
    {
        this.context = context;
        this.isRecord = isRecord;
        playButton = (ImageButton) main.findViewById(R.id.playerPlay);
        loopButton = (ImageView) main.findViewById(R.id.loop);
        title = (TextView) main.findViewById(android.support.v4.R.id.title);
        seekbar = (SeekBar) main.findViewById(R.id.progress);
        img_tu = (ImageView) main.findViewById(R.id.img_tu);
        zongtime = (TextView) main.findViewById(R.id.zongtime);
        newtime = (TextView) main.findViewById(R.id.newtime);
        favor = (ImageView) main.findViewById(R.id.favor);
    }

    private Context context;

    public MedeaPlayerView(View main, Context context)
    {
        this(main, context, false);
    }

    public void setPlayModel(int playModel)
    {
        if (loopButton == null)
        {
            return;
        }

        // Any mode other than ALL_LOOP or SING_LOOP falls to the last branch, with the third icon
        // and toast.
        if (playModel == MediaPlayerWrapper.ALL_LOOP)
        {
            loopButton.setBackgroundResource(R.drawable.player_2shunxu);
            ToastUtil.show(context, "顺序播放", 0);
        }
        else if (playModel == MediaPlayerWrapper.SING_LOOP)
        {
            loopButton.setBackgroundResource(R.drawable.player_2danqu);
            ToastUtil.show(context, "单曲播放", 0);
        }
        else
        {
            loopButton.setBackgroundResource(R.drawable.player_2suiji);
            ToastUtil.show(context, "随机播放", 0);
        }
    }

    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed
     * this view, and that thread must have a Looper.
     */
    private Handler handleProgress = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Codes match PLAY (1) and PAUSE (-1); 0 means loading and any other code is
                // ignored.
                case 1:
                    play();
                    break;
                case -1:
                    pause();
                    break;
                case 0:
                    onLoading();
                    break;
                default:
                    break;
            }
        }
    };

    public synchronized void notify(int what)
    {
        // Each call posts a new Message, so updates run later in call order on the handler thread
        // rather than at once.
        Message msg = new Message();
        msg.what = what;
        handleProgress.sendMessage(msg);
    }

    private void onLoading()
    {
        // Loading only makes the button visible and leaves its current drawable unchanged.
        playButton.setVisibility(View.VISIBLE);
    }

    private void play()
    {
        playButton.setVisibility(View.VISIBLE);
        // Record mode uses its own drawable set, and pause() makes the same choice.
        if (isRecord)
        {
            playButton.setBackgroundResource(R.drawable.zhanting);
        }
        else
        {
            playButton.setBackgroundResource(R.drawable.player_1zhanting);
        }
    }

    private void pause()
    {
        if (isRecord)
        {
            playButton.setBackgroundResource(R.drawable.bofang);
        }
        else
        {
            playButton.setBackgroundResource(R.drawable.player_1bofang);
        }
    }
}
