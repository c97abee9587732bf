package com.fenlanix.android.core;

import android.content.Intent;

import com.fenlanix.android.core.model.LoginModel;

/**
 * Where to go after a login (a screen and its intent) and what to run then; see
 * HistoryActivityStack.
 */
public class BackItem
{
    /**
     * Screen to open after the login; null means no screen is opened.
     */
    private Class<?> clz;

    /**
     * Extras for that screen; null is replaced by an empty Intent.
     */
    private Intent intent;

    /**
     * May be null; it runs before the screen is opened.
     */
    private LoginModel.OnLoginListener onLoginListener;

    public BackItem(Class<?> clz, Intent intent, LoginModel.OnLoginListener onLoginListener)
    {
        this.clz = clz;
        this.intent = intent;
        this.onLoginListener = onLoginListener;
    }

    public Class<?> getClz()
    {
        return clz;
    }

    public Intent getIntent()
    {
        return intent;
    }

    public LoginModel.OnLoginListener getOnLoginListener()
    {
        return onLoginListener;
    }
}
