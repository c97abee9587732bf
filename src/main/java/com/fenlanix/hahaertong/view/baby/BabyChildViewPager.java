/*
 * A NoPreloadViewPager that adds only the two standard view constructors and no behaviour of its
 * own. Paging and preloading come from the superclass.
 */
package com.fenlanix.hahaertong.view.baby;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlanix.lgc.view.NoPreloadViewPager;

/**
 * 宝宝活动页下部的 ViewPager（每页一个 TabFragment），只预加载相邻页
 */
public class BabyChildViewPager extends NoPreloadViewPager {

    public BabyChildViewPager(Context context) {
        super(context);
    }

    public BabyChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
