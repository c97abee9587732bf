/*
 * A TextView that takes letter spacing in pixels and converts it to the em units that
 * setLetterSpacing expects, using the text size at the time of the call.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 可设字间距的 TextView（ExpandableTextView 的正文）
 */
public class TextSpaceView extends TextView {

    private float spacing = 0;

    public TextSpaceView(Context context) {
        super(context);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param spacing 字间距，单位为 px（按当前字号换算成 em）
     */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        float textSize = getTextSize();
        // Skips the call when the text size is not positive, avoiding a division by zero. For
        // example, 3px at a 30px text size gives 0.1em. A later change of text size does not
        // recompute the spacing.
        if (textSize > 0) {
            setLetterSpacing(spacing / textSize);
        }
    }

    public float getSpacing() {
        return spacing;
    }
}
