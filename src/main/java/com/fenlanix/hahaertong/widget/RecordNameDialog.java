/*
 * Asks the user for a name in a dialog. Confirming with a non-empty name passes it to the listener
 * and closes the dialog. An empty name shows a toast and keeps the dialog open. The cancel button
 * and the dialog's root view both just close it.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;
import com.fenlanix.hahaertong.ui.R;

public class RecordNameDialog extends Dialog {
    private Activity context;
    /**
     * The listener is called on confirm without a null check, so it must be non-null.
     */
    private OnRecordNameConfirm mOnRecordNameConfirm;

    public RecordNameDialog(Activity context,OnRecordNameConfirm listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        mOnRecordNameConfirm = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordname_dialog);

        findViewById(R.id.confirmButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String itemName= ((TextView)findViewById(R.id.itemName)).getText().toString();
                // Only an empty string is rejected, so a name of only spaces is passed on.
                if(itemName.isEmpty())
                    ToastUtil.show(context,"请输入名字",Toast.LENGTH_SHORT);
                else{
                    mOnRecordNameConfirm.onClick(itemName);
                    dismiss();
                }
            }
        });

        findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Any click on the root view, outside a child that handles clicks itself, closes the
        // dialog.
        findViewById(R.id.dialog).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * An abstract class with a single method, so callers supply it as an anonymous subclass.
     */
    public static abstract class OnRecordNameConfirm{
        public  abstract void onClick(String name);
    }
}
