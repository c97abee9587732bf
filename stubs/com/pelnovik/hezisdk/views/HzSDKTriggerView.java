/*
 * Stand-in for the hezisdk ad SDK's trigger view (the floating ad icon). The stand-in HzSDK
 * never shows one; onDismiss hides it and takes it out of its parent.
 */
package com.pelnovik.hezisdk.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class HzSDKTriggerView extends FrameLayout {

    public HzSDKTriggerView(Context context) {
        super(context);
    }

    public void onDismiss() {
        setVisibility(GONE);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
