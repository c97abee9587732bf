/*
 * Checks the course detail page opened with a shop id and a goods id. The first test checks that
 * the page asks for the course, shows its title, price and age range, and sends a signed-out user
 * to login on booking. The second checks that after being rebuilt the page still shows the course
 * and holds one copy of its first vertical fragment. Each test builds the page through
 * Robolectric's activity controller and calls AppStart.run before reading views.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.verticalslide.NearbysVerticalFragment1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A course's detail page (NearbysCourseXiangQingActivity with its vertical-slide fragments). */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/nearby");

    /** The page shows the course the server gives; booking without a login goes to the login page. */
    @Test
    public void courseShownAndBookingNeedsLogin() throws Exception {
        // The user is signed out first, so the booking tap must take the signed-out branch.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysCourseXiangQingActivity.class);
        intent.putExtra("shop_id", "70");
        intent.putExtra("goods_id", "31");
        Activity screen = Robolectric.buildActivity(NearbysCourseXiangQingActivity.class, intent).setup().get();
        AppStart.run(2000);

        // The course request (store_api, get_sty) must carry the goods id 31 from the intent, not
        // the shop id 70.
        assertEquals("31", standIn.last("store_api", "get_sty").param("goods_id"));
        assertEquals("少儿美术课", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("¥120", ((TextView) screen.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("4—8岁", ((TextView) screen.findViewById(R.id.age)).getText().toString());

        screen.findViewById(R.id.txt_yuyue).performClick();
        // Robolectric records started activities instead of launching them, so the next recorded
        // one is where the booking tap led.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Rotated, the page shows the course again with its fragments held once. */
    @Test
    public void recreatedPageHoldsItsFragmentsOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysCourseXiangQingActivity.class);
        intent.putExtra("shop_id", "70");
        intent.putExtra("goods_id", "31");
        ActivityController<NearbysCourseXiangQingActivity> controller =
                Robolectric.buildActivity(NearbysCourseXiangQingActivity.class, intent).setup();
        AppStart.run(2000);
        // recreate() destroys and rebuilds the activity as a configuration change would, so
        // fragments restored from saved state are present along with any the new instance adds.
        NearbysCourseXiangQingActivity screen = controller.recreate().get();
        AppStart.run(2000);

        // Only NearbysVerticalFragment1 instances are counted. A count above 1 would mean the
        // rebuilt page added that fragment on top of the restored one.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NearbysVerticalFragment1).count());
        assertEquals("少儿美术课", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
    }
}
