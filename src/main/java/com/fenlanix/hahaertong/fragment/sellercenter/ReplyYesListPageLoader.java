/*
 * Fetches a paged list over HTTP GET and appends each parsed item to a list the caller supplies,
 * one page for each loadData call. loadData builds the request from url, the current page and
 * non-null params, then advances page and sets loading before sending. A second call while a
 * request is in flight, or after an empty page, therefore returns false and sends nothing. On
 * success the response's "msg" object is read, and its "yes_reply" and "reply_info" arrays go
 * through the DataWrapper into the list. The per-call callback, the required LoaderComplete and
 * the optional OnLoaderComplete then run in that order. reset() restarts at page 1, bumps
 * generation so that earlier replies are dropped, and marks the list to be cleared when the next
 * reply arrives.
 */
package com.fenlanix.hahaertong.fragment.sellercenter;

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

/**
 * 加载管理类，主要负责分页更新数据
 *
 * @param <T> 映射bean对象的泛型
 */
public class ReplyYesListPageLoader<T> {

    /**
     * 接口地址
     */
    private String url;

    /**
     * 对象映射器
     */
    DataWrapper<T> wrapper;


    /**
     * 当前页码，默认为1
     */
    private int page = 1;

    /**
     * Activity passed to the error listeners as their Context argument.
     */
    private Activity context;

    /**
     * 加载状态，用于第一个请求未完成时拖动导致多次请求
     */
    private boolean loading = false;
    /**
     * Bumped by reset(); each request captures its value, so a reply that arrives after a reset is
     * ignored.
     */
    private int generation;

    /**
     * 是否加载完成
     */
    private boolean finished;

    /**
     * The caller's list, filled and cleared in place; the reference is never replaced, so getList
     * returns the same object the caller passed in.
     */
    private List<T> list;

    /**
     * 是否需要刷新，当每次重新加载时为true，新数据添加后赋值为false
     */
    private boolean refresh;

    /**
     * Turns one JSON array element into one bean; a JSONException thrown here aborts the whole
     * page and goes to the error path.
     */
    public interface DataWrapper<T> {
        public T wrapper(JSONObject json) throws JSONException;
    }

    /**
     * Runs synchronously inside loadData just before the request is sent, and only when a request
     * is actually made.
     */
    public interface LoaderBefor {
        void execute();
    }


    public interface LoaderCallback {
        void execute();
    }

    /**
     * Required listener: execute receives the "msg" object after the list is updated, and onError
     * is called on HTTP failure or unparsable JSON. Both paths call it without a null check, so it
     * must be set before any reply arrives.
     */
    public interface LoaderComplete {
        void execute(JSONObject jb);

        void onError(Context context);
    }

    /**
     * 获取当前页码
     *
     * @return 当前页码
     */
    public int getPage() {
        // This is the number the next request will use, so while a request is in flight it is
        // already one past that request's page.
        return page;
    }

    LoaderComplete complete;

    /**
     * Clears the loading and finished guards so the next loadData call is sure to send a request
     * for page 1; the list is emptied later, on the next accepted reply, because refresh is true.
     */
    public void reset() {
        page = getPage();
        page = 1;
        loading = false;
        finished = false;
        refresh = true;
        // Invalidates requests already in flight: their callbacks compare the generation they
        // captured with this value and return early.
        generation++;
    }

    /**
     * 初始化分页加载管理器
     */
    public ReplyYesListPageLoader(Activity context, String url, List<T> list, DataWrapper<T> wrapper) {
        // loadData appends the page and params as "&key=value", so url needs its own '?' for them
        // to form a query string.
        this.url = url;
        this.wrapper = wrapper;
        this.context = context;
        finished = false;
        this.list = list;
        refresh = false;
    }

    LoaderBefor befor;

    public void setBefor(LoaderBefor befor) {
        this.befor = befor;
    }

    public void setComplete(LoaderComplete complete) {
        this.complete = complete;
    }

    public boolean loadData() {
        return loadData(null, null);
    }

    public boolean loadData(Map<String, String> params) {
        return loadData(params, null);
    }

    /**
     * Optional second listener with the same shape as LoaderComplete; it is called after that
     * listener on both success and error.
     */
    OnLoaderComplete onComplete;

    public void setOnComplete(OnLoaderComplete onComplete) {
        this.onComplete = onComplete;
    }

    public interface OnLoaderComplete {
        void execute(JSONObject jb);

        void onError(Context context);
    }

    /**
     * 加载一页数据
     *
     * @param params   查询参数
     * @param callback 成功回调方法
     */
    public boolean loadData(Map<String, String> params, final LoaderCallback callback) {
        // Example: with url "…?a=1", page 3 and params {k=v}, the request becomes
        // "…?a=1&page=3&k=v". Keys and values are appended as given, without URL encoding.
        final StringBuilder sb = new StringBuilder(url);
        if (page >= 1) {
            sb.append("&page=");
            sb.append(page);
        }

        // Blocks duplicate requests from repeated scroll events and requests past the last page;
        // the method returns false when it blocks.
        if (!loading && !finished) {
            if (params != null && params.size() > 0) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        sb.append("&").append(e.getKey()).append("=").append(e.getValue());
                    }
                }
            }
            // page advances before the reply arrives, so the next call asks for the following
            // page; a failed request is not repeated at the same page number.
            page++;
            loading = true;
            if (befor != null) {
                befor.execute();
            }
            Log.e("ReplyListPageLoader", "SellerListPageLoader == " + sb.toString());

            final int gen = generation;
            OkHttpUtils
                    .get(sb.toString())
                    .execute(new BeanCallBack<String>() {

                        @Override
                        public void onSuccess(String result, Call call, Response response) {
                            // A reset happened after this request was sent; dropping the reply
                            // keeps stale items out of the restarted list and leaves the state of
                            // the newer request alone.
                            if (gen != generation) {
                                return;
                            }
                            try {

                                // Throws JSONException if the body is not JSON or has no "msg"
                                // object, which sends control to the catch block.
                                JSONObject json = new JSONObject(result).getJSONObject("msg");

                                Log.e("ReplyListPageLoader", "onSuccess == " + json);


                                // Clearing here rather than in reset() keeps the old items on
                                // screen until new data arrives.
                                if (refresh) {
                                    refresh = false;
                                    list.clear();
                                }
                                if (json.has("yes_reply")) {
                                    JSONArray jsonArray = json.getJSONArray("yes_reply");
                                    int length = jsonArray.length();
                                    // An empty array marks the end, and later loadData calls
                                    // return false until reset(); when both keys are present, the
                                    // array processed last decides.
                                    finished = length <= 0;
                                    for (int i = 0; i < length; i++) {
                                        JSONObject jb = jsonArray.getJSONObject(i);
                                        if (page == 1) {
                                            list.addAll((Collection<? extends T>) wrapper.wrapper(jb));
                                        } else {
                                            list.add(wrapper.wrapper(jb));
                                        }
                                    }
                                }
                                // Handled the same way as "yes_reply"; items from both arrays are
                                // appended, "yes_reply" first.
                                if (json.has("reply_info")) {
                                    JSONArray jsonArray = json.getJSONArray("reply_info");
                                    int length = jsonArray.length();
                                    finished = length <= 0;
                                    for (int i = 0; i < length; i++) {
                                        JSONObject jb = jsonArray.getJSONObject(i);
                                        if (page == 1) {
                                            list.addAll((Collection<? extends T>) wrapper.wrapper(jb));
                                        } else {
                                            list.add(wrapper.wrapper(jb));
                                        }
                                    }
                                }
                                // The loading flag is cleared only after a parsed success. A
                                // JSONException skips this line; the catch block reports the error and
                                // loading stays set until reset().
                                loading = false;
                                if (callback != null) {
                                    callback.execute();
                                }
                                complete.execute(json);
                                if (onComplete != null) {
                                    onComplete.execute(json);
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
                            // HTTP failure path: loading stays true and page stays advanced, so
                            // further loadData calls return false until reset().
                            complete.onError(context);
                            if (onComplete != null) {
                                onComplete.onError(context);
                            }
                        }
                    });

            return true;
        }

        return false;
    }

    public List<T> getList() {
        return list;
    }
}
