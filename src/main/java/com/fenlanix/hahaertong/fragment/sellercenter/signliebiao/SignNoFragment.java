/*
 * Lists sign records for one goods item by implementing the SellerPageLoaderFragment hooks. It
 * supplies the layout's list and swipe-refresh views, SignTabulatBean as the JSON parser type, a
 * SignTabulatAllAdapter over the inherited list, and the sign_record URL with type=1. The goods id
 * passed to the constructor is put into the inherited params during init. onActivityCreated runs
 * initView before init, so the view getters return the real views from then on.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.signliebiao;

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
import android.widget.RelativeLayout;

import com.fenlanix.hahaertong.adapter.seller.SignTabulatAllAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.SignTabulatBean;
import com.fenlanix.hahaertong.fragment.sellercenter.SellerPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint is silenced because the only constructor takes the goods id instead of having no arguments.
 */
@SuppressLint("ValidFragment")
public class SignNoFragment extends SellerPageLoaderFragment{
    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private List<SignTabulatBean> arrayList = new ArrayList<>();
    private String goods_id;
    private RelativeLayout rel_kong;

    public SignNoFragment(String goods_id) {
        this.goods_id = goods_id;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's layout_ attributes are not resolved
        // against the container.
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        // init runs after initView so that getListView and getRefreshView no longer return null.
        init();
    }

    @Override
    public void init() {
        super.init();
        // The key here is goods_id, not store_id. It is added after super.init() has run the base
        // setup.
        params.put("goods_id", goods_id);
    }

    private void initView() {
        // getView() holds the view from onCreateView only from onActivityCreated onward; called
        // earlier it is null and these lookups would throw.
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipeRrefresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
        rel_kong = (RelativeLayout) getView().findViewById(R.id.rel_kong);
    }

    @Override
    public JsonParser getInstanceBean() {
        // A fresh parser instance is returned on every call.
        return new SignTabulatBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Each call builds a new adapter over the inherited list field.
        return new SignTabulatAllAdapter(getActivity(),list);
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
        // No progress dialog is supplied; getTopview likewise returns no header view.
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        // Only type=1 is fixed in the query string; the goods id reaches the request through
        // params.
        return "https://www.shop.example/index.php?app=shop_center&act=sign_record&type=1";
    }
}
