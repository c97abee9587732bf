/*
 * Sends the signed-in user's forms: a question about an activity, a refund, comments on a
 * recording, a child's deletion, a custom trip and a free booking. Each test checks the request
 * that the StandInRule recorded from the orders-forms folder, together with the toast or next
 * screen the app shows. Most tests fill the views and tap the send control, then poll with until,
 * which runs the app in short steps until a toast or request appears. freeActivityQuantity builds
 * the quantity page that both booking tests start from. One of those tests goes on to the booking
 * form the page opens, and the other taps next twice.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.ui.RefundUI;
import com.fenlanix.hahaertong.ui.ZiXunActivity;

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

/** Forms a signed-in user sends over https: a question, a refund, a comment on a recording. */
@RunWith(RobolectricTestRunner.class)
public class SecureFormsTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure/orders-forms");

    @Before
    public void signIn() {
        // Runs before each test with user id 3 and a token; this class has no sign-out step.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("3", "amy", "tok"));
    }

    @Test
    public void questionIsAsked() throws Exception {
        // As the activity detail page opens it.
        Activity ui = Robolectric.buildActivity(ZiXunActivity.class, new Intent().putExtra("goods_id", "12")
                .putExtra("store_id", "5").putExtra("item_name", "Zoo day")).setup().get();
        // Lets the page finish its start-up requests before the question popup is opened.
        AppStart.run(1000);
        ui.findViewById(R.id.txt_liuyan).performClick();
        // The question form is a PopupWindow, not a dialog, so it is reached through the
        // application shadow's latest popup and its content view.
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.edt_content)).setText("How old must kids be?");
        popup.findViewById(R.id.img_save).performClick();
        // Returns once any toast has shown; its text is checked only after the request.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        StandInServer.Request sent = standIn.last("shop_api", "add_consult");
        // The store_id extra travels as the id param and the goods_id extra as item_id.
        assertEquals("5", sent.param("id"));
        assertEquals("12", sent.param("item_id"));
        assertEquals("How old must kids be?", sent.param("content"));
        assertEquals("Zoo day", sent.param("item_name"));
        assertEquals("留言成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundIsAskedFor() throws Exception {
        // As the order list opens it for a booking still to come.
        Activity ui = Robolectric.buildActivity(RefundUI.class, new Intent().putExtra("rid", "77")
                .putExtra("type", "取消预约")).setup().get();
        ((EditText) ui.findViewById(R.id.edt_reason)).setText("Ill");
        ui.findViewById(R.id.btn_post).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refund for this booking is looked up under the refund_apply_reservation act, and the
        // rid extra must come back unchanged as rid.
        StandInServer.Request sent = standIn.last("balance", "refund_apply_reservation");
        assertEquals("77", sent.param("rid"));
        assertEquals("Ill", sent.param("reason"));
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());
        // The form closes itself once the refund is accepted.
        assertTrue(ui.isFinishing());
    }

    @Test
    public void recordingIsCommented() throws Exception {
        RecordPlayUI page = Robolectric.buildActivity(RecordPlayUI.class, new Intent().putExtra("id", "88")).setup().get();
        AppStart.run(1500);
        ((EditText) page.findViewById(android.support.design.R.id.content)).setText("Lovely");
        page.findViewById(R.id.postButton).performClick();
        // Waits for the success toast by its text, not for just any toast.
        until(() -> "发表成功！".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Request sent = standIn.last("record", "comment_post");
        assertEquals("88", sent.param("item_id"));
        assertEquals("Lovely", sent.param("content"));
        // No comment was tapped first, so parentId 0 marks a top-level comment.
        assertEquals("0", sent.param("parentId"));
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentAfterAReplyIsTopLevel() throws Exception {
        RecordPlayUI page = Robolectric.buildActivity(RecordPlayUI.class, new Intent().putExtra("id", "88")).setup().get();
        AppStart.run(1500);
        ListView comments = page.findViewById(R.id.listView);
        // Position getHeaderViewsCount() is the first comment below any headers; clicking it makes
        // the next post a reply to that comment.
        comments.performItemClick(null, comments.getHeaderViewsCount(), 0); // replies to Ben's comment
        EditText box = page.findViewById(android.support.design.R.id.content);
        box.setText("Thanks");
        page.findViewById(R.id.postButton).performClick();
        until(() -> "发表成功！".equals(ShadowToast.getTextOfLatestToast()));
        // 7 must be the id of the comment replied to.
        assertEquals("7", standIn.last("record", "comment_post").param("parentId"));
        box.setText("Lovely");
        page.findViewById(R.id.postButton).performClick();
        // The success toast from the first post is still the latest one, so waiting on it would
        // return at once; the wait is on the new request's content instead.
        until(() -> "Lovely".equals(standIn.last("record", "comment_post").param("content")));
        // parentId 0 on the second post shows the reply target was cleared after the first post.
        assertEquals("0", standIn.last("record", "comment_post").param("parentId"));
    }

    @Test
    public void childIsDeletedFromTheProfile() throws Exception {
        Activity ui = Robolectric.buildActivity(com.fenlanix.hahaertong.ui.NewUserUI.class).setup().get();
        AppStart.run(1500);
        android.widget.ListView children = (android.widget.ListView) ui.findViewById(R.id.update_list);
        // Deletes the first child in the profile list; the app asks first, and the positive button
        // of its dialog confirms.
        children.getAdapter().getView(0, null, children).findViewById(R.id.delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        until(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("31", standIn.last("mmember", "delete_ziliao").param("childs_id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The adapter of the same ListView must hold no rows once the delete has succeeded.
        assertEquals(0, children.getAdapter().getCount());
    }

    @Test
    public void customTripIsRequested() throws Exception {
        // As an activity's detail page opens it.
        Activity ui = Robolectric.buildActivity(com.fenlanix.hahaertong.ui.ZhiDingUI.class, new Intent().putExtra("id", "12")).setup().get();
        ((EditText) ui.findViewById(R.id.name)).setText("Amy");
        ((EditText) ui.findViewById(R.id.contact_phone)).setText("13800000000");
        ((EditText) ui.findViewById(R.id.activity_reservation)).setText("3");
        ((EditText) ui.findViewById(R.id.hope_atime)).setText("May");
        ((EditText) ui.findViewById(R.id.activity_describe)).setText("Farm visit");
        // The form is posted without any prior AppStart.run, so it needs no answer from the server
        // before it can be sent.
        ui.findViewById(R.id.post).performClick();
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        StandInServer.Request sent = standIn.last("activity", "teammake");
        assertEquals("12", sent.param("id"));
        assertEquals("Amy", sent.param("name"));
        assertEquals("13800000000", sent.param("contact_phone"));
        assertEquals("Farm visit", sent.param("activity_describe"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ui.isFinishing());
    }

    /** The quantity page of a free activity, one adult a place; its "next" opens the booking form. */
    private static Activity freeActivityQuantity() {
        // The extras match those that the detail page passes: a price of 0.00 for the free
        // activity, and adult_num 1 with child_num 0 for one adult place.
        Intent intent = new Intent().putExtra("goodsId", "12").putExtra("spec_id", "5").putExtra("item_id", "7")
                .putExtra("price", "0.00").putExtra("txt_yearcard", "Adult").putExtra("date", "2026-12-20")
                .putExtra("place", "Zoo").putExtra("title", "Zoo day").putExtra("adult_num", "1").putExtra("child_num", "0")
                .putExtra("jifencome", "").putExtra("limit_spec_resers", "0").putExtra("is_pintuan", "0").putExtra("isFreeBuy", "0");
        return Robolectric.buildActivity(com.fenlanix.hahaertong.ui.XuanZeShuLiangActivity.class, intent).setup().get();
    }

    @Test
    public void freeBookingFormIsPosted() throws Exception {
        Activity quantity = freeActivityQuantity();
        // Waits for the page's first postinfo request, whatever its act.
        until(() -> standIn.last("postinfo", null) != null);
        assertTrue("the quantity page asks with the token over https", standIn.last("postinfo", null).secure);
        quantity.findViewById(R.id.nextbtn).performClick();
        Activity ui = Robolectric.buildActivity(com.fenlanix.hahaertong.ui.PostInfoActivity.class,
                shadowOf(quantity).getNextStartedActivity()).setup().get();
        // The name field is filled in from an answer, so the test waits for that before it posts.
        until(() -> "Amy".equals(((EditText) ui.findViewById(R.id.edit_name)).getText().toString()));
        assertEquals("13800000000", ((EditText) ui.findViewById(R.id.edit_phone)).getText().toString());
        ui.findViewById(R.id.postinfo_tijiao).performClick();
        until(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        StandInServer.Request sent = standIn.last("postinfo", "signup");
        assertEquals("12", sent.param("id"));
        assertEquals("Amy", sent.param("linkman"));
        assertEquals("5", sent.param("spec_id"));
        // spec_count 1 matches the single adult place the quantity page was opened with.
        assertEquals("1", sent.param("spec_count"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // After a successful booking the form goes on to the order list screen.
        assertEquals(com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity.class.getName(),
                shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void secondNextSendsTheSameCounts() throws Exception {
        Activity quantity = freeActivityQuantity();
        until(() -> standIn.last("postinfo", null) != null);
        AppStart.run(300); // its answer is in before the test ends, not in the next test
        quantity.findViewById(R.id.img_down).performClick(); // "+": two places
        quantity.findViewById(R.id.nextbtn).performClick();
        quantity.findViewById(R.id.nextbtn).performClick(); // again, back from the booking form
        // getNextStartedActivity takes each started intent off Robolectric's queue, so this reads
        // the first next and the line below reads the repeated one; both must carry 2.
        assertEquals("2", shadowOf(quantity).getNextStartedActivity().getStringExtra("adult_num"));
        assertEquals("2", shadowOf(quantity).getNextStartedActivity().getStringExtra("adult_num"));
    }

    /** Lets the app run until done holds (an https answer may take a while on the first handshake). */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // done is tested before each step, and the loop gives up silently after 60 calls of
        // AppStart.run(300); when done never holds, the assertion that follows is what fails.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            AppStart.run(300);
        }
    }
}
