/*
 * Runs the balance payment and order confirmation screens against the errors folder, whose answers
 * refuse, and checks the latest toast and whether the screen stays open or closes. A refused
 * payment keeps its screen open and starts nothing, while a refused order closes its page.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Server error answers on the way to paying: the message is shown. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayErrorTest {

    /**
     * The errors folder holds the refusing answers; reusing OrderPayTest.signIn and openOrder
     * keeps the steps the same as in the successful payment test.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/errors");

    @Test
    public void refusedBalancePayShowsServerMessage() throws Exception {
        OrderPayTest.signIn();
        Activity screen = OrderPayTest.openOrder();
        screen.findViewById(R.id.radio_balance).performClick();
        screen.findViewById(R.id.btn_pay).performClick();
        AppStart.run(1500);

        assertEquals("订单已过期，不能支付", ShadowToast.getTextOfLatestToast());
        // No activity may start after the refusal, unlike the successful path that opens the order
        // list.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
    }

    /** An item the server won't sell any more: its message is shown and the order page closes. */
    @Test
    public void refusedOrderShowsServerMessage() throws Exception {
        OrderPayTest.signIn();
        // OrderConfirmTest.buySpec supplies the purchase intent; the refusal comes while the page
        // loads, so no click is needed before the toast is checked.
        Activity screen = Robolectric.buildActivity(OrderPaymentActivity.class, OrderConfirmTest.buySpec()).setup().get();
        AppStart.run(1500);
        assertEquals("活动已下架", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
