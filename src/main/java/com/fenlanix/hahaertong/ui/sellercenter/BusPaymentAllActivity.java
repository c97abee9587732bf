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
import com.fenlanix.hahaertong.fragment.sellercenter.sellerorder.ActOrderFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.sellerorder.CourseOrderFragment;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 商家中心 -- 订单：已上活动、已上课程两页（MyFragment 传入 num 选页、store_id）
 */
public class BusPaymentAllActivity extends AppCompatActivity {

    private ViewPager pagerView;
    private String store_id;
    private int num = 0; //传进来的页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seller_tab_pager);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        num = getIntent().getIntExtra("num", 0);
        store_id = getIntent().getStringExtra("store_id");
        ((TextView) findViewById(R.id.content)).setText("订单管理");

        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(new ActOrderFragment(store_id));
        adapter.addFragment(new CourseOrderFragment(store_id));
        initPager(adapter, num);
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
        left.setText("已上活动");
        right.setText("已上课程");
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
