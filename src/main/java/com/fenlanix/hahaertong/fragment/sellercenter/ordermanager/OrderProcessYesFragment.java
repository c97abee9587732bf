/*
 * Lists the reservations for one product that have already been handled, as a swipe-to-refresh
 * list driven by the inherited page loader. This fragment supplies the URL with type 2, the
 * goods_id parameter and OrderManagerBean parsing. It shows results through
 * OrderManagerYesAdapter. The adapter gets a local handler whose message 1 reloads the list. The
 * list also reloads whenever the tab becomes visible after its views exist.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.ordermanager;

import android.annotation.SuppressLint;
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

import com.fenlanix.hahaertong.adapter.seller.OrderManagerYesAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.OrderManagerBean;
import com.fenlanix.hahaertong.fragment.sellercenter.SellerPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

/**
 * 卖家中心--预约管理--已处理
 */
@SuppressLint("ValidFragment")
public class OrderProcessYesFragment extends SellerPageLoaderFragment {

    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private String goods_id;
    /**
     * Tied to the creating thread's looper. Message 1 refreshes this list; unlike the unhandled
     * list, nothing is sent on to the activity.
     */
    private Handler handlerOrderYes = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    handlerOrderYes.removeMessages(1);
                    refresh();
                    break;
            }

            // Clears all remaining queued messages and callbacks, so several pending message 1s
            // result in one refresh.
            handlerOrderYes.removeCallbacksAndMessages(null);
        }
    };

    /**
     * Only the product id is taken; it is added to params in init.
     */
    public OrderProcessYesFragment(String id) {
        goods_id = id;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not applied; the same
        // layout is shared with the other seller lists.
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // init follows initView, so the view getters are already filled when the base init runs.
        init();
    }

    @Override
    public void init() {
        super.init();
        // goods_id is added after super.init(), so it is not overwritten by the base setup.
        params.put("goods_id", goods_id);
    }

    private void initView() {
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads each time this tab becomes visible; the call can come before onActivityCreated,
        // when the views are still null, and is then skipped.
        if (isVisibleToUser && refreshListView != null) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending messages, so a queued message 1 cannot call refresh after the views are
        // gone.
        handlerOrderYes.removeCallbacksAndMessages(null);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new OrderManagerBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Each new adapter shares the inherited list and gets handlerOrderYes, so it can trigger a
        // reload.
        return new OrderManagerYesAdapter(getActivity(), list, handlerOrderYes);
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
        // Same endpoint as the unhandled list, but with type 2.
        return "https://www.app.example/index.php?app=shop_center&act=reservation_charge&type=2";
    }
}
