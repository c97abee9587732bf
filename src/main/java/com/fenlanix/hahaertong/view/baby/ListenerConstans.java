package com.fenlanix.hahaertong.view.baby;

/**
 * 当前的宝宝活动页（BabyActItemActivity 在 onCreate 时登记），SimpleViewPagerIndicator 用它切页
 */
public class ListenerConstans {

    /**
     * Stays set until another page overwrites it; readers must allow null.
     */
    public static ViewPagerListener mQunZuPager;
}
