/*
 * Serves JSON by URL from an in-memory cache in which each entry has its own expiry. On a miss it
 * falls back to Http.get and stores the reply text when a positive lifetime is given. A cached
 * reply is reparsed from its stored string and delivered by posting to the main looper, so even
 * the cached path calls back later rather than inside getJson. The cache is one static
 * DataProvider shared by the whole process.
 */
package com.fenlanix.hahaertong.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 带缓存的 JSON 读取：同一地址在缓存时间内直接用上次的结果，过期或没有缓存时再请求网络
 */
public class DataContext {

    private static final DataProvider dataProvider = new DataProvider();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * 读取 url 的 JSON
     *
     * @param seconds 缓存秒数，0 表示不缓存，每次都请求网络
     */
    public static void getJson(Context context, final String url, final long seconds, final JsonDataInvoker invoker) {
        // The key is the full URL string, so the same endpoint with different query text is cached
        // separately.
        final String cached = dataProvider.get(url);
        if (cached != null) {
            // A cached reply is handed over on the main thread, like a network reply.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each hit builds a new JSONObject from the stored text, so callers cannot
                        // alter the cached copy.
                        invoker.invoke(new JSONObject(cached));
                    } catch (JSONException e) {
                        // A stored string that fails to parse is only logged, and the invoker gets
                        // no callback.
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        Http.get(context, url, new JsonDataInvoker() {
            @Override
            public void invoke(JSONObject json) throws JSONException {
                // A seconds value of 0 or below skips storing, while 86400 keeps the reply for a
                // day. The reply is stored before the invoker runs, so it stays cached even if the
                // invoke throws.
                if (seconds > 0) {
                    dataProvider.put(url, json.toString(), seconds);
                }
                invoker.invoke(json);
            }

            // Error callbacks pass straight through to the caller and leave the cache untouched.
            @Override
            public void onConnectError(Context context) {
                invoker.onConnectError(context);
            }

            @Override
            public void onError(Context context) {
                invoker.onError(context);
            }
        });
    }

    /**
     * 缓存的数据：地址 -> JSON 文本和到期时间
     */
    public static class DataProvider {

        /**
         * A concurrent map, so get, put and clearExpire can run on different threads without
         * outside locking.
         */
        private final Map<String, Entry> cache = new ConcurrentHashMap<String, Entry>();

        /**
         * 没有缓存或已过期时返回 null
         */
        public String get(String key) {
            Entry entry = cache.get(key);
            if (entry == null) {
                return null;
            }
            // Expired entries are removed lazily, on read. An entry whose expire equals the
            // current time still counts as valid.
            if (entry.expire < System.currentTimeMillis()) {
                cache.remove(key);
                return null;
            }
            return entry.value;
        }

        public void put(String key, String value, long seconds) {
            // Expiry is in milliseconds and computed in long arithmetic. For example, now =
            // 1,000,000 with seconds = 60 gives expire = 1,060,000.
            cache.put(key, new Entry(value, System.currentTimeMillis() + seconds * 1000));
        }

        /**
         * 清除过期的缓存
         */
        public void clearExpire() {
            long now = System.currentTimeMillis();
            // Removing through the iterator is allowed on the concurrent map's entry set, even
            // while other threads change it.
            Iterator<Map.Entry<String, Entry>> it = cache.entrySet().iterator();
            while (it.hasNext()) {
                if (it.next().getValue().expire < now) {
                    it.remove();
                }
            }
        }

        /**
         * 清除全部缓存
         */
        public void clear() {
            cache.clear();
        }

        private static class Entry {
            final String value;
            final long expire;

            Entry(String value, long expire) {
                this.value = value;
                this.expire = expire;
            }
        }
    }
}
