/*
 * Draws a rounded track across the padded width and, over it, a rounded bar whose width is the
 * progress share of the track. setProgress clamps the value and asks for a redraw. onMeasure asks
 * for a 6 dp height plus vertical padding, and takes the width the parent offers.
 */
package com.fenlanix.xc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.fenlanix.hahaertong.ui.R;

/**
 * Flat horizontal progress bar with round ends, progress in percent (0 to 100), as the deposit
 * (预付) progress of a goods: how much of the needed number has booked.
 */
public class HorizontalProgress extends View {

    private static final int MAX = 100;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress;
    private int mDefaultHeight;

    public HorizontalProgress(Context context) {
        this(context, null);
    }

    public HorizontalProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTrackPaint.setColor(context.getResources().getColor(R.color.lgc_progress_track));
        mBarPaint.setColor(context.getResources().getColor(R.color.lgc_progress_bar));
        // 6 dp rounded to whole pixels: at density 1.5 this gives 9 px.
        mDefaultHeight = (int) (6 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Sets the progress; values outside 0..100 are shown as the nearest end.
     */
    public void setProgress(int progress) {
        // For example, 130 becomes 100 and -5 becomes 0, so the bar never runs past the track.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize takes the parent's exact height when one is given; otherwise it uses the
        // default height, capped by any upper limit.
        int height = resolveSize(mDefaultHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        // Half the height as the radius gives fully round ends.
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint);
        // At 0 only the track is drawn.
        if (mProgress > 0) {
            // The sum is done in float: with the track from 0 to 200 px and progress 30, right =
            // 200 * 30 / 100 = 60. The reused rect keeps the same top and bottom.
            mRect.right = left + (right - left) * mProgress / MAX;
            canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
        }
    }
}
