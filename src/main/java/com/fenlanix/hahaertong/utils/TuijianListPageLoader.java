/*
 * Fetches a paged JSON list over HTTP and adds the parsed items to a list supplied by the caller.
 * Each loadData call builds the URL from the base, the current page and any non-null parameters,
 * advances the page, marks itself loading and starts an asynchronous GET. The callback parses the
 * data array through the DataWrapper, then runs the optional per-call callback, LoaderComplete and
 * the optional OnLoaderComplete. reset rewinds to page 1 and bumps a generation counter, so
 * responses to earlier requests are dropped and the next accepted response clears the list first.
 */
package com.fenlanix.hahaertong.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lzy.okhttputils.OkHttpUtils;
import com.fenlanix.hahaertong.fragment.paymentorder.PaymentListPageLoader;
import com.fenlanix.lgc.view.BeanCallBack;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuijianListPageLoader<T> {
    
    public static interface LoaderComplete{
        void execute(JSONObject json);
        void onError(Context context);
    }

    public static interface LoaderBefor{
        void execute();
    }
    public static interface LoaderCallback{
        void execute();
    }

    public static interface OnLoaderComplete{
        void execute(JSONObject json);
        void onError(Context context);
    }

    public static interface DataWrapper<T>{
        T wrapper(JSONObject json) throws JSONException;

    }

    private String url;

    /**
     * Next page to request; it starts at 2, so the first loadData after construction asks for page
     * 2, while reset sets it to 1.
     */
    private int page = 2;

    private List<T> list;

    private Activity context;

    private boolean loading = false;
    /**
     * Incremented by each reset; a response whose captured value differs from this is ignored.
     */
    private int generation;
    private boolean finished;
    /**
     * Set by reset so the next accepted response empties the list before adding items.
     */
    private boolean refresh;

    DataWrapper<T> wrapper;

    LoaderComplete complete;

    LoaderBefor befor;

    OnLoaderComplete onComplete;

    public int getPage() {
        return page;
    }

    /**
     * The list is stored as given, so parsed items land in the caller's own list object.
     */
    public TuijianListPageLoader(Activity context, String url, List<T> list, DataWrapper<T> wrapper){
        this.url = url;
        this.wrapper = wrapper;
        this.context = context;
        finished = false;
        this.list = list;
        this.refresh=false;
    }

    /**
     * Clearing loading lets a new request start even while an old one is in flight; the generation
     * bump makes the old response be discarded.
     */
    public void reset(){
        page = getPage();
        page =1;
        loading = false;
        finished = false;
        refresh=true;
        generation++;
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

    public boolean loadData(){
        return loadData(null,null);
    }

    public boolean loadData(final Map<String,String> params){
        return loadData(params,null);
    }
    /**
     * Returns false without requesting while a load is in progress or after a page came back
     * empty, otherwise true once the request is started.
     */
    public boolean loadData(final Map<String,String> params,final PaymentListPageLoader.LoaderCallback call){
        final StringBuilder urlStrb = new StringBuilder(url);
        if(page>=1){
            urlStrb.append("&page=").append(page);
        }

        if(loading || finished){
            return false;
        }
        // Entries with null values are skipped; keys and values are appended as given.
        if(params != null && params.size() > 0){
            for(Map.Entry<String,String> param : params.entrySet()){
                if(param.getValue() != null){
                    urlStrb.append("&").append(param.getKey()).append("=").append(param.getValue());
                }
            }
        }
        // Advanced before the response arrives, so a first call after construction requests page 2
        // and leaves page at 3.
        page++;
        loading = true;
        if(befor != null){
            befor.execute();
        }
        Log.e("TuijianListPageLoader","urlStrb.toString() == "+urlStrb.toString());
        // Captures the generation so the callback can tell whether reset ran after this request
        // was made.
        final int gen = generation;
        OkHttpUtils.get(urlStrb.toString()).execute(new BeanCallBack<String>() {
            @Override
            public void onSuccess(String s, Call httpCall, Response response) {
                if (gen != generation) {
                    return;
                }

                try {
                    JSONObject json = new JSONObject(s);
                    if(refresh){
                        refresh=false;
                        list.clear();
                    }
                    if (json.has("data") && json.get("data")!=null){
                        JSONArray array = json.getJSONArray("data");
                        int num = array.length();
                        // An empty data array sets finished, after which loadData returns false
                        // until reset.
                        finished = num > 0 ? false : true;
                        JSONObject item;
                        for(int i = 0;i< num;i++){
                            item = array.getJSONObject(i);
                            if (page==1){
                                // on the first page the wrapper yields a whole collection of items
                                list.addAll((Collection<T>) wrapper.wrapper(item));
                            }else {
                                list.add(wrapper.wrapper(item));
                            }
                        }
                    }

                    // Cleared only after parsing succeeds, before the listeners run.
                    loading = false;

                    if(call!=null){
                        call.execute();
                    }
                    // complete is invoked without a null check here and in both error paths, so
                    // setComplete must be called before any response arrives.
                    complete.execute(json);
                    if(onComplete != null){
                        onComplete.execute(json);
                    }


                }catch (JSONException e){
                    e.printStackTrace();
                    complete.onError(context);
                    if(onComplete != null)onComplete.onError(context);
                }

            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                complete.onError(context);
                if(onComplete != null)onComplete.onError(context);
            }


        });
        return true;
    }

    public List<T> getList() {
        return list;
    }
    
}
