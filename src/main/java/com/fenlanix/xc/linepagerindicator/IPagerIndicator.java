package com.fenlanix.xc.linepagerindicator;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles of a CommonNavigator; it follows the pager's scrolling.
 */
public interface IPagerIndicator {

    /**
     * positionOffset runs from 0 to 1 while moving from page position toward position+1.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * Where each title sits in the navigator (one Rect per page, in page order).
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
