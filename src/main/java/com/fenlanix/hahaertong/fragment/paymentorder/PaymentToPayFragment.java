/*
 * Loads the signed-in user's reservation list once, when the hosting activity is created. It posts
 * the token parameters to the reservation endpoint with type=1 and fills a shared list from the
 * response's "data" array. Pull-to-refresh only hides the spinner and sends no new request. There
 * is no redraw timer.
 */
package com.fenlanix.hahaertong.fragment.paymentorder;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class PaymentToPayFragment extends Fragment {

    private SwipeRefreshLayout refreshLayout;
    private RefreshListView list_view;
    private PaymentOtherAdapter adapter;
    private String zhifu;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paymentactivity, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initData needs refreshLayout and list_view to be
        // assigned.
        initView();
        initData();

    }

    /**
     * The adapter reads this list. The load callback clears and refills it in place, then notifies
     * the adapter.
     */
    private ArrayList<ReservationBean> list = new ArrayList<>();

    // 下拉刷新：只收起刷新状态，不重新加载
    private SwipeRefreshLayout.OnRefreshListener OnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refreshLayout.setRefreshing(false);
        }
    };

    /**
     * Builds the adapter over the empty list before the request, so the screen is blank until the
     * response arrives.
     */
    private void initData() {
        // 先清空数据
        list.clear();
        adapter = new PaymentOtherAdapter(getActivity(), list, "", zhifu);
        list_view.setAdapter(adapter);
        String urls_js = "http://www.kidsapp.example/index.php?app=reservation_api&act=mmy_list&user_id="
                + AuthenticationContext.getUserAuthentication().getUserId() + "&client_type=APP&type=1";
        FormBody.Builder builder_js = AuthenticationContext.getUserAuthentication().getTokenBodyParams();
        // Shown by hand because no swipe started this load. Both the error callback and the
        // success callback hide it.
        refreshLayout.setRefreshing(true);
        Http.post(getActivity(), urls_js, builder_js, new JsonDataInvoker() {
            @Override
            public void onError(Context context) {
                refreshLayout.setRefreshing(false);
                ToastUtil.show(context, "网络中断，请稍后再试", 1);
            }

            @Override
            public void invoke(JSONObject jsonObject) throws JSONException {
                refreshLayout.setRefreshing(false);
                // Clearing here means the list only ever holds rows from this one response.
                list.clear();
                if (jsonObject.has("data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ReservationBean bean = new ReservationBean();
                        // Each element is cast to JSONObject, and a new bean is created for it.
                        bean.parseJson((JSONObject) jsonArray.get(i));
                        list.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A response without "data" leaves the list empty and shows a toast.
                    ToastUtil.show(getActivity(), "数据异常", 1);
                }

            }
        });
    }

    private void initView() {
        getView().findViewById(R.id.lrl_top).setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.payment);
        list_view = (RefreshListView) getView().findViewById(R.id.coupons_list);
        // The value is null when the activity intent has no "zhifu" extra. It is forwarded to the
        // adapter as is.
        zhifu = getActivity().getIntent().getStringExtra("zhifu");
        refreshLayout.setOnRefreshListener(OnRefreshListener);
    }

}
