/*
 * Shows the user's leixing=0 weike_list orders by overriding the hooks of WeiKeOrderPageFragment:
 * it supplies the request URL, a WeikeOrderModel as the row parser, a WeiKeOrderAdapter over the
 * inherited list, and the list and refresh views. onActivityCreated binds the views, runs init and
 * then starts a one-second tick that calls notifyDataSetChanged on the adapter until the view is
 * destroyed. A swipe calls the inherited refresh().
 */
package com.fenlanix.hahaertong.fragment.weike;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.weike.WeiKeOrderAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.modle.weike.WeikeOrderModel;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.RefreshListView;

public class AllOrderPageFragment extends WeiKeOrderPageFragment{
    private WeiKeOrderAdapter adapter;

    private SwipeRefreshLayout refreshLayout;
    private RefreshListView refreshListView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weike_order_fragment,null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to come first because init attaches the swipe listener to refreshLayout.
        initView();
        init();
        // Starts the one-second tick; handleMessage re-posts itself, so this single call keeps it
        // running.
        handler_timeCurrent.sendEmptyMessageDelayed(0,1000);
    }


    @Override
    public void init(){
        super.init(true);
        // params is inherited; it is assigned after super.init(true) returns, so anything that
        // call put there is replaced with the token map.
        params = AuthenticationContext.getUserAuthentication().getTokenMapParams();//获取用户信息
        refreshLayout.setOnRefreshListener(refreshListener);

    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swip_ly);
        refreshListView = (RefreshListView) getView().findViewById(R.id.coupons_list);
    }

    private SwipeRefreshLayout.OnRefreshListener refreshListener =new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            refresh();

        }
    };

    @Override
    public JsonParser getInstanceBean() {
        // Returns a new instance on each call, so no two callers share one model.
        return new WeikeOrderModel();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Builds a new adapter over the inherited list and keeps it in the field that the timer
        // notifies.
        adapter=new WeiKeOrderAdapter(getActivity(),list);
        return adapter;
    }

    @Override
    public String getUrl() {
        return "http://www.shop.example/index.php?app=evaluat&act=weike_list&user_id="+ AuthenticationContext
                .getUserAuthentication().getUserId()+"&client_type=APP&leixing=0";
    }

    @Override
    public ListView getListView() {
        return refreshListView;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return refreshLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears queued ticks so none fires against the adapter after the view is gone.
        handler_timeCurrent.removeMessages(0);
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    private WeakHandler handler_timeCurrent = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Dropping any queued tick before posting the next one keeps a single pending message,
            // even if the timer was started more than once.
            handler_timeCurrent.removeMessages(0);
            handler_timeCurrent.removeCallbacksAndMessages(null);
            adapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0,1000);
            return false;
        }
    });
}
