/*
 * Loads a paged JSON list over HTTP GET and appends the wrapped items to a list the caller
 * supplies. loadData adds the page number and any non-null parameters to the base URL. It refuses
 * to start while a request is in flight or after an empty page; otherwise it advances page, marks
 * loading and runs the befor hook before sending. On success the body is parsed, the list is
 * cleared first if reset asked for a refresh, and each element of goods_recommend and data is
 * converted through DataWrapper. Then the per-call callback, complete and onComplete run; complete
 * must be set before any response arrives.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPageLoader<T> {

    /**
     * Pairs are appended with a leading &, so this base URL should already contain a query.
     */
    private String url;

    /**
     * This is the next page to request; it is incremented before sending, so inside the callback
     * it is one past the page just fetched.
     */
    private int page = 1;

    /**
     * Set when a request starts; it returns to false after a response that holds goods_recommend
     * or data, or through reset.
     */
    private boolean loading = false;
    /**
     * Bumped by reset; each request captures it, and its success callback returns early if the
     * value has changed, so a stale page never lands in the list.
     */
    private int generation;

    /**
     * Becomes true when the last parsed array is empty; after that, loadData returns false until
     * reset.
     */
    private boolean finished;

    /**
     * Set by reset, so the next valid response clears the list before adding items, and the old
     * items stay until then.
     */
    private boolean refresh;

    private List<T> list;

    DataWrapper<T> wrapper;

    private Activity context;
    private View view;

    public ListPageLoader(Activity context, String url, List<T> list, DataWrapper<T> dataWrapper) {
        this.url = url;
        this.wrapper = dataWrapper;
        this.context = context;
        this.finished = false;
        this.list = list;
        this.refresh = false;
    }

    /**
     * A JSONException thrown here follows the same error path as a parse failure.
     */
    public interface DataWrapper<T> {
        T wrapper(JSONObject object) throws JSONException;
    }

    public int getPage() {
        return page;
    }

    public interface LoaderBefor {
        void execute();
    }

    public interface LoaderCallback {
        void execute();
    }

    public interface LoaderComplete {
        void onError(Context context);
        void execute(JSONObject res);
    }

    public interface OnLoaderComplete {
        void onError(Context context);
        void execute(JSONObject res);
    }

    LoaderBefor befor;

    LoaderComplete complete;
    OnLoaderComplete onComplete;

    /**
     * Allows loadData to run again even while a request is outstanding; the generation bump makes
     * that older response's success callback do nothing.
     */
    public void reset() {
        this.page = this.getPage();
        this.page = 1;
        this.loading = false;
        this.finished = false;
        this.refresh = true;
        this.generation++;
    }

    public void setBefor(LoaderBefor befor) {
        this.befor = befor;
    }

    public void setComplete(LoaderComplete complete) {
        this.complete = complete;
    }

    public void setOnComplete(OnLoaderComplete onComplete) {
        this.onComplete = onComplete;
    }

    public boolean loadData() {
        return this.loadData(null, null);
    }

    public boolean loadData(Map<String, String> postParams) {
        return this.loadData(postParams, null);
    }

    public boolean loadData(Map<String, String> postParams, final LoaderCallback callback) {
        // Example: with url ending in ?a=1, page 3 and params {k=v}, the request is
        // ?a=1&page=3&k=v and page becomes 4.
        final StringBuilder urlStrb = new StringBuilder(url);
        Log.e("urlStrb", "urlStrb33333333333===" + urlStrb.toString());
        if (this.page >= 1) {
            urlStrb.append("&page=");
            urlStrb.append(this.page);
        }
        // The URL is built before this check, but when the loader is busy or finished nothing is
        // sent and no state changes.
        if (loading || finished)
            return false;
        if (postParams != null && postParams.size() > 0) {
            for (Map.Entry<String, String> e : postParams.entrySet()) {
                if (e.getValue() != null) {
                    urlStrb.append("&");
                    urlStrb.append(e.getKey());
                    urlStrb.append("=");
                    urlStrb.append(e.getValue());
                }
            }
        }

        // Both change before the request goes out, so a second call made before the response
        // arrives is refused.
        this.page++;
        loading = true;
        if (befor != null) {
            befor.execute();
        }

        Log.e("urlStrb", "urlStrb44444444===" + urlStrb.toString());

        final int gen = generation;
        OkHttpUtils.get(urlStrb.toString()).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String response, Call call, Response response2) {
                if (gen != generation) {
                    return;
                }
                try {

                    JSONObject obj = new JSONObject(response);
                    // The single & still evaluates both has calls; the toast appears only when
                    // neither key is present, and then no hook runs.
                    if (!obj.has("goods_recommend") & !obj.has("data") ){
                        Toast.makeText(context, "登录未授权，请重新登录！", Toast.LENGTH_SHORT).show();
                    }else {
                        // The clear waits for a valid body, so a failed refresh leaves the old
                        // items in place.
                        if (refresh) {
                            refresh = false;
                            list.clear();
                        }
                        if (obj.has("goods_recommend") && obj.get("goods_recommend")!= null) {
                            JSONArray arr = obj.getJSONArray("goods_recommend");
                            int len = arr.length();
                            // An empty array ends paging; if both arrays are present, data's
                            // length decides, because data is parsed second.
                            finished = len <= 0;
                            for (int i = 0; i < len; i++) {
                                JSONObject jsonObject = arr.getJSONObject(i);
                                // Every branch below adds the wrapped element in the same way,
                                // whatever view and page hold.
                                if (view != null) {
                                    if (page == 2) {
                                        list.add(wrapper.wrapper(jsonObject));

                                    } else {

                                        list.add(wrapper.wrapper(jsonObject));
                                    }
                                } else {
                                    if (page == 1) {
                                        list.add(wrapper.wrapper(jsonObject));
                                    } else {
                                        list.add(wrapper.wrapper(jsonObject));
                                    }
                                }
                            }
                        }
                        if (obj.has("data") && obj.get("data") != null) {
                            JSONArray arr = obj.getJSONArray("data");
                            int len = arr.length();
                            finished = len <= 0;
                            for (int i = 0; i < len; i++) {
                                JSONObject jsonObject = arr.getJSONObject(i);
                                if (page == 1) {
                                    list.add(wrapper.wrapper(jsonObject));
                                } else {
                                    list.add(wrapper.wrapper(jsonObject));
                                }
                            }
                        }
                        // After parsing, loading clears first, then callback, complete and
                        // onComplete run in that order with the same object.
                        loading = false;
                        if (callback != null) {
                            callback.execute();
                        }
                        complete.execute(obj);
                        if (onComplete != null) {
                            onComplete.execute(obj);
                        }
                    }


                } catch (JSONException e) {
                    // Items wrapped before the failing element stay in the list, and both error
                    // hooks receive the Activity.
                    e.printStackTrace();
                    complete.onError(context);
                    if (onComplete != null) {
                        onComplete.onError(context);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {

                    // Network failures reach the same two error hooks, in the same order, as parse
                    // failures.
                    complete.onError(context);
                    if (onComplete != null) {
                        onComplete.onError(context);
                    }


            }
        });
        return true;
    }

    /**
     * Returns the list given to the constructor, so anyone holding it sees the appended items.
     */
    public List<T> getList() {
        return list;
    }

}
