/*
 * Replacement for the aigestudio downloader's DLManager: dlStart downloads a URL with
 * HttpURLConnection on a thread of its own into the given folder (made if missing), under the
 * text after the URL's last '/', and reports to the DLTaskListener on the main thread. The file is
 * written under a ".tmp" name and renamed when complete.
 */
package cn.aigestudio.downloader.bizs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.aigestudio.downloader.interfaces.DLTaskListener;

public class DLManager {

    private static DLManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private DLManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One manager per application. */
    public static synchronized DLManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DLManager(context);
        }
        return instance;
    }

    public void dlStart(final String url, final String dirPath, final DLTaskListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, dirPath, listener);
            }
        }, "DLManager").start();
    }

    private void download(final String url, String dirPath, final DLTaskListener listener) {
        if (url == null || url.trim().isEmpty()) {
            error(listener, "no URL to download");
            return;
        }
        String[] parts = url.split("/");
        final String fileName = parts[parts.length - 1];
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            error(listener, "cannot create folder " + dirPath);
            return;
        }
        final File target = new File(dir, fileName);
        File tmp = new File(dir, fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setInstanceFollowRedirects(true);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                error(listener, "HTTP " + code + " for " + url);
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(fileName, url);
                }
            });
            long length = conn.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(tmp);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    done += n;
                    if (length > 0) {
                        final int percent = (int) (done * 100 / length);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete() || !tmp.renameTo(target)) {
                tmp.delete();
                error(listener, "cannot write " + target);
                return;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish(target);
                }
            });
        } catch (Exception e) {
            tmp.delete();
            error(listener, e.toString());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void error(final DLTaskListener listener, final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(message);
            }
        });
    }
}
