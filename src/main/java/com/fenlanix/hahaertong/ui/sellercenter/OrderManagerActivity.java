/*
 * Builds the appointment-management screen for one goods_id, with an unhandled page and a handled
 * page. The unhandled fragment is given the Handler. A message with what 0 makes the handled
 * fragment reset its page loader and reload with its params. initPager shows the unhandled page
 * first.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.sellercenter.ordermanager.OrderProcessNoFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.ordermanager.OrderProcessYesFragment;

/**
 * 商家中心 -- 预约管理：未处理、已处理两页（goods_id）。
 * 未处理页处理了一条预约后发消息 0，已处理页随之重新加载
 */
public class OrderManagerActivity extends SellerTabActivity {

    private String goods_id;
    /**
     * Only the handled fragment is kept in a field, because the Handler must reach its pageLoader.
     * The unhandled one is held only by the adapter.
     */
    private OrderProcessYesFragment orderProcessYesFragment;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the handled page has no pageLoader yet, the message is dropped. Any other what
            // value is ignored.
            if (msg.what == 0 && orderProcessYesFragment.pageLoader != null) {
                //未处理的订单有变动，已处理列表从第一页重新加载
                orderProcessYesFragment.pageLoader.reset();
                orderProcessYesFragment.pageLoader.loadData(orderProcessYesFragment.params);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goods_id = getIntent().getStringExtra("goods_id");

        orderProcessYesFragment = new OrderProcessYesFragment(goods_id);
        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(new OrderProcessNoFragment(goods_id, handler));
        adapter.addFragment(orderProcessYesFragment);
        initPager("预约管理", "未处理", "已处理", adapter, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so none touches the fragment after destroy.
        handler.removeCallbacksAndMessages(null);
    }
}
