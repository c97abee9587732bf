package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.view.View;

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
import static org.junit.Assert.assertNull;

/** An item whose order asks for travellers (ufield) can't be ordered before they are chosen. */
@RunWith(RobolectricTestRunner.class)
public class OrderTravellersTest {

    /**
     * In this folder the item's answer asks for travellers.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/travellers");

    @Test
    public void travellersMustBeChosen() throws Exception {
        OrderPayTest.signIn();
        Activity screen = Robolectric.buildActivity(OrderPaymentActivity.class, OrderConfirmTest.buySpec()).setup().get();
        AppStart.run(1500);
        // The traveller section shows only because the answer asks for travellers.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_chuxingren).getVisibility());
        // The check runs on the click itself, so no wait is needed and no signup request goes out.
        screen.findViewById(R.id.postinfo_tijiao).performClick();
        assertEquals("请选择出行人", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.last("postinfo", "signup"));
    }
}
