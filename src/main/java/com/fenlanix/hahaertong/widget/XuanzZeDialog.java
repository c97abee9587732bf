/*
 * Builds a two-button choice dialog from the values collected on a Builder. The setters only store
 * text and listeners; create() makes the dialog through newDialog(), fills the utils_xuanze_dialog
 * layout and hides each part whose value was left null, so a subclass changes only which dialog
 * class is made. A button with no listener closes the dialog; a button with one leaves closing to
 * that listener.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.R;

/**
 * 选择对话框：标题、内容和“确定”“取消”两个按钮，由 Builder 建立；没设的按钮不显示
 */
public class XuanzZeDialog extends Dialog {

    /**
     * Uses the MyDialog style; the second constructor takes any theme.
     */
    public XuanzZeDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    public XuanzZeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Collects the dialog's texts and listeners; every setter returns the same Builder so calls
     * can be chained, and nothing is built until create().
     */
    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * The string resource is read at once through the context, so the context must already be
         * able to resolve it.
         */
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        /**
         * Resolves the resource text, then stores it exactly as the CharSequence overload does.
         */
        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(text), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(text), listener);
        }

        /**
         * 新建要填的对话框；子类的 Builder 换成自己的对话框类
         */
        protected XuanzZeDialog newDialog() {
            return new XuanzZeDialog(context);
        }

        /**
         * Each call makes and fills a new dialog from the current Builder values; it does not show
         * it.
         */
        public XuanzZeDialog create() {
            final XuanzZeDialog dialog = newDialog();
            dialog.setContentView(R.layout.utils_xuanze_dialog);
            // The layout has to hold these four ids and utils_dialog_divider, because each found
            // view is used directly.
            TextView titleView = (TextView) dialog.findViewById(R.id.utils_dialog_title);
            TextView messageView = (TextView) dialog.findViewById(R.id.utils_dialog_message);
            TextView positive = (TextView) dialog.findViewById(R.id.utils_dialog_positive);
            TextView negative = (TextView) dialog.findViewById(R.id.utils_dialog_negative);
            // Only null hides the title; an empty string keeps an empty, visible line.
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setVisibility(View.GONE);
            }
            if (message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            if (positiveButtonText != null) {
                positive.setText(positiveButtonText);
                // The click handler reads the listener field when tapped, so a later
                // setPositiveButton on this Builder changes which listener an already created
                // dialog calls.
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A supplied listener is called instead of dismissing, so it must close
                        // the dialog itself if the dialog should close.
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // The divider is hidden when either button is missing, so it shows only when both
                // buttons are there.
                positive.setVisibility(View.GONE);
                dialog.findViewById(R.id.utils_dialog_divider).setVisibility(View.GONE);
            }
            if (negativeButtonText != null) {
                negative.setText(negativeButtonText);
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                negative.setVisibility(View.GONE);
                dialog.findViewById(R.id.utils_dialog_divider).setVisibility(View.GONE);
            }
            return dialog;
        }
    }
}
