/*
 * A PopupWindow whose showAsDropDown, on API 24 and above, first sets the popup height to the
 * space between the anchor's visible bottom and the bottom of the display.
 */
package com.fenlanix.hahaertong.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉筛选的弹窗：Android 7.0 起高度为 MATCH_PARENT/WRAP_CONTENT 的 PopupWindow 用 showAsDropDown
 * 会盖住整个屏幕，这里先把高度设为锚点下方剩余的高度
 */
public class PopupWindow7 extends PopupWindow {

    public PopupWindow7(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // For example, a display 1920 pixels high with the anchor's visible bottom at 400
            // gives a popup 1520 pixels high.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
