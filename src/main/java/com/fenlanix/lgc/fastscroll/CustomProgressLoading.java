package com.fenlanix.lgc.fastscroll;

import android.content.Context;

/**
 * 加载框 under the name the traveller list uses; it is the same box as CustomProgressDialog.
 */
public class CustomProgressLoading extends CustomProgressDialog {

    /**
     * Takes the same arguments as CustomProgressDialog's three-argument constructor.
     */
    public CustomProgressLoading(Context context, String message, int animId) {
        super(context, message, animId);
    }
}
