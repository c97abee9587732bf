/*
 * Loads one page of a JSON list per call with an HTTP GET and appends the parsed items to a
 * caller-owned list. Each call adds the page number and any non-null parameters to the base URL.
 * Each entry of the response's "data" array is turned into T through the DataWrapper. Shared flags
 * control the flow: loading allows one request at a time, finished stops paging after an empty
 * page, refresh clears the list on the next success, and generation discards responses that
 * predate a reset. The befor hook runs before each request, the LoaderCallback then complete then
 * onComplete run after a parsed response, and onError runs on parse or network failure.
 */
package com.fenlanix.hahaertong.fragment.paymentorder;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentListPageLoader<T> {

    private boolean refresh;
    private int page = 1;
    private boolean loading = false;
    /**
     * Incremented by reset; each request captures it and compares it when its response arrives.
     */
    private int generation;
    /**
     * Set once a response carries an empty data array; after that loadData returns false until
     * reset.
     */
    private boolean finished;
    private String url;
    private List<T> list;
    DataWrapper<T> wrapper;
    private Activity context;

    public interface DataWrapper<T> {
        T wrapper(JSONObject data) throws JSONException;
    }

    public int getPage() {
        return page;
    }

    /**
     * Returns to page 1 and clears the loading and finished flags so a new request can go out at
     * once. refresh is set so the next successful response empties the list before adding items.
     * generation is bumped so responses still in flight are ignored.
     */
    public void reset() {
        page = getPage();
        page = 1;
        loading = false;
        finished = false;
        refresh = true;
        generation++;
    }


    public PaymentListPageLoader(Activity context, String url, List<T> list, DataWrapper<T> wrapper) {
        this.url = url;
        this.wrapper = wrapper;
        this.context = context;
        this.finished = false;
        this.list = list;
        this.refresh = false;
    }

    public interface LoaderBefor {
        void execute();
    }

    LoaderBefor befor;

    public void setBefor(LoaderBefor befor) {
        this.befor = befor;
    }

    public interface LoaderComplete {
        void execute(JSONObject data);

        void onError(Context context);
    }

    LoaderComplete complete;

    public void setComplete(LoaderComplete complete) {
        this.complete = complete;
    }

    public interface OnLoaderComplete {
        void execute(JSONObject data);

        void onError(Context context);
    }

    OnLoaderComplete onComplete;

    public void setOnComplete(OnLoaderComplete onComplete) {
        this.onComplete = onComplete;
    }

    public boolean loadData() {
        return loadData(null, null);
    }

    public boolean loadData(Map<String, String> params) {
        return loadData(params, null);
    }

    public interface LoaderCallback {
        void execute();
    }

    public boolean loadData(Map<String, String> params, final LoaderCallback call) {

        String url = this.url;
        StringBuilder urlStrb = new StringBuilder(url);
        // page starts at 1 and only grows or is set back to 1, so the page parameter is always
        // appended.
        if (page >= 1) {
            urlStrb.append("&page=");
            urlStrb.append(page);
        }
        // A busy or finished loader returns false without sending anything and leaves page
        // unchanged.
        if (loading)
            return false;
        if (finished)
            return false;
        if (params != null && params.size() > 0) {
            for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with null values are left out of the query.
                if (null != entry.getValue()) {
                    urlStrb.append("&");
                    urlStrb.append(entry.getKey());
                    urlStrb.append("=");
                    urlStrb.append(entry.getValue());
                }
            }
        }
        // Advanced before the request is sent. For example, the first call requests page=1 and
        // leaves page at 2.
        this.page++;

        loading = true;
        if (this.befor != null) {
            this.befor.execute();
        }

        // Example: a request sent at generation 3 is followed by reset, which makes generation 4,
        // so that request's response returns here without touching the list.
        final int gen = generation;
        OkHttpUtils.get(urlStrb.toString()).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String s, Call call1, Response response) {
                if (gen != generation) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(s);
                    Log.e("PaymentListPageLoader", " sss " + s);
                    // The list is cleared only once new data has parsed, so old items stay until
                    // then.
                    if (refresh) {
                        refresh = false;
                        list.clear();
                    }
                    if (object.has("data") && object.get("data") != null) {
                        JSONArray array = object.getJSONArray("data");
                        int l = array.length();
                        // An empty array marks the end; a response without a "data" key leaves
                        // finished as it was.
                        finished = l > 0 ? false : true;
                        for (int i = 0; i < l; i++) {
                            JSONObject o2 = array.getJSONObject(i);
                            // This reads the field page, which loadData already advanced, not the
                            // page that was requested. When it is 1, the wrapper's result is cast
                            // to a List and all its items are added; otherwise one item is added.
                            if (page == 1) {
                                list.addAll((List<? extends T>) wrapper.wrapper(o2));
                            } else {
                                list.add(wrapper.wrapper(o2));
                            }
                        }
                    }
                    // Cleared before the callbacks run, so a callback that calls loadData again is
                    // not refused as busy.
                    loading = false;
                    if (call != null) {
                        call.execute();
                    }
                    // complete is called without a null check, so setComplete must be called
                    // before any load; onComplete is optional and runs second.
                    complete.execute(object);
                    if (onComplete != null) {
                        onComplete.execute(object);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    complete.onError(context);
                    if (onComplete != null) {
                        onComplete.onError(context);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Transport and HTTP failures reach the same two listeners; the generation is not
                // checked here.
                complete.onError(context);
                if (onComplete != null) {
                    onComplete.onError(context);
                }
            }
        });
        // true only means a request was sent, not that it succeeded.
        return true;
    }

    public List<T> getList() {
        return this.list;
    }

}
