package com.fenlanix.xc.linepagerindicator;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Title text that switches colour, size and style between its normal and selected looks.
 * Sizes are in sp, as TextView.setTextSize takes them (the Found tab hands in dp-scaled numbers,
 * so its titles grow with the screen density); styles are Typeface styles (0 normal, 1 bold).
 */
public class SimplePagerTitleView extends TextView implements IPagerTitleView {

    /**
     * Colours are 0 (transparent) until set.
     */
    private int mNormalColor;
    private int mSelectedColor;
    /** 0: keep the size the title has */
    private float mNormalTextSize;
    private float mSelectedTextSize;
    private int mNormalStyle = Typeface.NORMAL;
    private int mSelectedStyle = Typeface.NORMAL;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // HXLinePagerIndicator's WRAP_CONTENT mode trims the same 10dp from each side.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // A size of 0 or less keeps the current size, for the selected look as well.
        if (mSelectedTextSize > 0) {
            setTextSize(mSelectedTextSize);
        }
        setTypeface(Typeface.defaultFromStyle(mSelectedStyle));
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        if (mNormalTextSize > 0) {
            setTextSize(mNormalTextSize);
        }
        setTypeface(Typeface.defaultFromStyle(mNormalStyle));
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public void setNormalTextSize(float size) {
        mNormalTextSize = size;
    }

    public void setSelectedTextSize(float size) {
        mSelectedTextSize = size;
    }

    public void setNormalStyle(int style) {
        mNormalStyle = style;
    }

    public void setSelectedStyle(int style) {
        mSelectedStyle = style;
    }
}
