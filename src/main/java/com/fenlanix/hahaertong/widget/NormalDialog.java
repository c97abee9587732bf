/*
 * A XuanzZeDialog subclass whose Builder overrides the creation hook, so that create returns a
 * NormalDialog.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;

/**
 * 普通提示对话框，样式和用法同 XuanzZeDialog
 */
public class NormalDialog extends XuanzZeDialog {

    public NormalDialog(Context context) {
        super(context);
    }

    public static class Builder extends XuanzZeDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /**
         * create below casts the result of the parent's create, so this hook has to return a
         * NormalDialog.
         */
        @Override
        protected XuanzZeDialog newDialog() {
            return new NormalDialog(context);
        }

        @Override
        public NormalDialog create() {
            return (NormalDialog) super.create();
        }
    }
}
