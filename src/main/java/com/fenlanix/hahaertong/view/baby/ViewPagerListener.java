/*
 * Contract for a page whose pager can be moved to a page by index.
 */
package com.fenlanix.hahaertong.view.baby;

/**
 * 能切换 ViewPager 页的页面（宝宝活动页），指示器点标签时通过它切页
 */
public interface ViewPagerListener {

    void setCurrentItem(int num);
}
