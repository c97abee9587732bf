package com.fenlanix.hahaertong.ui.sellercenter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.sellercenter.signliebiao.SignNoFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.signliebiao.SignYesFragment;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 商家中心 -- 签到列表：未签到、已签到两页（goods_id）
 */
public class SignTabulatActivity extends AppCompatActivity {

    private ViewPager pagerView;
    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_tab_pager);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        goods_id = getIntent().getStringExtra("goods_id");
        ((TextView) findViewById(R.id.content)).setText("签到列表");

        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(new SignNoFragment(goods_id));
        adapter.addFragment(new SignYesFragment(goods_id));
        initPager(adapter, 0);
    }

    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小改变而改变
        Resources res = super.getResources();
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 两个标签与 ViewPager 互相联动：选中标签翻到对应页，翻页时选中对应标签
     */
    private void initPager(InfoAdapter adapter, int num) {
        pagerView = (ViewPager) findViewById(R.id.viewPager);
        pagerView.setAdapter(adapter);
        final RadioButton left = (RadioButton) findViewById(R.id.seller_tab_left);
        final RadioButton right = (RadioButton) findViewById(R.id.seller_tab_right);
        left.setText("未签到");
        right.setText("已签到");
        pagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                (index == 0 ? left : right).setChecked(true);
            }
        });
        ((RadioGroup) findViewById(R.id.seller_tab_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                pagerView.setCurrentItem(checkedId == R.id.seller_tab_left ? 0 : 1);
                left.setTextColor(checkedId == R.id.seller_tab_left ? getResources().getColor(R.color.hongse) : Color.parseColor("#666666"));
                right.setTextColor(checkedId == R.id.seller_tab_right ? getResources().getColor(R.color.hongse) : Color.parseColor("#666666"));
            }
        });
        // 先按默认页着色：check 已选中的按钮时不会回调
        left.setTextColor(num == 1 ? Color.parseColor("#666666") : getResources().getColor(R.color.hongse));
        right.setTextColor(num == 1 ? getResources().getColor(R.color.hongse) : Color.parseColor("#666666"));
        (num == 1 ? right : left).setChecked(true);
        pagerView.setCurrentItem(num == 1 ? 1 : 0);
    }
}
