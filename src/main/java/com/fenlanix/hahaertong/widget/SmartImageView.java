/*
 * Sets its height from the width it is given and a width-to-height ratio. While no positive ratio
 * is set, it measures like a normal ImageView.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比定高的图片：宽度由布局决定，高度 = 宽度 / ratio（ratio 为 0 时按普通 ImageView 测量）
 */
public class SmartImageView extends ImageView {

    private float ratio = 0;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param ratio 宽 / 高
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Requests a new measure pass so the new ratio takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // Uses the spec size whatever its mode and ignores the height spec; the cast
            // truncates, so width 300 with ratio 1.5 gives height 200.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / ratio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
