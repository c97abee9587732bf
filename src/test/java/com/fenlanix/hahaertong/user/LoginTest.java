/*
 * Drives the sign-in screens and checks both the requests they send and where they lead. It covers
 * ShouJiUI's password login, the WeChat and phone-login buttons of LoginHomeActivity, QQ login,
 * binding a phone in LoginBind, and BalanceUI turning a signed-out user away. logIn is the shared
 * helper, also used by RefusedAnswerTest, that fills the username and password fields and taps
 * login. Tests that need a user who is already signed in call UserCentreTest.signIn before
 * building the screen. AuthenticationContext is read afterwards to see whether a sign-in took
 * place.
 */
package com.fenlanix.hahaertong.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.LoginBind;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Signing in: password login, WeChat and QQ login on their stand-ins, a protected screen for a
 * signed-out user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/user");

    /**
     * Builds ShouJiUI with the login extra set to true, types both fields and taps the button. It
     * runs AppStart for 2000 before returning, so callers can check the answer's effects straight
     * away. Empty strings are typed as given, which the empty-username test relies on.
     */
    static ShouJiUI logIn(String username, String password) throws Exception {
        ShouJiUI ui = Robolectric.buildActivity(ShouJiUI.class, new Intent().putExtra("login", true)).setup().get();
        ((EditText) ui.findViewById(R.id.login_username)).setText(username);
        ((EditText) ui.findViewById(R.id.login_password)).setText(password);
        ui.findViewById(R.id.login_button).performClick();
        AppStart.run(2000);
        return ui;
    }

    @Test
    public void passwordLoginSignsInAndClosesTheScreen() throws Exception {
        ShouJiUI ui = logIn("amy", "pw");

        // The typed values must reach the login request unchanged. The user id 7 is then read back
        // from AuthenticationContext rather than from anything typed.
        assertEquals("amy", standIn.last("mmember", "login").param("username"));
        assertEquals("pw", standIn.last("mmember", "login").param("password"));
        assertTrue(AuthenticationContext.isAuthenticated());
        assertEquals("7", AuthenticationContext.getUserAuthentication().getUserId());
        // A successful login finishes ShouJiUI with RESULT_OK, the same result that
        // loginWithoutPhoneAsksToBindOne feeds back to LoginHomeActivity by hand.
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
    }

    @Test
    public void protectedScreenSendsSignedOutUserToLogin() throws Exception {
        // No one is signed in here, so BalanceUI starts LoginHomeActivity and finishes during
        // setup itself, with no AppStart.run needed before the checks.
        BalanceUI balance = Robolectric.buildActivity(BalanceUI.class,
                new Intent().putExtra("price", "12.00")).setup().get();
        Intent next = shadowOf(balance).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(balance.isFinishing());
    }

    @Test
    public void emptyUsernameAsksForItAndSendsNothing() throws Exception {
        logIn("", "pw");
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        // A null result means no login request was recorded at all, so the empty field is caught
        // before anything is sent.
        assertEquals(null, standIn.last("mmember", "login"));
    }

    @Test
    public void wechatLoginEndsInNotInstalled() throws Exception {
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        home.findViewById(R.id.wechatLogin).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());

        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, next).setup().get();
        AppStart.run(500);
        assertEquals("对不起，你没有安装微信或你的版本过低", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        assertFalse(AuthenticationContext.isAuthenticated());
    }

    @Test
    public void qqLoginFailsOnTheStandIn() throws Exception {
        ShouJiUI ui = Robolectric.buildActivity(ShouJiUI.class).setup().get();
        ui.findViewById(R.id.qqLogin).performClick();
        AppStart.run(500);
        assertEquals("onError: QQ is not installed on this device", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthenticationContext.isAuthenticated());
        // Passing null as the second key checks that no mmember request of any kind was recorded
        // after the QQ failure.
        assertEquals(null, standIn.last("mmember", null));
    }

    @Test
    public void loginWithoutPhoneAsksToBindOne() throws Exception {
        LoginHomeActivity home = Robolectric.buildActivity(LoginHomeActivity.class).setup().get();
        home.findViewById(R.id.logins).performClick();
        // The phone login is started for a result. The test then signs in by hand and feeds
        // RESULT_OK back, after which home loads the member info with token t0k and goes on to
        // LoginBind.
        Intent login = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(ShouJiUI.class.getName(), login.getComponent().getClassName());

        // signIn must come before receiveResult, because the member-info request made on the
        // result carries the signed-in token t0k.
        UserCentreTest.signIn();
        shadowOf(home).receiveResult(login, Activity.RESULT_OK, null);
        AppStart.run(1000);

        assertEquals("t0k", standIn.last("mmember", "load_member_info").param("token"));
        assertEquals(LoginBind.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void phoneIsBoundByCode() throws Exception {
        UserCentreTest.signIn();
        LoginBind bind = Robolectric.buildActivity(LoginBind.class).setup().get();
        ((EditText) bind.findViewById(R.id.mobile)).setText("13800000000");
        // The code is asked for first. The 1234 typed next is sent as validatenumber together with
        // user id 7 from the signed-in user.
        bind.findViewById(R.id.vervifycode_button).performClick();
        AppStart.run(1000);
        assertEquals("13800000000", standIn.last("findpwd_api", "mobilevali").param("mobile"));
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.verification)).setText("1234");
        bind.findViewById(R.id.login_button).performClick();
        AppStart.run(1000);

        assertEquals("1234", standIn.last("findpwd_api", "addmobile").param("validatenumber"));
        assertEquals("7", standIn.last("findpwd_api", "addmobile").param("user_id"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }
}
