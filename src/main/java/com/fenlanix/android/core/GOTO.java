package com.fenlanix.android.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen of the app.
 */
public class GOTO
{
    public static void execute(Activity context, Class<?> clz)
    {
        // A fresh Intent, so the screen gets no extras.
        execute(context, clz, new Intent());
    }

    public static void execute(Activity context, Class<?> clz, Intent intent)
    {
        execute(context, clz, intent, false);
    }

    /**
     * The intent (with its extras) is pointed at clz and started from context; with finish true
     * the starting screen is closed after it.
     */
    public static void execute(Activity context, Class<?> clz, Intent intent, boolean finish)
    {
        // Replaces any component the intent already names; its extras and flags are kept.
        intent.setClass(context, clz);
        context.startActivity(intent);
        if (finish)
        {
            // Runs after startActivity, so the new screen is already started when this one closes.
            context.finish();
        }
    }
}
