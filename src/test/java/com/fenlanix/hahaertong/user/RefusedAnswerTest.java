package com.fenlanix.hahaertong.user;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.UserBean;
import com.fenlanix.hahaertong.fragment.CardFragment;
import com.fenlanix.hahaertong.ui.ExchangeCardUI;
import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.IntegralActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouJiUI;
import com.fenlanix.hahaertong.ui.SuggestSuccessUI;
import com.fenlanix.hahaertong.ui.SuggestUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The server refuses or leaves something out: its message (or an empty view) is shown and the screen stays.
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

    /** A user without any income yet (the answer has neither the cashback nor the friends list): the friends tab shows its empty view. */
    @Test
    public void incomeWithNoListsShowsAnEmptyFriendsTab() throws Exception {
        UserCentreTest.signIn();
        InComeActivity ui = Robolectric.buildActivity(InComeActivity.class).setup().get();
        AppStart.run(1000);
        ui.findViewById(R.id.haoyou).performClick();

        assertEquals(View.VISIBLE, ui.findViewById(R.id.showKongView).getVisibility());
        assertEquals("你还没有邀请好友哦", ((TextView) ui.findViewById(R.id.txt_kong)).getText().toString());
    }

    /** The points page of a signed-in user, once its requests are answered (or not) here. */
    private static IntegralActivity pointsPage() throws Exception {
        UserCentreTest.signIn();
        IntegralActivity ui = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        AppStart.run(1000);
        return ui;
    }

    /** The points balance never came (no answer for it here): tapping a coupon's exchange says so instead of exchanging. */
    @Test
    public void couponExchangeBeforeThePointsAreKnownIsRefused() throws Exception {
        IntegralActivity ui = pointsPage();
        ListView coupons = (ListView) ui.findViewById(R.id.listyouhuaquan);
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.join).performClick();

        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    /** The points page's modules never came (no answer for them here): the buy row opens no activity list without them. */
    @Test
    public void buyRowBeforeTheModulesAreKnownOpensNothing() throws Exception {
        IntegralActivity ui = pointsPage();
        ui.findViewById(R.id.lin_goumai).performClick();

        assertNull(shadowOf(ui).getNextStartedActivity());
    }

    /** The earlier suggestions couldn't be loaded (no answer for them here): a new suggestion is still sent and thanked. */
    @Test
    public void suggestionIsSentWhenTheEarlierOnesCouldNotBeLoaded() throws Exception {
        UserCentreTest.signIn();
        UserBean user = new UserBean();
        user.setPhone_mod("13800000000");
        UserBean.init(RuntimeEnvironment.getApplication(), user);
        SuggestUI ui = Robolectric.buildActivity(SuggestUI.class).setup().get();
        AppStart.run(500);
        ((EditText) ui.findViewById(R.id.content)).setText("The map page is too slow");
        ui.findViewById(R.id.post).performClick();
        AppStart.run(1000);

        assertEquals(SuggestSuccessUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user with no card yet (an empty card list): the card tab still opens and lists the activities a card buys. */
    @Test
    public void cardTabWithoutCardsStillListsTheActivities() throws Exception {
        UserCentreTest.signIn();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CardFragment()).commitNow();
        AppStart.run(1000);

        GridView activities = (GridView) host.get().findViewById(R.id.grid_changguan);
        assertEquals(View.VISIBLE, activities.getVisibility());
        assertEquals(1, activities.getAdapter().getCount());
        host.destroy();
    }
}
