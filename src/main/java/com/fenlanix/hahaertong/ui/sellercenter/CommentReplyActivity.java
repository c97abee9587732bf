/*
 * Seller comment screen with an unreplied page and a replied page for the store_id. The unreplied
 * fragment gets the WeakHandler. A message with what 3 makes the activity reset the replied
 * fragment's pageLoader and load it again with that fragment's params, so that page shows the new
 * reply. Messages with other codes are ignored.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.sellercenter.commentreply.CommentNoReplyFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.commentreply.CommentYesReplyFragment;
import com.fenlanix.hahaertong.utils.WeakHandler;

/**
 * 商家中心 -- 评论回复：未回复、已回复两页（store_id）。
 * 未回复页回复或处理一条评论后自己重新加载并发消息 3，已回复页随之重新加载
 */
public class CommentReplyActivity extends SellerTabActivity {

    private String store_id;
    private CommentYesReplyFragment commentYesReplyFragment;
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // pageLoader can still be null if the replied fragment has not set it up yet, and the
            // refresh is then skipped.
            if (msg.what == 3 && commentYesReplyFragment.pageLoader != null) {
                commentYesReplyFragment.pageLoader.reset();
                commentYesReplyFragment.pageLoader.loadData(commentYesReplyFragment.params);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store_id = getIntent().getStringExtra("store_id");

        commentYesReplyFragment = new CommentYesReplyFragment(store_id);
        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(new CommentNoReplyFragment(store_id, handler));
        adapter.addFragment(commentYesReplyFragment);
        initPager("评论回复", "未回复", "已回复", adapter, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none reaches the fragments after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
