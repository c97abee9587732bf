/*
 * Signs user 501 in through AuthenticationContext, opens OrderToPayActivity for order 88, and
 * checks what it shows and what its pay button does. The balance path checks the rid and token of
 * the pay_reservation request, then the move to the order list. The signed-out path expects login
 * to open before any goods_info request. The WeChat path builds WXPayEntryActivity from the
 * started intent and expects no payment request.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import com.fenlanix.hahaertong.ui.orderpay.OrderToPayActivity;
import com.fenlanix.hahaertong.ui.wxapi.WXPayEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an unpaid order (OrderToPayActivity, opened with extra rid) by balance or by WeChat. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayTest {

    /**
     * The same folder serves OrderListTest and RefundAndWeikeTest, so order 88 and user 501 mean
     * the same order and user there.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    /**
     * Logs in user 501 with token tok501; the balance payment must send this token, and callers
     * run this before building any screen.
     */
    static void signIn() {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("501", "mama", "tok501"));
    }

    /**
     * Does not sign in itself, so each caller sets the signed-in or signed-out state first; the
     * 1500 ms run lets the order's details load before callers assert.
     */
    static Activity openOrder() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderToPayActivity.class);
        intent.putExtra("rid", "88");
        Activity screen = Robolectric.buildActivity(OrderToPayActivity.class, intent).setup().get();
        AppStart.run(1500);
        return screen;
    }

    @Test
    public void payByBalanceOpensOrderList() throws Exception {
        signIn();
        Activity screen = openOrder();
        assertEquals("亲子农场一日游", ((TextView) screen.findViewById(R.id.txt_goods_name)).getText().toString());
        assertEquals("¥ 99.00", ((TextView) screen.findViewById(R.id.price)).getText().toString());
        assertEquals("账户余额：¥ 120.00", ((TextView) screen.findViewById(R.id.txt_balance)).getText().toString());

        // The balance radio is chosen before btn_pay, because without it btn_pay takes the WeChat
        // path that payByWeChatLeavesOrderUnpaid checks.
        screen.findViewById(R.id.radio_balance).performClick();
        screen.findViewById(R.id.btn_pay).performClick();
        AppStart.run(1500);

        // The request is found by api balance and act pay_reservation; its rid and token must
        // match openOrder and signIn.
        assertEquals("88", standIn.last("balance", "pay_reservation").param("rid"));
        assertEquals("tok501", standIn.last("balance", "pay_reservation").param("token"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PaymentAllActivity.class.getName(), next.getComponent().getClassName());
        // On success the screen both starts the order list and finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void signedOutBuyerIsSentToLogin() throws Exception {
        // Logging out first makes the state explicit, since a login by an earlier test could
        // otherwise still hold.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
        Activity screen = openOrder();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
        // A null goods_info shows that the jump to login came before the order was asked for.
        assertNull(standIn.last("reservation_api", "goods_info"));
    }

    /** The WeChat stand-in has no WeChat: nothing is paid and no paid order page follows. */
    @Test
    public void payByWeChatLeavesOrderUnpaid() throws Exception {
        signIn();
        Activity screen = openOrder();
        screen.findViewById(R.id.btn_pay).performClick();
        Intent toWeChat = shadowOf(screen).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), toWeChat.getComponent().getClassName());
        assertEquals("88", toWeChat.getStringExtra("id"));
        assertEquals("1", toWeChat.getStringExtra("huodong"));

        // The started intent is handed to Robolectric, so the entry screen is built with the same
        // extras the pay button put in.
        Activity weChat = Robolectric.buildActivity(WXPayEntryActivity.class, toWeChat).setup().get();
        AppStart.run(1000);
        assertTrue(weChat.isFinishing());
        // The entry screen closes with result code -100, not RESULT_OK, starts nothing, and no
        // balance payment is recorded.
        assertEquals(-100, shadowOf(weChat).getResultCode());
        assertNull(shadowOf(weChat).getNextStartedActivity());
        assertNull(standIn.last("balance", "pay_reservation"));
    }
}
