/*
 * Runs https screens against answers that are empty, refused, unreadable or missing, and checks
 * how each screen ends up. It looks at which footer a seller list fragment shows, which toast
 * appears, and whether a form screen stays open. Every test signs in first, builds its screen with
 * the extras that screen is opened with, lets the app run, then reads the state. The fragment
 * helper finds the list page among the screen's attached fragments.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.fragment.sellercenter.commentreply.CommentNoReplyFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.sellerorder.ActOrderFragment;
import com.fenlanix.hahaertong.ui.AddChuXingRenActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SettingUI;
import com.fenlanix.hahaertong.ui.UpdateChuXingRenActivity;
import com.fenlanix.hahaertong.ui.growthrecord.GrowthRecordActivity;
import com.fenlanix.hahaertong.ui.sellercenter.BusPaymentAllActivity;
import com.fenlanix.hahaertong.ui.sellercenter.CommentReplyActivity;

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
import static org.junit.Assert.assertSame;

/** The https jobs when the server has nothing, refuses or can't be reached (404). */
@RunWith(RobolectricTestRunner.class)
public class RefusedAnswersTest {

    /**
     * Serves the answers from the refused folder, so these screens get the failure cases rather
     * than the normal answers under secure.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure/refused");

    @Before
    public void signIn() {
        // Runs before each test, so every screen below is used by signed-in user 3.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("3", "amy", "tok"));
    }

    @Test
    public void emptySellerListShowsTheNoDataView() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(BusPaymentAllActivity.class,
                new Intent().putExtra("store_id", "12")).setup().get();
        AppStart.run(1500);
        // assertSame checks identity: the footer the fragment set must be the very nodataView
        // object, not just an equal view.
        ActOrderFragment orders = fragment(page, ActOrderFragment.class);
        assertSame(orders.nodataView, orders.currentFooterView);
    }

    /** The screen's page of the given class. */
    private static <T extends Fragment> T fragment(FragmentActivity page, Class<T> type) {
        // Takes the first attached fragment that is an instance of the type, so a subclass would
        // match too.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Failing with the class name turns a missing page into a clear assertion failure.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    @Test
    public void unreadableSellerListEndsWithTheErrorView() throws Exception {
        FragmentActivity page = Robolectric.buildActivity(CommentReplyActivity.class,
                new Intent().putExtra("store_id", "12")).setup().get();
        AppStart.run(1500);
        CommentNoReplyFragment comments = fragment(page, CommentNoReplyFragment.class);
        // An unreadable answer must leave the error footer, where an empty one leaves the no-data
        // footer.
        assertSame(comments.errorView, comments.currentFooterView);
    }

    @Test
    public void unreachableGrowthListSaysSo() throws Exception {
        Robolectric.buildActivity(GrowthRecordActivity.class).setup();
        AppStart.run(1500);
        // The expected toast is the app's network-failure message, shown when the address answers
        // 404.
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedTravellerShowsWhyAndStays() throws Exception {
        Activity ui = Robolectric.buildActivity(AddChuXingRenActivity.class,
                new Intent().putExtra("UserUi", "Add")).setup().get();
        // Chooses the ID card type from the popup that the number row opens before typing the
        // number, in the same order as the saving test.
        ui.findViewById(R.id.text_id_number).performClick();
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_idcard).performClick();
        ((EditText) ui.findViewById(R.id.eit_num)).setText("11010519491231002X");
        ((EditText) ui.findViewById(R.id.eit_name)).setText("Amy");
        ui.findViewById(R.id.layer_save_share).performClick();
        AppStart.run(1500);
        // The server's refusal text must be the toast, and the screen must not finish, so the
        // traveller can still be changed.
        assertEquals("证件号码已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
    }

    @Test
    public void refusedTravellerEditShowsWhyAndStays() throws Exception {
        // Uses the same extras as the successful edit test, so only the server's answer differs.
        Activity ui = Robolectric.buildActivity(UpdateChuXingRenActivity.class,
                TravellersTest.travellerEditForAnOrder()).setup().get();
        ui.findViewById(R.id.addAdultSave).performClick();
        AppStart.run(1500);
        assertEquals("证件号码已存在", ShadowToast.getTextOfLatestToast());
        assertFalse(ui.isFinishing());
    }

    @Test
    public void answerWithoutVersionMeansUpToDate() throws Exception {
        SettingUI setting = Robolectric.buildActivity(SettingUI.class).setup().get();
        setting.findViewById(R.id.checkUpdate).performClick();
        AppStart.run(1500);
        // With no version in the answer, the update check must report the app as current rather
        // than offer a download.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
