package com.fenlanix.lgc.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络工具: plain downloads. Blocking, so callers run it off the main thread.
 */
public class HttpUitl {

    private static final String TAG = "HttpUitl";

    /**
     * 根据图片地址取得图片
     *
     * @param url 图片地址
     * @return the picture, or null when it can't be fetched or decoded
     */
    public static Bitmap getHttpBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // 10 s for the connection and 10 s for reads, so a dead host doesn't hold the calling
            // thread for long.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // Null when the data is not a picture the decoder can read.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (Exception e) {
            Log.e(TAG, "getHttpBitmap: " + url, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return bitmap;
    }
}
