/*
 * Compares a server version number with this app's versionCode and, when the server's is newer,
 * asks through an XuanzZeDialog whether to update. Confirming opens a horizontal progress dialog
 * and starts a background thread that streams the file at url into a cache directory. The thread
 * never touches views; it posts DOWNLOAD, DOWNLOAD_FINISH or DOWNLOAD_FAIL to mHandler, which
 * updates or closes the dialog and, on finish, hands the saved file to the package installer.
 * cancelUpdate is the one flag shared across threads: the dialog's cancel listener sets it, and
 * the read loop checks it before every chunk.
 */
package com.fenlanix.hahaertong.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.view.baby.CommonProgressDialog;
import com.fenlanix.hahaertong.widget.XuanzZeDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：服务器的 apk_version 比本机 versionCode 新时询问，确认后下载 apk 并打开安装
 */
public class UpdateManager {

    /**
     * Message codes sent from the download thread to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_FAIL = 3;

    private final Context mContext;
    /** apk 地址 */
    private final String url;
    /** 保存的文件名 */
    private final String name;

    private CommonProgressDialog progressDialog;
    private File apkFile;
    /**
     * Set on the UI thread when the progress dialog is cancelled, and read by the download loop on
     * the worker thread.
     */
    private boolean cancelUpdate = false;

    public UpdateManager(Context context, String url, String name) {
        this.mContext = context;
        this.url = url;
        this.name = name;
    }

    /**
     * @param serverVersion 服务器上的版本号
     * @param showLatest    已是最新版本时是否提示（设置页手动检查时为 true）
     */
    public void checkUpdate(int serverVersion, boolean showLatest) {
        // The comparison is strict, so an equal server version counts as up to date. A failed
        // versionCode lookup yields 0, so any positive server version prompts.
        if (serverVersion > getVersionCode()) {
            showNoticeDialog();
        } else if (showLatest) {
            ToastUtil.show(mContext, "已是最新版本", Toast.LENGTH_SHORT);
        }
    }

    private int getVersionCode() {
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void showNoticeDialog() {
        // Update notes come from the saved apk_info setting; a null or empty value falls back to a
        // generic question.
        String info = Setting.get("apk_info");
        XuanzZeDialog.Builder builder = new XuanzZeDialog.Builder(mContext);
        builder.setTitle("发现新版本");
        builder.setMessage(info == null || info.length() == 0 ? "有新版本，是否更新？" : info);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void showDownloadDialog() {
        // Reset on every start, so a download cancelled earlier does not stop this one
        // immediately.
        cancelUpdate = false;
        progressDialog = new CommonProgressDialog(mContext);
        progressDialog.setMessage("正在下载");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Cancelling the dialog only sets cancelUpdate; the thread stops after its current chunk
        // and sends no finish message.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelUpdate = true;
            }
        });
        progressDialog.show();
        // The download runs off the main thread, where Android refuses network access.
        new Thread(downloadApk).start();
    }

    /**
     * Bound to the looper of the thread that constructs UpdateManager, so its messages are handled
     * there and can touch progressDialog.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // arg1 carries the percentage, 0 to 100, computed by the download thread.
                    progressDialog.setProgress(msg.arg1);
                    break;
                case DOWNLOAD_FINISH:
                    progressDialog.dismiss();
                    // Installation starts only after the loop has read to end of stream without a
                    // cancel.
                    installApk();
                    break;
                case DOWNLOAD_FAIL:
                    progressDialog.dismiss();
                    ToastUtil.show(mContext, "下载失败,请稍后再试", Toast.LENGTH_SHORT);
                    break;
            }
        }
    };

    /**
     * 下载到应用的外部缓存目录（FileProvider 的 external_cache 路径）
     */
    private final Runnable downloadApk = new Runnable() {
        @Override
        public void run() {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Uses the external cache directory when available, and falls back to the internal
                // cache when getExternalCacheDir returns null.
                File dir = mContext.getExternalCacheDir();
                if (dir == null) {
                    dir = mContext.getCacheDir();
                }
                // The .apk suffix is added only when missing: name "app" gives app.apk, while
                // "app.apk" stays as it is.
                apkFile = new File(dir, name.endsWith(".apk") ? name : name + ".apk");
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.connect();
                // This is -1 when the server sends no length; progress messages are then skipped
                // and the bar does not move.
                int length = conn.getContentLength();
                is = conn.getInputStream();
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buf = new byte[4096];
                int numread;
                // cancelUpdate is checked before each read, so a cancel takes effect within one
                // 4096-byte chunk. read returns -1 at end of stream, which ends the loop.
                while (!cancelUpdate && (numread = is.read(buf)) > 0) {
                    fos.write(buf, 0, numread);
                    count += numread;
                    if (length > 0) {
                        Message msg = mHandler.obtainMessage(DOWNLOAD);
                        // Long arithmetic keeps count * 100 from overflowing for files over about
                        // 21 MB. For example, 1,048,576 of 4,194,304 bytes gives 25.
                        msg.arg1 = (int) (count * 100L / length);
                        mHandler.sendMessage(msg);
                    }
                }
                // A cancelled download sends neither finish nor fail, so no install screen
                // appears.
                if (!cancelUpdate) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any I/O failure closes the dialog through DOWNLOAD_FAIL. That includes the
                // connect, the read, and a bad URL, since MalformedURLException is an IOException.
                mHandler.sendEmptyMessage(DOWNLOAD_FAIL);
            } finally {
                try {
                    if (fos != null) fos.close();
                    if (is != null) is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void installApk() {
        // Returns without doing anything if the thread never created the file.
        if (apkFile == null || !apkFile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.fenlanix.hahaertong.ui.fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
