/*
 * Shows a store's course orders by implementing the SellerPageLoaderFragment hooks. It supplies
 * the found list and swipe-refresh views, SellerOrderBean as the parser type, a
 * SellerOrderAllAdapter over the inherited list, and the activity URL with type=2.
 * onActivityCreated looks up the views first and then calls init, which adds the constructor's
 * store id to the inherited params.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.sellerorder;

import android.annotation.SuppressLint;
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

import java.util.ArrayList;

/**
 * Lint is silenced because the only constructor needs a store id and none has zero arguments.
 */
@SuppressLint("ValidFragment")
public class CourseOrderFragment extends SellerPageLoaderFragment{
    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private ArrayList<SellerOrderBean> arrayList = new ArrayList<>();
    private String store_id;

    public CourseOrderFragment(String store_id) {
        this.store_id = store_id;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes are not applied against the
        // container.
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // init comes after initView, so getListView and getRefreshView already return the views
        // from the inflated layout.
        init();
    }

    @Override
    public void init() {
        super.init();
        // The store id is put into params after super.init(), on top of whatever the base init
        // prepared.
        params.put("store_id", store_id);
    }

    private void initView() {
        // These lookups depend on getView(), which is non-null only once onCreateView has
        // returned.
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRrefresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new SellerOrderBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // A new adapter is built on each call, always over the inherited list field.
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
        // Neither a progress dialog nor a header view is supplied; both hooks return null.
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        // Only type=2 is fixed here; the store id comes from params, set in init.
        return "https://www.shop.example/index.php?app=shop_center&act=get_activity&type=2";
    }
}
