/*
 * Pages through a JSON list endpoint. Each loadData call appends the page number and optional
 * query parameters to a base URL, issues a GET through OkHttpUtils, and converts every element of
 * the response's "list" array with a DataWrapper into a list owned by the caller. The loading,
 * finished, refresh and generation fields stop overlapping requests, stop requests after an empty
 * page, and drop responses that started before the last reset(). On success the per-call callback
 * runs, then complete, then onComplete. setComplete must be called before the first response
 * arrives, since complete is used without a null check.
 */
package com.fenlanix.hahaertong.fragment.weike;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiKeListPageLoader<T> {
    /**
     * Next page to request; it is incremented when a request is sent, not when it succeeds.
     */
    private int page = 1;
    /**
     * True from sending a request until a response parses successfully; after any error it stays
     * true, and loadData refuses to run until reset().
     */
    private boolean loading = false;
    /**
     * Bumped by reset(); each request remembers the value it started with, so successful responses
     * from before a reset are ignored.
     */
    private int generation;
    private boolean finished;
    /**
     * Set by reset(), so that the first successful response afterwards clears the list before
     * adding to it.
     */
    private boolean refresh;
    private String url;
    DataWrapper<T> wrapper;
    private List<T> list;
    LoaderBefor befor;
    LoaderComplete complete;
    OnLoaderComplete onComplete;
    private Activity context;

    public WeiKeListPageLoader(Activity context, String url, List<T> javaBeanList,
                               DataWrapper<T> wrapper) {
        this.url = url;
        this.wrapper = wrapper;
        this.context = context;
        this.finished = false;
        this.list = javaBeanList;
        this.refresh = false;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns to page 1 and clears both the loading and finished flags. It also makes the next
     * success replace the list and invalidates any request still in flight.
     */
    public void reset() {
        page = getPage();
        page = 1;
        loading = false;
        finished = false;
        refresh = true;
        generation++;
    }

    public void setBefor(LoaderBefor befor) {
        this.befor = befor;
    }

    public void setComplete(LoaderComplete complete) {
        this.complete = complete;
    }

    public void setOnComplete(OnLoaderComplete oncomplete) {
        this.onComplete = oncomplete;
    }

    public boolean loadData() {
        return loadData(null, null);
    }

    public boolean loadData(Map<String, String> queryParam) {
        return loadData(queryParam, null);
    }

    /**
     * Returns true only when a request was actually sent. Example: a base url already containing
     * '?', page 1 and params {k=v, x=null} give base + "&page=1&k=v", and page becomes 2. The base
     * URL must already hold a query string, because every part is appended with '&'.
     */
    public boolean loadData(Map<String, String> queryParam, LoaderCallback call) {
        StringBuilder urlStrb = new StringBuilder(url);
        if (page >= 1) {
            urlStrb.append("&page=").append(page);
        }
        if (loading || finished) {
            return false;
        }
        if (queryParam != null && queryParam.size() > 0) {
            for (Map.Entry<String, String> entry : queryParam.entrySet()) {
                if (entry.getValue() != null) {
                    urlStrb.append('&').append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
        }
        page++;
        loading = true;
        if (befor != null) {
            // Runs synchronously, before the request is sent.
            befor.execute();
        }
        Log.e("PaymentListPageLoader", "urlStrb.toString() == "+urlStrb.toString() );
        final int gen = generation;
        OkHttpUtils.get(urlStrb.toString()).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String body, Call call1, Response response) {
                // The response belongs to a request made before the last reset(), so it is dropped
                // without touching the list or flags.
                if (gen != generation) {
                    return;
                }
                try {
                    JSONObject result = new JSONObject(body);
                    Log.e("PaymentListPageLoader", " sss "+body );
                    if (refresh) {
                        refresh = false;
                        list.clear();
                    }
                    if (result.has("list") && result.get("list") != null) {
                        JSONArray jsonarray = result.getJSONArray("list");
                        int length = jsonarray.length();
                        // An empty array marks the end: for example, if page 3 returns [], later
                        // loadData calls return false until reset().
                        finished = length > 0 ? false : true;
                        // Elements are converted one by one and appended in response order; a
                        // wrapper throwing JSONException ends up in the catch block below.
                        for (int i = 0; i < length; i++) {
                            JSONObject jsonObject = jsonarray.getJSONObject(i);
                            if (page == 1) {
                                list.addAll((Collection<? extends T>) wrapper.wrapper(jsonObject));
                            } else {
                                list.add(wrapper.wrapper(jsonObject));
                            }
                        }
                    }

                    // The only place loading is cleared after a request, so only a fully parsed
                    // response allows the next page.
                    loading = false;
                    if (call != null) {
                        call.execute();
                    }
                    complete.execute(result);
                    if (onComplete != null) {
                        onComplete.execute(result);
                    }

                } catch (JSONException e) {
                    // A parse failure is reported through the error callbacks; loading stays set
                    // until reset().
                    e.printStackTrace();
                    complete.onError(context);
                    if (onComplete != null) {
                        onComplete.onError(context);
                    }
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                complete.onError(context);
                if (onComplete != null) {
                    onComplete.onError(context);
                }
            }
        });
        return true;
    }

    /**
     * Converts one element of the response array into a list item.
     */
    public interface DataWrapper<T> {
        public T wrapper(JSONObject obj) throws JSONException;
    }

    public interface LoaderComplete {
        public void execute(JSONObject result);

        public void onError(Context context);
    }

    /**
     * Called inside loadData just before the request goes out.
     */
    public interface LoaderBefor {
        public void execute();
    }

    /**
     * Per-call hook, run after a successful parse and before complete.
     */
    public interface LoaderCallback {
        public void execute();
    }

    /**
     * Optional second listener, notified after complete on both success and error.
     */
    public interface OnLoaderComplete {
        public void execute(JSONObject result);

        public void onError(Context context);
    }

    /**
     * The same list passed to the constructor, which this loader clears and fills.
     */
    public List<T> getList() {
        return list;
    }
}
