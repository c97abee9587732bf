package com.fenlanix.android.core.security.authentication;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Holds the signed-in user for the whole app. It lasts between starts in the SharedPreferences
 * file PREFERENCES_NAME (keys user_id, username, token): init reads it back at start, login
 * writes it, logout clears it. userAuthentication is never null; signed out its values are empty.
 */
public class AuthenticationContext
{
    public static final String PREFERENCES_NAME = "authentication";

    private static final String KEY_USER_ID = "user_id";

    private static final String KEY_USERNAME = "username";

    private static final String KEY_TOKEN = "token";

    /**
     * Public and static, so callers may read it directly; init, login and logout replace the
     * object rather than change it.
     */
    public static UserAuthentication userAuthentication = new UserAuthentication("", "", "");

    /**
     * Reads back the user saved by the last login; to be called once when the app starts.
     */
    public static void init(Context context)
    {
        SharedPreferences preferences = getPreferences(context);
        // Missing keys read as "", so an empty file gives a signed-out user.
        userAuthentication = new UserAuthentication(preferences.getString(KEY_USER_ID, ""),
                preferences.getString(KEY_USERNAME, ""), preferences.getString(KEY_TOKEN, ""));
    }

    /**
     * Signed in when there is a token.
     */
    public static boolean isAuthenticated()
    {
        // TextUtils.isEmpty is also true for null, so a null token counts as signed out.
        return !TextUtils.isEmpty(userAuthentication.getToken());
    }

    public static UserAuthentication getUserAuthentication()
    {
        return userAuthentication;
    }

    /**
     * Makes the given user the signed-in one and saves it.
     */
    public static void login(Context context, UserAuthentication authentication)
    {
        // commit() writes before it returns, so the file holds the user before the field changes.
        getPreferences(context).edit()
                .putString(KEY_USER_ID, authentication.getUserId())
                .putString(KEY_USERNAME, authentication.getUsername())
                .putString(KEY_TOKEN, authentication.getToken())
                .commit();
        userAuthentication = authentication;
    }

    /**
     * Forgets the signed-in user, here and in the saved file.
     */
    public static void logout(Context context)
    {
        // clear() removes every key in this file, not only the three written here.
        getPreferences(context).edit().clear().commit();
        userAuthentication = new UserAuthentication("", "", "");
    }

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
