/*
 * A seller-center fragment listing a store's comments that have no reply yet, built on
 * NoReplyPageLoaderFragment with the comment layout, a CommentNoReplyAdapter and store_id plus
 * user_id as request parameters. A handler is given to the adapter; a what-0 message on it
 * refreshes the list and sends message 3 to the activity's handler.
 */
package com.fenlanix.hahaertong.fragment.sellercenter.commentreply;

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

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.seller.CommentNoReplyAdapter;
import com.fenlanix.hahaertong.bean.JsonParser;
import com.fenlanix.hahaertong.bean.seller.CommentNoReplyBean;
import com.fenlanix.hahaertong.fragment.sellercenter.NoReplyPageLoaderFragment;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.WeakHandler;
import com.fenlanix.hahaertong.widget.RefreshListView;
import com.fenlanix.lgc.fastscroll.CustomProgressDialog;

@SuppressLint("ValidFragment")
public class CommentNoReplyFragment extends NoReplyPageLoaderFragment {

    /**
     * Set in initView(), which runs before init() so getListView() returns the found view instead
     * of null.
     */
    private RefreshListView refreshListView;
    private String store_id;
    private SwipeRefreshLayout swipeRrefresh;
    /**
     * On what 0, queued duplicates are dropped, the list refreshes, and message 3 goes to the
     * activity's handler; all remaining messages and callbacks are then cleared whatever the type.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 0){
                handler.removeMessages(0);
                refresh();
                weakHandlerFromActovity.sendEmptyMessage(3);
            }

            handler.removeCallbacksAndMessages(null);
            return false;
        }
    });

    private WeakHandler weakHandlerFromActovity;

    /**
     * The store id and the activity's handler arrive through the constructor, not through Bundle
     * arguments.
     */
    public CommentNoReplyFragment(String store_id, WeakHandler weakHandlerFromActovity) {
        this.store_id = store_id;
        this.weakHandlerFromActovity =weakHandlerFromActovity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.consule_reply_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView() must come first so getListView() and getRefreshView() return the inflated
        // views rather than null.
        initView();
        init();
    }

    private void initView() {
        swipeRrefresh = (SwipeRefreshLayout) getView().findViewById(R.id.consule_reply_refresh);
        refreshListView = (RefreshListView) getView().findViewById(R.id.listview);
    }

    @Override
    public void init() {
        super.init();
        params.put("store_id",store_id);
        // The user id is read from the authentication context when init runs, so it reflects the
        // user logged in at that moment.
        params.put("user_id", AuthenticationContext.getUserAuthentication().getUserId());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears pending messages so no refresh runs after the view is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public JsonParser getInstanceBean() {
        return new CommentNoReplyBean();
    }

    @Override
    public BaseAdapter getAdapter() {
        return new CommentNoReplyAdapter(getActivity(),list,handler,store_id);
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
        // Same endpoint as the replied-comments tab except for type=1.
        return "https://www.shop-portal.example/index.php?app=shop_center&act=get_review&type=1";//参数：store_id,user_id
    }
}
