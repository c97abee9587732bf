/*
 * Lays out one title view per adapter item in a horizontal row and places the adapter's indicator
 * on top, then keeps both in step with a pager. setAdapter rebuilds everything, and each layout
 * pass measures the titles' bounds and hands them to the indicator. onPageSelected moves the
 * selected state between titles, while scroll and state events go only to the indicator.
 */
package com.fenlanix.xc.linepagerindicator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of page titles sharing the width equally, with the adapter's indicator drawn over them.
 * A MagicIndicator passes the pager's scroll and selection on to it.
 */
public class CommonNavigator extends FrameLayout {

    private CommonNavigatorAdapter mAdapter;
    private LinearLayout mTitleContainer;
    private IPagerIndicator mIndicator;
    private final List<Rect> mTitleBounds = new ArrayList<>();
    /**
     * -1 until the first onPageSelected, meaning no title has been selected yet.
     */
    private int mCurrentIndex = -1;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        mAdapter = adapter;
        init();
    }

    private void init() {
        // Rebuilding from scratch drops the old titles and indicator, so setAdapter can be called
        // again with a new adapter.
        removeAllViews();
        mCurrentIndex = -1;
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // Width 0 with weight 1 shares the row equally: 3 titles in 900 px get 300 px
                // each.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                mTitleContainer.addView((View) title, lp);
                // Every title starts deselected; onPageSelected selects one.
                title.onDeselected(i, count);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            // Added after the title row, so the FrameLayout draws it above the titles.
            addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mTitleContainer == null) {
            return;
        }
        mTitleBounds.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            // Bounds are in the row's coordinates, read after super.onLayout has placed the
            // titles.
            mTitleBounds.add(new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom()));
        }
        if (mIndicator != null) {
            // The same list object is passed each time, so the indicator's reference is refilled
            // rather than replaced.
            mIndicator.onPositionDataProvide(mTitleBounds);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (mTitleContainer != null) {
            int count = mTitleContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View v = mTitleContainer.getChildAt(i);
                if (v instanceof IPagerTitleView) {
                    if (i == position) {
                        ((IPagerTitleView) v).onSelected(i, count);
                    } else if (i == mCurrentIndex || mCurrentIndex < 0) {
                        ((IPagerTitleView) v).onDeselected(i, count);
                    }
                }
            }
        }
        mCurrentIndex = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }
}
