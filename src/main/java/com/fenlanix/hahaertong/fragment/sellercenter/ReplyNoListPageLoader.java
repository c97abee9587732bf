/*
 * Pages through a JSON endpoint. Each request appends "&page=N" and the caller's parameters to a
 * base URL, fetches it with OkHttpUtils.get, and converts objects under msg.reply_info and
 * msg.no_reply into a caller-owned list through DataWrapper. A loading flag allows one request at
 * a time, and a finished flag stops paging once an array comes back empty. A refresh flag clears
 * the list on the next success, and a generation counter drops responses that predate reset. The
 * befor hook runs before each request; after it, the optional LoaderCallback, the complete hook
 * and the optional onComplete run in that order.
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

public class ReplyNoListPageLoader<T> {

    private Activity context;
    /**
     * Starts at 1 and is advanced when a request is sent, not when its response arrives.
     */
    private int page = 1;
    private String url;
    private boolean refresh;
    DataWrapper<T> wrapper;
    private List<T> list;
    private boolean loading = false;
    /**
     * reset increments this value. Each request captures the current value, and a response whose
     * captured value no longer matches is discarded.
     */
    private int generation;
    private boolean finished;
    LoaderComplete complete;
    LoaderBefor befor;
    OnLoaderComplete onComplete;
    public int getPage() {
        return page;
    }
    public ReplyNoListPageLoader(Activity context, String url,
                                 List<T> list, DataWrapper<T> wrapper) {
        super();
        this.url = url;
        this.wrapper = wrapper;

        this.context = context;
        this.finished = false;
        this.list = list;
        this.refresh = false;
    }

    /**
     * Returns to page 1 and clears both flags. It sets refresh so the next successful response
     * replaces the list contents instead of appending to them.
     */
    public void reset() {
        this.page = this.getPage();
        this.page = 1;
        this.loading = false;
        this.finished = false;
        this.refresh = true;
        this.generation++;
    }

    // LoaderComplete 加载之后执行
    public interface LoaderComplete {
        void execute(JSONObject json);

        void onError(Context context);
    }

    // LoaderBefor 之前执行
    public interface LoaderBefor {
        void execute();
    }

    // 数据转换
    public interface DataWrapper<T> {
        T wrapper(JSONObject json)
                throws org.json.JSONException;
    }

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
     * Returns false, sending nothing, while a request is running or after paging has finished;
     * otherwise returns true once the request is sent. Only "&" is ever appended, so the base URL
     * must already contain "?". Example: base "…?a=b", page 1 and params {k: v} give
     * "…?a=b&page=1&k=v", and page becomes 2. Entries with null values are skipped. Keys and
     * values are appended as given, so they must already be URL-safe.
     */
    public boolean loadData(Map<String, String> params, final LoaderCallback callback) {

        final StringBuilder requestUrlBuffer = new StringBuilder(url);
        if (this.page >= 1) {
            requestUrlBuffer.append("&page=").append(this.page);
        }
        if (this.loading || this.finished) {
            return false;
        }
        if (params != null && params.size() > 0) {
            for (Map.Entry<String, String> et : params.entrySet()) {
                if (et.getValue() != null) {
                    requestUrlBuffer.append("&").append(et.getKey()).append("=")
                            .append(et.getValue());
                }
            }
        }

        // Because page advances before the request, the callbacks see the next page number: a
        // request for page 1 finds page == 2.
        page++;
        // Blocks further loadData calls until the response has been parsed.
        loading = true;
        if (befor != null) {
            befor.execute();
        }
        Log.e("ReplyNoListPageLoader","SellerListPageLoader == " + requestUrlBuffer.toString());
        final int gen = generation;
        OkHttpUtils.get(requestUrlBuffer.toString())
                .execute(new BeanCallBack<String>() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        // For example, if reset runs while page 3 is in flight, that response is
                        // dropped here.
                        if (gen != generation) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("msg");
                            Log.e("ReplyNoListPageLoader","msg == " + jsonObject1);

                            // The list is cleared only when fresh data arrives, so the old rows
                            // stay visible until they are replaced.
                            if (ReplyNoListPageLoader.this.refresh) {
                                ReplyNoListPageLoader.this.refresh = false;
                                list.clear();
                            }

                            if (jsonObject1.has("reply_info")){
                                JSONArray ja = jsonObject1.getJSONArray("reply_info");
                                int len = ja.length();
                                // Each array that is present overwrites finished. If both are
                                // present, no_reply decides: reply_info with 5 items and no_reply
                                // with 0 items leaves finished true.
                                finished = len <= 0;

                                for (int i = 0; i < len; i++) {
                                    JSONObject jo = ja.getJSONObject(i);

                                    if(page == 1) {
                                        list.addAll((Collection<? extends T>) wrapper.wrapper(jo));
                                    }else {
                                        list.add(wrapper.wrapper(jo));
                                    }
                                }
                            }

                            if (jsonObject1.has("no_reply")){
                                JSONArray ja = jsonObject1.getJSONArray("no_reply");
                                int len = ja.length();
                                finished = len <= 0;

                                for (int i = 0; i < len; i++) {
                                    JSONObject jo = ja.getJSONObject(i);

                                    if(page == 1) {
                                        list.addAll((Collection<? extends T>) wrapper.wrapper(jo));
                                    }else {
                                        list.add(wrapper.wrapper(jo));
                                    }
                                }
                            }

                            // complete is called without a null check, so setComplete must be
                            // called before any response can arrive.
                            loading = false;
                            if (callback != null) {
                                callback.execute();
                            }
                            complete.execute(jsonObject1);
                            if (onComplete != null) {
                                onComplete.execute(jsonObject1);
                            }
                        } catch (JSONException e) {
                            // A malformed body, or one with no "msg" object, is reported through
                            // the same error hooks as a network failure.
                            e.printStackTrace();
                            complete.onError(context);
                            if (onComplete != null) {
                                onComplete.onError(context);
                            }

                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                        // Transport failures reach both error hooks with the activity as the
                        // context.
                        complete.onError(context);
                        if (onComplete != null) {
                            onComplete.onError(context);
                        }
                    };

                });
        return true;
    }

    public List<T> getList() {
        return list;
    }

    public static interface LoaderCallback {
        void execute();

    }

    public static interface OnLoaderComplete {
        void execute(JSONObject json);

        void onError(Context context);
    }

    public void setOnComplete(ReplyNoListPageLoader.OnLoaderComplete onComplete) {
        this.onComplete = onComplete;
    }
}
