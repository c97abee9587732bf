package com.fenlanix.lgc.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that loads as few pages ahead as it can: it keeps only the neighbour on each side of
 * the current page (the least the support ViewPager allows) and never more, whatever limit is
 * asked for. Page changes are reported through its own OnPageChangeListener.
 */
public class NoPreloadViewPager extends ViewPager {

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        // The limit asked for is ignored; 1 is both the only value used and the support
        // ViewPager's minimum.
        super.setOffscreenPageLimit(1);
    }

    /**
     * Sets the one listener told of page scrolls and selections.
     */
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // This replaces the listener set before; listeners added with addOnPageChangeListener
        // stay.
        super.setOnPageChangeListener(listener);
    }

    /**
     * Told when the pager scrolls, settles or selects a page.
     */
    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
