/*
 * Replacement for okhttputils' callback base, written from this app's callbacks (BeanCallBack and
 * its anonymous subclasses). convertSuccess turns the answer into T on OkHttp's thread; the
 * other methods are answered on the main thread, in this order:
 *   success:                      onSuccess, onAfter(t, null)
 *   failure, stored answer found: onCacheSuccess, onError, onAfter(null, e)
 *   failure:                      onError, onAfter(null, e)
 * A failure is an I/O error, an answer whose code is not 2xx (response is then given to onError,
 * else it is null) or an exception from convertSuccess.
 */
package com.lzy.okhttputils.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the answer into the value handed to onSuccess / onCacheSuccess. Runs off the main thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** The answer stored under the request's cache key, handed over when the request failed. */
    public void onCacheSuccess(T t, Call call) {
    }

    public void onError(Call call, Response response, Exception e) {
    }

    /** Last call of every request; t is null and e set when the request failed. */
    public void onAfter(T t, Exception e) {
    }
}
