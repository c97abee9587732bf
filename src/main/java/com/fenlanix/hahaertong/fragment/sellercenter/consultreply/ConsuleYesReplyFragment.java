/*
 * Shows the consultations of one store that have already been replied to, as a swipe-to-refresh
 * list. Data and paging come from the inherited page loader. This class supplies the URL, adds the
 * store_id parameter, parses responses with ConsultReplyBean and shows them through
 * ConsultYesReplyAdapter. It has the same layout and setup order as the unreplied list, but takes
 * no handler.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.consultreply;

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

import com.fenlanix.hahaertong.adapter.seller.ConsultYesReplyAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.ConsultReplyBean;
import com.fenlanix.hahaertong.fragment.sellercenter.YesReplyPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

/**
 * 卖家中心--商品咨询--已回复
 */
@SuppressLint("ValidFragment")
public class ConsuleYesReplyFragment extends YesReplyPageLoaderFragment {

    private RefreshListView refreshListView;
    private SwipeRefreshLayout swipeRrefresh;
    private String store_id;

    /**
     * The id is only stored here; it reaches the request when init adds it to params.
     */
    public ConsuleYesReplyFragment(String id) {
        store_id = id;
    }

    @Override
    public void onAttach(Context context) {
        // Does nothing beyond the base behaviour; this class needs no work at attach time.
        super.onAttach(context);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are dropped; the
        // same layout serves every seller-center list here.
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be found before init, because the getters return the fields that initView
        // fills.
        initView();
        init();
    }

    @Override
    public void init() {
        super.init();
        // Adds store_id after the base init, so every request from this fragment carries the
        // store.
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
        // Unlike the unreplied list, this adapter gets no handler, only the activity and the
        // inherited list.
        return new ConsultYesReplyAdapter(getActivity(), list);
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
        // Returns null, so the base class is given no progress dialog for this list.
        return null;
    }

    @Override
    public View getTopview() {
        return null;
    }

    @Override
    public String getUrl() {
        // Same endpoint as the unreplied list, but with type 2.
        return "https://www.app.example/index.php?app=shop_center&act=consult&type=2";
    }


}
