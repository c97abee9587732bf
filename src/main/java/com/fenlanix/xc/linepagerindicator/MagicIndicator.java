/*
 * Wraps at most one CommonNavigator as its only child, filling the holder, and passes the three
 * ViewPager callbacks on to it. When no navigator is set, each callback does nothing.
 */
package com.fenlanix.xc.linepagerindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holder of a page-title navigator over a ViewPager: the screen forwards the pager's callbacks
 * here and they go on to the navigator.
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator mNavigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so its view is not removed and added
        // back.
        if (mNavigator == navigator) {
            return;
        }
        // Any earlier navigator view is dropped first. Passing null just empties the holder and
        // turns the later callbacks into no-ops.
        removeAllViews();
        mNavigator = navigator;
        if (mNavigator != null) {
            addView(mNavigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNavigator != null) {
            mNavigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mNavigator != null) {
            mNavigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mNavigator != null) {
            mNavigator.onPageScrollStateChanged(state);
        }
    }
}
