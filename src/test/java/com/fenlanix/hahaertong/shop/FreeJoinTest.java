/*
 * Checks the free-offer button on the activity detail page. When signed in, the tap asks for the
 * offer's specs by gf_id and shows them in a FreeChargeDialog. A tap on a spec then starts
 * OrderPaymentActivity marked as a free buy for that spec. When signed out, the same button starts
 * the login page. openDetail builds the page for activity 5 and waits for it to load.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;
import com.fenlanix.hahaertong.widget.FreeChargeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Joining a free offer (gf_id) from the detail page: FreeChargeDialog, signed in or not. */
@RunWith(RobolectricTestRunner.class)
public class FreeJoinTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/free");

    /**
     * Each test sets the login state before calling this, since the button's outcome depends on
     * it.
     */
    private Activity openDetail() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityActivity.class);
        intent.putExtra("id", "5");
        Activity screen = Robolectric.buildActivity(ActivityActivity.class, intent).setup().get();
        AppStart.run(2000);
        return screen;
    }

    @Test
    public void joinFreeOffer() throws Exception {
        OrderPayTest.signIn();
        Activity screen = openDetail();
        assertEquals("免费参加", ((TextView) screen.findViewById(R.id.post_pintuan)).getText().toString());
        screen.findViewById(R.id.lrl_pintuan).performClick();
        AppStart.run(1500);
        // The spec request must carry gf_id 8, which differs from the activity id 5 in the intent.
        assertEquals("8", standIn.last("activity", "get_goodsfree_spec").param("gf_id"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FreeChargeDialog);
        ListView specs = (ListView) dialog.findViewById(R.id.pintuan_dialog_list);
        // Row 0 is built straight from the dialog's adapter, so its click handler can be driven
        // without laying out the list.
        View row = specs.getAdapter().getView(0, null, specs);
        row.findViewById(R.id.rel_item).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), next.getComponent().getClassName());
        // isFreeBuy 1 marks the order as free, and spec_id 12 is the spec of the tapped row.
        assertEquals("1", next.getStringExtra("isFreeBuy"));
        assertEquals("12", next.getStringExtra("spec_id"));
    }

    @Test
    public void signedOutIsSentToLogin() throws Exception {
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
        Activity screen = openDetail();
        // No wait follows the tap: the login page must already have started right after the click.
        screen.findViewById(R.id.lrl_pintuan).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
