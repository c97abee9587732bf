/*
 * Replacement for the Banner library's BannerConfig: the indicator styles Banner.setBannerStyle
 * takes, and the default turning delay.
 */
package com.youth.banner;

public class BannerConfig {
    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots, the current page's dot filled. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Milliseconds each image stays before the banner turns to the next. */
    public static final int TIME = 2000;
}
