/*
 * Seller order screen with two pages, activity orders and course orders, both built for the
 * store_id from the Intent. initPager receives the title, the two tab labels and num, the index of
 * the page to open first, which is 0 when the extra is absent.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.os.Bundle;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.sellercenter.sellerorder.ActOrderFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.sellerorder.CourseOrderFragment;

/**
 * 商家中心 -- 订单：已上活动、已上课程两页（MyFragment 传入 num 选页、store_id）
 */
public class BusPaymentAllActivity extends SellerTabActivity {

    private String store_id;
    private int num = 0; //传进来的页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        num = getIntent().getIntExtra("num", 0);
        store_id = getIntent().getStringExtra("store_id");

        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        // The order of addFragment calls must match the order of the tab labels passed to
        // initPager.
        adapter.addFragment(new ActOrderFragment(store_id));
        adapter.addFragment(new CourseOrderFragment(store_id));
        initPager("订单管理", "已上活动", "已上课程", adapter, num);
    }
}
