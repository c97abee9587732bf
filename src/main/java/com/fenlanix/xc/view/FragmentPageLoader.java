/*
 * Loads a list page by page with OkHttp GET requests, building each URL from a base plus the page
 * number and extra params. Each element of the response's "data" array is turned into T by a
 * DataWrapper and appended to a list the caller owns. Three pieces of state govern requests:
 * `loading` blocks overlapping calls, `finished` stops paging once a page returns an empty array,
 * and `generation` lets reset() make replies from older requests be ignored. On success the
 * callbacks run in order: befor before sending, then the per-call callback, the required
 * `complete`, and the optional `onComplete`.
 */
package com.fenlanix.xc.view;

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
 * 页面加载器
 */
public class FragmentPageLoader<T> {
    /**
     * Set by reset(); the next successful response clears the list before adding rows, so old data
     * stays visible until it is replaced.
     */
    private boolean refresh;
    /**
     * Number of the next page to request; it is advanced as soon as a request is sent, so while
     * page 1 is loading it already holds 2.
     */
    private int page = 1;
    private String url;
    DataWrapper<T> wrapper;

    public int getPage() {
        return page;
    }

    private boolean loading = false;
    private int generation;
    private boolean finished;
    private List<T> list;
    private Activity context;

    /**
     * The list reference is kept as given, so the caller's collection receives every appended
     * item.
     */
    public FragmentPageLoader(Activity context, String url, List<T> list,
                      DataWrapper<T> wrapper) {

        this.url = url;
        this.wrapper = wrapper;
        this.context = context;
        this.finished = false;
	    this.list = list;
	    this.refresh = false;
    }

    /**
     * 重置为第一页
     */
    public void reset() {
        this.page = this.getPage();
        this.page = 1;
        // Clearing `loading` lets a new request start at once even while an older one is still in
        // flight.
        this.loading = false;
        this.finished = false;
        this.refresh = true;
        // Bumping the generation makes callbacks from requests sent before this reset return
        // early.
        this.generation++;
    }

    LoaderBefor befor;
    LoaderComplete complete;
    OnLoaderComplete onComplete;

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

    public boolean loadData(Map<String, String> params) {
        return this.loadData(params, null);
    }

    @SuppressWarnings("unchecked")
    public boolean loadData(Map<String, String> params,
                            final LoaderCallback callback) {
        // Page and params are joined with '&', so the base URL must already hold a query string:
        // base "a?x=1" at page 3 with params {k=v} becomes "a?x=1&page=3&k=v".
        final StringBuilder urlStrb = new StringBuilder(url);
        Log.e("urlStrb", "urlStrb11111111===" + urlStrb.toString());
        if (page >= 1) {
            urlStrb.append("&page=").append(page);
        }

        // Returns false without sending while a request is in flight or the end was reached; true
        // only means a request went out.
        if (loading || finished) {
            return false;
        }

        if (params != null && params.size() > 0) {

            for (Map.Entry<String, String> s : params.entrySet()) {
	            if (s.getValue() != null) {
		            urlStrb.append("&").append(s.getKey()).append("=")
				            .append(s.getValue());
	            }
            }
        }

        page++;

        loading = true;
        if (befor != null)
            befor.execute();

	    Log.e("urlStrb", "urlStrb22222222===" + urlStrb.toString());

        // Captured so the callbacks can tell whether a reset() happened after this request was
        // sent.
        final int gen = generation;
        OkHttpUtils.get(urlStrb.toString())
                .execute(new BeanCallBack<String>() {

                    @Override
                    public void onSuccess(String response, Call call, okhttp3.Response response1) {
                        if (gen != generation) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);

                            // The clear happens here, on the first successful reply after reset(),
                            // rather than in reset() itself.
                            if (refresh) {
                                refresh = false;
                                list.clear();
                            }


	                       if (json.has("data") && json.get("data") != null) {
	                            JSONArray data = json.getJSONArray("data");
	                            int count = data.length();
                                // An empty "data" array, e.g. length 0, sets finished, so later
                                // loadData calls return false until reset(); a reply without
                                // "data" leaves the flag unchanged.
                                finished = count > 0 ? false : true;
	                            if (count > 0) {
		                            for (int i = 0; i < count; i++) {
			                            JSONObject o = data.getJSONObject(i);
			    if (page == 1) {
				    list.addAll((Collection<? extends T>) wrapper.wrapper(o));
			    } else {
				    list.add(wrapper.wrapper(o));
			    }
			}
		}
	    }
                            // Cleared only after the rows are added, so onScroll cannot start the
                            // next page while this one is being parsed.
                            loading = false;
                            if (callback != null) {
                                callback.execute();
                            }
                            // Called without a null check, so setComplete must be called before
                            // any response can arrive.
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
                    public void onError(Call call, okhttp3.Response response, Exception e) {
                        // Replies to requests made before the latest reset() are dropped; current
                        // ones report the failure to both completion listeners.
                        if (gen != generation) {
                            return;
                        }
                        complete.onError(context);
                        if (onComplete != null) {
                            onComplete.onError(context);
                        }
                    }


                });

        return true;
    }

    public List<T> getList() {
        return list;
    }

    /**
     * Converts one element of the "data" array; a JSONException thrown here is caught in onSuccess
     * and reported through onError.
     */
    public interface DataWrapper<T> {
        public T wrapper(JSONObject json) throws JSONException;
    }

    public interface LoaderComplete {
        public void execute(JSONObject json);

        public void onError(Context context);
    }

    public interface OnLoaderComplete {
        public void execute(JSONObject json);

        public void onError(Context context);
    }

    public interface LoaderBefor {
        public void execute();
    }

    public interface LoaderCallback {
        public void execute();
    }
}
