/*
 * Probes microphone access by opening a 44.1 kHz mono 16-bit AudioRecord, starting it and reading
 * one buffer, and maps the outcome to one of three int codes. A start that throws or a read of
 * zero or fewer samples gives STATE_NO_PERMISSION, a recorder that does not reach the recording
 * state gives STATE_RECORDING, and a successful read gives STATE_SUCCESS. The recorder is released
 * on every return path.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenlanix.android.core.tools.ToastUtil;

/**
 * 通过尝试录音检查录音权限
 */

public class CheckAudioPermission {

    public static final int STATE_RECORDING = -1;
    public static final int STATE_NO_PERMISSION = -2;
    public static final int STATE_SUCCESS = 1;

    /**
     * 检测是否有录音权限
     *
     * @return
     */
    public static int getRecordState(Context context) {
        int minBuffer = AudioRecord.getMinBufferSize(44100,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        // The internal buffer is 100 times the minimum size, while the probe reads only minBuffer
        // samples once.
        AudioRecord audioRecord =
                new AudioRecord(MediaRecorder.AudioSource.DEFAULT
                        , 44100
                        , AudioFormat.CHANNEL_IN_MONO
                        , AudioFormat.ENCODING_PCM_16BIT
                        , (minBuffer * 100));
        short[] point = new short[minBuffer];
        int readSize = 0;

        try {
            audioRecord.startRecording();//检测是否可以进入录音状态
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
                ToastUtil.show(context, "进入录音状态失败，请退出重试", 1);
            }
            return STATE_NO_PERMISSION;
        }
        // A start that returns without entering the recording state is reported as the recorder
        // being busy, with a toast.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                ToastUtil.show(context, "录音机被占用，请退出重试", 1);
            }
            return STATE_RECORDING;
        } else {
            readSize = audioRecord.read(point, 0, point.length);
            // A read returning zero or a negative error code counts as no permission and, unlike
            // the other failures, shows no toast.
            if (readSize <= 0) {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                }
                return STATE_NO_PERMISSION;
            }
        }
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        return STATE_SUCCESS;
    }

}
