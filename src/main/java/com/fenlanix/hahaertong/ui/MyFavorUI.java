/*
 * Hosts the three favourite screens (courses, activities and audio) as pages of a ViewPager, each
 * running as a child activity of this ActivityGroup. The radio tabs and the pager are kept in step
 * in both directions. Users who are not signed in are sent to login with this screen recorded as
 * the return target, and no pages are built.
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

import com.fenlanix.android.core.GOTO;
import com.fenlanix.android.core.HistoryActivityStack;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.adapter.MyPagerAdapter;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class MyFavorUI extends ActivityGroup {
    Activity context;
    @Override
    public Resources getResources() {
        // Forces a font scale of 1 so the system text-size setting does not resize this screen.
        // The configuration is changed in place, and only when the scale differs from 1.
        Resources res = super.getResources();
        if (res != null) {
            if (res.getConfiguration().fontScale != 1) { // 非默认值
                Configuration newConfig = res.getConfiguration();
                newConfig.fontScale = 1;
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
        }
        return res;

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (!AuthenticationContext.isAuthenticated()) {
            HistoryActivityStack.setLoginBack(MyFavorUI.class,
                    getIntent());
            GOTO.execute(context, LoginHomeActivity.class, new Intent(), true);
        } else {
            this.setContentView(R.layout.my_favor);
            StatusBarUtil.setColor(MyFavorUI.this, getResources().getColor(R.color.daohanglan_e),0);


            CommonUtil.back(context);
            viewpagefun();
        }

    }

    /**
     * Each child activity is started through the local activity manager under its own id
     * ("my_course", "my_activity" or "my_study"), and its window's decor view becomes a page. The
     * order of the list gives page indices 0, 1 and 2, and both listeners below depend on that
     * order.
     */
    public void viewpagefun() {
        ViewPager pager = (ViewPager) findViewById(R.id.vPager);

        List<View> mViewPagerList = new ArrayList<View>();

        Intent intent = new Intent();
        intent.setClass(context, MyFavorCourseUI.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window subActivity = getLocalActivityManager().startActivity(
                "my_course", intent);
        View view = subActivity.getDecorView();
        mViewPagerList.add(view);

        Intent intent2 = new Intent();
        intent2.setClass(context, MyFavorActivityUI.class);
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window subActivit2 = getLocalActivityManager().startActivity(
                "my_activity", intent2);
        View view2 = subActivit2.getDecorView();
        mViewPagerList.add(view2);

        Intent intent3 = new Intent();
        intent3.setClass(context, MyFavorListenUI.class);
        intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Window subActivit3 = getLocalActivityManager().startActivity(
                "my_study", intent3);
        View view3 = subActivit3.getDecorView();
        mViewPagerList.add(view3);

        pager.setAdapter(new MyPagerAdapter(mViewPagerList));
        RadioButton course = (RadioButton) findViewById(R.id.course);
        // The first tab is checked before the listeners are attached, matching the pager's initial
        // page 0 without triggering a page change.
        course.setChecked(true);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Selecting a page checks the matching tab. The tab listener may then ask for the
                // page that is already showing, and checking an already checked button changes
                // nothing.
                switch (arg0) {
                    case 0:
                        RadioButton course = (RadioButton) findViewById(R.id.course);
                        course.setChecked(true);
                        break;
                    case 1:
                        RadioButton activity = (RadioButton) findViewById(R.id.activity);
                        activity.setChecked(true);
                        break;
                    case 2:
                        RadioButton study = (RadioButton) findViewById(R.id.study);
                        study.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        ((RadioGroup) findViewById(R.id.tabGroup))
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup arg0, int arg1) {
                        // Maps each tab id to its page index. The pager is captured from the local
                        // variable in viewpagefun.
                        switch (arg1) {
                            case R.id.course:
                                pager.setCurrentItem(0);
                                break;
                            case R.id.activity:
                                pager.setCurrentItem(1);
                                break;
                            case R.id.study:
                                pager.setCurrentItem(2);
                                break;
                        }

                    }
                });

    }
}
