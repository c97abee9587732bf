/*
 * Reuses the choice dialog as it is: its Builder overrides only newDialog(), so create() fills a
 * YuFuDJDialog, which is why the cast in create() succeeds.
 */
package com.fenlanix.hahaertong.widget;

import android.content.Context;

/**
 * 预付定金的确认对话框，样式和用法同 XuanzZeDialog
 */
public class YuFuDJDialog extends XuanzZeDialog {

    public YuFuDJDialog(Context context) {
        super(context);
    }

    public static class Builder extends XuanzZeDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        protected XuanzZeDialog newDialog() {
            return new YuFuDJDialog(context);
        }

        @Override
        public YuFuDJDialog create() {
            return (YuFuDJDialog) super.create();
        }
    }
}
