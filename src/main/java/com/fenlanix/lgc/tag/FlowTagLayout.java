/*
 * Places its children in rows: each child goes right of the previous one until it would pass the
 * right padding, then starts a new row below the tallest child of the current row. Children come
 * from a ListAdapter through reloadData(), which a DataSetObserver calls again on every change,
 * and each tap is passed to the OnTagClickListener with the tag's position. onMeasure and onLayout
 * apply the same wrap rule so measured rows match placed rows, and each child carries
 * MarginLayoutParams whose margins count toward its size.
 */
package com.fenlanix.lgc.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Lays its tags out left to right and wraps to a new line when one doesn't fit (search history,
 * hot words). The tags are the views of its adapter, rebuilt whenever the adapter's data change.
 * If the adapter implements OnInitSelectedPosition, the tags it names start out selected.
 */
public class FlowTagLayout extends ViewGroup {

    private ListAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    /**
     * Registered only on the current adapter; setAdapter removes it from the previous one so an
     * old adapter cannot rebuild this layout.
     */
    private DataSetObserver mDataSetObserver;

    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null && mDataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mDataSetObserver = new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadData();
                }

                @Override
                public void onInvalidated() {
                    reloadData();
                }
            };
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        // Rebuilds right away, also when the adapter is set to null, which leaves no tags.
        reloadData();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    /**
     * Builds one child per adapter item; each reports its position when tapped.
     */
    private void reloadData() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            // Passing null gives the adapter no view to reuse, so each rebuild takes fresh views
            // and the old ones were already dropped by removeAllViews().
            final View child = mAdapter.getView(i, null, this);
            if (mAdapter instanceof OnInitSelectedPosition) {
                // Selection is set only here, at build time; taps do not change it in this class.
                child.setSelected(((OnInitSelectedPosition) mAdapter).isSelectedPosition(i));
            }
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onItemClick(FlowTagLayout.this, child, position);
                    }
                }
            });
            LayoutParams lp = child.getLayoutParams();
            // A view inflated against this layout already has MarginLayoutParams; any other params
            // are replaced with wrap-content ones so the margin casts in measuring and layout
            // hold.
            addView(child, lp instanceof MarginLayoutParams ? lp : generateDefaultLayoutParams());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every child fits on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // The lineWidth check keeps a child wider than the row from leaving an empty row
            // before it; it gets a row of its own. With 300 px of room and children 120, 120 and
            // 100 wide, the third would make 340, so it starts row two and row one measures 240.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                width = Math.max(width, lineWidth);
                height += lineHeight;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // The last row is never closed inside the loop, so it is added here.
        width = Math.max(width, lineWidth) + getPaddingLeft() + getPaddingRight();
        height += lineHeight + getPaddingTop() + getPaddingBottom();

        // An exact width is kept as given; otherwise the widest row plus padding is used, while
        // the height goes through resolveSize.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : width,
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // r - l is the view's own width, so the limit is in the same child coordinates the
        // positions use.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same test as in onMeasure: left past the start padding means the row already holds a
            // child.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Together with the three generate methods this makes addView turn any other params into
        // MarginLayoutParams.
        return p instanceof MarginLayoutParams;
    }
}
