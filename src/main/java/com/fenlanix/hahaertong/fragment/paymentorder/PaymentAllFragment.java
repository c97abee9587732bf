/*
 * Fragment that plugs a list screen into PaymentPageLoaderFragment by supplying the request URL, a
 * ReservationBean parser, a PaymentAllAdapter, and the list and swipe-refresh views. The URL is
 * built from the signed-in user's id. The adapter gets the "all" mode and the zhifu extra read
 * from the hosting activity's intent. A WeakHandler redraws the adapter once per second, starting
 * in onActivityCreated and stopping when onDestroyView clears its queue. A swipe gesture calls the
 * inherited refresh.
 */
package com.fenlanix.hahaertong.fragment.paymentorder;

import android.content.Intent;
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
import com.fenlanix.hahaertong.adapter.PaymentAllAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.ReservationBean;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.RefreshListView;

public class PaymentAllFragment extends PaymentPageLoaderFragment {

    private RefreshListView list_view;
    private SwipeRefreshLayout refreshLayout;
    private PaymentAllAdapter adapter;
    private String zhifu;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.paymentactivity, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        init();
        // Starts the redraw loop, whose first tick fires one second after setup.
        handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
    }

    public void init() {
        super.init(true);
        // After the base init runs, the inherited params field is filled with the current user's
        // token map.
        params = AuthenticationContext.getUserAuthentication().getTokenMapParams();
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    private void initView() {
        // Hides the top bar of the shared layout.
        View view = getView().findViewById(R.id.lrl_top);
        view.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.payment);
        list_view = (RefreshListView) getView().findViewById(R.id.coupons_list);
        Intent intent = getActivity().getIntent();
        // getStringExtra returns null when the extra is absent, and that value is passed to the
        // adapter unchanged.
        zhifu = intent.getStringExtra("zhifu");
    }

    @Override
    public JsonParser getInstanceBean() {
        return new ReservationBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Kept in a field so the timer callback can call notifyDataSetChanged on it.
        adapter = new PaymentAllAdapter(getActivity(), list, "all", zhifu);
        return adapter;
    }

    @Override
    public String getUrl() {
        // The user id goes into the query string, and type=0 is fixed for this list.
        String url = "http://www.kidcard.example/index.php?app=reservation_api&act=mmy_list&user_id=" + AuthenticationContext.getUserAuthentication().getUserId() + "&client_type=APP&type=0";
        return url;
    }

    @Override
    public ListView getListView() {
        return list_view;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return refreshLayout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every pending tick so no redraw fires after the view is gone.
        handler_timeCurrent.removeCallbacksAndMessages(null);
    }

    private WeakHandler handler_timeCurrent = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Drops any queued tick first, so exactly one reschedule below keeps a single
            // one-second cycle running.
            handler_timeCurrent.removeMessages(0);
            handler_timeCurrent.removeCallbacksAndMessages(null);
            adapter.notifyDataSetChanged();
            handler_timeCurrent.sendEmptyMessageDelayed(0, 1000);
            return false;
        }
    });

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // refresh is inherited from the base fragment.
            refresh();
        }
    };
}
