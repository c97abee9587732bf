/*
 * Hosts four list screens as child activities of an ActivityGroup and shows their windows as
 * ViewPager pages, with a RadioGroup acting as the tab bar. The pager and the radio buttons keep
 * each other in step: selecting a page checks its radio button, and checking a radio button moves
 * the pager and recolours the labels. On creation it stops either of two audio players whose
 * "isplay" preference flag is set. On resume, a "localRefresh" preference value of "yes" tears the
 * children down, rebuilds them, and opens the local page.
 */
package com.fenlanix.hahaertong.ui;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.stat.StatService;
import com.fenlanix.hahaertong.R;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityGroup provides getLocalActivityManager, which runs the child activities whose decor
 * views become the pager's pages.
 */
public class BabyActivity extends ActivityGroup {
    Activity context;
    ViewPager pagerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.baobeixiu_activity);

        StatusBarUtil.setColor(BabyActivity.this, BabyActivity.this.getResources().getColor(R.color.tongzhilan), 0);//设置状态栏颜色


        context = this;
        CommonUtil.back(context);
        // initpage calls PreferencesUtil.saveClear with "localRefresh", the same key that onResume
        // checks.
        initpage();
        // Each player has its own flag under the same key name. The flag is reset after stopping,
        // so a later create does not stop that player again.
        if (PreferencesUtil.getAudioPlay(context, "isplay")) {
            WeikeAudioMediaPlayerHelper.stop(this);
            PreferencesUtil.saveAudioPlay(context, "isplay", false);
        }
        if (PreferencesUtil.getPlay(context, "isplay")) {
            MediaPlayerHelper.stop(this);
            PreferencesUtil.savePlay(context, "isplay", false);
        }
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res != null) {
            Configuration cfg = res.getConfiguration();
            if (cfg.fontScale != 1) {
                cfg.fontScale = 1;
                res.updateConfiguration(cfg, res.getDisplayMetrics());
            }
        }
        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        String refresh = PreferencesUtil.getString(context, "localRefresh", "localRefresh");
        // Only the exact string "yes" triggers a rebuild; any other stored value leaves the
        // existing pages in place.
        if (refresh.equals("yes")) {
            // All existing children are destroyed first, so initpage starts new instances under
            // the same ids and builds a new page list from their windows.
            getLocalActivityManager().removeAllActivities();
            initpage();
            // Index 2 is the third view added in initpage, the Baby_LocalActivity page. Its
            // selection callback then checks the local_baby radio button.
            pagerView.setCurrentItem(2);
        }
    }

    /**
     * The order in which views are added to the list sets the page indexes 0 to 3. Both switch
     * statements below hard-code that mapping, so reordering the pages means updating both.
     */
    protected void initpage() {
        PreferencesUtil.saveClear(context, "localRefresh");
        pagerView = (ViewPager) findViewById(R.id.pagerView);
        List<View> list = new ArrayList<View>();
        Intent intent1 = new Intent();
        intent1.setClass(this, Baby_HotActivity.class);
        intent1.putExtra("url", "http://portal.example/index.php?app=record&act=query&order=kudos");
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The child's decor view becomes the page itself. The "hot_baby" id is the key the local
        // activity manager uses for this child.
        list.add(getLocalActivityManager().startActivity("hot_baby", intent1).getDecorView());
        Intent intent2 = new Intent();
        // The hot and new pages receive the same query endpoint and differ only in the order
        // parameter.
        intent2.putExtra("url", "http://portal.example/index.php?app=record&act=query&order=add_time");
        intent2.setClass(this, Baby_NewActivity.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        list.add(getLocalActivityManager().startActivity("new_baby", intent2).getDecorView());
        Intent intent3 = new Intent();
        // The local page receives no "url" extra.
        intent3.setClass(this, Baby_LocalActivity.class);
        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        list.add(getLocalActivityManager().startActivity("local_baby", intent3).getDecorView());
        Intent intent4 = new Intent();
        intent4.putExtra("url", "http://portal.example/index.php?app=chinese");
        intent4.setClass(this, Baby_ActActivity.class);
        intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        list.add(getLocalActivityManager().startActivity("activity_baby", intent4).getDecorView());

        MyPagerAdapter adapter = new MyPagerAdapter(list);
        pagerView.setAdapter(adapter);

        RadioButton rb = (RadioButton) findViewById(R.id.hot_baby);
        // This radio button is checked before the group's listener is attached below, so the pager
        // is not moved and its colour has to be set by hand.
        rb.setChecked(true);
        rb.setTextColor(getResources().getColor(R.color.zhuse2));

        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking a radio button here also fires onCheckedChanged, which calls
                // setCurrentItem with the page that is already current and recolours the labels.
                // Each page also logs its own analytics event id.
                switch (position) {
                    case 0:
                        StatService.trackCustomEvent(context, "babyHotID", "录音宝贝秀热门");
                        RadioButton rb = (RadioButton) findViewById(R.id.hot_baby);
                        rb.setChecked(true);
                        break;
                    case 1:
                        StatService.trackCustomEvent(context, "babyNewtID", "录音宝贝秀最新");
                        RadioButton rb1 = (RadioButton) findViewById(R.id.new_baby);
                        rb1.setChecked(true);
                        break;
                    case 2:
                        StatService.trackCustomEvent(context, "babyLocaltID", "录音宝贝秀本地");
                        RadioButton rb2 = (RadioButton) findViewById(R.id.local_baby);
                        rb2.setChecked(true);
                        break;
                    case 3:
                        StatService.trackCustomEvent(context, "babyActID", "录音宝贝秀活动");
                        RadioButton rb3 = (RadioButton) findViewById(R.id.activity_baby);
                        rb3.setChecked(true);
                        break;

                    default:
                        break;
                }
            }
        });


        RadioGroup rg = (RadioGroup) findViewById(R.id.rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An unknown id skips the pager move but still reaches the recolouring below,
                // which resets all four labels and then highlights the checked one.
                switch (checkedId) {
                    case R.id.hot_baby:
                        pagerView.setCurrentItem(0);
                        break;
                    case R.id.new_baby:
                        pagerView.setCurrentItem(1);
                        break;
                    case R.id.local_baby:
                        pagerView.setCurrentItem(2);
                        break;
                    case R.id.activity_baby:
                        pagerView.setCurrentItem(3);
                        break;

                    default:
                        break;
                }
                ((RadioButton) findViewById(R.id.hot_baby)).setTextColor(getResources().getColor(R.color.slave_text));
                ((RadioButton) findViewById(R.id.new_baby)).setTextColor(getResources().getColor(R.color.slave_text));
                ((RadioButton) findViewById(R.id.local_baby)).setTextColor(getResources().getColor(R.color.slave_text));
                ((RadioButton) findViewById(R.id.activity_baby)).setTextColor(getResources().getColor(R.color.slave_text));
                ((RadioButton) findViewById(checkedId)).setTextColor(getResources().getColor(R.color.zhuse2));

            }

        });
        // The "tab" extra holds a RadioButton view id, not a page index. Checking it runs the
        // listener above, which is attached by now, so the pager moves to that page.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("tab")) {
            int tab = bundle.getInt("tab");
            RadioButton rButton = (RadioButton) findViewById(tab);
            rButton.setChecked(true);
        }
    }

}
