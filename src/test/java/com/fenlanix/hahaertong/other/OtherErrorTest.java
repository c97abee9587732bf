/*
 * Checks what the user is told when requests fail or are refused, and when required input is
 * empty. It covers the comment page, topic replies, and a reservation's details page. Tests that
 * need a user sign in as user 5 through signIn(). Most checks read the latest toast.
 * standIn.last(...) returning null shows a request was never sent.
 */
package com.fenlanix.hahaertong.other;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ContentPingLunActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TopicDetailUI;
import com.fenlanix.hahaertong.ui.sellercenter.SellerOrderDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** What the user is told when the server refuses or fails, and when input is missing. */
@RunWith(RobolectricTestRunner.class)
public class OtherErrorTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/other/fail");

    private static void signIn() {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("5", "mum", "tok"));
    }

    @Test
    public void commentsUnreachableAndCommentRefused() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("topic_id", "9").putExtra("author", "Editor").putExtra("title", "Reading");
        Activity page = Robolectric.buildActivity(ContentPingLunActivity.class, intent).setup().get();
        AppStart.run(1500);
        // The page's first request fails while it opens, so the connection-failure toast appears
        // before any user action.
        assertEquals("网络连接失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.textview_pinglun).performClick();
        // With the content box empty, the comment is refused before sending. The prompt toast
        // appears and last("evaluat", "add_comment") stays null.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.last("evaluat", "add_comment"));

        ((EditText) page.findViewById(R.id.content)).setText("Thanks");
        page.findViewById(R.id.textview_pinglun).performClick();
        AppStart.run(1500);
        // With text set, the comment is sent, and the server's refusal turns into the
        // comment-failed toast.
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topicReplyRefusedShowsReason() throws Exception {
        signIn();
        Activity page = Robolectric.buildActivity(TopicDetailUI.class, new Intent().putExtra("id", "4")).setup().get();
        AppStart.run(1500);
        page.findViewById(R.id.postButton).performClick();
        // As with comments, an empty reply box gives a prompt toast instead of a request.
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.content)).setText("ok");
        page.findViewById(R.id.postButton).performClick();
        AppStart.run(1500);
        // The toast shows the refusal reason text the test expects from the server, "Reply too
        // short". No page is started after a refused reply.
        assertEquals("Reply too short", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void topicReplySignedOutGoesToLogin() throws Exception {
        // This class has no logout after its tests, so this test logs out itself rather than
        // depend on the state earlier tests leave.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(TopicDetailUI.class, new Intent().putExtra("id", "4")).setup().get();
        AppStart.run(1000);
        ((EditText) page.findViewById(R.id.content)).setText("Try the zoo");
        page.findViewById(R.id.postButton).performClick();
        // With text present, a signed-out user is sent to login before any reply is sent, so
        // last("topic", "response_post") stays null.
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertNull(standIn.last("topic", "response_post"));
    }

    @Test
    public void unknownReservationToldByServer() throws Exception {
        signIn();
        Robolectric.buildActivity(SellerOrderDetailsActivity.class, new Intent().putExtra("rid", "404")).setup();
        AppStart.run(1200);
        // The expected toast, "No such reservation", is the text the test expects the server to
        // give for reservation id "404".
        assertEquals("No such reservation", ShadowToast.getTextOfLatestToast());
    }
}
