/*
 * Walks through buying a year card. ActivityActivity for item 5 loads its card templates, and the
 * first card row leads to OrderPaymentActivity with isYearCard set. That order screen is then
 * built from the very intent the click produced. The final checks show a single card ordered by
 * card_id 3, with no quantity row and a price of ¥ 365.0. OrderPayTest.signIn runs first, before
 * any screen is built, so both screens start with a signed-in user.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buying a year card from a year-card item's detail page (is_chwka 1): one card, ordered by card_id. */
@RunWith(RobolectricTestRunner.class)
public class YearCardTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/yearcard");

    @Test
    public void buyYearCard() throws Exception {
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityActivity.class);
        intent.putExtra("id", "5");
        Activity screen = Robolectric.buildActivity(ActivityActivity.class, intent).setup().get();
        AppStart.run(2000);
        assertEquals("5", standIn.last("yearcard", "get_yearcardmould").param("goods_id"));

        ListView cards = (ListView) screen.findViewById(R.id.package_list);
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("童粉年卡", ((TextView) row.findViewById(R.id.package_name)).getText().toString());
        row.findViewById(R.id.rlr).performClick();
        Intent toOrder = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), toOrder.getComponent().getClassName());
        assertTrue(toOrder.getBooleanExtra("isYearCard", false));

        // Building the order screen from toOrder, not from a fresh intent, keeps the isYearCard
        // flag and every other extra the row click attached.
        Activity order = Robolectric.buildActivity(OrderPaymentActivity.class, toOrder).setup().get();
        AppStart.run(1500);
        assertEquals("3", standIn.last("postinfo", null).param("card_id"));
        // lay_number stays hidden because a year card is bought as one card, so no quantity row is
        // offered.
        assertEquals(View.GONE, order.findViewById(R.id.lay_number).getVisibility());
        assertEquals("¥ 365.0", ((TextView) order.findViewById(R.id.price)).getText().toString());
    }
}
