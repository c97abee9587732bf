/*
 * Checks the order confirmation page opened by the buy dialog, and the booking form opened by the
 * quantity page, against the shop fixtures. buySpec recreates the dialog's extras for spec "12" of
 * goods "5", and OrderTravellersTest reuses it too. Signed in, the page loads the item, the
 * quantity button recalculates the price and the submit sends postinfo/signup. The "rid" of the
 * answer then opens OrderToPayActivity. Signed out, the page goes to the login screen during setup
 * and sends nothing.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.PostInfoActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;
import com.fenlanix.hahaertong.ui.orderpay.OrderToPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Confirming an order (OrderPaymentActivity, opened by the buy dialogs with the chosen spec). */
@RunWith(RobolectricTestRunner.class)
public class OrderConfirmTest {

    /**
     * Public as JUnit requires. The same shop fixture directory serves the item, the signup answer
     * and rid "88".
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    /** The extras BuyNowDialogNew gives for a chosen spec. */
    static Intent buySpec() {
        // Every extra is a String except isYearCard, which is a boolean. A Bundle getter of
        // another type returns its default, so the types must stay as they are.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPaymentActivity.class);
        intent.putExtra("spec_id", "12");
        intent.putExtra("goodsId", "5");
        intent.putExtra("adult_num", "1");
        intent.putExtra("child_num", "1");
        intent.putExtra("jifencome", "");
        intent.putExtra("is_pintuan", "0");
        intent.putExtra("isFreeBuy", "0");
        intent.putExtra("isYearCard", false);
        return intent;
    }

    @Test
    public void submitTwoOfASpecGoesToPay() throws Exception {
        OrderPayTest.signIn();
        Activity screen = Robolectric.buildActivity(OrderPaymentActivity.class, buySpec()).setup().get();
        AppStart.run(1500);
        // The page's postinfo request carries the spec_id from the intent, which shows the extras
        // reached the page.
        assertEquals("12", standIn.last("postinfo", null).param("spec_id"));
        assertEquals("亲子农场一日游", ((TextView) screen.findViewById(R.id.txt_goods_name)).getText().toString());
        assertEquals("¥ 99.0", ((TextView) screen.findViewById(R.id.price)).getText().toString());

        // One click on plus raises the count from 1 to 2, and the price goes from 99.0 to 2 × 99.0
        // = 198.0. The "2" is also what signup later sends as spec_count.
        screen.findViewById(R.id.btn_plus).performClick();
        assertEquals("¥ 198.0", ((TextView) screen.findViewById(R.id.price)).getText().toString());
        screen.findViewById(R.id.postinfo_tijiao).performClick();
        AppStart.run(1500);

        assertEquals("2", standIn.last("postinfo", "signup").param("spec_count"));
        assertEquals("13800138000", standIn.last("postinfo", "signup").param("phone_mob"));
        // The "88" rid comes from the signup answer, and the payment page is started with it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderToPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("rid"));
    }

    @Test
    public void signedOutBuyerIsSentToLogin() throws Exception {
        // Logging out clears the signed-in state. The redirect happens inside setup(), so no run
        // is needed, and no postinfo request is ever logged.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
        Activity screen = Robolectric.buildActivity(OrderPaymentActivity.class, buySpec()).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(standIn.last("postinfo", null));
    }

    /** The booking form of a paid activity, as the quantity page opens it: submitted, it opens the payment of the new order. */
    @Test
    public void bookingFormOfAPaidActivityGoesToPay() throws Exception {
        OrderPayTest.signIn();
        // Extras are put with the types shown: isyear as an int and isusr as a boolean, the rest
        // as Strings. price "198.0" is passed in rather than calculated by the form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostInfoActivity.class)
                .putExtra("goodsId", "5").putExtra("num", "1").putExtra("spec_id", "12").putExtra("item_id", "7")
                .putExtra("isyear", 0).putExtra("price", "198.0").putExtra("isusr", false).putExtra("date", "2026-12-20")
                .putExtra("place", "农场").putExtra("title", "亲子农场一日游").putExtra("adult_num", "1").putExtra("child_num", "1")
                .putExtra("jifencome", "").putExtra("jifennum", "").putExtra("is_pintuan", "0").putExtra("isFreeBuy", "0");
        Activity form = Robolectric.buildActivity(PostInfoActivity.class, intent).setup().get();
        AppStart.run(1500);
        form.findViewById(R.id.postinfo_tijiao).performClick();
        AppStart.run(1500);

        // The form sends the spec_id it was given in the same signup request, and the answer's rid
        // "88" opens the payment page just as in the confirm flow.
        assertEquals("12", standIn.last("postinfo", "signup").param("spec_id"));
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(OrderToPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("88", next.getStringExtra("rid"));
    }
}
