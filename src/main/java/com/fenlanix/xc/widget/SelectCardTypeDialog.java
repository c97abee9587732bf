/*
 * Dialog offering two fixed document types. Tapping one writes its text into the TextView given to
 * the constructor and closes the dialog. onCreate sets the layout, window size, animation and
 * title. An inner adapter builds one clickable row per list entry.
 */
package com.fenlanix.xc.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择证件类型 when a card is bound to a child: the picked type's name is written into the
 * given TextView, where the binding screen reads it back.
 * Like widget.CardTypeDialog, without a child to update.
 */
public class SelectCardTypeDialog extends Dialog {

    private Activity mContext;
    private TextView cardType;
    /**
     * The two choices in display order; the chosen string itself is what ends up in the TextView.
     */
    private ArrayList<String> list = new ArrayList<>(Arrays.asList("身份证号", "其他证件"));

    public SelectCardTypeDialog(Activity context, TextView cardType) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.cardType = cardType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_type_dialog);
        // The window height is the screen height minus the status bar height. If that comes to 0,
        // the window fills its parent instead.
        int navigationBarHeight = StatusBarUtil.getScreenHeight(mContext) - StatusBarUtil.getStatusBarHeight(mContext);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : navigationBarHeight);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        // Touching outside, or tapping the dismiss view, closes the dialog without changing the
        // TextView.
        setCanceledOnTouchOutside(true);
        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("选择证件类型");

        ((ListView) findViewById(R.id.lv_dialog)).setAdapter(new DialogAdapter(mContext, list, R.layout.contract_sign_meber_item));
    }

    private class DialogAdapter extends MyLBaseAdapter<String> {

        DialogAdapter(Context context, ArrayList<String> data, int layoutId) {
            super(context, data, layoutId);
        }

        @Override
        public void convert(ViewHolder viewHolder, final String item, int itemPosition) {
            TextView name = (TextView) viewHolder.findViewById(R.id.relation_name);
            name.setText(item);
            name.setTextColor(mContext.getResources().getColor(R.color.hei222));
            // The listener captures this row's item, so the tapped row decides the text written.
            // The text is set before the dialog is dismissed.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cardType.setText(item);
                    dismiss();
                }
            });
        }
    }
}
