/*
 * A seller-center fragment listing a store's replied comments: it inflates the comment layout,
 * finds its list and refresh views, then runs the base init() with a CommentYesReplyAdapter,
 * CommentReplyBean parsing and store_id plus user_id parameters. Each time the page becomes
 * visible after its view exists, the loader is reset and the list reloaded.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.commentreply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.seller.CommentYesReplyAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.CommentReplyBean;
import com.fenlanix.hahaertong.fragment.sellercenter.YesReplyPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

@SuppressLint("ValidFragment")
public class CommentYesReplyFragment extends YesReplyPageLoaderFragment {

    private RefreshListView refreshListView;
    private String store_id;
    private SwipeRefreshLayout swipeRrefresh;

    public CommentYesReplyFragment(String store_id) {
        this.store_id = store_id;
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
        // initView() must come first because the base init() attaches a scroll listener to
        // getListView(), which would fail on a null view.
        init();
    }

    /**
     * This can be called before onActivityCreated, when pageLoader is still null; refresh() is
     * skipped then, and the first load starts from init().
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refreshListView is set only in initView(), immediately before init() in the same call,
        // so a non-null value means the view has been set up.
        if(isVisibleToUser && refreshListView != null){
            refresh();
        }
    }

    @Override
    public void init() {
        super.init();
        params.put("store_id",store_id);
        // After super.init(), params holds the store and current user ids, which every later page
        // request sends, scroll-triggered ones included.
        params.put("user_id", AuthenticationContext.getUserAuthentication().getUserId());
    }

    private void initView() {
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.consule_reply_refresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new CommentReplyBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        // Uses the base class's list, which super.init() creates before it calls getAdapter().
        return new CommentYesReplyAdapter(getActivity(),list);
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
        // Null makes the base init() build its default progress dialog.
        return null;
    }

    @Override
    public View getTopview() {
        // No top view, so the base scroll listener skips its visibility handling.
        return null;
    }

    @Override
    public String getUrl() {
        // Same endpoint as the no-reply tab except for type=2.
        return "https://www.shop-portal.example/index.php?app=shop_center&act=get_review&type=2";//参数：store_id,user_id
    }
}
