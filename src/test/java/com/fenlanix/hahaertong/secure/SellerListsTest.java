/*
 * Drives each seller centre list screen over https as signed-in user 3. For each, it checks the
 * request sent, the texts of the first data row, and what tapping that row or its reply button
 * does. open starts a screen with its single extra set to 12, lets it load, and returns the list
 * of the chosen fragment. row, text and next read the first data row, a text view in it and the
 * activity a click started. The reply tests also use reloadedAfter to check that both tabs of the
 * list were fetched again from page 1 after the reply.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.fragment.sellercenter.commentreply.CommentNoReplyFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.consultreply.ConsuleNoReplyFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.ordermanager.OrderProcessNoFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.sellerorder.ActOrderFragment;
import com.fenlanix.hahaertong.fragment.sellercenter.signliebiao.SignNoFragment;
import com.fenlanix.hahaertong.ui.OrderDetailsActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.sellercenter.BusPaymentAllActivity;
import com.fenlanix.hahaertong.ui.sellercenter.CommentReplyActivity;
import com.fenlanix.hahaertong.ui.sellercenter.ConsultationReplyActivity;
import com.fenlanix.hahaertong.ui.sellercenter.OrderManagerActivity;
import com.fenlanix.hahaertong.ui.sellercenter.SellerOrderDetailsActivity;
import com.fenlanix.hahaertong.ui.sellercenter.SignTabulatActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller centre's lists, served over https: activity orders, reservations, consultations and
 * comments answered, sign-in records.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerListsTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure");

    @Before
    public void signIn() {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("3", "shop", "tok"));
    }

    /** The seller screen opened with the extra its callers give, and the given page's list once loaded. */
    private ListView open(Class<? extends FragmentActivity> screen, String extra, Class<? extends Fragment> page)
            throws Exception {
        // The extra's value is always 12, which is why the tests expect store_id or goods_id 12 in
        // requests and intents.
        FragmentActivity activity = Robolectric.buildActivity(screen, new Intent().putExtra(extra, "12")).setup().get();
        AppStart.run(1500);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                // Assumes the page's view exists by now; each page's list is looked up under the
                // same listview id.
                return fragment.getView().findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private static View row(ListView list) {
        // With header views, the ListView's adapter counts the headers first, so position
        // getHeaderViewsCount() is the first data row; with one header that is position 1.
        return list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent next(View view) {
        // Takes the view's context to be the activity, whose shadow hands back and removes the
        // next started intent.
        return shadowOf((Activity) view.getContext()).getNextStartedActivity();
    }

    /** Whether the list of the given act and type was loaded again from its first page after the request. */
    private boolean reloadedAfter(StandInServer.Request sent, String act, String type) {
        java.util.List<StandInServer.Request> all = standIn.server.requests();
        // Searches only the requests after sent; if sent is not in the list, indexOf gives -1 and
        // the search covers the whole list.
        for (StandInServer.Request request : all.subList(all.indexOf(sent) + 1, all.size())) {
            // A match needs the act, the tab type and page 1, so a fetch of a later page does not
            // count as a reload.
            if (act.equals(request.param("act")) && type.equals(request.param("type")) && "1".equals(request.param("page"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void activityOrdersOpenTheirReservations() throws Exception {
        ListView list = open(BusPaymentAllActivity.class, "store_id", ActOrderFragment.class);
        // The store id from the intent extra must reach the get_activity request.
        assertEquals("12", standIn.last("shop_center", "get_activity").param("store_id"));
        View row = row(list);
        assertEquals("Pottery class", text(row, R.id.goods_name));
        // The label and the order count of 5 from the served answer are joined in one text.
        assertEquals("订单总数 : 5", text(row, R.id.goods_order_all));
        row.performClick();
        Intent next = next(list);
        assertEquals(OrderManagerActivity.class.getName(), next.getComponent().getClassName());
        // The row's goods id, 12 here, is passed on to the reservations screen.
        assertEquals("12", next.getStringExtra("goods_id"));
    }

    @Test
    public void reservationsOpenTheirDetails() throws Exception {
        ListView list = open(OrderManagerActivity.class, "goods_id", OrderProcessNoFragment.class);
        assertEquals("12", standIn.last("shop_center", "reservation_charge").param("goods_id"));
        View row = row(list);
        assertEquals("Li", text(row, R.id.username));
        assertEquals("订单编号 : SN2026", text(row, R.id.txt_order_number));
        assertEquals("To sign up", text(row, R.id.status_name));
        row.performClick();
        Intent next = next(list);
        assertEquals(SellerOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // 77 is the reservation's id from the served answer, and the details screen receives it as
        // rid.
        assertEquals("77", next.getStringExtra("rid"));
    }

    @Test
    public void consultationIsAnswered() throws Exception {
        ListView list = open(ConsultationReplyActivity.class, "store_id", ConsuleNoReplyFragment.class);
        View row = row(list);
        assertEquals("Is there parking?", text(row, R.id.consult_content));
        // The row's reply button opens a popup holding the text box and the send button.
        row.findViewById(R.id.reply_now).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.edittext)).setText("Yes, free");
        window.findViewById(R.id.send_reply).performClick();
        AppStart.run(1500);
        StandInServer.Request sent = standIn.last("shop_center", "reply_consult");
        // The sent reply carries the question id 5 from the row and the typed text.
        assertEquals("5", sent.param("ques_id"));
        assertEquals("Yes, free", sent.param("content"));
        assertEquals("Reply sent", ShadowToast.getTextOfLatestToast());
        // After the reply, both consult tabs, types 1 and 2, must be fetched again from page 1.
        assertTrue(reloadedAfter(sent, "consult", "1"));
        assertTrue(reloadedAfter(sent, "consult", "2"));
    }

    @Test
    public void commentIsAnswered() throws Exception {
        ListView list = open(CommentReplyActivity.class, "store_id", CommentNoReplyFragment.class);
        View row = row(list);
        assertEquals("Great class", text(row, R.id.consult_content));
        row.findViewById(R.id.reply_now).performClick();
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) window.findViewById(R.id.edittext)).setText("Thank you");
        window.findViewById(R.id.send_reply).performClick();
        AppStart.run(1500);
        StandInServer.Request sent = standIn.last("shop_center", "add_response");
        assertEquals("8", sent.param("review_id"));
        // Unlike the consultation reply, the comment reply also carries the store id from the
        // screen's extra.
        assertEquals("12", sent.param("store_id"));
        assertEquals("Thank you", sent.param("content"));
        assertEquals("Thanks sent", ShadowToast.getTextOfLatestToast());
        assertTrue(reloadedAfter(sent, "get_review", "1"));
        assertTrue(reloadedAfter(sent, "get_review", "2"));
    }

    @Test
    public void signInRecordsOpenTheOrder() throws Exception {
        ListView list = open(SignTabulatActivity.class, "goods_id", SignNoFragment.class);
        assertEquals("12", standIn.last("shop_center", "sign_record").param("goods_id"));
        View row = row(list);
        assertEquals("13800000000", text(row, R.id.order));
        assertEquals("未签到", text(row, R.id.sign_status));
        row.performClick();
        Intent next = next(list);
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("77", next.getStringExtra("rid"));
        // The from extra tells the order screen it was opened from the seller centre.
        assertEquals("shopCenter", next.getStringExtra("from"));
    }
}
