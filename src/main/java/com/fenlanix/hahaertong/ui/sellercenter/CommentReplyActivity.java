package com.fenlanix.hahaertong.ui.sellercenter;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenlanix.hahaertong.adapter.seller.InfoAdapter;
import com.fenlanix.hahaertong.fragment.sellercenter.commentreply.CommentNoReplyFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.commentreply.CommentYesReplyFragment;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.WeakHandler;

/**
 * 商家中心 -- 评论回复：未回复、已回复两页（store_id）。
 * 未回复页回复或处理一条评论后自己重新加载并发消息 3，已回复页随之重新加载
 */
public class CommentReplyActivity extends AppCompatActivity {

    private ViewPager pagerView;
    private String store_id;
    private CommentYesReplyFragment commentYesReplyFragment;
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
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
        setContentView(R.layout.seller_tab_pager);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.daohanglan_e), 0);
        CommonUtil.back(this);

        store_id = getIntent().getStringExtra("store_id");
        ((TextView) findViewById(R.id.content)).setText("评论回复");

        commentYesReplyFragment = new CommentYesReplyFragment(store_id);
        InfoAdapter adapter = new InfoAdapter(getSupportFragmentManager());
        adapter.addFragment(new CommentNoReplyFragment(store_id, handler));
        adapter.addFragment(commentYesReplyFragment);
        initPager(adapter, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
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
        left.setText("未回复");
        right.setText("已回复");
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
