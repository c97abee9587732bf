/*
 * Replacement for the Banner library's OnBannerListener: told the position (0-based, in the
 * list given to setImages) of the image the user tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
