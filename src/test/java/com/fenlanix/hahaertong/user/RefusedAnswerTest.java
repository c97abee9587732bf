package com.fenlanix.hahaertong.user;

import android.app.Activity;
import android.widget.EditText;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ExchangeCardUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server refuses: its message is shown and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RefusedAnswerTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/user/failing");

    @Test
    public void loginAnswerWithoutTokenShowsTheError() throws Exception {
        ShouJiUI ui = LoginTest.logIn("amy", "bad");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AuthenticationContext.isAuthenticated());
        assertFalse(ui.isFinishing());
    }

    @Test
    public void refusedCardCodeShowsWhyAndStays() throws Exception {
        UserCentreTest.signIn();
        ExchangeCardUI ui = Robolectric.buildActivity(ExchangeCardUI.class).setup().get();
        ((EditText) ui.findViewById(R.id.edit_code)).setText("BAD1");
        ui.findViewById(R.id.btn_exchange).performClick();
        AppStart.run(1000);

        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ui).getResultCode());
    }
}
