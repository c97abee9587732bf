/*
 * Pages a ViewPager through views built ahead of time. instantiateItem attaches the view at a
 * position and returns the view itself as the page key, destroyItem detaches it again, and
 * isViewFromObject compares by identity.
 */
package com.fenlanix.hahaertong.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 页面切换适配器：ViewPager 的每一页是一个现成的 View（布局或嵌入的 Activity 的 DecorView）。
 */
public class MyPagerAdapter extends PagerAdapter {

    private List<View> mListViews;

    public MyPagerAdapter(List<View> mListViews) {
        this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detached from the container; the view stays in the list and is added again when the
        // page returns.
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mListViews.get(position);
        // 同一个 View 只能有一个父布局
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The view is returned as its own key, which is what isViewFromObject checks.
        container.addView(view, 0);
        return view;
    }

    @Override
    public int getCount() {
        return mListViews == null ? 0 : mListViews.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }
}
