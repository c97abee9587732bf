package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.OrderDetailsUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.orderpay.OrderToPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders (PaymentAllActivity, opened with extras num and zhifu): the list and paying from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    @Test
    public void unpaidOrderInListGoesToPay() throws Exception {
        PaymentAllActivity screen = myOrders(0);
        assertEquals("501", standIn.last("reservation_api", "mmy_list").param("user_id"));
        View pager = screen.findViewById(R.id.viewPager);
        assertTrue("the orders take most of the screen", pager.getMeasuredHeight() > pager.getRootView().getHeight() / 2);

        ListView list = (ListView) screen.findViewById(R.id.coupons_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("亲子农场一日游", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        TextView pay = (TextView) row.findViewById(R.id.txt_qufukuan);
        assertEquals("去付款", pay.getText().toString());
        pay.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderToPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("rid"));
        assertEquals("0", next.getStringExtra("fu_weikuan"));
    }

    /** My orders on the given tab (num; 0 is all of them), signed in, once the list has loaded. */
    private static PaymentAllActivity myOrders(int num) throws InterruptedException {
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentAllActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("zhifu", "");
        PaymentAllActivity screen = Robolectric.buildActivity(PaymentAllActivity.class, intent).setup().get();
        AppStart.run(2000);
        return screen;
    }

    /** A review sent from the all-orders tab comes back (789, RESULT_OK) before the to-appraise tab was ever shown: the list stays open. */
    @Test
    public void reviewSentFromAllOrdersComesBack() throws Exception {
        PaymentAllActivity screen = myOrders(0);
        shadowOf(screen).callOnActivityResult(789, Activity.RESULT_OK, new Intent());
        AppStart.run(500);

        assertFalse(screen.isFinishing());
    }

    /** The orders to appraise, as the user centre's "待评价" opens them (num 3): that tab asks with the token. */
    @Test
    public void ordersToAppraiseAreAskedForOverHttps() throws Exception {
        myOrders(3);
        StandInServer.Request toAppraise = null;
        for (StandInServer.Request request : standIn.server.requests()) {
            if ("mmy_list".equals(request.param("act")) && "3".equals(request.param("type"))) {
                toAppraise = request;
            }
        }
        assertEquals("501", toAppraise.param("user_id"));
        assertTrue("the orders to appraise are asked for over https", toAppraise.secure);
    }

    /** An order to attend whose answer has no "drawback" (refund) flag: its button opens the order's details. */
    @Test
    public void orderToAttendOpensItsDetails() throws Exception {
        PaymentAllActivity screen = myOrders(0);
        ListView list = (ListView) screen.findViewById(R.id.coupons_list);
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        TextView button = (TextView) row.findViewById(R.id.txt_qufukuan);
        assertEquals("查看订单", button.getText().toString());
        button.performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("89", next.getStringExtra("rid"));
    }

    /** Order 88's details for a signed-in user, opened from the given place (extra "from"). */
    static OrderDetailsActivity orderDetails(String from) throws InterruptedException {
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        intent.putExtra("rid", "88");
        intent.putExtra("from", from);
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        AppStart.run(1500);
        return screen;
    }

    /**
     * An order's details, as the list and a finished WeChat payment open them (extras rid, from); the order
     * has no notice and no extra fields ("tongzhi":null, "ufield":false, "ufield_data":{}).
     */
    @Test
    public void orderDetailsShowTheOrder() throws Exception {
        OrderDetailsActivity screen = orderDetails("other");
        assertEquals("88", standIn.last("reservation_api", "goods_info").param("rid"));
        assertEquals("亲子农场一日游", ((TextView) screen.findViewById(R.id.txt_xiangmu)).getText().toString());
        assertEquals("¥ 99.00", ((TextView) screen.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("SN20261213001", ((TextView) screen.findViewById(R.id.txt_orderid)).getText().toString());
    }

    /** Order details as the seller's sign-in records open them (from "shopCenter"): the back arrow closes them. */
    @Test
    public void orderDetailsFromSignInRecordsCloseOnBackArrow() throws Exception {
        OrderDetailsActivity screen = orderDetails("shopCenter");
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }

    /** An order's details on the Kotlin details screen (OrderDetailsUI, extras rid and from) are asked for over https. */
    @Test
    public void orderDetailsScreenAsksOverHttps() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsUI.class);
        intent.putExtra("rid", "88");
        intent.putExtra("from", "other");
        Robolectric.buildActivity(OrderDetailsUI.class, intent).setup();
        AppStart.run(1500);
        StandInServer.Request details = standIn.last("reservation_api", "goods_info");
        assertEquals("88", details.param("rid"));
        assertTrue("the order's details are asked for over https", details.secure);
    }
}
