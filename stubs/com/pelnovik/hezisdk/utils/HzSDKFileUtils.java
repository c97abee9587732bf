/*
 * Stand-in for the hezisdk ad SDK's file helper, used by the statistics package: its folder is
 * "hzsdk" in the app's files folder.
 */
package com.pelnovik.hezisdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class HzSDKFileUtils {

    private final Context context;

    public HzSDKFileUtils(Context context) {
        this.context = context;
    }

    /** The SDK's folder, made if missing; null when it can't be made. */
    public File getRootDir() {
        File dir = new File(context.getFilesDir(), "hzsdk");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /** The file's text (UTF-8), null when it can't be read. */
    public String readFile(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bytes.write(buf, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes (or, with append, adds) content to dirPath/fileName, making the folder if missing. */
    public void writeFile(String dirPath, String fileName, String content, boolean append) throws IOException {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dirPath);
        }
        OutputStream out = new FileOutputStream(new File(dir, fileName), append);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
    }

    public boolean deleteFile(File file) {
        return file.delete();
    }
}
