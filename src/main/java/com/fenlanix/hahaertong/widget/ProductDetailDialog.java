/*
 * Builds a product-detail dialog in builder style: callers set the title, content, price and
 * positive-button listener, then call create(). create() inflates the layout, copies the stored
 * values into its views, wires the button and returns the dialog. Only values set before create()
 * are used; later setter calls do not change a dialog that already exists.
 */
package com.fenlanix.hahaertong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

public class ProductDetailDialog extends Dialog {
    private static final String TAG = "ProductDetailDialog";

    public ProductDetailDialog(Context context) {
        super(context);
    }

    /**
     * This themed constructor is private, so a dialog with the R.style.Dialog theme can only come
     * from Builder.create().
     */
    private ProductDetailDialog(Context context, int theme){
        super(context,theme);
    }

    public static class Builder{

        private Context context;

        private String title;
        private String content;
        private String price;

        private DialogInterface.OnClickListener positiveButtonClickListener;

        public Builder(Context context){
            this.context=context;
        }

        public Builder setContent(String content){
            this.content=content;
            return this;
        }

        /**
         * The resource-id setters resolve the text at once through the builder's context, so a
         * later setString call overwrites the stored value.
         */
        public Builder setContent(int  content){
            this.content=(String)context.getText(content);

            return this;
        }

        public Builder setPrice(String price){
            this.price=price;
            return this;
        }

        public Builder setTitle(int title){
            this.title=(String)context.getText(title);
            return this;
        }

        public Builder setTitle(String title){
            this.title=title;
            return this;
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener){
            this.positiveButtonClickListener=listener;
            return this;
        }


        public ProductDetailDialog create(){
            LayoutInflater inflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ProductDetailDialog dialog=new ProductDetailDialog(context, R.style.Dialog);

            View layout=inflater.inflate(R.layout.dialog_product_detail_layout,null);

            dialog.addContentView(layout,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            //标题
            ((TextView) layout.findViewById(android.support.v4.R.id.title)).setText(title);
            //内容
            TextView contentView=(TextView) layout.findViewById(android.support.design.R.id.content);
            // The scrolling movement method lets long content scroll inside its TextView instead
            // of making the dialog grow.
            contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
            contentView.setText(content);
            //价格
            ((TextView) layout.findViewById(R.id.price)).setText(price);

            // With no listener, the button gets no click handler here. A listener receives the
            // dialog and BUTTON_POSITIVE, and nothing here dismisses the dialog, so the listener
            // must do that itself.
            if(positiveButtonClickListener!=null)
            layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveButtonClickListener.onClick(dialog,DialogInterface.BUTTON_POSITIVE);
                }
            });

            dialog.setContentView(layout);

            return dialog;
        }
    }
}
