/*
 * Shows a pull-to-refresh list of reservations for the signed-in user, fetched from the
 * reservation API with type=3. onActivityCreated first binds the views in initView and then loads
 * them with initData. A swipe, or an activity result with request code 789, loads the same
 * endpoint again. All three loaders share the one `list` given to the adapter, emptying it and
 * refilling it from the response's "data" array.
 */
package com.fenlanix.hahaertong.fragment.paymentorder;

import android.content.Context;
import android.content.Intent;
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
import com.fenlanix.hahaertong.adapter.PaymentOtherAdapter;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;

import java.util.ArrayList;

import okhttp3.FormBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentToAppraiseFragment extends Fragment{
    private SwipeRefreshLayout refreshLayout;
    private RefreshListView list_view;
    /**
     * Read from the hosting activity's "zhifu" intent extra in initView and passed to every
     * adapter built here; it is null when that extra is absent.
     */
    private String zhifu;
    /**
     * Loaders change this list in place and then either notify the adapter or build a new adapter
     * over it, so it is never replaced by another list.
     */
    private ArrayList<ReservationBean> list = new ArrayList<>();
    private PaymentOtherAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("PaymentToAppraise","onCreateView()");
        // Inflated with no parent; initView later hides the lrl_top header of this layout.
        View view=inflater.inflate(R.layout.paymentactivity,null) ;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("PaymentToAppraise","onActivityCreated()");
        // initView must run first because initData uses refreshLayout, list_view and zhifu, which
        // are null until it runs.
        initView();
        initData();
    }

    private void initData() {
        list.clear();
        // Installing a fresh adapter over the emptied list before the request makes the list
        // appear empty while loading.
        adapter = new PaymentOtherAdapter(getActivity(), list, "",zhifu);
        list_view.setAdapter(adapter);
        String url = "https://www.app-host.example/index.php?app=reservation_api&act=mmy_list&user_id="+ AuthenticationContext.getUserAuthentication().getUserId()+ "&client_type=APP&type=3";
        FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        // The spinner is turned on by hand because this load is not started by a swipe; both
        // callbacks turn it off again.
        refreshLayout.setRefreshing(true);
        Http.post(getActivity(), url, tokenBodyParams, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                refreshLayout.setRefreshing(false);
                ToastUtil.show(context, "网络中断，请稍后再试",Toast.LENGTH_LONG);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                // Clearing again on arrival makes the response replace the list, so rows added in
                // the meantime, for example by an overlapping refresh, are not kept twice.
                list.clear();
                refreshLayout.setRefreshing(false);
                // Without a "data" key the list stays empty and the adapter is not notified, so
                // only the toast tells the user.
                if (result.has("data")){
                    JSONArray data=result.getJSONArray("data");
                    for (int i=0;i<data.length();i++){
                        ReservationBean bean=new ReservationBean();
                        // Every element is cast to JSONObject; a non-object element throws
                        // ClassCastException, which JSONException handling does not cover.
                        JSONObject key=(JSONObject)data.get(i);
                          bean.parseJson(key);
                        list.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    ToastUtil.show(getActivity(), "数据异常",Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("PaymentToAppraise","onActivityCreated()");
        // isAdded() ensures getActivity() is non-null before it is dereferenced for RESULT_OK.
        if (requestCode == 789 && isAdded()) {
            if (getActivity().RESULT_OK ==resultCode) {
                initDataFromResult();
            }
        }
    }

    /**
     * Unlike the other loaders, this one notifies right after clearing, never touches the spinner,
     * and on success sets a new adapter instead of notifying the old one.
     */
    private void initDataFromResult() {

        list.clear();
        adapter.notifyDataSetChanged();
        String url = "https://www.app-host.example/index.php?app=reservation_api&act=mmy_list&user_id="+ AuthenticationContext.getUserAuthentication().getUserId()+ "&client_type=APP&type=3";
        FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        Http.post(getActivity(), url, tokenBodyParams, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                ToastUtil.show(context, "网络中断，请稍后再试",Toast.LENGTH_LONG);
            }

            @Override
            public void invoke(JSONObject result) throws JSONException {
                // If "data" is missing, the list stays empty, as the adapter was already told at
                // the start.
                if (result.has("data")){
                    JSONArray data=result.getJSONArray("data");
                    for (int i=0;i<data.length();i++){
                        ReservationBean bean=new ReservationBean();
                        JSONObject key=(JSONObject)data.get(i);
                        bean.parseJson(key);
                        list.add(bean);
                    }
                    adapter = new PaymentOtherAdapter(getActivity(), list, "",zhifu);
                    list_view.setAdapter(adapter);
                }else {
                    ToastUtil.show(getActivity(), "数据异常",Toast.LENGTH_LONG);
                }
            }
        });
    }

    private void initView() {
        // The shared paymentactivity layout has a top bar that this tab does not use.
        getView().findViewById(R.id.lrl_top).setVisibility(View.GONE);
        refreshLayout=(SwipeRefreshLayout)getView().findViewById(R.id.payment);
        list_view=(RefreshListView)getView().findViewById(R.id.coupons_list);
        zhifu=getActivity().getIntent().getStringExtra("zhifu");
        // The listener field is initialised when the fragment is constructed, so it already exists
        // when this line runs.
        refreshLayout.setOnRefreshListener(OnRefreshListener);
    }
    /**
     * A swipe makes SwipeRefreshLayout show its spinner itself, so this loader only turns it off
     * in its callbacks.
     */
    private SwipeRefreshLayout.OnRefreshListener OnRefreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            list.clear();
            // As in initData, a new adapter over the cleared list replaces the old one before the
            // request.
            adapter = new PaymentOtherAdapter(getActivity(), list, "",zhifu);
            list_view.setAdapter(adapter);
            String url = "https://www.app-host.example/index.php?app=reservation_api&act=mmy_list&user_id="+ AuthenticationContext.getUserAuthentication().getUserId()+ "&client_type=APP&type=3";
            FormBody.Builder tokenBodyParams = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
            Http.post(getActivity(), url, tokenBodyParams, new JsonDataInvoker() {
                @Override
                public void onError(Context context) {
                    refreshLayout.setRefreshing(false);
                    ToastUtil.show(context, "网络中断，请稍后再试",Toast.LENGTH_LONG);
                }

                @Override
                public void invoke(JSONObject result) throws JSONException {
                    // Cleared again on arrival for the same reason as in initData.
                    list.clear();
                    refreshLayout.setRefreshing(false);
                    if (result.has("data")){
                        JSONArray data=result.getJSONArray("data");
                        for (int i=0;i<data.length();i++){
                            ReservationBean bean=new ReservationBean();
                            JSONObject key=(JSONObject)data.get(i);
                            bean.parseJson(key);
                            list.add(bean);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.show(getActivity(), "数据异常",Toast.LENGTH_LONG);
                    }
                }
            });
        }
    };
}
