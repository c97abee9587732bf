/*
 * Shows text clipped to a set number of lines, with a toggle that animates the view between its
 * clipped and full heights. Calling setText flags a relayout, and the next onMeasure measures the
 * text without a line limit. If it has more lines than the limit, onMeasure records the full text
 * height and the collapsed view height and shows the toggle. A click on the text or the toggle
 * flips mCollapsed and runs a ValueAnimator that sets both the view's layout height and the text's
 * max height on every frame. For list rows, setText with a position saves and restores the
 * collapsed state per position.
 */
package com.fenlanix.hahaertong.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.UIUtil;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Defaults used when the layout sets no animation duration (ms) or line limit.
     */
    private static final int DEFAULT_ANIM_DURATION = 200;
    private static final int MAX_COLLAPSED_LINES = 3;

    /**
     * Height of the full, unclipped text including compound padding; the expand animation's target
     * height is derived from it.
     */
    private int mTextHeightWithMaxLines;
    private int mMaxCollapsedLines;
    /**
     * View height minus text height, taken after layout. It is subtracted from each animated
     * height to get the text's max height.
     */
    private int mMarginBetweenTxtAndBottom;

    private boolean mCollapsed = true;
    private int mPosition;
    /**
     * Collapsed state per list position, read as true when a position is absent, so recycled rows
     * keep what each item showed.
     */
    private SparseBooleanArray mCollapsedStatus;
    /**
     * Measured height of the whole view with the text clipped; the collapse animation ends at this
     * height.
     */
    private int mCollapsedHeight;
    private int mAnimationDuration;

    /**
     * True while an animation runs. onInterceptTouchEvent returns it, so the children get no
     * touches mid-animation.
     */
    private boolean mAnimating;
    /**
     * Set by setText so the next onMeasure recomputes the line count and heights; cleared once
     * that pass starts.
     */
    private boolean mRelayout;

    private Drawable mExpandDrawable;
    private Drawable mCollapseDrawable;
    private String textCollapse;
    private String textExpand;

    private int contentTextColor;
    private float contentTextSize;
    private int collapseExpandTextColor;
    private float collapseExpandTextSize;
    /**
     * Gravity applied to the toggle's layout params inside this vertical layout.
     */
    private int grarity;

    protected TextSpaceView mTvContent;
    protected TextView mTvExpandCollapse;
    private OnExpandStateChangeListener mListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        // Expanding works on height only, so a horizontal layout is rejected; init sets the
        // vertical orientation itself.
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    private void init(AttributeSet attrs) {
        mCollapsedStatus = new SparseBooleanArray();
        // Attributes are read by raw index into R.styleable.ExpandableTextView, so each index must
        // match that array's order.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);

        mMaxCollapsedLines = typedArray.getInt(8, MAX_COLLAPSED_LINES);
        mAnimationDuration = typedArray.getInt(0, DEFAULT_ANIM_DURATION);
        mExpandDrawable = typedArray.getDrawable(7);
        mCollapseDrawable = typedArray.getDrawable(1);
        textCollapse = typedArray.getString(9);
        textExpand = typedArray.getString(10);

        // Missing drawables and empty labels fall back to app resources.
        if (mExpandDrawable == null) {
            mExpandDrawable = ContextCompat.getDrawable(getContext(), R.drawable.jy_zhankai);
        }
        if (mCollapseDrawable == null) {
            mCollapseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.cz_shouqi);
        }
        if (TextUtils.isEmpty(textCollapse)) {
            textCollapse = getContext().getString(R.string.collapse);
        }
        if (TextUtils.isEmpty(textExpand)) {
            textExpand = getContext().getString(R.string.expand);
        }

        contentTextColor = typedArray.getColor(5, ContextCompat.getColor(getContext(), R.color.hei222));
        contentTextSize = typedArray.getDimension(6, UIUtil.sp2px(getContext(), 13));
        collapseExpandTextColor = typedArray.getColor(3, ContextCompat.getColor(getContext(), R.color.dis_color));
        collapseExpandTextSize = typedArray.getDimension(4, UIUtil.sp2px(getContext(), 13));
        grarity = typedArray.getInt(2, 1);

        typedArray.recycle();

        setOrientation(LinearLayout.VERTICAL);
        // Hidden until setText receives non-empty text.
        setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViews runs only from here, so the child views exist only after inflation from XML
        // finishes. getText guards against that with its null check.
        findViews();
    }

    private void findViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates the child layout into this view itself. The text child must be a TextSpaceView
        // for the cast to hold.
        inflater.inflate(R.layout.item_expand_collapse, this);
        mTvContent = (TextSpaceView) findViewById(R.id.expandable_text);
        mTvContent.setOnClickListener(this);
        mTvExpandCollapse = (TextView) findViewById(R.id.expand_collapse);
        // Starts with the expand icon and label, because mCollapsed is initially true.
        mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable, null);
        mTvExpandCollapse.setText(mCollapsed ? getResources().getString(R.string.expand) : getResources().getString(R.string.collapse));
        mTvExpandCollapse.setOnClickListener(this);

        mTvContent.setSpacing(2f);
        mTvContent.setTextColor(contentTextColor);
        mTvContent.getPaint().setTextSize(contentTextSize);

        mTvExpandCollapse.setTextColor(collapseExpandTextColor);
        mTvExpandCollapse.getPaint().setTextSize(collapseExpandTextSize);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = grarity;
        mTvExpandCollapse.setLayoutParams(params);
    }

    @Override
    public void onClick(final View view) {
        // The toggle is made visible only when the text exceeds the line limit, so for short texts
        // clicks on either child do nothing.
        if (mTvExpandCollapse.getVisibility() != View.VISIBLE) {
            return;
        }

        mCollapsed = !mCollapsed;
        mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(null, null,
                mCollapsed ? mExpandDrawable : mCollapseDrawable, null);
        mTvExpandCollapse.setText(mCollapsed ? getResources().getString(R.string.expand) : getResources().getString(R.string.collapse));

        // Saves the new state for the current position so that setText(text, position) restores it
        // later.
        if (mCollapsedStatus != null) {
            mCollapsedStatus.put(mPosition, mCollapsed);
        }

        mAnimating = true;
        ValueAnimator valueAnimator;
        if (mCollapsed) {
            // Collapsing animates from the current height down to the recorded collapsed height.
            valueAnimator = new ValueAnimator().ofInt(getHeight(), mCollapsedHeight);
        } else {
            // Expanding grows the view by the text hidden so far. With a 120 px view, 90 px of
            // visible text and 210 px of full text, the target is 120 + 210 - 90 = 240 px.
            valueAnimator = new ValueAnimator().ofInt(getHeight(),
                    getHeight() + mTextHeightWithMaxLines - mTvContent.getHeight());
        }
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame, the text's max height is the animated value minus the margin, e.g.
                // 240 - 30 = 210 px at the end of the expand above. The view's layout height is
                // set to the value itself, so layout params must already exist.
                int value = (int) animation.getAnimatedValue();
                mTvContent.setMaxHeight(value - mMarginBetweenTxtAndBottom);
                getLayoutParams().height = value;
                requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener gets the expanded state, the inverse of mCollapsed, and only after
                // the animation ends.
                mAnimating = false;
                if (mListener != null) {
                    mListener.onExpandStateChanged(mTvContent, !mCollapsed);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.setDuration(mAnimationDuration);
        valueAnimator.start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mAnimating;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Measures normally unless setText asked for a relayout; a GONE view keeps the flag for a
        // later pass.
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;

        // The first pass runs with the toggle hidden and no line limit, to learn the real line
        // count.
        mTvExpandCollapse.setVisibility(View.GONE);
        mTvContent.setMaxLines(Integer.MAX_VALUE);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // At most mMaxCollapsedLines lines means there is nothing to toggle. The toggle stays GONE
        // and the text stays unclipped.
        if (mTvContent.getLineCount() <= mMaxCollapsedLines) {
            return;
        }

        // This must come after super.onMeasure, which gives the text view the layout that
        // getRealTextViewHeight reads.
        mTextHeightWithMaxLines = getRealTextViewHeight(mTvContent);

        mTvContent.setMaxLines(mMaxCollapsedLines);
        mTvExpandCollapse.setVisibility(View.VISIBLE);

        // A second pass with the line limit set and the toggle visible gives the collapsed height
        // of the whole view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mCollapsedHeight = getMeasuredHeight();

        // Posted because the heights are only final after layout. The difference is the space
        // below the text inside this view.
        mTvContent.post(new Runnable() {
            @Override
            public void run() {
                mMarginBetweenTxtAndBottom = getHeight() - mTvContent.getHeight();
            }
        });
        // An item restored as expanded is measured again without the line limit so it shows in
        // full.
        if (!mCollapsed) {
            mTvContent.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The line top at index lineCount is the bottom of the last line. Adding the compound top and
     * bottom padding gives the text view's full height. It needs a non-null layout, so it is only
     * called after measuring.
     */
    private static int getRealTextViewHeight(TextView textView) {
        int textHeight = textView.getLayout().getLineTop(textView.getLineCount());
        int padding = textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom();
        return textHeight + padding;
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    /**
     * Flags a relayout so the next measure re-counts lines; empty or null text hides the whole
     * view.
     */
    public void setText(@Nullable CharSequence text) {
        mRelayout = true;
        mTvContent.setText(text);
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * For list rows: restores this position's collapsed state, defaulting to collapsed, and
     * updates the toggle to match. It also resets the height to WRAP_CONTENT because an earlier
     * animation may have left a fixed pixel height.
     */
    public void setText(@Nullable CharSequence text, int position) {
        mPosition = position;
        mCollapsed = mCollapsedStatus.get(position, true);
        clearAnimation();

        mTvExpandCollapse.setCompoundDrawablesWithIntrinsicBounds(null, null, mCollapsed ? mExpandDrawable : mCollapseDrawable, null);
        mTvExpandCollapse.setText(mCollapsed ? getResources().getString(R.string.expand) : getResources().getString(R.string.collapse));
        setText(text);
        getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        requestLayout();
    }

    public CharSequence getText() {
        // Returns empty text until the child views have been inflated.
        return mTvContent == null ? "" : mTvContent.getText();
    }

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }
}
