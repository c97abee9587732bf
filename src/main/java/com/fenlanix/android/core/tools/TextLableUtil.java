/*
 * Toggles a hint label from the focus events of its text field. The label is updated only when
 * focus changes, so text set from code without a focus change leaves the label as it is.
 */
package com.fenlanix.android.core.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 绑定含有Lable的控件
 *
 */
public class TextLableUtil {
    /**
     * 绑定含有Lable的控件：获得焦点或已有文字时隐藏lable，否则显示lable
     */
    public static void bindLable(final EditText text, final TextView lable) {
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lable.setVisibility(View.GONE);
                } else {
                    // Because of the trim, a field holding only spaces counts as empty and the
                    // label shows again.
                    if (text.getText().toString() == null || text.getText().toString().trim().equals("")) {
                        lable.setVisibility(View.VISIBLE);
                    } else {
                        lable.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
