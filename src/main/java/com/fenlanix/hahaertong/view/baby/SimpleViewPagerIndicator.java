/*
 * A horizontal row of equal-width TextViews, one per title, with a line drawn along the bottom
 * edge after the children. setTitles rebuilds the row, onSizeChanged derives the tab width, and
 * scroll sets the line's x offset from a page position and fraction. Tapping a tab asks the page
 * registered in ListenerConstans.mQunZuPager to show that index.
 */
package com.fenlanix.hahaertong.view.baby;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 宝宝活动页的标签条：等宽的文字标签，下面一条随 ViewPager 滑动的指示线；点标签切到那一页
 */
public class SimpleViewPagerIndicator extends LinearLayout {

    private static final int COLOR_TEXT_NORMAL = 0xFF000000;

    private String[] mTitles;
    private int mTabCount;
    private int mIndicatorColor = 0xFF55B0FF;
    private float mTranslationX;
    private final Paint mPaint = new Paint();
    /**
     * Width of one tab, and therefore the length of the line. It stays 0 before the first size
     * change or when there are no titles.
     */
    private int mTabWidth;

    public SimpleViewPagerIndicator(Context context) {
        this(context, null);
    }

    public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        mPaint.setColor(mIndicatorColor);
        // The stroke is 4 dp in pixels, for example 12 px at density 3.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.mIndicatorColor = indicatorColor;
        mPaint.setColor(indicatorColor);
        invalidate();
    }

    public void setTitles(String[] titles) {
        mTitles = titles;
        mTabCount = titles.length;
        generateTitleView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Computed only here, with integer division: a 1080 px row with 4 tabs gives 270 px. The
        // tab count at the last size change decides the line length.
        mTabWidth = mTabCount > 0 ? w / mTabCount : 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        canvas.save();
        // Moves the origin to the current x offset and half a stroke above the bottom, so the
        // whole stroke stays inside the view.
        canvas.translate(mTranslationX, getHeight() - mPaint.getStrokeWidth() / 2);
        canvas.drawLine(0, 0, mTabWidth, 0, mPaint);
        canvas.restore();
    }

    /**
     * 跟随 ViewPager 的滑动移动指示线
     */
    public void scroll(int position, float offset) {
        // Tab width times position plus fraction. At 1080 px with 4 tabs, page 1 at offset 0.5
        // gives 405 px. Taking the max with 1 keeps the divisor non-zero when no titles are set.
        mTranslationX = getWidth() / (float) Math.max(mTabCount, 1) * (position + offset);
        invalidate();
    }

    private void generateTitleView() {
        if (getChildCount() > 0) {
            this.removeAllViews();
        }
        for (int i = 0; i < mTabCount; i++) {
            TextView tv = new TextView(getContext());
            // Zero width with weight 1 gives each tab an equal share of the row.
            LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(COLOR_TEXT_NORMAL);
            tv.setText(mTitles[i]);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setLayoutParams(lp);
            // Copied to a final local, so each listener keeps its own tab index.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing until a page has registered itself in the static field.
                    if (ListenerConstans.mQunZuPager != null) {
                        ListenerConstans.mQunZuPager.setCurrentItem(index);
                    }
                }
            });
            addView(tv);
        }
    }
}
