/*
 * Shows the consultations of one store that have not been replied to yet, in a list with
 * swipe-to-refresh. The inherited page loader does the loading and paging; this fragment only
 * gives it the request URL, the store_id parameter, a ConsultReplyBean to parse responses, an
 * adapter over the inherited list, and the list and refresh views. The handler passed in by the
 * creator goes unchanged to each adapter that getAdapter builds.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.consultreply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.hahaertong.adapter.seller.ConsultNoReplyAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.ConsultReplyBean;
import com.fenlanix.hahaertong.fragment.sellercenter.NoReplyPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

/**
 * 卖家中心-商品咨询-未回复
 */

@SuppressLint("ValidFragment")
public class ConsuleNoReplyFragment extends NoReplyPageLoaderFragment {

    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private String store_id;
    private Handler handler;

    /**
     * The store id is kept here and only goes into the request when init runs from
     * onActivityCreated.
     */
    public ConsuleNoReplyFragment(String id, Handler handler) {
        store_id = id;
        this.handler = handler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout parameters of the layout's root are not applied; the base
        // class gets its widgets through getListView and getRefreshView, not through this view.
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView runs first, so getListView and getRefreshView already return the found widgets
        // rather than null when init is called.
        initView();
        init();
    }

    @Override
    public void init() {
        super.init();
        // store_id is put after super.init(), so it is added to the params the base init has set
        // up.
        params.put("store_id", store_id);
    }

    private void initView() {
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new ConsultReplyBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Each call builds a new adapter over the inherited list, with the creator's handler
        // passed through.
        return new ConsultNoReplyAdapter(getActivity(), list, handler);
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
        // The endpoint and query are the same as in the replied list, except that type is 1 here
        // and 2 there.
        return "https://www.app.example/index.php?app=shop_center&act=consult&type=1";
    }
}
