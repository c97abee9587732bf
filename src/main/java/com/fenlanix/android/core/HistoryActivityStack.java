package com.fenlanix.android.core;

import android.content.Intent;

import com.fenlanix.android.core.model.LoginModel;

/**
 * Holds the login-return target: a screen that sends the user to log in first sets where the app
 * goes back to (and what it runs) once the login has succeeded. Each set replaces the previous
 * one; setLoginBack(null) leaves a target with no screen.
 */
public class HistoryActivityStack
{
    /**
     * One target at a time, held for the process; this class never clears it, so it stays after a
     * login until it is replaced.
     */
    private static BackItem loginBack;

    public static void setLoginBack(Class<?> clz)
    {
        setLoginBack(clz, null, null);
    }

    public static void setLoginBack(Class<?> clz, Intent intent)
    {
        setLoginBack(clz, intent, null);
    }

    public static void setLoginBack(Class<?> clz, Intent intent, LoginModel.OnLoginListener onLoginListener)
    {
        loginBack = new BackItem(clz, intent, onLoginListener);
    }

    public static BackItem getLoginBack()
    {
        return loginBack;
    }
}
