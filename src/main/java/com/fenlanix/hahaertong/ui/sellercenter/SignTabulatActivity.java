/*
 * Builds the check-in list screen for the goods_id from the Intent. It puts a not-checked-in
 * fragment and a checked-in fragment into an InfoAdapter, and initPager opens on the
 * not-checked-in page. No Handler links the two pages here, so a change on one does not reload the
 * other.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.os.Bundle;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.sellercenter.signliebiao.SignNoFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.signliebiao.SignYesFragment;

/**
 * 商家中心 -- 签到列表：未签到、已签到两页（goods_id）
 */
public class SignTabulatActivity extends SellerTabActivity {

    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which is passed unchanged to both fragments.
        goods_id = getIntent().getStringExtra("goods_id");

        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(new SignNoFragment(goods_id));
        adapter.addFragment(new SignYesFragment(goods_id));
        initPager("签到列表", "未签到", "已签到", adapter, 0);
    }
}
