package com.fenlanix.android.anotation;

import android.app.Activity;
import android.view.View;

/**
 * Base of the beans that show themselves: toView puts the @UI fields into the views of a screen
 * or of a list row.
 */
public class UIView
{
    /**
     * Searches the activity's whole window; toView(View) searches only under the given view, such
     * as a list row.
     */
    public void toView(Activity activity)
    {
        UIViewUtil.toView(activity, this);
    }

    public void toView(View view)
    {
        UIViewUtil.toView(view, this);
    }
}
