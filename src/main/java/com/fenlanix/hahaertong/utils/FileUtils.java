/*
 * Writes a download stream to a file under a base directory. It creates the folders and the file
 * first, then reports the running byte total to an optional HttpDownloader listener. Every path is
 * built by plain string concatenation onto SDPATH. SDPATH starts as the external storage root plus
 * "/" and can be replaced with setSDPATH.
 */
package com.fenlanix.hahaertong.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * HttpDownloader 用的文件读写：路径都相对于 SDPATH（默认外部存储根目录），写入时按累计字节数回报进度
 */
public class FileUtils {

    /**
     * Names are appended directly, so this must end with a separator. For example, base "x/" with
     * path "a/" and name "b.txt" gives "x/a/b.txt".
     */
    private String SDPATH;

    private final HttpDownloader.OnLoadingListener onLoadingListener;

    public FileUtils(HttpDownloader.OnLoadingListener onLoadingListener) {
        this.onLoadingListener = onLoadingListener;
        SDPATH = Environment.getExternalStorageDirectory() + "/";
    }

    public String getSDPATH() {
        return SDPATH;
    }

    public void setSDPATH(String sDPATH) {
        SDPATH = sDPATH;
    }

    public File createSDFile(String fileName) throws IOException {
        File file = new File(SDPATH + fileName);
        // The result of createNewFile is ignored, so an existing file is reused. FileOutputStream
        // then truncates it.
        file.createNewFile();
        return file;
    }

    public File createSDDir(String dirName) {
        File dir = new File(SDPATH + dirName);
        // The result of mkdirs is ignored. A failure only shows up when the file cannot be
        // created.
        dir.mkdirs();
        return dir;
    }

    public boolean isFileExist(String fileName) {
        File file = new File(SDPATH + fileName);
        return file.exists();
    }

    /**
     * 把输入流写到 SDPATH + path + fileName；失败时删掉写了一半的文件并返回 null
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            createSDDir(path);
            file = createSDFile(path + fileName);
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int total = 0;
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
                total += len;
                if (onLoadingListener != null) {
                    // Called after each chunk of up to 4 KB, with the total so far rather than the
                    // chunk size.
                    onLoadingListener.onLoading(total);
                }
            }
            output.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including one from read, deletes the partial file and makes the
            // method return null. The input stream is never closed here.
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            // The output is closed on every path, and an error while closing is only logged.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
