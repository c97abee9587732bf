/*
 * Reads and acts on a signed-in user's orders and card wallet: a course order's details, the
 * group-buy tab of course orders, a booking cancelled from two order tabs, and an unopened card
 * being opened. Two wallet lifecycles are also covered: a rotation while the activation dialog is
 * up, and leaving before the reloaded lists arrive. Each test signs in as user 42 first and signs
 * out after. It builds a screen and polls with until while AppStart.run lets requests be answered,
 * then checks the views and the requests the StandInRule recorded. Lists inside fragments are
 * found by fragment type through toPayList, unopenedList and tuanIngList, which return null until
 * the fragment and its view exist, so every wait tests for null first.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.weike.WeikeOrderDetailUI;
import com.fenlanix.hahaertong.ui.weike.WeikeOrderUI;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Orders read over https: a micro-course order's details, the group-buy tab of the course orders. */
@RunWith(RobolectricTestRunner.class)
public class SecureOrdersTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure/orders-forms");

    @Before
    public void signIn() {
        // User id 42 is the user_id that the group-buy test expects in the app's request.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("42", "mum", "tok"));
    }

    @After
    public void signOut() {
        // Signs out after each test, so the next test starts from its own login.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void courseOrderDetailsShowAndOpenTheCourse() throws Exception {
        // As the course order list's "view order" opens it.
        Activity ui = Robolectric.buildActivity(WeikeOrderDetailUI.class, new Intent().putExtra("dingdan_id", "301")).setup().get();
        // Waits until the title shows the course name; the price and order number are read only
        // after that.
        until(() -> ((TextView) ui.findViewById(R.id.wk_title)).getText().length() > 0 && "Bedtime Tales".equals(((TextView) ui.findViewById(R.id.wk_title)).getText().toString()));
        assertEquals("301", standIn.last("evaluat", "weike_detail").param("dingdan_id"));
        assertEquals("Bedtime Tales", ((TextView) ui.findViewById(R.id.wk_title)).getText().toString());
        assertEquals("9.90", ((TextView) ui.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("SN301", ((TextView) ui.findViewById(R.id.txt_orderid)).getText().toString());
        ui.findViewById(R.id.lrl_details).performClick();
        Intent started = shadowOf(ui).getNextStartedActivity();
        assertEquals(WeikeVideoUI.class.getName(), started.getComponent().getClassName());
        // The details row opens the course video page with id 77, not with the order id 301.
        assertEquals("77", started.getStringExtra("id"));
    }

    @Test
    public void groupBuyTabListsTheUsersGroupOrders() throws Exception {
        // The num extra 2 is how this test opens the page for the group-buy tab.
        WeikeOrderUI page = Robolectric.buildActivity(WeikeOrderUI.class, new Intent().putExtra("num", 2)).setup().get();
        until(() -> tuanIngList(page) != null && tuanIngList(page).getAdapter() != null);
        boolean grouping = false;
        // Every recorded request is scanned rather than only the latest; one weike_list request
        // with leixing 2 and user_id 42 is enough, since |= keeps a match once it is found.
        for (standin.StandInServer.Request r : standIn.server.requests()) {
            grouping |= "weike_list".equals(r.param("act")) && "2".equals(r.param("leixing")) && "42".equals(r.param("user_id"));
        }
        org.junit.Assert.assertTrue("the grouping tab asked for the user's group orders", grouping);
        ListView orders = tuanIngList(page);
        // Position getHeaderViewsCount() is the first data row below any headers.
        View row = orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders);
        assertEquals("Group Songs", ((TextView) row.findViewById(R.id.weikeName)).getText().toString());
    }

    @Test
    public void bookingIsCancelledFromTheOrderList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity.class)
                .putExtra("num", 0).putExtra("zhifu", "");
        Activity screen = Robolectric.buildActivity(com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity.class, intent).setup().get();
        // A fixed run is used here instead of until, so the list must be filled within it.
        AppStart.run(2000);
        // Here coupons_list is found on the whole activity, whose findViewById returns the first
        // view with that id.
        ListView list = (ListView) screen.findViewById(R.id.coupons_list);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.txt_quxiao).performClick();
        // Confirms the cancel with the positive button of the latest dialog shown.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        until(() -> "取消成功!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("88", standIn.last("reservation_api", "cancell_reservation").param("rid"));
        assertEquals("取消成功!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookingIsCancelledFromTheToPayTab() throws Exception {
        // As the user centre's "待付款" opens my orders.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity.class)
                .putExtra("num", 1).putExtra("zhifu", "");
        Activity screen = Robolectric.buildActivity(com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity.class, intent).setup().get();
        // Waits until the to-pay list holds more rows than its headers and footers together, that
        // is at least one order.
        until(() -> toPayList(screen) != null && toPayList(screen).getAdapter() != null
                && toPayList(screen).getAdapter().getCount() > toPayList(screen).getHeaderViewsCount() + toPayList(screen).getFooterViewsCount());
        ListView list = toPayList(screen);
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.txt_quxiao).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        until(() -> "取消成功!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        standin.StandInServer.Request sent = standIn.last("reservation_api", "cancell_reservation");
        assertEquals("88", sent.param("rid"));
        // The test types no remark, so this text is what the app sends on its own when the dialog
        // is confirmed.
        assertEquals("不小心点错", sent.param("remark"));
        org.junit.Assert.assertTrue("the cancel, sent with the token, goes over https", sent.secure);
    }

    @Test
    public void unopenedCardIsOpened() throws Exception {
        Activity wallet = Robolectric.buildActivity(com.fenlanix.hahaertong.ui.MyKaBaoUI.class).setup().get();
        // Three get_json card requests are expected, one for the wallet's count and one for each
        // card list; the wait stops once the count reaches three.
        until(() -> cardListRequests(false) >= 3); // the wallet's own count, its opened and its unopened cards
        // The counts match only if every card-list request was secure; for example, 3 against 3
        // passes and 3 against 2 fails.
        assertEquals("the wallet's count and its card lists, asked for with the token, come over https",
                cardListRequests(false), cardListRequests(true));
        // The weikaika view switches the wallet to the tab whose fragment unopenedList looks for.
        wallet.findViewById(R.id.weikaika).performClick();
        until(() -> unopenedList(wallet) != null && unopenedList(wallet).getAdapter() != null
                && unopenedList(wallet).getAdapter().getCount() > unopenedList(wallet).getHeaderViewsCount());
        ListView cards = unopenedList(wallet);
        View row = cards.getAdapter().getView(cards.getHeaderViewsCount(), null, cards);
        // The first row must offer the open-card button before the test taps it.
        assertEquals("立即开卡", ((TextView) row.findViewById(R.id.post)).getText().toString());
        row.findViewById(R.id.post).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        until(() -> "开卡成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("41", standIn.last("mmy_card", "kaika").param("id"));
        assertEquals("开卡成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After a card is opened the wallet starts a new MyKaBaoUI and finishes itself.
        assertEquals(com.fenlanix.hahaertong.ui.MyKaBaoUI.class.getName(),
                shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
        org.junit.Assert.assertTrue(wallet.isFinishing());
    }

    /** The user taps "立即开卡", turns the phone while the dialog is up, and on the rebuilt wallet "立即开卡" opens the dialog again. */
    @Test
    public void unopenedCardCanBeOpenedAfterARotation() throws Exception {
        // The same controller is kept so that, after recreate(), its get() returns the rebuilt
        // wallet for the second turn.
        org.robolectric.android.controller.ActivityController<com.fenlanix.hahaertong.ui.MyKaBaoUI> controller =
                Robolectric.buildActivity(com.fenlanix.hahaertong.ui.MyKaBaoUI.class).setup();
        for (int turn = 0; turn < 2; turn++) {
            Activity wallet = controller.get();
            wallet.findViewById(R.id.weikaika).performClick();
            until(() -> unopenedList(wallet) != null && unopenedList(wallet).getAdapter() != null
                    && unopenedList(wallet).getAdapter().getCount() > unopenedList(wallet).getHeaderViewsCount());
            ListView cards = unopenedList(wallet);
            // The dialog from before the tap is kept so that an older dialog cannot pass as the
            // new one; on the second turn, it is the dialog left from before the rotation.
            android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            cards.getAdapter().getView(cards.getHeaderViewsCount(), null, cards).findViewById(R.id.post).performClick();
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            org.junit.Assert.assertTrue("a new activation dialog shows" + (turn == 0 ? "" : " after the rotation"), shown != null && shown != before && shown.isShowing());
            if (turn == 0) {
                controller.recreate(); // the phone is turned while the dialog is up; neither of its buttons runs
            }
        }
    }

    /** Back from a card exchange the wallet asks for its card lists again; the user leaves before they come, and when they come nothing breaks. */
    @Test
    public void cardWalletLeftBeforeItsListsCome() throws Exception {
        org.robolectric.android.controller.ActivityController<com.fenlanix.hahaertong.ui.MyKaBaoUI> controller =
                Robolectric.buildActivity(com.fenlanix.hahaertong.ui.MyKaBaoUI.class).setup();
        Activity wallet = controller.get();
        // setup() already lets the first lists come; the reload after the exchange asks again with no wait before leaving.
        wallet.findViewById(R.id.exchange).performClick();
        // Hands the wallet an OK result for the exchange screen it started, and that result makes
        // it ask for its card lists again.
        shadowOf(wallet).receiveResult(shadowOf(wallet).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        java.util.List<ListView> lists = new java.util.ArrayList<>(); // the opened and the unopened cards, built again
        // Each fragment's view must exist at this point, since its list_view is read straight
        // away.
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) wallet).getSupportFragmentManager().getFragments()) {
            lists.add((ListView) f.getView().findViewById(R.id.list_view));
        }
        // Exactly two fragments, for the opened and the unopened cards, are expected.
        assertEquals(2, lists.size());
        // Null adapters show the rebuilt lists have been asked for but not yet answered.
        org.junit.Assert.assertTrue("the lists asked for again have not come yet", lists.stream().allMatch(l -> l.getAdapter() == null));
        wallet.finish();
        // The wallet is finished and destroyed before the answers come, and that is the case under
        // test.
        controller.destroy();
        // The views kept from the destroyed wallet are polled; if the answers never fill them,
        // until gives up and the assertion below fails.
        until(() -> lists.stream().allMatch(l -> l.getAdapter() != null));
        org.junit.Assert.assertTrue("both card lists came after the wallet was closed", lists.stream().allMatch(l -> l.getAdapter() != null));
    }

    /** The card lists asked for so far (mmy_card get_json), or only those that came over https. */
    private long cardListRequests(boolean overHttps) {
        // Counts mmy_card get_json requests; with overHttps false the secure flag is ignored, and
        // with true only secure requests count.
        return standIn.server.requests().stream().filter(r -> "mmy_card".equals(r.param("app"))
                && "get_json".equals(r.param("act")) && (r.secure || !overHttps)).count();
    }

    private static ListView toPayList(Activity screen) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            // Searching inside this fragment's own view picks that tab's list even if other tabs
            // also use the coupons_list id.
            if (f instanceof com.fenlanix.hahaertong.fragment.paymentorder.PaymentToPayFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.coupons_list);
            }
        }
        // Null while the fragment or its view does not exist yet; callers check for null before
        // using the result.
        return null;
    }

    private static ListView unopenedList(Activity wallet) {
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) wallet).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fenlanix.hahaertong.fragment.kabao.WeiKaiKaFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.list_view);
            }
        }
        return null;
    }

    private static ListView tuanIngList(WeikeOrderUI page) {
        for (android.support.v4.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.fenlanix.hahaertong.fragment.weike.TuanIngFragment && f.getView() != null) {
                return (ListView) f.getView().findViewById(R.id.coupons_list);
            }
        }
        return null;
    }

    /** Lets the app run until done holds (an https answer may take a while on the first handshake). */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Tests done before each step and stops silently after 60 calls of AppStart.run(300), so a
        // wait that never succeeds shows up as a failed assertion afterwards.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppStart.run(300);
        }
    }
}
