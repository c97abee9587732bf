package com.fenlanix.android.core;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fenlanix.android.core.tools.ToastUtil;

/**
 * Back key of a top screen: the first press only tells the user to press again; a second press
 * within two seconds runs the exit callback and closes the screen.
 */
public class BackTo
{
    public interface OnExit
    {
        void execute();
    }

    private static final long EXIT_INTERVAL = 2000;

    /**
     * Static, so it is shared by every screen that calls this: a press on one screen and a quick
     * press on another still exit.
     */
    private static long lastBackTime = 0;

    /**
     * Returns true when the key was the back key (handled here), false for any other key.
     */
    public static boolean onBackKey(int keyCode, KeyEvent event, Activity activity, OnExit onExit)
    {
        // Only key-down counts, so the key-up of the first press is not taken as the second.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
        {
            return false;
        }
        long now = System.currentTimeMillis();
        if (now - lastBackTime > EXIT_INTERVAL)
        {
            lastBackTime = now;
            ToastUtil.show(activity, "再按一次退出程序", Toast.LENGTH_SHORT);
        } else
        {
            // Reset so that a third quick press starts over with the hint.
            lastBackTime = 0;
            onExit.execute();
            activity.finish();
        }
        return true;
    }
}
