/*
 * Serves fragments to a ViewPager in insertion order, so page n is the nth fragment passed to
 * addFragment.
 */
package com.fenlanix.hahaertong.adapter.seller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡包等页面的 Fragment 适配器，页面按 addFragment 的顺序排列。
 */
public class InfoAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public InfoAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments added after the pager is attached need notifyDataSetChanged, since getCount reads
     * the list size.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
