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

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * An item whose order asks for travellers (ufield) can't be ordered before they are chosen; an order's
 * travellers are saved from its details.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTravellersTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/travellers");

    @Test
    public void travellersMustBeChosen() throws Exception {
        OrderPayTest.signIn();
        Activity screen = Robolectric.buildActivity(OrderPaymentActivity.class, OrderConfirmTest.buySpec()).setup().get();
        AppStart.run(1500);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lay_chuxingren).getVisibility());
        screen.findViewById(R.id.postinfo_tijiao).performClick();
        assertEquals("请选择出行人", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.last("postinfo", "signup"));
    }

    /**
     * The order's details as my orders open them (extras rid, from), its travellers still editable ("tishi":1):
     * saving them sends each traveller's ID number.
     */
    @Test
    public void travellersAreSavedFromTheOrderDetails() throws Exception {
        Activity screen = OrderListTest.orderDetails("other");
        screen.findViewById(R.id.updatemodel).performClick();
        AppStart.run(1500);

        StandInServer.Request sent = standIn.last("reservation_api", "savechilds");
        assertEquals("88", sent.param("rid"));
        assertTrue(sent.param("ufield_data").contains("11010519491231002X"));
        assertTrue("the travellers' ID numbers go over https", sent.secure);
        assertEquals("出行人信息提交成功", ShadowToast.getTextOfLatestToast());
    }
}
