/*
 * Builds one text tab for each page of a bound ViewPager and keeps the tab highlight in step with
 * the pager in both directions. setViewPager registers this view as a page-change listener on the
 * pager and calls notifyDataSetChanged. That method rebuilds every tab from the adapter and
 * reapplies the stored selection through setCurrentItem. A tab click moves the pager, and the
 * pager's onPageSelected then calls setCurrentItem, which recolours the tabs and posts a runnable
 * that scrolls the chosen tab to the centre. Page events are also forwarded to one optional
 * listener set through setOnPageChangeListener.
 */
package com.fenlanix.hahaertong.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 可横向滚动的标签条：标签文字取自 ViewPager 适配器的 getPageTitle，选中的标签高亮并滚到中间，
 * 点标签切到那一页
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /**
     * Holds the tab TextViews in page order: child i is the tab for page i, which setCurrentItem
     * and animateToTab both rely on.
     */
    private final LinearLayout mTabLayout;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mSelectedTabIndex;
    /**
     * Pending centring runnable, kept so that a newer selection or detaching from the window can
     * cancel it before it runs.
     */
    private Runnable mTabSelector;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Width wraps content so the tab row can grow wider than this view and be scrolled
        // horizontally.
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager view) {
        // Rebinding the same pager does nothing, so this view is never added twice as its
        // listener.
        if (mViewPager == view) {
            return;
        }
        // Detaches from the previous pager so its page changes stop driving these tabs.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        // An adapter is required because notifyDataSetChanged reads the page count and titles from
        // it straight away.
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Requires a bound pager. Call it again whenever the adapter's pages change so that the tabs
     * match them.
     */
    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // A null title becomes an empty tab, so every page still gets a tab at its own index.
            addTab(i, title == null ? "" : title);
        }
        if (mSelectedTabIndex > count) {
            mSelectedTabIndex = count - 1;
        }
        // Reselects the remembered tab, which also moves the pager there and colours the freshly
        // built tabs.
        setCurrentItem(mSelectedTabIndex);
        requestLayout();
    }

    private void addTab(final int index, CharSequence text) {
        TextView tabView = new TextView(getContext());
        // Converts 12dp side padding to pixels for the current screen density; at density 2.0 that
        // is 24px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tabView.setPadding(padding, 0, padding, 0);
        tabView.setGravity(Gravity.CENTER);
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tabView.setText(text);
        // index is captured for each tab, so tapping tab 3 asks the pager for page 3; when the
        // page changes, the highlight follows through onPageSelected.
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(index);
            }
        });
        mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Throws if no pager is bound. Moves the pager and marks only the tab whose index equals item;
     * if item has no tab, every tab is left unselected and no scroll is posted.
     */
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mSelectedTabIndex = item;
        mViewPager.setCurrentItem(item);
        final int tabCount = mTabLayout.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            final View child = mTabLayout.getChildAt(i);
            final boolean isSelected = (i == item);
            child.setSelected(isSelected);
            ((TextView) child).setTextColor(getResources().getColor(
                    isSelected ? R.color.utils_tab_text_selected : R.color.utils_tab_text));
            if (isSelected) {
                animateToTab(item);
            }
        }
    }

    /**
     * 把选中的标签滚到中间
     */
    private void animateToTab(final int position) {
        // The scroll runs later through post, because the tab's left edge and width are only
        // reliable once layout has run.
        final View tabView = mTabLayout.getChildAt(position);
        // Cancels a scroll that has not run yet, so quick successive selections end on the latest
        // tab.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                // Subtracting half the spare width from the tab's left edge centres the tab: a
                // 200px tab at left 600 in a 1000px view scrolls to 600 - 400 = 200.
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    /**
     * Only one forwarding listener is kept; a second call replaces the first.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Highlights first and then forwards, so the outside listener sees the tabs already
        // updated.
        setCurrentItem(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pending scroll so it does not run after the view has left the window.
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
    }
}
