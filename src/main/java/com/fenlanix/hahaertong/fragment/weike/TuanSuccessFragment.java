/*
 * Loads the current user's order list for leixing=3 and shows it the same way as its sibling
 * fragment: each element of the response's "list" array is parsed into a WeikeOrderModel and
 * displayed through a new WeiKeOrderAdapter. onActivityCreated binds the views and then fires the
 * first request, and the SwipeRefreshLayout listener repeats the request on a pull. The list field
 * is shared by both paths and is refilled from each response that carries "list".
 */
package com.fenlanix.hahaertong.fragment.weike;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.android.core.data.JsonDataInvoker;
import com.fenlanix.android.core.http.Http;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.adapter.weike.WeiKeOrderAdapter;
import com.fenlanix.hahaertong.modle.weike.WeikeOrderModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TuanSuccessFragment extends Fragment {
	private SwipeRefreshLayout refreshLayout;
	private RefreshListView refreshListView;
	/**
	 * Single backing list for every adapter this fragment creates.
	 */
	private ArrayList<WeikeOrderModel> list = new ArrayList<>();
	private WeiKeOrderAdapter adapter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weike_order_fragment,null);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Order matters: initData uses refreshLayout, which initView looks up from the inflated
		// layout.
		initView();
		initData();
	}
	private void initData() {
		// Cleared before sending, so a failed first request leaves nothing on screen.
		list.clear();
		refreshLayout.setRefreshing(true);
		String url = "https://www.app.example/index.php?app=evaluat&act=weike_list&user_id="+ AuthenticationContext.getUserAuthentication().getUserId()+"&client_type=APP&leixing=3";
		FormBody.Builder formBuilder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
		refreshLayout.setRefreshing(true);
		Http.post(getActivity(), url, formBuilder, new JsonDataInvoker() {
			@Override
			public void onError(Context context) {
				refreshLayout.setRefreshing(false);
				ToastUtil.show(context, "网络中断，请稍后再试", 1);
			}

			@Override
			public void invoke(JSONObject result) throws JSONException {
				refreshLayout.setRefreshing(false);
				Log.e("TuanSuccessFragment", "invoke:result ==  "+result );
				// A response without "list" changes nothing but the spinner state.
				if (result.has("list")){

					JSONArray ja = result.getJSONArray("list");
					for (int i = 0; i < ja.length(); i++) {
						WeikeOrderModel weikeOrderModel = new WeikeOrderModel();
						// Unlike the refresh path, this uses get plus a cast, so a non-object
						// element throws ClassCastException here rather than JSONException.
						weikeOrderModel.parseJson((JSONObject)ja.get(i));
						list.add(weikeOrderModel);
					}
					// Replaces the adapter on each response rather than notifying the existing
					// one.
					adapter = new WeiKeOrderAdapter(getActivity(),list);
					refreshListView.setAdapter(adapter);
				}
			}
		});
	}

	private void initView() {
		refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swiprefresh);
		refreshListView = (RefreshListView) getView().findViewById(R.id.coupons_list);
		// The listener field is already set when the fragment object is constructed, so it exists
		// by the time it is registered here.
		refreshLayout.setOnRefreshListener(OnRefreshListener);
	}
	/**
	 * Repeats the initData request after a pull without calling setRefreshing(true), because the
	 * gesture already shows the spinner. The list is cleared only once a response containing
	 * "list" arrives, so old rows survive a failed refresh.
	 */
	private SwipeRefreshLayout.OnRefreshListener OnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {

			// Must stay identical to the query in initData.
			String url = "https://www.app.example/index.php?app=evaluat&act=weike_list&user_id="+ AuthenticationContext.getUserAuthentication().getUserId()+"&client_type=APP&leixing=3";
			FormBody.Builder formBuilder = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
			Http.post(getActivity(), url, formBuilder, new JsonDataInvoker() {
				@Override
				public void onError(Context context) {
					refreshLayout.setRefreshing(false);
					ToastUtil.show(context, "网络中断，请稍后再试", 1);
				}
				@Override
				public void invoke(JSONObject result) throws JSONException {
					refreshLayout.setRefreshing(false);
					Log.e("TuanSuccessFragment", "invoke:result ==  "+result );
					if (result.has("list")){
						list.clear();
						JSONArray ja = result.getJSONArray("list");
						for (int i = 0; i < ja.length(); i++) {
							WeikeOrderModel weikeOrderModel = new WeikeOrderModel();
							weikeOrderModel.parseJson(ja.getJSONObject(i));
							list.add(weikeOrderModel);
						}
						adapter = new WeiKeOrderAdapter(getActivity(),list);
						refreshListView.setAdapter(adapter);
					}
				}
			});

		}
	};
}
