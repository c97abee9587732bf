/*
 * Shows a full-height dialog that downloads one file on a background thread and hands the saved
 * file's path to a listener. onCreate builds the views, gives HttpDownloader a progress handler
 * bound to the seek bar, creates the worker thread and starts it only when external storage is
 * mounted. The worker posts a status text through startHandler, calls downFile, then posts the
 * result code and target path through completeHandler. The cancel button, the back key and dismiss
 * each interrupt the worker first if it is still alive.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.HttpDownloader;

public class FileDownLoaderDialog extends Dialog {
    private TextView tip;
    private SeekBar progressBar;
    private Button negativeButton;
    private Activity context;
    private TextView jindu;
    private HttpDownloader httpDownloader;
    private Thread downdThread;
    private boolean started = false;
    private OnDownCompleteListener mOnDownCompleteListener;
    private String url;
    private String filename;

    /**
     * The listener is stored without a null check and is called on every successful download, so
     * callers must pass one.
     */
    public FileDownLoaderDialog(Activity context, String url, String filename, OnDownCompleteListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        mOnDownCompleteListener = listener;
        this.url = url;
        this.filename = filename;
    }

    @Override
    public void dismiss() {
        // The interrupt is sent before the window closes; once closed, isShowing() is false and
        // completeHandler drops the result.
        if (downdThread != null && downdThread.isAlive()) {
            downdThread.interrupt();
        }
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (downdThread != null && downdThread.isAlive()) {
            downdThread.interrupt();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_downloader_dialog);
        // Usable height is screen height minus status bar, e.g. 1920 - 60 = 1860 px; a result of 0
        // falls back to MATCH_PARENT.
        int hei = StatusBarUtil.getScreenHeight(context) - StatusBarUtil.getStatusBarHeight(context);
        getWindow().setLayout(LayoutParams.MATCH_PARENT, hei == 0 ? LayoutParams.MATCH_PARENT : hei);
        tip = (TextView) findViewById(R.id.tip);
        progressBar = (SeekBar) findViewById(R.id.progress);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        jindu = (TextView) findViewById(R.id.jindu);
        // The downloader drives this handler to move the seek bar as bytes arrive.
        HttpDownloader.ProgressHander progressHander = new HttpDownloader.ProgressHander(progressBar);
        final String SDPATH = CommonUtil.getSDPATH(context);
        // With no storage root the method returns before the cancel button is wired and before any
        // thread exists, so nothing is downloaded.
        if (SDPATH == null) {
            return;
        }
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downdThread != null && downdThread.isAlive()) {
                    downdThread.interrupt();
                }
                dismiss();
            }
        });
        httpDownloader = new HttpDownloader(progressHander, jindu);
        downdThread = new Thread() {
            @Override
            public void run() {
                String tipMsg = filename + "下载中...";

                Message msgTip = new Message();
                msgTip.obj = tipMsg;
                // The status text goes through a Handler because the view may only be changed on
                // the thread that created the dialog.
                startHandler.sendMessage(msgTip);

                // downFile gets the folder relative to the root set by setSDPATH; the next line
                // rebuilds the absolute path from the same root and folder, so the two strings
                // must stay in step.
                int result = httpDownloader.downFile(url, "hahaertong/file/", filename);
                final String path = SDPATH + "hahaertong/file/" + filename;
                Message msg = new Message();
                msg.obj = path;
                // The downloader's return code travels in what; completeHandler treats any
                // negative value as failure.
                msg.what = result;

                completeHandler.sendMessage(msg);
            }
        };
        // The thread is built before this check but started only in the mounted branch, so on
        // failure it never runs and dismiss finds it not alive.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.show(context, "对不起，你的SDCard 未安装", Toast.LENGTH_LONG);
            dismiss();
            return;
        } else {
            // The root must be set before start() so the download writes where path points.
            httpDownloader.setSDPATH(SDPATH);
            downdThread.start();
            started = true;
        }

    }

    /**
     * Reports whether the file system at blockpath has at least 30 MB free. Example: 10000 free
     * blocks of 4096 bytes give 40960000 bytes, /1024/1024 = 39 after integer truncation, so true.
     */
    public boolean availaBlock(String blockpath) {
        StatFs stat = new StatFs(blockpath);
        // 获取block的size
        long blockSize = stat.getBlockSize();
        // 空闲的Block的数量
        long availableBlocks = stat.getAvailableBlocks();
        // 可用空间(MB)
        long result = availableBlocks * blockSize / 1024 / 1024;
        return result >= 30;
    }

    int length = 0;
    private Handler startHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String txt = (String) msg.obj;
            tip.setText(txt);
        }

        ;
    };

    public interface OnDownCompleteListener {
        /* @param url 文件路径 */
        public void OnDownComplete(String url);
    }

    /**
     * Runs on the main thread. A dialog closed by cancel or back no longer shows, so a download
     * that ends after it reports nothing.
     */
    private Handler completeHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (isShowing()) {
                // -1 is a failed download: no file to hand on.
                if (msg.what < 0) {
                    ToastUtil.show(context, "下载失败,请稍后再试", Toast.LENGTH_SHORT);
                    dismiss();
                    return;
                }
                ToastUtil.show(context, "下载完毕", Toast.LENGTH_LONG);
                String path = (String) msg.obj;
                // The listener receives the absolute file path built in run(), then the dialog
                // closes.
                mOnDownCompleteListener.OnDownComplete(path);
                dismiss();

            }
        }

        ;
    };
}
