package com.fenlanix.xc.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shadowed card of the study entries and the card bag: a ShadowLayout with rounder corners.
 */
public class StudyShadowLayout extends ShadowLayout {

    public StudyShadowLayout(Context context) {
        super(context);
    }

    public StudyShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StudyShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * ShadowLayout's constructor reads this before this class is set up, so it must stay a
     * constant. 10dp is 20px at density 2.
     */
    @Override
    protected float cornerRadiusDp() {
        return 10;
    }
}
