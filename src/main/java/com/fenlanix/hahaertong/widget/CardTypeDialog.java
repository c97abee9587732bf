/*
 * Shows a full-width list of document-type labels; a tap writes the choice into the shared
 * ChildModel and the caller's TextView. The labels come from the caller's list and are drawn by an
 * inner adapter. Each row listener reads the number from the childCard field at the moment of the
 * tap. Whatever is typed there when a row is tapped is what gets stored.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.modle.ChildModel;
import com.fenlanix.hahaertong.statusbareclipsedemo.utils.StatusBarUtil;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.lgc.view.MyLBaseAdapter;

import java.util.ArrayList;

public class CardTypeDialog extends Dialog {

    private Activity mContext;
    private ArrayList<String> list;
    private TextView cardType;
    private ChildModel childModel;
    private EditText childCard;

    public CardTypeDialog(Activity context, ArrayList<String> list, TextView cardType, ChildModel childModel, EditText childCard) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        this.cardType = cardType;
        this.list = list;
        this.childModel = childModel;
        this.childCard = childCard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.card_type_dialog);
        // Window height is the screen height minus the status bar height, or MATCH_PARENT when
        // that difference is 0.
        int navigationBarHeight = StatusBarUtil.getScreenHeight(mContext) - StatusBarUtil.getStatusBarHeight(mContext);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : navigationBarHeight);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView textView = (TextView) findViewById(R.id.title);
        textView.setText("选择证件类型");

        ((ListView) findViewById(R.id.lv_dialog)).setAdapter(new DialogAdapter(mContext, list, cardType,R.layout.contract_sign_meber_item));
    }

    private class DialogAdapter extends MyLBaseAdapter<String> {

        /**
         * Reassigned on every convert call, so it only ever holds the row bound most recently.
         */
        private TextView relationShipName;
        private TextView cardType;

        DialogAdapter(Context context, ArrayList<String> data, TextView cardType, int layoutId) {
            super(context, data, layoutId);
            this.cardType = cardType;
        }

        @Override
        public void convert(ViewHolder viewHolder, String item, int itemPosition) {
            relationShipName = (TextView) viewHolder.findViewById(R.id.relation_name);
            relationShipName.setText(item);
            relationShipName.setTextColor(mContext.getResources().getColor(R.color.hei222));
            // Each row's listener captures its own label, so a tap does not depend on the shared
            // relationShipName field.
            relationShipName.setOnClickListener(new ClickListener(mList.get(itemPosition)));
        }

        private class ClickListener implements View.OnClickListener {
            private String Name;

            ClickListener(String name) {
                this.Name = name;
            }

            @Override
            public void onClick(View v) {
                // The label decides which ChildModel field gets the typed number. "身份证号" stores it
                // as card_num with card_type "1" and clears passport. "其他证件" stores it as passport
                // with card_type "2" and clears card_num. Any other label leaves the model
                // untouched, but the caller's TextView is still updated and the dialog dismissed.
                String ch = childCard.getText().toString().trim();
                if (Name.trim().equals("身份证号")) {
                    childModel.setCard_type("1");
                    childModel.setCard_num(ch);
                    childModel.setPassport("");
                } else if (Name.trim().equals("其他证件")) {
                    childModel.setCard_type("2");
                    childModel.setCard_num("");
                    childModel.setPassport(ch);
                }
                cardType.setText(Name);
                dismiss();
            }
        }
    }

}
