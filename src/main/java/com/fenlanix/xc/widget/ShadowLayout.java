package com.fenlanix.xc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.fenlanix.hahaertong.ui.R;

/**
 * Card container: its children sit on a white rounded card with a soft shadow round it. The
 * shadow takes a margin of mShadowRadius on every side, kept free by padding.
 */
public class ShadowLayout extends FrameLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCardRect = new RectF();
    protected float mCornerRadius;
    protected float mShadowRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // cornerRadiusDp() is called here, before any subclass field is set, so an override must
        // return a constant and read no instance state.
        mCornerRadius = cornerRadiusDp() * density;
        mShadowRadius = 4 * density;
        // The shadow layer is drawn in software only.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // A ViewGroup skips onDraw unless this flag is cleared; without this the card is never
        // painted.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.WHITE);
        // The shadow falls a quarter of its radius below the card, which is 1dp for the 4dp
        // radius.
        mPaint.setShadowLayer(mShadowRadius, 0, mShadowRadius / 4,
                context.getResources().getColor(R.color.lgc_shadow));
        // This is truncated to whole pixels and added to any padding already set, so children stay
        // inside the card. For example, 4dp at density 2 gives 8px.
        int pad = (int) mShadowRadius;
        setPadding(getPaddingLeft() + pad, getPaddingTop() + pad,
                getPaddingRight() + pad, getPaddingBottom() + pad);
    }

    /**
     * Corner radius of the card, in dp.
     */
    protected float cornerRadiusDp() {
        return 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by the same margin the padding keeps, so the blur fits inside the view's bounds.
        mCardRect.set(mShadowRadius, mShadowRadius,
                getWidth() - mShadowRadius, getHeight() - mShadowRadius);
        canvas.drawRoundRect(mCardRect, mCornerRadius, mCornerRadius, mPaint);
        super.onDraw(canvas);
    }
}
