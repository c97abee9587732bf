/*
 * Shows the user's weike_list orders for leixing=4 in a pull-to-refresh list, using the same
 * request-and-rebuild cycle for the first load and for each swipe. initView binds the views and
 * attaches the swipe listener, and initData then posts with the user id in the URL and the token
 * parameters in the body. A successful response with a "list" array is turned into WeikeOrderModel
 * rows in the list field and shown through a newly built WeiKeOrderAdapter; an error stops the
 * spinner and shows a long toast.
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
import android.widget.Toast;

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

public class TuanFailureFragment extends Fragment {
    /**
     * Holds the parsed rows; initData empties it before its request, while the refresh path
     * empties it only once a response with "list" arrives.
     */
    private ArrayList<WeikeOrderModel>list=new ArrayList<>();
    private WeiKeOrderAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private RefreshListView refreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The returned view is the one initView searches through getView().
        return inflater.inflate(R.layout.weike_order_fragment,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Must follow initView, which assigns the refreshLayout and refreshListView that initData
        // dereferences.
        initData();
    }

    private void initData() {

        // Rows from any previous load are dropped before the request starts.
        list.clear();
        refreshLayout.setRefreshing(true);
        String url = "http://www.shop.example/index.php?app=evaluat&act=weike_list&user_id="+ AuthenticationContext
                .getUserAuthentication().getUserId()+"&client_type=APP&leixing=4";
        FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();

        refreshLayout.setRefreshing(true);
        Http.post(getActivity(), url, params, new JsonDataInvoker() {

            @Override
            public void onError(Context context) {
                refreshLayout.setRefreshing(false);
                ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
            }
            @Override
            public void invoke(JSONObject result) throws JSONException {
            // Turning the spinner off first means it stops even if the parsing below throws
            // JSONException.
            refreshLayout.setRefreshing(false);

                if (result.has("list")) {
                    JSONArray array=result.getJSONArray("list");
                    // Each element must be a JSON object; one that is not makes getJSONObject
                    // throw, leaving the rows parsed so far in the list without a new adapter
                    // being set.
                    for (int i=0;i<array.length();i++){
                        WeikeOrderModel model=new WeikeOrderModel();
                        model.parseJson(array.getJSONObject(i));
                        list.add(model);
                    }
                    // Replacing the adapter, rather than notifying the existing one, rebinds the
                    // view to the current contents of list.
                    adapter=new WeiKeOrderAdapter(getActivity(),list);
                    refreshListView.setAdapter(adapter);

                }

            }
        });
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swip_ly);
        refreshListView = (RefreshListView) getView().findViewById(R.id.coupons_list);
        refreshLayout.setOnRefreshListener(OnRefreshListener);
    }

    /**
     * Sends the same leixing=4 request without setting the spinner itself, relying on the one the
     * swipe gesture starts.
     */
    private SwipeRefreshLayout.OnRefreshListener OnRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            String url = "http://www.shop.example/index.php?app=evaluat&act=weike_list&user_id="+ AuthenticationContext
                    .getUserAuthentication().getUserId()+"&client_type=APP&leixing=4";
            FormBody.Builder params = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(getActivity(), url, params, new JsonDataInvoker() {

                @Override
                public void onError(Context context) {
                refreshLayout.setRefreshing(false);
                    ToastUtil.show(context, "网络中断，请稍后再试", Toast.LENGTH_LONG);
                }
                @Override
                public void invoke(JSONObject result) throws JSONException {
                refreshLayout.setRefreshing(false);
                    Log.e("TuanFailureFragment", "invoke:result ==  " + result);
                    Log.e("SingleBuyFragment", "invoke:result ==  " + result);
                    if (result.has("list")) {
                        // Clearing here instead of before the request keeps the shown rows when
                        // the request fails or the key is missing; with three old rows and a
                        // four-element array, the list ends with four.
                        list.clear();
                        JSONArray array=result.getJSONArray("list");
                        for (int i=0;i<array.length();i++){
                            WeikeOrderModel model=new WeikeOrderModel();
                            model.parseJson(array.getJSONObject(i));
                            list.add(model);
                        }
                        adapter=new WeiKeOrderAdapter(getActivity(),list);
                        refreshListView.setAdapter(adapter);

                    }

                }
            });
        }
    };
}
