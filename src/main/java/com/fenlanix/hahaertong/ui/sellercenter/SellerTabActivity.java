/*
 * Base class for the two-page seller screens. Each subclass builds an InfoAdapter and calls
 * initPager once from onCreate. initPager sets the layout, status-bar colour, back button and
 * title, then links a two-tab RadioGroup to a ViewPager. A swipe checks the matching tab, and a
 * tab change turns the pager and recolours both labels, so the checked tab is red and the other
 * grey. getResources pins the font scale to 1.
 */
package com.fenlanix.hahaertong.ui.sellercenter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;

/**
 * 商家中心的两页界面（订单管理、预约管理、咨询回复、评论回复、签到列表）：标题、两个标签和 ViewPager
 */
public abstract class SellerTabActivity extends AppCompatActivity {

    /**
     * Assigned only inside initPager, so it is null until a subclass has called it.
     */
    protected ViewPager pagerView;

    @Override
    public Resources getResources() { //还原字体大小，不随系统字体大小改变而改变
        Resources res = super.getResources();
        // The configuration is rewritten only when fontScale differs from 1, so later calls skip
        // updateConfiguration.
        if (res != null && res.getConfiguration().fontScale != 1.0f) {
            Configuration config = res.getConfiguration();
            config.fontScale = 1.0f;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * 两个标签与 ViewPager 互相联动：选中标签翻到对应页，翻页时选中对应标签；num 为 1 时先显示第二页
     */
    protected void initPager(String title, String leftText, String rightText, InfoAdapter adapter, int num) {
        // Sets the content view itself, so subclasses call this after super.onCreate and do not
        // set a layout of their own.
        setContentView(R.layout.seller_tab_pager);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);
        ((TextView) findViewById(R.id.content)).setText(title);

        pagerView = (ViewPager) findViewById(R.id.viewPager);
        pagerView.setAdapter(adapter);
        final RadioButton left = (RadioButton) findViewById(R.id.seller_tab_left);
        final RadioButton right = (RadioButton) findViewById(R.id.seller_tab_right);
        left.setText(leftText);
        right.setText(rightText);
        // Checking a tab here fires the group listener, which sets the pager to the page that is
        // already shown. The loop stops because checking an already-checked button fires nothing.
        pagerView.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                (index == 0 ? left : right).setChecked(true);
            }
        });
        ((RadioGroup) findViewById(R.id.seller_tab_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the left tab maps to page 1.
                pagerView.setCurrentItem(checkedId == R.id.seller_tab_left ? 0 : 1);
                left.setTextColor(checkedId == R.id.seller_tab_left ? getResources().getColor(R.color.hongse) : Color.parseColor("#666666"));
                right.setTextColor(checkedId == R.id.seller_tab_right ? getResources().getColor(R.color.hongse) : Color.parseColor("#666666"));
            }
        });
        // 先按默认页着色：check 已选中的按钮时不会回调
        left.setTextColor(num == 1 ? Color.parseColor("#666666") : getResources().getColor(R.color.hongse));
        right.setTextColor(num == 1 ? getResources().getColor(R.color.hongse) : Color.parseColor("#666666"));
        (num == 1 ? right : left).setChecked(true);
        // The page is set directly as well, so the pager is right even when the check above caused
        // no callback. Any num other than 1 gives page 0.
        pagerView.setCurrentItem(num == 1 ? 1 : 0);
    }
}
