/*
 * Shows an agreement dialog when a screen starts, unless a saved flag says the user already
 * agreed. Agreeing saves the flag in private preferences. Declining closes the calling screen
 * without saving, so the dialog returns on the next call.
 */
package com.fenlanix.android.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * The agreement shown on the first start: until the user agrees, each start asks again; not
 * agreeing closes the screen.
 */
public class FirstGoTo
{
    private static final String PREFERENCES_NAME = "first_goto";

    private static final String KEY_AGREED = "agreement";

    public void getAgreement(final Activity activity)
    {
        final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // The default of false makes a fresh install or cleared app data count as not yet agreed.
        if (preferences.getBoolean(KEY_AGREED, false))
        {
            return;
        }
        // The dialog is not cancelable, so neither the back key nor an outside tap can close it;
        // one of the two buttons must be chosen.
        new AlertDialog.Builder(activity)
                .setTitle("用户协议")
                .setMessage("欢迎使用！请您阅读并同意《用户协议》和隐私政策后开始使用。")
                .setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // apply writes to disk in the background, but the in-memory value changes
                        // at once, so a later call in the same process already returns early.
                        preferences.edit().putBoolean(KEY_AGREED, true).apply();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // Nothing is saved on this path, so the question comes back on every start
                        // until the user agrees.
                        activity.finish();
                    }
                })
                .show();
    }
}
