/*
 * Fetches a paged JSON list over HTTP with OkHttpUtils and appends the parsed items into a list
 * that the caller owns and shows. loadData builds the request URL from the base url, the current
 * page and any extra parameters, then runs the before hook. The response callback parses the
 * "goods_recommend" and/or "data" arrays through the DataWrapper, then fires the complete hooks.
 * The fields loading, finished, refresh and generation gate the requests: one request runs at a
 * time, none run after an empty page, and reset() starts over from page 2 while dropping any
 * response still in flight.
 */
package com.fenlanix.hahaertong.fragment.home;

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
 * 通用的分页list加载器.
 */
public class HomeListPageLoader<T> {

	Activity context;

	/**
	 * 解析json的加载器
	 */
	DataWrapper<T> wrapper;

	/**
	 * 当前加载的数据页
	 */
	private int page = 2;

	/**
	 * 加载前的方法
	 */
	LoaderBefor befor;
	/**
	 * 加载完成后的方法
	 */
	LoaderComplete complete;

	OnLoaderComplete onComplete;
	/**
	 * 正在加载中的标识
	 */
	private boolean loading = false;
	/**
	 * Incremented by each reset(). A response is applied only if the value captured when its
	 * request started still matches.
	 */
	private int generation;
	/**
	 * 是否加载完毕标识
	 */
	private boolean finished;

	/**
	 * Set by reset() so that the first successful response after it clears the old list before
	 * adding new items. That response also clears the flag.
	 */
	private boolean refresh;

	/**
	 * 链接地址
	 */
	private String url;

	private List<T> list;
	public int getPage() {
		return page;
	}

	/**
	 * Returns the loader to page 2 without touching the list. The list is emptied only when the
	 * next response arrives, because refresh is set.
	 */
	public void reset() {
		//重置数据
		this.page = getPage();
		this.page = 2;
		this.loading = false;
		this.finished = false;
		this.refresh = true;
		this.generation++;
	}

	public HomeListPageLoader(Activity context, String url, List<T> list,
			DataWrapper<T> wrapper) {
		this.url = url;
		this.wrapper = wrapper;
		this.context=context;
		this.finished = false;
		this.list=list;
		this.refresh=false;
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
		return loadData(null, null);
	}

	public boolean loadData(Map<String, String> map) {
		return loadData(map, null);
	}

	public boolean loadData(Map<String, String> map, final LoaderCallback call) {
		StringBuilder builder = new StringBuilder(url);
		// The URL is built before the busy check, so a refused call leaves page unchanged.
		// Parameters are joined only with "&" and are not URL-encoded, and entries with a null
		// value are skipped. Example: a new loader given {type=1} requests url&page=2&type=1 and
		// then moves page to 3.
		if (page >= 1) {
			builder.append("&page=");
			builder.append(page);
		}
		if (loading || finished) {
			return false;
		}
		if (map != null && map.size() > 0) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				if (entry.getValue() != null) {
					builder.append("&");
					builder.append(entry.getKey());
					builder.append("=");
					builder.append(entry.getValue());	
				}
			}
		}
		
		// Incremented before the response arrives, so inside the callback page already names the
		// next page to request.
		page++;

		loading = true;
		if (befor != null) {
			befor.execute();
		}
		// Captured so the callback can tell whether reset() ran while this request was in flight.
		final int gen = generation;
		OkHttpUtils.get(builder.toString()).execute(new BeanCallBack<String>() {
			@Override
			public void onSuccess(String result, Call httpCall, Response response) {
				if (gen != generation) {
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					if(json.has("goods_recommend") || json.has("data")){
						if(refresh){
							refresh=false;
							HomeListPageLoader.this.list.clear();
						}
						if (json.has("goods_recommend") && json.get("goods_recommend") != null) {
							JSONArray jsonArray = json.getJSONArray("goods_recommend");
							int length = jsonArray.length();
							// An empty array marks the end of the data. If both keys are present,
							// the length of the "data" array decides last.
							finished = length <= 0;
							for (int j = 0; j < length; j++) {
								if (page == 2) {
									JSONObject jsons = jsonArray.getJSONObject(j);
									// On this branch the wrapper's result is cast to a Collection
									// and all of its elements are added, so the DataWrapper must
									// return a collection there.
									list.addAll((Collection<? extends T>) wrapper.wrapper(jsons));
								} else {
									JSONObject jsons = jsonArray.getJSONObject(j);
									list.add(wrapper.wrapper(jsons));
								}
							}
						}
						if (json.has("data") && json.get("data") != null) {
							JSONArray jsonArray = json.getJSONArray("data");
							int length = jsonArray.length();
							finished = length <= 0;
							for (int j = 0; j < length; j++) {
								if (page == 1) {
									JSONObject jsons = jsonArray.getJSONObject(j);
									list.addAll((Collection<? extends T>) wrapper.wrapper(jsons));
								} else {
									JSONObject jsons = jsonArray.getJSONObject(j);
									list.add(wrapper.wrapper(jsons));
								}
							}
						}

						// On a response without either key, or when parsing throws, the error callbacks
						// below run instead and loading stays true until reset().
						loading = false;
						// The success hooks run in order: the per-call callback, then complete,
						// then onComplete. complete has no null check, so it must be set before
						// any response arrives.
						if(call != null){
							call.execute();
						}
						complete.execute(json);
						if (onComplete != null) {
							onComplete.execute(json);
						}
					}else {
						Toast.makeText(context, "登录未授权，请重新登录！", Toast.LENGTH_SHORT).show();
						complete.onError(context);
						if (onComplete != null) {
							onComplete.onError(context);
						}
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
				// A network failure only runs the error hooks. loading stays true, so later
				// loadData calls return false until reset().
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
	 * json转换取数据的接口
	 */
	public interface DataWrapper<T> {
		public T wrapper(JSONObject json) throws JSONException;
	}

	/**
	 * 数据加载完成后外部执行的方法
	 */
	public interface LoaderComplete {
		public void execute(JSONObject json);

		public void onError(Context context);
	}

	public interface OnLoaderComplete {
		public void execute(JSONObject json);

		public void onError(Context context);
	}

	public interface LoaderCallback {
		public void execute();
	}

	/**
	 * 数据加载前外部执行的方法
	 */
	public interface LoaderBefor {
		public void execute();
	}
}
