/*
 * Part of the okhttputils replacement: keeps answers stored under a cache key, one file per key in
 * <application cache folder>/okhttputils/. A file holds the content type on its first line, then
 * the body bytes.
 */
package com.lzy.okhttputils.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public final class CacheStore {

    /** One stored answer: its content type (may be empty) and its body. */
    public static final class Entry {
        public final String contentType;
        public final byte[] body;

        Entry(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    private final File dir;

    public CacheStore(Context context) {
        if (context == null) {
            throw new IllegalStateException("OkHttpUtils.init(application) must run before a request uses a cache key");
        }
        dir = new File(context.getCacheDir(), "okhttputils");
    }

    private File fileOf(String key) {
        StringBuilder name = new StringBuilder();
        for (byte b : key.getBytes(StandardCharsets.UTF_8)) {
            name.append(String.format("%02x", b & 0xff));
        }
        // Long keys (whole URLs) are cut to a file name the file system takes, plus their hash.
        String n = name.length() > 120 ? name.substring(0, 120) + "-" + Integer.toHexString(key.hashCode()) : name.toString();
        return new File(dir, n);
    }

    public synchronized void put(String key, String contentType, byte[] body) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = fileOf(key);
        File tmp = new File(dir, target.getName() + ".tmp");
        OutputStream out = new FileOutputStream(tmp);
        try {
            out.write(((contentType == null ? "" : contentType) + "\n").getBytes(StandardCharsets.UTF_8));
            out.write(body);
        } finally {
            out.close();
        }
        if (!tmp.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }

    /** The answer stored under key, or null when there is none. */
    public synchronized Entry get(String key) throws IOException {
        File f = fileOf(key);
        if (!f.isFile()) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(f);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        byte[] all = bytes.toByteArray();
        int nl = 0;
        while (nl < all.length && all[nl] != '\n') {
            nl++;
        }
        String type = new String(all, 0, nl, StandardCharsets.UTF_8);
        byte[] body = new byte[Math.max(0, all.length - nl - 1)];
        System.arraycopy(all, Math.min(all.length, nl + 1), body, 0, body.length);
        return new Entry(type, body);
    }
}
