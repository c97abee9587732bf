/*
 * Lists the reservations for one product that are still unhandled, as a swipe-to-refresh list. The
 * inherited loader fetches pages from the URL with goods_id added to params and parses them as
 * OrderManagerBean. It shows them through OrderManagerNoAdapter, which gets the local handler. A
 * message with what 1 on that handler tells the activity's handler (what 0) and reloads the list.
 * The list also reloads on every onResume.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.ordermanager;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.fenlanix.hahaertong.adapter.seller.OrderManagerNoAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.OrderManagerBean;
import com.fenlanix.hahaertong.fragment.sellercenter.SellerPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 卖家中心--预约管理--未处理
 */

@SuppressLint("ValidFragment")
public class OrderProcessNoFragment extends SellerPageLoaderFragment {

    private String goods_id;
    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private List<OrderManagerBean> arrayList = new ArrayList<>();
    /**
     * Runs on the thread that creates the fragment, which is normally the main thread. It is
     * handed to the adapter so the list can be reloaded from there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // The activity's handler is told first with an empty message 0; then this list
                    // reloads. For example, one message 1 leads to one message 0 to the activity
                    // and one refresh.
                    handlerActivity.sendEmptyMessage(0);
                    handler.removeMessages(1);
                    refresh();
                    break;
            }
            // Clears every message and callback still queued, whatever its what, so a burst of
            // messages collapses into the single handling above.
            handler.removeCallbacksAndMessages(null);
        }
    };
    /**
     * Handler from the creator; it is used only to send message 0 after the list has been changed.
     */
    private Handler handlerActivity;

    /**
     * The product id and the activity handler are kept in fields; goods_id reaches the request in
     * init.
     */
    public OrderProcessNoFragment(String goods_id,Handler handler) {
        this.goods_id = goods_id;
        this.handlerActivity=handler;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // Views are bound before init, so the view getters return real widgets by the time init
        // runs.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, for example on returning from another screen.
        // The first resume comes after onActivityCreated, so the views and params are already set.
        refresh();
    }

    @Override
    public void init() {
        super.init();
        // goods_id is added after the base init, so it joins the params the base class prepared.
        params.put("goods_id", goods_id);
    }

    private void initView() {
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages, so none of them calls refresh or messages the activity after the
        // views are torn down.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new OrderManagerBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // The adapter shares the inherited list and is given the local handler, not
        // handlerActivity.
        return new OrderManagerNoAdapter(getActivity(), list, handler);
    }

    @Override
    public ListView getListView() {
        return refreshListView;
    }

    @Override
    public SwipeRefreshLayout getRefreshView() {
        return swipeRrefresh;
    }

    @Override
    protected CustomProgressDialog getDialog() {
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        // Same endpoint as the handled list, but with type 1.
        return "https://www.app.example/index.php?app=shop_center&act=reservation_charge&type=1";
    }
}
