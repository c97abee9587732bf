/*
 * Records from the microphone into an m4a file in the app's external files folder and shows the
 * elapsed time. When done, it saves the file as a not-uploaded row in the local record table and
 * opens RecordSuccessUI with it. One button toggles between start and stop, and asks for the
 * microphone permission first when it is missing. A recording for a course item takes that item's
 * name; without an item the user names it in a dialog before saving. recorder, recording and
 * startTime are shared by start, stop and onDestroy, and onDestroy releases any recorder still
 * running.
 */
package com.fenlanix.hahaertong.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.widget.RecordNameDialog;

import java.io.File;
import java.io.IOException;

/**
 * 录一段宝贝秀：跟读课程里的一节（调用方给 bean，ListenItemBean），或参加录音活动（给 activityId，
 * 录完后起名）。录完存进本地录音表（record，未上传），然后进录音完成页（RecordSuccessUI，带 bean）。
 */
public class RecordUI extends Activity {

    /**
     * Matched in onRequestPermissionsResult to pick out the answer to this screen's microphone
     * request.
     */
    private static final int REQUEST_RECORD_AUDIO = 1;

    private Activity context;
    private ListenItemBean itemBean;
    private String activityId;
    private TextView recordButton, recordTime;
    /**
     * Non-null only from a successful start until stop, a failed stop or onDestroy releases it.
     */
    private MediaRecorder recorder;
    private File recordFile;
    private long startTime;
    /**
     * Set only after start() succeeds, so a failed start leaves the button in start mode.
     */
    private boolean recording = false;
    private Handler handler = new Handler();

    /**
     * Shows the elapsed whole seconds as mm:ss and reposts itself every second until it is
     * removed. For example, 75 s reads 01:15. Minutes keep counting past 59, so 3600 s reads
     * 60:00.
     */
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - startTime) / 1000;
            recordTime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Forces fontScale to 1, so text keeps its designed size whatever the system font setting. It
     * changes the Configuration in place whenever another scale shows up.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_ui);
        StatusBarUtil.setColor(this, Color.parseColor("#474751"), 1);
        context = this;
        CommonUtil.back(context);
        // 录音时停掉正在播放的
        MediaPlayerHelper.stop(context);
        // Null when the screen is opened for an activity; the title then falls back to the default
        // show name.
        itemBean = (ListenItemBean) getIntent().getSerializableExtra("bean");
        // Null for course recordings; it is copied to the saved record as is.
        activityId = getIntent().getStringExtra("activityId");
        recordTime = (TextView) findViewById(R.id.record_time);
        recordButton = (TextView) findViewById(R.id.record_button);
        ((TextView) findViewById(R.id.record_item_name)).setText(itemBean != null ? itemBean.getItemName() : "宝贝秀");
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecord();
                } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    // If the permission is granted, recording starts from
                    // onRequestPermissionsResult, with no second tap.
                    ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                } else {
                    startRecord();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An empty result array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startRecord();
            } else {
                ToastUtil.show(context, "没有录音权限", Toast.LENGTH_SHORT);
            }
        }
    }

    private void startRecord() {
        // This is an app-specific folder, so no storage permission is needed. mkdirs creates it on
        // first use.
        File dir = new File(getExternalFilesDir(null), "record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The file is named after the current time in milliseconds, so each recording gets its own
        // file.
        recordFile = new File(dir, System.currentTimeMillis() + ".m4a");
        recorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Any other order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(recordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            ToastUtil.show(context, "无法录音", Toast.LENGTH_SHORT);
            return;
        }
        recording = true;
        startTime = System.currentTimeMillis();
        recordButton.setText("完成");
        // The first tick runs at once, so the display resets to 00:00 when recording begins.
        handler.post(timer);
    }

    private void stopRecord() {
        recording = false;
        handler.removeCallbacks(timer);
        recordButton.setText("开始录音");
        // Measured before stop and cut to whole seconds; for example 2.9 s gives 2.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        try {
            // stop() throws a RuntimeException when no valid audio was captured.
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音太短时没有数据
            e.printStackTrace();
            recorder.release();
            recorder = null;
            // The unusable file is removed, so no empty recording is left behind or saved.
            recordFile.delete();
            ToastUtil.show(context, "录音时间太短", Toast.LENGTH_SHORT);
            return;
        }
        recorder.release();
        recorder = null;
        // final so the name dialog's callback can fill in and save the same record.
        final RecordDataBean record = new RecordDataBean();
        record.setFilePath(recordFile.getAbsolutePath());
        record.setAddTime(System.currentTimeMillis());
        record.setDuration(duration);
        // isUpload 0 and status 0 mark a local, unuploaded recording. RecordUploadUI sets both to
        // 1 after an upload.
        record.setIsUpload(0);
        record.setStatus(0);
        record.setActivityId(activityId);
        if (itemBean != null) {
            record.setCourseId(itemBean.getCourseId());
            record.setItemId(itemBean.getItemId());
            record.setItemName(itemBean.getItemName());
            save(record);
        } else {
            // 活动录音没有课程小节，由用户起名
            new RecordNameDialog(context, new RecordNameDialog.OnRecordNameConfirm() {
                @Override
                public void onClick(String name) {
                    record.setItemName(name);
                    save(record);
                }
            }).show();
        }
    }

    /**
     * 存进本地录音表，进录音完成页
     */
    private void save(RecordDataBean record) {
        // A blank name, such as an empty dialog entry, falls back to the default show name.
        if (TextUtils.isEmpty(record.getItemName())) {
            record.setItemName("宝贝秀");
        }
        // The addTime set above is what RecordUploadUI.update later uses to find this row again.
        SQLiteClientFactory.getClient(context).insert("record", record);
        Intent intent = new Intent();
        intent.putExtra("bean", record);
        GOTO.execute(context, RecordSuccessUI.class, intent, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so it does not keep posting to a destroyed screen.
        handler.removeCallbacks(timer);
        if (recorder != null) {
            try {
                // stop() throws if nothing was captured yet; the recorder is released either way.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }
}
