/*
 * Drives the activity detail page through Robolectric against the shop fixtures and checks both
 * the requests it sends and the screens it opens. detailPage builds the page from the same extras
 * the lists use and then waits on AppStart so that server answers are in place. Each test then
 * reads views or the fixture's request log. The buying test signs in first, so the detail request
 * carries a token. It follows the page to its buy dialog and then to the order payment page.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;
import com.fenlanix.hahaertong.widget.BuyNowDialogNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An activity's detail page (ActivityActivity, opened from lists with extra id): buying from it, its first review's photos. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    /** The detail page of activity 5, opened as the lists open it. */
    private static Activity detailPage() throws InterruptedException {
        // The three extras match what the lists put in: the id to show, "0" for isyouhuiquan and
        // an empty pintuanjia.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityActivity.class);
        intent.putExtra("id", "5");
        intent.putExtra("isyouhuiquan", "0");
        intent.putExtra("pintuanjia", "");
        Activity screen = Robolectric.buildActivity(ActivityActivity.class, intent).setup().get();
        // setup() takes the page to resumed, and the run lets its requests be answered before
        // callers read prices or request logs.
        AppStart.run(2000);
        return screen;
    }

    @Test
    public void openDetailAndBuyASpec() throws Exception {
        OrderPayTest.signIn();
        Activity screen = detailPage();
        // The page asks for the activity named by the "id" extra, so "5" must come back as the
        // request's id parameter.
        assertEquals("5", standIn.last("activity", "get_json").param("id"));
        // Both matching requests are checked, not just the last one. The assertion fails if either
        // the page or its slide fragment asks without https.
        for (StandInServer.Request request : standIn.server.requests()) { // the page's own request and its slide fragment's
            if ("get_json".equals(request.param("act")) && "activity".equals(request.param("app"))) {
                assertTrue("the detail page asks with the signed-in user's token over https", request.secure);
            }
        }
        assertEquals("199", ((TextView) screen.findViewById(R.id.price)).getText().toString());

        // This click opens BuyNowDialogNew, which ShadowDialog reports as the latest dialog.
        screen.findViewById(R.id.lrl_post).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BuyNowDialogNew);
        ListView specs = (ListView) dialog.findViewById(R.id.pintuan_dialog_list);
        assertEquals(1, specs.getAdapter().getCount());
        // The row is built directly from the adapter with no parent layout pass, and its package
        // button is clicked. The fixture has exactly one spec.
        specs.getAdapter().getView(0, null, specs).findViewById(R.id.package_button).performClick();

        // Robolectric records the intent instead of starting the activity. Its spec_id "12" and
        // goodsId "5" are the same extras that OrderConfirmTest.buySpec gives
        // OrderPaymentActivity.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("spec_id"));
        assertEquals("5", next.getStringExtra("goodsId"));
    }

    @Test
    public void firstReviewPhotoOpensThePictures() throws Exception {
        Activity screen = detailPage();
        // No sign-in is needed here: the review photos come from the detail answer, and clicking
        // the first one passes its single URL as "image_urls".
        screen.findViewById(R.id.image_pinglun1).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerUI.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("http://img.example/a.jpg"), next.getStringArrayListExtra("image_urls"));
    }
}
