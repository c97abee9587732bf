/*
 * Checks the signed-in user's micro-course orders page. It must request all of user 42's orders
 * and lay them out in a pager taking most of the screen. The study button must open the bought
 * course again, and an order's check button must open its details. When signed out, opening the
 * page must start the login page and finish. Tests that need a user sign in through
 * AuthenticationContext before opening the page. The @After logout keeps that sign-in from
 * carrying into the next test.
 */
package com.fenlanix.hahaertong.listen;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.ui.weike.WeikeOrderDetailUI;
import com.fenlanix.hahaertong.ui.weike.WeikeOrderUI;

import standin.StandInServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * "My micro-courses": the orders of the signed-in user, and going back to a bought course.
 */
@RunWith(RobolectricTestRunner.class)
public class WeikeOrderTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/weike");

    @After
    public void logout() {
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
    }

    /** As the "my" tab opens it. */
    private static WeikeOrderUI open() {
        Intent intent = new Intent();
        // "num" is 0 as the opener passes it. The first test expects this to lead to the
        // all-orders request, the one with leixing 0.
        intent.putExtra("num", 0);
        return Robolectric.buildActivity(WeikeOrderUI.class, intent).setup().get();
    }

    @Test
    public void ordersListTheBoughtCourseWhichOpensAgain() throws Exception {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("42", "mum", "tok"));
        WeikeOrderUI page = open();
        AppStart.run(1500);
        // Any one matching request is enough. The |= keeps the flag true once a request has act
        // weike_list, leixing 0 and user_id 42, whatever order the requests arrived in.
        boolean allAsked = false;
        for (StandInServer.Request r : standIn.server.requests()) {
            allAsked |= "weike_list".equals(r.param("act")) && "0".equals(r.param("leixing"))
                    && "42".equals(r.param("user_id"));
        }
        assertTrue("the all-orders tab asked for the user's orders", allAsked);
        View pager = page.findViewById(R.id.page);
        // The measured height must be more than half the root view's height, for example more than
        // 640 for a root 1280 tall. A pager laid out with little or no height fails this.
        assertTrue("the orders take most of the screen", pager.getMeasuredHeight() > pager.getRootView().getHeight() / 2);

        ListView orders = (ListView) page.findViewById(R.id.coupons_list);
        // Order rows start after any header views, so the first order is at getHeaderViewsCount().
        int first = orders.getHeaderViewsCount();
        View row = orders.getAdapter().getView(first, null, orders);
        assertEquals("Bedtime Tales", ((TextView) row.findViewById(R.id.weikeName)).getText().toString());
        assertEquals("已完成", ((TextView) row.findViewById(R.id.orderStatus)).getText().toString());
        // The study button inside the row, not the row itself, is what is expected to reopen the
        // course. The started intent must carry the course id "77" under "id".
        row.findViewById(R.id.study).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WeikeAudioUI.class.getName(), started.getComponent().getClassName());
        assertEquals("77", started.getStringExtra("id"));
    }

    /** An order's "view order" button opens its details with the order id (the details page itself asks over https, on the one port 443 every test run here shares, so it is not checked). */
    @Test
    public void orderRowOpensItsDetails() throws Exception {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("42", "mum", "tok"));
        WeikeOrderUI page = open();
        AppStart.run(1500);
        ListView orders = (ListView) page.findViewById(R.id.coupons_list);
        // The check_order button of the first order row is clicked. The details page must receive
        // the order id "301" under "dingdan_id".
        orders.getAdapter().getView(orders.getHeaderViewsCount(), null, orders).findViewById(R.id.check_order).performClick();
        Intent details = shadowOf(page).getNextStartedActivity();
        assertEquals(WeikeOrderDetailUI.class.getName(), details.getComponent().getClassName());
        assertEquals("301", details.getStringExtra("dingdan_id"));
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        // No sign-in happens here, and no wait follows opening. The login page must already be
        // started and the order page finishing right after setup().
        WeikeOrderUI page = open();
        assertEquals(LoginHomeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
