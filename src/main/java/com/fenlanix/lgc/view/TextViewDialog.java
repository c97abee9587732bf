package com.fenlanix.lgc.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * Dialog with a title, a block of text (rules, notices) and one button that closes it.
 * The layout given must hold txt_title, txt_content and txt_btn.
 */
public class TextViewDialog extends Dialog {

    private Activity context;
    private int resource;
    private String title;
    private String content;
    private String button;
    /**
     * Names the screen or case that opened the dialog ("fromPromote", "ConnectError", or empty);
     * the dialog looks and acts the same for all of them.
     */
    private String from;

    public TextViewDialog(Activity context, int resource, String title, String content, String button, String from) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.resource = resource;
        this.title = title;
        this.content = content;
        this.button = button;
        this.from = from;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must hold txt_title, txt_content and txt_btn, or the lookups below fail with
        // a NullPointerException.
        setContentView(resource);
        // Outside taps close the dialog too, just like the button.
        setCanceledOnTouchOutside(true);

        ((TextView) findViewById(R.id.txt_title)).setText(title);
        ((TextView) findViewById(R.id.txt_content)).setText(content);
        TextView btn = (TextView) findViewById(R.id.txt_btn);
        btn.setText(button);
        // The button only closes the dialog and reports nothing back.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
