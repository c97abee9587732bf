/*
 * Serves a fixed list of guide pages to a ViewPager, adding and removing each page's own View in
 * the container. Only the last page reacts to taps: a tap stores isFirstIn = false in the
 * first_pref preferences and replaces the guide activity with BootUI.
 */
package com.fenlanix.hahaertong.yindaoye;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenlanix.hahaertong.ui.BootUI;

import java.util.List;

/**
 * 引导页适配器：每页一个 View；点最后一页记下“已看过引导”（与 SplashActivity 读的同一配置）并进入 app。
 */
public class ViewPagerAdapter extends PagerAdapter {

    private static final String SHAREDPREFERENCES_NAME = "first_pref";

    private List<View> views;
    private Activity activity;

    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        // A null list is treated as no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view, 0);
        if (position == views.size() - 1) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setGuided();
                    goHome();
                }
            });
        }
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page View itself, so the key object and the view are
        // compared by identity.
        return arg0 == arg1;
    }

    private void goHome() {
        activity.startActivity(new Intent(activity, BootUI.class));
        // finish() after starting BootUI takes the guide off the back stack, so Back does not
        // return to it.
        activity.finish();
    }

    /**
     * 记下已经看过引导页
     */
    private void setGuided() {
        SharedPreferences preferences = activity.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        // apply() writes to disk in the background; the in-memory value is already updated for
        // readers in this process.
        editor.apply();
    }
}
