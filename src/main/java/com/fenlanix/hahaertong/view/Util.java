/*
 * Encodes a Bitmap as PNG bytes and can recycle the bitmap afterwards, in which case the caller
 * must not use it again.
 */
package com.fenlanix.hahaertong.view;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的图片转换
 */
public class Util {

    /**
     * 位图压成 PNG 字节（微信的缩略图）
     *
     * @param needRecycle 转换后是否回收位图
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written every pixel into the stream, so the
        // returned bytes are unaffected.
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
