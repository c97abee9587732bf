/*
 * Draws the indicator line under a CommonNavigator's titles, moving its ends between two titles'
 * bounds as the pager's offset goes from 0 to 1. Title bounds arrive through onPositionDataProvide
 * after each layout, and pager positions arrive through onPageScrolled. Whichever comes later
 * places the line, because the last position is kept. Mode, line height, width and corner radius
 * come from the setters and are used at the next placement.
 */
package com.fenlanix.xc.linepagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.fenlanix.hahaertong.ui.R;

import java.util.List;

/**
 * Rounded line at the bottom of the titles that slides from the current title to the next as
 * the pager scrolls.
 * Modes: MODE_MATCH_EDGE spans the whole title, MODE_WRAP_CONTENT the title's content (its
 * width less padding), MODE_EXACTLY the width set with setLineWidth, centred under the title.
 */
public class HXLinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    /**
     * Zero by default, so the corners stay square until setRoundRadius.
     */
    private float mRoundRadius;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private List<Rect> mTitleBounds;
    /** Last place reported by the pager, kept so the line can be placed once the titles are laid out. */
    private int mPosition;
    private float mPositionOffset;

    public HXLinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(context.getResources().getColor(R.color.lgc_indicator_line));
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first placement mLineRect is all zeros, so nothing visible is drawn.
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mPosition = position;
        mPositionOffset = positionOffset;
        // The position is kept even without bounds, so onPositionDataProvide can replay it later.
        if (mTitleBounds == null || mTitleBounds.isEmpty()) {
            return;
        }
        Rect current = mTitleBounds.get(Math.min(Math.max(position, 0), mTitleBounds.size() - 1));
        // Both indices are clamped into range; on the last page next is the same title as current,
        // so the line stays put.
        Rect next = mTitleBounds.get(Math.min(Math.max(position + 1, 0), mTitleBounds.size() - 1));

        float currentLeft = lineLeft(current);
        float currentRight = lineRight(current);
        float nextLeft = lineLeft(next);
        float nextRight = lineRight(next);

        // Linear interpolation: titles at 0..100 and 100..200 in MODE_MATCH_EDGE with offset 0.5
        // give left 50 and right 150.
        mLineRect.left = currentLeft + (nextLeft - currentLeft) * positionOffset;
        mLineRect.right = currentRight + (nextRight - currentRight) * positionOffset;
        mLineRect.bottom = getHeight();
        // The line sits on the view's bottom edge, mLineHeight tall.
        mLineRect.top = getHeight() - mLineHeight;
        invalidate();
    }

    private float lineLeft(Rect title) {
        switch (mMode) {
            case MODE_EXACTLY:
                // Centres mLineWidth in the title: a 100 px title with a 10 px line runs from 45
                // to 55 px past the title's left.
                return title.left + (title.width() - mLineWidth) / 2;
            case MODE_WRAP_CONTENT:
                // A fixed inset of 10 dp from each edge of the title.
                return title.left + UIUtil.dip2px(getContext(), 10);
            default:
                return title.left;
        }
    }

    private float lineRight(Rect title) {
        switch (mMode) {
            case MODE_EXACTLY:
                return title.left + (title.width() + mLineWidth) / 2;
            case MODE_WRAP_CONTENT:
                return title.right - UIUtil.dip2px(getContext(), 10);
            default:
                return title.right;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A selection snaps the line fully onto the chosen title, with offset 0.
        onPageScrolled(position, 0, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        mTitleBounds = titleBounds;
        // Replays the last reported position against the new bounds, so the line is placed even if
        // the pager reported before layout.
        onPageScrolled(mPosition, mPositionOffset, 0);
    }

    public void setMode(int mode) {
        // The setters neither recompute nor redraw; the new value shows at the next scroll,
        // selection or layout.
        mMode = mode;
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }
}
