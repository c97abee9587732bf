/*
 * Loads a paged list over HTTP into a caller-supplied list. loadData appends "&page=N" and the
 * non-null parameters to the base URL, sends an OkHttpUtils GET, parses the body as a JSON array,
 * and adds one wrapped element per object. The loading and finished flags stop overlapping
 * requests and requests past the end. reset goes back to page 1, marks the list for clearing on
 * the next success, and bumps generation so replies to earlier requests are ignored. befor runs
 * before each request; the optional callback, complete and onComplete run after a reply is
 * handled.
 */
package com.fenlanix.hahaertong.utils;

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

public class MessageListPageLoader<T> {

        DataWrapper<T> wrapper;
        private List<T> list;
        private int page = 1;
        private boolean loading = false;
        /**
         * Incremented by reset; each request captures it and drops its reply if the value has
         * changed since.
         */
        private int generation;
        /**
         * Set by reset and consumed by the first current reply, which clears the list before
         * adding to it, so old items stay visible until then.
         */
        private boolean refresh;
        private String url;
        private boolean finished;

        private Activity context;
        LoaderBefor befor;
        LoaderComplete complete;
        OnLoaderComplete onComplete;

        public MessageListPageLoader(Activity context,String url, List<T> list, DataWrapper<T> wrapper){
            this.url = url;
            this.wrapper = wrapper;
            this.context = context;
            this.finished = false;
            this.list = list;
            this.refresh = false;
        }

        public int getPage() { return page; }
        public void reset(){
            page = getPage();
            page = 1;
            loading = false;
            finished = false;
            refresh = true;
            generation++;
        }

        public void setBefor(LoaderBefor befor){ this.befor = befor; }
        public void setComplete(LoaderComplete complete){ this.complete = complete; }
        public void setOnComplete(OnLoaderComplete complete){ this.onComplete = complete; }

        public interface DataWrapper<T>{ T wrapper(JSONObject jso) throws JSONException; }
        public interface LoaderBefor {void execute();}
        public interface LoaderCallback {void execute();}
        public interface LoaderComplete {void execute(String rtn); void onError(Context context);}
        public interface OnLoaderComplete {void execute(String rtn); void onError(Context context);}

        public boolean loadData(){
            return loadData(null,null);
        }

        public boolean loadData(Map<String, String> param){
            return loadData(param,null);
        }

        public boolean loadData(Map<String, String> param, final LoaderCallback call) {
            // The base url must already hold a query string, since only "&" is appended; for
            // example, "list?a=1" with page 2 and {k=v} becomes "list?a=1&page=2&k=v".
            StringBuilder sb = new StringBuilder( url );
            if(page>=1){
                sb.append("&page=");
                sb.append(page);
            }
            // This check comes after the URL is built but before page changes, so a refused call
            // leaves page and the flags untouched and returns false.
            if( loading || finished ) return false;
            if(param!=null&&param.size()>0){
                for (Map.Entry<String,String> entry : param.entrySet()){
                    // Entries with null values are skipped, and the remaining keys and values are
                    // appended as-is.
                    if(entry.getValue()!=null){
                        sb.append("&");
                        sb.append(entry.getKey());
                        sb.append("=");
                        sb.append(entry.getValue());
                    }
                }
            }
            // page is advanced as the request is sent, so inside the callback it already holds the
            // next page number.
            page++;
            loading = true;
            if(befor!=null){
                befor.execute();
            }
            Log.e("MessageListPageLoader"," loadData = "+sb.toString());
			final int gen = generation;
			OkHttpUtils.get(sb.toString())
					.tag(this)
					.execute(new BeanCallBack<String>() {
						@Override
						public void onSuccess(String s, Call call1, Response response) {
							// reset already cleared loading, so a stale reply has nothing to undo.
							if (gen != generation) {
								return;
							}
							try {
								if (refresh) {
									refresh = false;
									list.clear();
								}
								// An empty body skips parsing and leaves finished unchanged, but
								// loading is still cleared and complete is still called.
								if (!(s.equals("") || s.length() <= 0)) {
									JSONArray jArray = new JSONArray(s);
									int size = jArray.length();
									if (size > 0) {
										for (int i = 0; i < size; i++) {
											JSONObject jsObj = jArray.getJSONObject(i);
											// Because page was advanced at send time, this
											// compares the next page number; the first branch
											// casts the wrapper's result to a List.
											if(page==1){
                                                list.addAll((List<T>) wrapper.wrapper(jsObj));
                                            }else{
                                                list.add(wrapper.wrapper(jsObj));
                                            }
										}
									}else{//到底啦
										// An empty array marks the end of the data: finished
										// blocks loadData until reset, and befor is dropped for
										// good because reset does not restore it.
										befor = null;
										loading = false;
										finished = true;
									}
								}
								// loading is cleared before the callbacks, so a callback may call
								// loadData for the next page; complete has no null check, so
								// setComplete must be called before any reply arrives.
								loading = false;
								if (call != null) call.execute();
								// run loader complete
								complete.execute(s);
								if (onComplete != null) onComplete.execute(s);
							} catch (JSONException e) {
								e.printStackTrace();
								// After a parse error, loading stays true and any rows added
								// before the error remain in the list, so later loadData calls
								// return false until reset.
								complete.onError(context);
								if (onComplete != null) onComplete.onError(context);
							}
						}

						@Override
						public void onError(okhttp3.Call call, Response response, Exception e) {
							// Neither gen nor loading is handled here, so after a network error
							// the loader refuses loads until reset.
							complete.onError(context);
							if (onComplete != null) onComplete.onError(context);
						}
					});
            // true only means a request was sent; its outcome arrives later through the callbacks.
            return true;
        }

        public List<T> getList(){ return list; }

    }
