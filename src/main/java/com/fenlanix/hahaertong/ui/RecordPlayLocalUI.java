/*
 * Plays a recording that exists only on the device and lets the user upload or share it. Upload,
 * the local table update and the share link all come from RecordUploadUI. Sharing needs the server
 * record id, so a recording not yet uploaded is uploaded first and then shared from the upload
 * callback. The parent's uploaded flag stops a later tap from uploading the same file again. The
 * player is built in onCreate and released in onDestroy.
 */
package com.fenlanix.hahaertong.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpMultipartPost;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.widget.MedeaPlayerView;
import com.fenlanix.hahaertong.widget.MediaPlayerWrapper;

/**
 * 播放还没上传的本地录音（调用方给 bean，RecordDataBean），可上传、分享（分享前先上传）。
 * 已上传的录音由调用方交给 RecordPlayUI 在线播放。
 */
public class RecordPlayLocalUI extends RecordUploadUI {

    /**
     * Drives playback of this one file, tied to the progress bar and the player view.
     */
    private MediaPlayerWrapper player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_play_local);
        StatusBarUtil.setColor(this, Color.parseColor("#474751"), 1);
        // context and bean are the parent fields that doUpload, update and share read. They are
        // set here, before any button can be tapped.
        context = this;
        CommonUtil.back(context);
        // The bean extra is required, because its item name and file path are read at once.
        bean = (RecordDataBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.title)).setText(bean.getItemName());

        // 先停掉全局播放
        if (PreferencesUtil.getPlay(this, "isplay")) {
            MediaPlayerHelper.pause(this);
        }
        MedeaPlayerView ui = new MedeaPlayerView(getWindow().getDecorView(), this, true);
        player = new MediaPlayerWrapper(context, (SeekBar) findViewById(R.id.progress), ui);
        // Plays the local file directly from its path, so this works without any network.
        player.init(bean.getFilePath());
        ui.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.playOrPause();
            }
        });

        findViewById(R.id.upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After one successful upload on this screen, later taps only repeat the success
                // toast.
                if (uploaded) {
                    ToastUtil.show(context, "上传成功", Toast.LENGTH_LONG);
                    return;
                }
                doUpload(new HttpMultipartPost.OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(String result) {
                        // update must run first, so the local row is marked uploaded before the
                        // flag is written and this screen closes.
                        update(result);
                        // The local recording table has just changed, so the localRefresh
                        // preference is set to "yes".
                        PreferencesUtil.saveString(context, "localRefresh", "yes", "localRefresh");
                        ToastUtil.show(context, "上传成功", Toast.LENGTH_LONG);
                        GOTO.execute(context, MyRecordUI.class, new Intent(), true);
                    }
                });
            }
        });
        findViewById(R.id.layout_fenxiang).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uploaded) {
                    // This is already uploaded, so bean carries the server record id the share
                    // link needs.
                    share();
                    return;
                }
                doUpload(new HttpMultipartPost.OnPostExecuteListener() {
                    @Override
                    public void onPostExecute(String result) {
                        // Calling update before share puts the record id from this reply on bean,
                        // so the share link points at the new upload.
                        update(result);
                        PreferencesUtil.saveString(context, "localRefresh", "yes", "localRefresh");
                        share();
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player when the screen closes, so playback does not outlive it.
        player.release();
    }
}
