/*
 * Shows a seller's activity orders for one store by filling in the hooks declared by
 * SellerPageLoaderFragment. It supplies the layout's list and swipe-refresh views, SellerOrderBean
 * as the JSON parser type, a SellerOrderAllAdapter over the inherited list, and the activity URL
 * with type=1. The store id given to the constructor is added to the inherited params in init.
 * onActivityCreated finds the views before it calls init, so the view getters return those views
 * from then on.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.sellerorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.hahaertong.adapter.seller.SellerOrderAllAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.SellerOrderBean;
import com.fenlanix.hahaertong.fragment.sellercenter.SellerPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

/**
 * Lint is silenced because the only constructor takes the store id instead of having no arguments.
 */
@SuppressLint("ValidFragment")
public class ActOrderFragment  extends SellerPageLoaderFragment{
    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private String store_id;

    public ActOrderFragment(String store_id) {
        this.store_id = store_id;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout_ attributes on its root view are
        // not resolved against the container.
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        init();
    }

    @Override
    public void init() {
        super.init();
        // This entry is added only after super.init() has done the base class's own setup of the
        // request.
        params.put("store_id", store_id);
    }

    private void initView() {
        // getView() returns the view from onCreateView only after that method has returned, which
        // is why these lookups run from onActivityCreated and not from onAttach or onCreate.
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRrefresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
    }

    @Override
    public JsonParser getInstanceBean() {
        // A new parser is returned on every call, never a shared instance.
        return new SellerOrderBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new SellerOrderAllAdapter(getActivity(),list);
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
        // No progress dialog is supplied, and getTopview likewise supplies no header view.
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        // Only type=1 is fixed in this query string; the store id reaches the request through
        // params, set in init.
        return "https://www.shop.example/index.php?app=shop_center&act=get_activity&type=1";
    }
}
