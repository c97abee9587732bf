/*
 * A TextView that installs LinkMovementMethod in each of its constructors, so ClickableSpans in
 * its text respond to taps.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示带可点击片段（ClickableSpan，如评论里的用户名）的文字
 */
public class SpanTextView extends TextView {

    public SpanTextView(Context context) {
        super(context);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without a movement method, a TextView does not pass touches on to ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
