/*
 * Part of the okhttputils replacement: what GET, POST and DELETE requests share. The setters
 * return the request itself (R), for chaining; execute sends it on OkHttp 3 and answers the
 * callback on the main thread (see AbsCallback for the order of the calls).
 */
package com.lzy.okhttputils.request;

import android.os.Handler;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.cache.CacheStore;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Requests here take only a tag, a cache key and a cache mode, unlike okhttputils, whose requests
 * also take headers and parameters.
 */
public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Tag of the request (kept on the OkHttp request). */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** Key under which the answer is stored; the URL when none is given. */
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public String getUrl() {
        return url;
    }

    /** The method and body of the request, on a builder that already holds the URL and tag. */
    protected abstract Request.Builder method(Request.Builder builder);

    private String storeKey() {
        return cacheKey != null ? cacheKey : url;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        final CacheStore store = cacheMode == CacheMode.NO_CACHE ? null : new CacheStore(OkHttpUtils.getContext());
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        Request request = method(new Request.Builder().url(url).tag(tag)).build();
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(call, null, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final Response answer;
                byte[] bytes;
                MediaType type;
                try {
                    ResponseBody body = response.body();
                    type = body == null ? null : body.contentType();
                    bytes = body == null ? new byte[0] : body.bytes();
                    answer = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                } catch (IOException e) {
                    failed(call, response, e);
                    return;
                } finally {
                    response.close();
                }
                if (!answer.isSuccessful()) {
                    failed(call, answer, new IOException("HTTP " + answer.code() + " " + answer.message() + " for " + url));
                    return;
                }
                final T t;
                try {
                    t = callback.convertSuccess(answer);
                } catch (Exception e) {
                    failed(call, answer, e);
                    return;
                }
                if (store != null) {
                    try {
                        store.put(storeKey(), type == null ? "" : type.toString(), bytes);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        callback.onSuccess(t, call, answer);
                        callback.onAfter(t, null);
                    }
                });
            }

            private void failed(final Call call, final Response response, final Exception e) {
                T cached = null;
                boolean haveCached = false;
                if (store != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                    try {
                        CacheStore.Entry entry = store.get(storeKey());
                        if (entry != null) {
                            MediaType type = entry.contentType.isEmpty() ? null : MediaType.parse(entry.contentType);
                            Response stored = new Response.Builder()
                                    .request(call.request())
                                    .protocol(Protocol.HTTP_1_1)
                                    .code(200)
                                    .message("OK")
                                    .body(ResponseBody.create(type, entry.body))
                                    .build();
                            cached = callback.convertSuccess(stored);
                            haveCached = true;
                        }
                    } catch (Exception readError) {
                        readError.printStackTrace();
                    }
                }
                final T fromCache = cached;
                final boolean cacheFound = haveCached;
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (cacheFound) {
                            callback.onCacheSuccess(fromCache, call);
                        }
                        callback.onError(call, response, e);
                        callback.onAfter(null, e);
                    }
                });
            }
        });
    }
}
