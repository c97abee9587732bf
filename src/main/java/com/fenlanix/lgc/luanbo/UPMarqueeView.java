package com.fenlanix.lgc.luanbo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 上下轮播: shows its views one at a time, each scrolling up out of sight as the next comes up
 * from below, every few seconds (the home page's "@user 参加了 ..." line).
 */
public class UPMarqueeView extends ViewFlipper {

    /** 每条停留时间 (ms) */
    private static final int INTERVAL = 3000;
    /** 滚动动画时间 (ms) */
    private static final int ANIM_DURATION = 500;

    public UPMarqueeView(Context context) {
        super(context);
        init();
    }

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setFlipInterval(INTERVAL);
        // The new view comes in from one own height below (y 1 to 0) while the old one leaves to
        // one height above (y 0 to -1), so the line moves straight up.
        Animation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        // The 500 ms move is shorter than the 3000 ms interval, so each line settles before the
        // next flip.
        in.setDuration(ANIM_DURATION);
        Animation out = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    /**
     * Replaces the shown views with these and starts scrolling when there is more than one.
     * May be called again with a longer list; the views are taken over from any earlier call.
     */
    public void setViews(List<View> views) {
        if (views == null) {
            return;
        }
        // Flipping stops first so no flip runs while the children are swapped.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            // addView throws for a view that still has a parent, so the view is taken off its old
            // parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
        // A single view stays still; an empty list leaves the flipper empty.
        if (views.size() > 1) {
            startFlipping();
        }
    }
}
