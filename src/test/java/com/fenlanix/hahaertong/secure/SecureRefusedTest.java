/*
 * Opens https screens whose requests the server refuses and waits until a toast appears. It then
 * checks the toast text and whether the screen finished. Sign-in runs before each test and
 * sign-out after it, so the login set here does not carry into other tests. Waiting goes through
 * until, which polls in short rounds instead of running a fixed time, because the first https
 * answer can be slow.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhiDingUI;
import com.fenlanix.hahaertong.ui.weike.WeikeOrderDetailUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The https forms and pages when the server refuses: its message shows, the screen closes or stays as the code says. */
@RunWith(RobolectricTestRunner.class)
public class SecureRefusedTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure/orders-forms-refused");

    @Before
    public void signIn() {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("42", "mum", "tok"));
    }

    @After
    public void signOut() {
        // Logging out after each test keeps the next test from starting signed in as this user.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void missingCourseOrderShowsTheMessageAndCloses() throws Exception {
        Activity ui = Robolectric.buildActivity(WeikeOrderDetailUI.class, new Intent().putExtra("dingdan_id", "301")).setup().get();
        // The latest toast stays null until one is shown, so waiting for non-null waits for the
        // answer to be handled.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        // A missing order must close the detail screen as well as show the message.
        assertTrue(ui.isFinishing());
    }

    @Test
    public void refusedCustomTripKeepsTheForm() throws Exception {
        Activity ui = Robolectric.buildActivity(ZhiDingUI.class, new Intent().putExtra("id", "12")).setup().get();
        ((EditText) ui.findViewById(R.id.name)).setText("Amy");
        ((EditText) ui.findViewById(R.id.contact_phone)).setText("13800000000");
        ((EditText) ui.findViewById(R.id.activity_reservation)).setText("3");
        ((EditText) ui.findViewById(R.id.hope_atime)).setText("May");
        ((EditText) ui.findViewById(R.id.activity_describe)).setText("Farm visit");
        // All five fields are filled before posting; the check below then proves the post reached
        // the server.
        ui.findViewById(R.id.post).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // A recorded activity/teammake request shows that the failure toast follows the server's
        // answer.
        assertNotNull(standIn.last("activity", "teammake"));
        assertEquals("提交失败，请重新提交", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
    }

    @Test
    public void bookingFormOfAnEndedActivityShowsWhyAndCloses() throws Exception {
        // The extras the booking form is opened with; isyear is put as an int and isusr as a
        // boolean, every other value as a string.
        Intent intent = new Intent().putExtra("goodsId", "12").putExtra("num", "1").putExtra("spec_id", "5")
                .putExtra("item_id", "7").putExtra("isyear", 0).putExtra("price", "0.00").putExtra("isusr", false)
                .putExtra("date", "").putExtra("place", "Zoo").putExtra("title", "Zoo day").putExtra("adult_num", "1")
                .putExtra("child_num", "0").putExtra("jifencome", "").putExtra("jifennum", "")
                .putExtra("is_pintuan", "0").putExtra("isFreeBuy", "0");
        Activity ui = Robolectric.buildActivity(PostInfoActivity.class, intent).setup().get();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("活动已结束", ShadowToast.getTextOfLatestToast());
        // An ended activity must close the booking form after showing why.
        assertTrue(ui.isFinishing());
    }

    /** Lets the app run until done holds (an https answer may take a while on the first handshake). */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Checks done before each round and stops as soon as it holds. After at most 60 rounds of
        // AppStart.run(300) it returns without failing, and the following assertion reports the
        // miss.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppStart.run(300);
        }
    }
}
