/*
 * Follows a login through AuthenticationContext. The user logs in, the static user is blanked and
 * init reloads the saved one, and the token parameters are built from that user. After logout,
 * init finds nobody. A second test pins the login sign to a fixed hash.
 */
package com.fenlanix.android.core.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;

import org.apache.http.NameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A login lasts over a restart (init reads it back) and logout ends it for good.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationContextTest
{
    @Test
    public void signInPersistsAndLogoutClearsIt()
    {
        Context context = RuntimeEnvironment.getApplication();
        // No user is saved yet, so after init nobody is authenticated.
        AuthenticationContext.init(context);
        assertFalse(AuthenticationContext.isAuthenticated());

        AuthenticationContext.login(context, new UserAuthentication("42", "amy", "t0k"));
        assertTrue(AuthenticationContext.isAuthenticated());

        // a new process: the static state is gone until init reads the saved user back
        AuthenticationContext.userAuthentication = new UserAuthentication("", "", "");
        // init has to bring back the saved user in place of the blank one just set.
        AuthenticationContext.init(context);
        assertTrue(AuthenticationContext.isAuthenticated());
        UserAuthentication user = AuthenticationContext.getUserAuthentication();
        assertEquals("42", user.getUserId());
        assertEquals("amy", user.getUsername());
        // The token parameters come in a fixed order, token first and then username; the map form
        // carries the same token.
        List<NameValuePair> params = user.getTokenParams();
        assertEquals("token", params.get(0).getName());
        assertEquals("t0k", params.get(0).getValue());
        assertEquals("username", params.get(1).getName());
        assertEquals("amy", params.get(1).getValue());
        assertEquals("t0k", user.getTokenMapParams().get("token"));

        AuthenticationContext.logout(context);
        assertFalse(AuthenticationContext.isAuthenticated());
        // Once logged out, init reads nothing back, and the user id is an empty string, not null.
        AuthenticationContext.init(context);
        assertFalse(AuthenticationContext.isAuthenticated());
        assertEquals("", AuthenticationContext.getUserAuthentication().getUserId());
    }

    @Test
    public void loginSignIsTheMd5OfBothValues()
    {
        // The expected value is pinned for an empty first argument and a second argument of a.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", SiginManager.getLoginSign("", "a"));
    }
}
