/*
 * Covers two ways of booking at a nearby organisation, both ending on JoinSuccessActivity: the
 * course booking page (NearbysYuYueActivity) and the trial form that pops up on the organisation's
 * page (NearbysXiangQingActivity). Both helpers sign in first, so the contact fields arrive
 * prefilled and requests carry the token. They then build the page and wait on AppStart. Tests
 * fill or leave empty the child fields, submit, wait again, and then check the fixture's request
 * log and the next started intent. The success page is built from that intent and followed one
 * step further, to a course detail.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.JoinSuccessActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysYuYueActivity;
import com.fenlanix.hahaertong.ui.R;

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

/** Booking at a nearby organisation (NearbysXiangQingActivity's form, NearbysYuYueActivity) and the success page. */
@RunWith(RobolectricTestRunner.class)
public class NearbyBookingTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    /**
     * Opens the booking page for shop "7" and goods "30". The wait lets the signed-in parent's
     * name and phone fill the form.
     */
    private Activity openBooking() throws InterruptedException {
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysYuYueActivity.class);
        intent.putExtra("shop_id", "7");
        intent.putExtra("goods_id", "30");
        Activity screen = Robolectric.buildActivity(NearbysYuYueActivity.class, intent).setup().get();
        AppStart.run(1500);
        return screen;
    }

    /** The organisation's page, opened with extra id = shop_id, for a signed-in user. */
    private Activity openOrganisation() throws InterruptedException {
        // The organisation's id goes in as extra "id". bookTrialAtOrganisation checks that it
        // reaches the server as shop_id.
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysXiangQingActivity.class);
        intent.putExtra("id", "70");
        Activity screen = Robolectric.buildActivity(NearbysXiangQingActivity.class, intent).setup().get();
        AppStart.run(1500);
        return screen;
    }

    @Test
    public void bookCourseOpensSuccessPage() throws Exception {
        Activity screen = openBooking();
        // These values come prefilled from the signed-in account, not from anything typed, so only
        // the child's name and birth date need entering.
        assertEquals("王芳", ((EditText) screen.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("13800138000", ((EditText) screen.findViewById(R.id.edit_phone)).getText().toString());
        ((EditText) screen.findViewById(R.id.child_name)).setText("小明");
        ((EditText) screen.findViewById(R.id.child_chusheng)).setText("2020-05-01");
        // Submitting sends reservation/app_post, and the run lets its answer start the success
        // page.
        screen.findViewById(R.id.btn_post).performClick();
        AppStart.run(1500);

        // The typed child name and the shop_id extra "7" both travel in the same app_post request.
        assertEquals("小明", standIn.last("reservation", "app_post").param("child_name"));
        assertEquals("7", standIn.last("reservation", "app_post").param("shop_id"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(JoinSuccessActivity.class.getName(), next.getComponent().getClassName());

        // The success page is built from the exact intent the booking page started, so it gets
        // whatever extras the booking put there.
        Activity success = Robolectric.buildActivity(JoinSuccessActivity.class, next).setup().get();
        ListView list = (ListView) success.findViewById(R.id.success_list);
        assertEquals(1, list.getAdapter().getCount());
        // Robolectric calls the list's item click listener for row 0. The started intent names
        // goods "31", which is not the "30" that was booked.
        shadowOf(list).performItemClick(0);
        Intent course = shadowOf(success).getNextStartedActivity();
        assertEquals(NearbysCourseXiangQingActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("31", course.getStringExtra("goods_id"));
    }

    @Test
    public void bookingNeedsChildName() throws Exception {
        Activity screen = openBooking();
        // With the child name left empty, the check fails on the click itself, with no run, and no
        // app_post request is ever recorded.
        screen.findViewById(R.id.btn_post).performClick();
        assertEquals("请填写孩子姓名", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.last("reservation", "app_post"));
    }

    /** The organisation's page (opened with extra id = shop_id) and its trial-booking form. */
    @Test
    public void bookTrialAtOrganisation() throws Exception {
        Activity screen = openOrganisation();
        assertEquals("70", standIn.last("store_api", "get_shopact").param("shop_id"));
        assertEquals("北京朝阳路1号", ((TextView) screen.findViewById(R.id.txt_adrres)).getText().toString());

        // Clicking here opens the trial form as a PopupWindow. It is looked up through the
        // application's shadow, since the popup is not an activity.
        screen.findViewById(R.id.shenbao_one).performClick();
        AppStart.run(1500);
        PopupWindow form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("王芳", ((EditText) form.getContentView().findViewById(R.id.parent_name)).getText().toString());
        // The form is submitted unchanged, so the tel sent with mreservation/shopreser is the
        // prefilled phone.
        form.getContentView().findViewById(R.id.txtpost).performClick();
        AppStart.run(1500);

        assertEquals("13800138000", standIn.last("mreservation", "shopreser").param("tel"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(JoinSuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The organisation's page: a signed-in user's "加关注" follows it, the request carrying the token. */
    @Test
    public void followOrganisation() throws Exception {
        Activity screen = openOrganisation();
        TextView follow = (TextView) screen.findViewById(R.id.img_guanzhu);
        // The label starts as "加关注" before the click. It only changes to "已关注" after the add_shop
        // answer arrives, which is why the test waits 1500 before checking.
        assertEquals("加关注", follow.getText().toString());
        follow.performClick();
        AppStart.run(1500);

        assertEquals("70", standIn.last("store_api", "add_shop").param("id"));
        assertTrue("the follow request with the token goes over https", standIn.last("store_api", "add_shop").secure);
        assertEquals("已关注", follow.getText().toString());
    }
}
