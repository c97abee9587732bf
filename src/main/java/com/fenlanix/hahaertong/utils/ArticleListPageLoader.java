/*
 * Loads a paged JSON list over HTTP with OkHttpUtils and adds each element of the reply's "data"
 * array, converted by a DataWrapper, to a list the caller owns. loadData builds the request URL,
 * marks a load in progress and advances the page before sending; the success handler then fills
 * the list and calls LoaderCallback, LoaderComplete and OnLoaderComplete in that order. reset
 * starts over from page 2 and bumps a generation counter so replies to requests sent before the
 * reset are dropped.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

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

/**
 * 请求数据并显示的封装类
 *
 */
public class ArticleListPageLoader<T> {
    private Activity context;
    /**
     * Next page to request; it is advanced before each request goes out, so a failed request still
     * moves it on.
     */
    private int page = 2;
    private String url;
    DataWrapper<T> wrapper;
    /**
     * Set when a reply carries an empty data array; together with loading it makes loadData refuse
     * to send until reset.
     */
    private boolean finished;
    private boolean loading = false;
    /**
     * Compared with the value captured when a request is sent; a mismatch means reset ran while
     * that request was in flight.
     */
    private int generation;
    private List<T> list;
    LoaderBefor befor;
    /**
     * Called without a null check on every reply, so it must be set before the first loadData.
     */
    LoaderComplete complete;// 到Fragment或Activity中实现


    OnLoaderComplete onComplete;
    /**
     * Makes the next reply that passes the auth check clear the list before adding, so old rows
     * stay visible until the fresh page arrives.
     */
    private boolean refresh;

    public interface LoaderComplete {
        /**
         * 请求回来，在这里返回
         */
        void execute(JSONObject jo);

        /**
         * 请求失败
         */
        void onError(Context context);
    }

    public interface OnLoaderComplete {
        /**
         * 请求回来，在这里返回
         */
        void execute(JSONObject jo);

        /**
         * 请求失败
         */
        void onError(Context context);
    }

    public static interface LoaderBefor {
        void execute();
    }

    public ArticleListPageLoader(Activity context, String url, List<T> list, DataWrapper<T> wrapper) {
        this.url = url;
        this.wrapper = wrapper;
        this.context = context;
        this.finished = false;
        this.list = list;
        this.refresh = false;
    }

    /**
     * 获取当前页码
     *
     * @return
     */
    public int getPage() {
        return this.page;
    }

    /**
     * 重置页码信息
     */
    public void reset() {
        this.page = this.getPage();
        this.page = 2;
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

    /**
     * 加载
     *
     * @return 是否正常加载回调
     */
    public boolean loadData() {
        return loadData(null, null);
    }

    public boolean loadData(Map<String, String> params) {
        return loadData(params, null);
    }

    /**
     * 加载
     *
     * @return 是否正常加载回调
     */
    public boolean loadData(Map<String, String> params, final LoaderCallback loaderCallback) {
        final StringBuilder builder = new StringBuilder(this.url);
        if (this.page >= 2) {// 第1页不用这page的参数
            // Joined with "&", so url is expected to already contain a query string.
            builder.append("&page=");
            builder.append(this.page);
        }

        // The URL is built before this check, but no state changes until past it; a refused call
        // returns false and sends nothing.
        if (this.loading || this.finished)
            return false;

        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null value are skipped; the others are appended as given, with no
                // encoding.
                if (entry.getValue() != null) {
                    builder.append("&");
                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(entry.getValue());
                }
            }
        }

        this.page++;
        this.loading = true;
        if (this.befor != null) {
            this.befor.execute();
        }


        // Captured so the callback can tell whether reset has run since this request was sent.
        final int gen = generation;
        OkHttpUtils.get(builder.toString()).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String jo, Call call, Response response) {
                if (gen != generation) {
                    return;
                }
                try {
                    JSONObject obj = new JSONObject(jo);

                    // Needs neither key present to count as an auth failure; the error callbacks run
                    // and loading stays true, so later loadData calls return false until reset.
                    if (!obj.has("goods_recommend") & !obj.has("data")) {
                        Toast.makeText(context, "登录未授权，请重新登录！", Toast.LENGTH_SHORT).show();
                        complete.onError(context);
                        if (onComplete != null) {
                            onComplete.onError(context);
                        }
                        return;
                    }
                    if (refresh) {
                        refresh = false;
                        list.clear();
                    }
                    if (obj.has("data") && obj.get("data") != null) {
                        JSONArray array = obj.getJSONArray("data");
                        int length = array.length();
                        // An empty array marks the list finished; a reply without a data key
                        // leaves finished unchanged.
                        finished = length <= 0;
                        for (int i = 0; i < length; i++) {
                            JSONObject ja = array.getJSONObject(i);
                            if (page == 2) {
                                list.addAll((Collection<T>) wrapper.wrapper(ja));
                            } else {
                                list.add(wrapper.wrapper(ja));
                            }
                        }
                    }
                    // Cleared only on this path; after a JSON error or a network error loading
                    // stays true, so loadData keeps returning false until reset.
                    loading = false;
                    if (loaderCallback != null) {
                        loaderCallback.execute();
                    }
                    complete.execute(obj);
                    if (onComplete != null) {
                        onComplete.execute(obj);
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
                complete.onError(context);
                if (onComplete != null) {
                    onComplete.onError(context);
                }
            }
        });
        // True means a request was sent, not that it succeeded.
        return true;
    }

    public static interface LoaderCallback {
        public void execute();
    }

    public static interface DataWrapper<T> {

        public T wrapper(JSONObject jo) throws JSONException;
    }

    public List<T> getList() {
        return list;
    }


}
