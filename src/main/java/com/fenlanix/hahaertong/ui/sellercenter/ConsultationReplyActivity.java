/*
 * Builds the consultation-reply screen for one store from two list fragments and keeps them in
 * step through one Handler. Only the unreplied fragment gets the Handler, at construction. A
 * message with what 3 makes both fragments reset their page loaders and reload with their own
 * params. initPager from the base class then lays out the pager, with the unreplied page shown
 * first.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.sellercenter.consultreply.ConsuleNoReplyFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.consultreply.ConsuleYesReplyFragment;

/**
 * 商家中心 -- 咨询回复：未回复、已回复两页（store_id）。
 * 回复一条咨询后适配器发消息 3，两页都重新加载（这条咨询从未回复移到已回复）
 */
public class ConsultationReplyActivity extends SellerTabActivity {

    private String store_id;
    private ConsuleNoReplyFragment consuleNoReplyFragment;
    private ConsuleYesReplyFragment consuleYesReplyFragment;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Any
     * message other than 3 is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 3) {
                // A fragment whose pageLoader is still null is skipped, so a message that arrives
                // before a page has built its loader does nothing to that page.
                if (consuleNoReplyFragment.pageLoader != null) {
                    // reset comes before loadData, so the reload starts again from the first page.
                    consuleNoReplyFragment.pageLoader.reset();
                    consuleNoReplyFragment.pageLoader.loadData(consuleNoReplyFragment.params);
                }
                if (consuleYesReplyFragment.pageLoader != null) {
                    consuleYesReplyFragment.pageLoader.reset();
                    consuleYesReplyFragment.pageLoader.loadData(consuleYesReplyFragment.params);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store_id = getIntent().getStringExtra("store_id");

        consuleNoReplyFragment = new ConsuleNoReplyFragment(store_id, handler);
        consuleYesReplyFragment = new ConsuleYesReplyFragment(store_id);
        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(consuleNoReplyFragment);
        adapter.addFragment(consuleYesReplyFragment);
        initPager("咨询回复", "未回复", "已回复", adapter, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending message, so none reaches the fragments after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }
}
