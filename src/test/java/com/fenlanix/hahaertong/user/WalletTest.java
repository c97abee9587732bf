/*
 * Checks the money screens of a signed-in user. These are CouponsUI's three coupon pages and code
 * exchange, ExchangeCardUI, MyKaBaoUI's empty state, BalanceUI, RechargeUI, IntegralActivity's
 * points, sign-in and points purchase, CouponsChooseActivity, and CardFragment hosted in a bare
 * FragmentActivity. Most tests build a screen, call AppStart.run, and then assert on two things:
 * the request standIn recorded (its params and, for several, its secure flag), and the views
 * filled from the answer.
 */
package com.fenlanix.hahaertong.user;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.fragment.CardFragment;
import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.CouponsChooseActivity;
import com.fenlanix.hahaertong.ui.CouponsUI;
import com.fenlanix.hahaertong.ui.ExchangeCardUI;
import com.fenlanix.hahaertong.ui.IntegralActivity;
import com.fenlanix.hahaertong.ui.MyKaBaoUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RechargeUI;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The signed-in user's money: coupons, the card tab and wallet, balance and recharge, points.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/user");

    /**
     * Runs before each test, so no test here signs in itself. The token t0k checked in several
     * requests is the one this sign-in leaves behind.
     */
    @Before
    public void signIn() {
        UserCentreTest.signIn();
    }

    /**
     * Counts the coupons on one ViewPager page by destroying that page and instantiating it again
     * from the adapter, so the count is read from a freshly built page. For page 0 holding one
     * unused coupon it returns 1.
     */
    private static int couponsOnPage(ViewPager pager, int page) {
        PagerAdapter adapter = pager.getAdapter();
        adapter.destroyItem(pager, page, null);
        View view = (View) adapter.instantiateItem(pager, page);
        return ((ListView) view.findViewById(R.id.coupons_list)).getAdapter().getCount();
    }

    @Test
    public void couponsAreSortedIntoUnusedUsedAndExpired() throws Exception {
        CouponsUI ui = Robolectric.buildActivity(CouponsUI.class).setup().get();
        AppStart.run(1000);

        ViewPager pager = (ViewPager) ui.findViewById(R.id.vp_viewpager);
        assertEquals(1, couponsOnPage(pager, 0));
        assertEquals(1, couponsOnPage(pager, 1));
        assertEquals(1, couponsOnPage(pager, 2));
        assertEquals(View.GONE, ui.findViewById(R.id.tishi).getVisibility());
    }

    @Test
    public void couponCodeIsExchanged() throws Exception {
        CouponsUI ui = Robolectric.buildActivity(CouponsUI.class).setup().get();
        // The first AppStart.run lets the page's own loading finish before the code is typed, so
        // that loading does not overlap the exchange that follows.
        AppStart.run(500);
        ((EditText) ui.findViewById(R.id.edt_coupon_num)).setText("AB12");
        ui.findViewById(R.id.text_duihuan).performClick();
        AppStart.run(1000);

        assertEquals("AB12", standIn.last("balance", "exchange").param("coupon_num"));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardCodeIsExchangedAndTheWalletIsTold() throws Exception {
        ExchangeCardUI ui = Robolectric.buildActivity(ExchangeCardUI.class).setup().get();
        ((EditText) ui.findViewById(R.id.edit_code)).setText("CARD1");
        ui.findViewById(R.id.btn_exchange).performClick();
        AppStart.run(1000);

        // Card codes go through the same balance exchange request as coupon codes, under the
        // coupon_num parameter.
        assertEquals("CARD1", standIn.last("balance", "exchange").param("coupon_num"));
        assertTrue(ui.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
    }

    @Test
    public void emptyCardWalletShowsTheFindCardView() throws Exception {
        MyKaBaoUI ui = Robolectric.buildActivity(MyKaBaoUI.class).setup().get();
        AppStart.run(1000);
        assertEquals(View.VISIBLE, ui.findViewById(R.id.rel_kong).getVisibility());
        assertEquals(View.GONE, ui.findViewById(R.id.lrl).getVisibility());
    }

    @Test
    public void balanceShowsTheAmountAndItsHistory() throws Exception {
        BalanceUI ui = Robolectric.buildActivity(BalanceUI.class,
                new Intent().putExtra("price", "12.00")).setup().get();
        AppStart.run(1000);
        // The amount shown is the price extra passed in, 12.00, unchanged.
        assertEquals("12.00", ((TextView) ui.findViewById(R.id.txt_price)).getText().toString());
        assertEquals(1, ((ListView) ui.findViewById(R.id.lv_balance)).getAdapter().getCount());
        assertTrue("the balance history, sent with the token, goes over https",
                standIn.last("balance", "get_balance_history").secure);
    }

    @Test
    public void rechargeByWechatIsNotPaid() throws Exception {
        RechargeUI ui = Robolectric.buildActivity(RechargeUI.class).setup().get();
        ((EditText) ui.findViewById(R.id.edit_money)).setText("50");
        ui.findViewById(R.id.btn_recharge_wechat).performClick();
        AppStart.run(1000);

        // The recharge request goes out with amount 50 before payment is handed to WeChat, which
        // then ends in the not-installed toast.
        assertEquals("50", standIn.last("balance", "recharge").param("amount"));
        assertEquals("对不起，你没有安装微信客户端和微信的版本太低", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsAreShownAndTheDailySignInAddsSome() throws Exception {
        IntegralActivity ui = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        AppStart.run(1000);
        assertEquals("120", ((TextView) ui.findViewById(R.id.txt_user_marks)).getText().toString());
        assertTrue("the points request goes over https", standIn.last("marks_sign", "user_marks").secure);

        ui.findViewById(R.id.day_qiandao).performClick();
        AppStart.run(1000);
        assertEquals("t0k", standIn.last("marks_sign", "sign").param("token"));
        assertTrue("the daily sign-in goes over https", standIn.last("marks_sign", "sign").secure);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
    }

    /** 120 points buy the coupon that needs 100, once the user confirms. */
    @Test
    public void couponIsBoughtWithPoints() throws Exception {
        IntegralActivity ui = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        AppStart.run(1000);
        ListView coupons = (ListView) ui.findViewById(R.id.listyouhuaquan);
        // Tapping join on the first coupon opens a confirm dialog. Its positive button must be
        // clicked before the marks_buy request for coupon 51 is sent.
        coupons.getAdapter().getView(0, null, coupons).findViewById(R.id.join).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        AppStart.run(1000);

        assertEquals("51", standIn.last("marks_sign", "marks_buy").param("coupon_id"));
        assertTrue("the coupon bought with points goes over https", standIn.last("marks_sign", "marks_buy").secure);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void couponIsChosenForAnOrder() throws Exception {
        CouponsChooseActivity ui = Robolectric.buildActivity(CouponsChooseActivity.class,
                new Intent().putExtra("id", "230")).setup().get();
        AppStart.run(1000);
        assertEquals("230", standIn.last("balance", "get_coupon_available").param("id"));

        ListView list = (ListView) ui.findViewById(R.id.coupons_list);
        // Clicking position 0 picks the first available coupon, id 41 worth 10. The screen then
        // finishes with result code 1 and returns both values in its result intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertTrue(ui.isFinishing());
        assertEquals(1, shadowOf(ui).getResultCode());
        assertEquals("41", shadowOf(ui).getResultIntent().getStringExtra("id"));
        assertEquals(10, shadowOf(ui).getResultIntent().getIntExtra("coupon_money", 0));
    }

    @Test
    public void cardTabShowsThePointsLeftAndOpensTheWallet() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so its views exist before AppStart.run and the
        // lookups below. host.destroy at the end tears the host and fragment down.
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CardFragment()).commitNow();
        AppStart.run(1000);

        assertEquals("t0k", standIn.last("nums", "get_nums").param("token"));
        assertTrue("the card points request goes over https", standIn.last("nums", "get_nums").secure);
        assertTrue("the card tab's advert request goes over https", standIn.last("ad_api", "get_pop").secure);
        assertEquals("此卡剩余可用卡点：8卡点",
                ((TextView) host.get().findViewById(R.id.keyong_nums)).getText().toString());
        host.get().findViewById(R.id.my_kabao).performClick();
        assertEquals(MyKaBaoUI.class.getName(),
                shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        host.destroy();
    }

    /** The user comes back to the card tab and swipes to the second card: that card's activities are asked for once. */
    @Test
    public void cardTabShownAgainAsksOnceForTheSwipedCard() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        CardFragment tab = new CardFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        AppStart.run(1000);
        // Hiding and then showing the fragment repeats leaving the tab and coming back to it.
        // After the swipe to page 1, a second get_nums for goods 4, whether made on showing or on
        // swiping, would make the count below 2.
        host.get().getSupportFragmentManager().beginTransaction().hide(tab).commitNow();
        host.get().getSupportFragmentManager().beginTransaction().show(tab).commitNow();
        AppStart.run(1000);
        ((ViewPager) host.get().findViewById(R.id.viewpager)).setCurrentItem(1);
        AppStart.run(1000);

        // Counts every recorded request whose act is get_nums and whose goods_id is 4, not only
        // the last one, which is all standIn.last would show.
        assertEquals(1, standIn.server.requests().stream().filter(r -> "get_nums".equals(r.param("act"))
                && "4".equals(r.param("goods_id"))).count());
        host.destroy();
    }

    /** The coupon advert comes to the card tab, but the user leaves within its one-second delay: it doesn't pop up. */
    @Test
    public void couponAdvertDoesNotPopUpOnAClosingScreen() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new CardFragment()).commitNow();
        AppStart.run(500);
        // finish comes 500 after the fragment is added, which is inside the advert's one-second
        // delay. The following run of 1500 goes past that delay, so any popup would already have
        // been shown by the check.
        host.get().finish();
        AppStart.run(1500);

        assertTrue("the advert was asked for", standIn.last("ad_api", "get_pop") != null);
        PopupWindow advert = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Either no popup window was made at all or the latest one is not showing; both count as
        // the advert staying away.
        assertTrue("no advert over the closing screen", advert == null || !advert.isShowing());
        host.destroy();
    }
}
