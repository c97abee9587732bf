/*
 * Exercises the Found tab under Robolectric: the article web page with its comment and share
 * buttons, the comment and reply screens, the tab's fragments, and topics with their replies. The
 * fragments are the recommended feed, experiences, study cards and articles. Activities are built
 * with intents shaped like those the app's adapters send, and fragments are attached to a bare
 * FragmentActivity by show. AppStart.run waits while the StandInRule answers. Requests are checked
 * afterwards through standIn.last for the latest of an app and act, or through withToken for every
 * evaluat request that carried a token. signIn logs in user 5 with token tok, and only
 * commentSignedOutGoesToLogin logs out.
 */
package com.fenlanix.hahaertong.other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.fragment.Found.ArticleFragment;
import com.fenlanix.hahaertong.fragment.Found.EperienceFragment;
import com.fenlanix.hahaertong.fragment.Found.StudyFragment;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.fragment.Found.TuiJianFragment;
import com.fenlanix.hahaertong.ui.BabyActivity;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.WebUI;
import com.fenlanix.hahaertong.ui.ContentPingLunActivity;
import com.fenlanix.hahaertong.ui.SecondPingLunActivity;
import com.fenlanix.hahaertong.ui.SxcpWebActivity;
import com.fenlanix.hahaertong.ui.FoundWebActivity;
import com.fenlanix.hahaertong.ui.ListTopicResponseUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TopicDetailUI;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Found tab's pages: an article's web page, its comments, topics and their replies; sharing. */
@RunWith(RobolectricTestRunner.class)
public class FoundTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/other");

    private static void signIn() {
        // Requests sent while this user is signed in are expected to carry tok as their token
        // parameter.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("5", "mum", "tok"));
    }

    /** As FoundAdapter opens an article. */
    private static Intent article() {
        // The extras match what the article page reads: topic_id 9 for later screens, the url to
        // load, and title, author, views and comment count shown as given.
        return new Intent().putExtra("topic_id", "9")
                .putExtra("url", "http://www.parenting-portal.example/index.php?app=evaluat&act=getDetails&topic_id=9")
                .putExtra("title", "Reading at bedtime").putExtra("author", "Editor")
                .putExtra("views", "120").putExtra("comment_num", "1").putExtra("from", "");
    }

    @Test
    public void articlePageOpensItsComments() throws Exception {
        Activity page = Robolectric.buildActivity(FoundWebActivity.class, article()).setup().get();
        assertEquals("Reading at bedtime", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        // The page shows the views extra 120 after a fixed prefix and a space, not the count from
        // any request.
        assertEquals("阅读 120", ((TextView) page.findViewById(R.id.web_views)).getText().toString());
        page.findViewById(R.id.web_comment).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ContentPingLunActivity.class.getName(), next.getComponent().getClassName());
        // The comment button passes the article's topic_id and author on to
        // ContentPingLunActivity.
        assertEquals("9", next.getStringExtra("topic_id"));
        assertEquals("Editor", next.getStringExtra("author"));
    }

    @Test
    public void shareArticleToWeChat() throws Exception {
        Activity page = Robolectric.buildActivity(FoundWebActivity.class, article()).setup().get();
        page.findViewById(R.id.web_share).performClick();
        // The share button opens a dialog panel; getLatestDialog fetches it so that one of its
        // targets can be clicked.
        Dialog panel = ShadowDialog.getLatestDialog();
        panel.findViewById(R.id.utils_share_wechat).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Reading at bedtime", next.getStringExtra("title"));
        assertEquals(article().getStringExtra("url"), next.getStringExtra("url"));
        // A default of -1 makes a missing dianji extra fail, so the check proves that the page
        // sends 0.
        assertEquals(0, next.getIntExtra("dianji", -1));
    }

    @Test
    public void shareToQQNotInstalledOrFailing() throws Exception {
        Activity page = Robolectric.buildActivity(FoundWebActivity.class, article()).setup().get();
        page.findViewById(R.id.web_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_share_qq).performClick();
        // With the share app's package absent, the page shows this toast instead of sharing.
        assertEquals("对不起，你没有安装QQ或你的版本过低", ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // A PackageInfo with only the package name is enough for the page's installed check to
        // pass, so the next click reaches the share call itself.
        shadowOf(page.getPackageManager()).installPackage(qq);
        page.findViewById(R.id.web_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_share_qzone).performClick();
        AppStart.run(300);
        // That call fails here, and the page toasts a message starting with a fixed prefix
        // followed by the error text, so only the prefix is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败："));
    }

    @Test
    public void readAndPostArticleComment() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("topic_id", "9").putExtra("author", "Editor").putExtra("title", "Reading at bedtime");
        Activity page = Robolectric.buildActivity(ContentPingLunActivity.class, intent).setup().get();
        AppStart.run(1500);
        // The 120 views and the comment count of 1 come from the answer for topic 9; the page adds
        // its own suffix and prefix around them.
        assertEquals("120阅读", ((TextView) page.findViewById(R.id.text_content_yuedu)).getText().toString());
        assertEquals("全部评论(1)", ((TextView) page.findViewById(R.id.text_pinglunnum)).getText().toString());
        ListView list = page.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.content)).setText("Thanks");
        // Posting sends add_comment with the typed text as content and the topic_id from the
        // intent; the success toast shows after the answer comes back.
        page.findViewById(R.id.textview_pinglun).performClick();
        AppStart.run(1500);
        assertEquals("Thanks", standIn.last("evaluat", "add_comment").param("content"));
        assertEquals("9", standIn.last("evaluat", "add_comment").param("topic_id"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replyToAComment() throws Exception {
        signIn();
        Intent intent = new Intent().putExtra("topic_id", "9").putExtra("author", "Editor").putExtra("title", "Reading at bedtime");
        Activity page = Robolectric.buildActivity(ContentPingLunActivity.class, intent).setup().get();
        AppStart.run(1500);
        ListView list = page.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        // The reply button on row 0 opens a popup window, not a dialog, so the box is found
        // through the application's latest popup.
        row.findViewById(R.id.comment_fu_huifu).performClick();
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        EditText text = box.findViewById(R.id.edittext_content);
        // The field starts filled with @, the commentator's name and a colon, naming whom the
        // reply goes to.
        assertEquals("@Mum Wang:", text.getText().toString());
        // append keeps the prefix in the field, so the field reads "@Mum Wang:Same here", yet the
        // content sent is "Same here": the page takes the prefix off before sending.
        text.append("Same here");
        box.findViewById(R.id.post_pinglun).performClick();
        AppStart.run(1500);
        standin.StandInServer.Request sent = standIn.last("evaluat", "add_comment");
        assertEquals("Same here", sent.param("content"));
        // fu_id 31 is the comment's id and reviewed_id 5 its commentator's id, both taken from row
        // 0's data, not from the signed-in user.
        assertEquals("31", sent.param("fu_id"));
        assertEquals("5", sent.param("reviewed_id"));
        assertTrue("the reply goes with the token over https", sent.secure);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentSignedOutGoesToLogin() throws Exception {
        // Logs out first, so the page sees no user whatever an earlier test left signed in.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
        Intent intent = new Intent().putExtra("topic_id", "9").putExtra("author", "Editor").putExtra("title", "Reading at bedtime");
        Activity page = Robolectric.buildActivity(ContentPingLunActivity.class, intent).setup().get();
        page.findViewById(R.id.textview_pinglun).performClick();
        // A signed-out tap starts LoginHomeActivity instead of sending a comment.
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repliesToACommentAndReply() throws Exception {
        signIn();
        // As PingLunAdapter opens a comment's replies.
        Intent intent = new Intent().putExtra("follow_comment_num", "3").putExtra("topic_id", "9")
                .putExtra("comment_id", "31").putExtra("commentator_id", "5")
                .putExtra("commentator_name", "Mum Wang").putExtra("content", "Very useful");
        Activity page = Robolectric.buildActivity(SecondPingLunActivity.class, intent).setup().get();
        AppStart.run(1500);
        // The 3 comes straight from the follow_comment_num extra, while the list holds the 1 reply
        // the server gave; the two counts are not tied together.
        assertEquals("3条评论", ((TextView) page.findViewById(R.id.comment_all_num)).getText().toString());
        assertEquals("31", standIn.last("evaluat", "getmore_comment").param("comment_id"));
        assertTrue("the replies are asked for with the token over https", standIn.last("evaluat", "getmore_comment").secure);
        ListView replies = page.findViewById(R.id.listview);
        assertEquals(1, replies.getAdapter().getCount());

        ((EditText) page.findViewById(R.id.textview_content)).setText("Me too");
        page.findViewById(R.id.textview_pinglun).performClick();
        AppStart.run(1500);
        // This screen sends the same add_comment as replyToAComment, but fu_id 31 and reviewed_id
        // 5 come from the intent's comment_id and commentator_id.
        standin.StandInServer.Request sent = standIn.last("evaluat", "add_comment");
        assertEquals("Me too", sent.param("content"));
        assertEquals("31", sent.param("fu_id"));
        assertEquals("5", sent.param("reviewed_id"));
        assertTrue("the reply goes with the token over https", sent.secure);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
    }

    /** A page of the Found tab, as FoundFragment shows it. */
    private static Fragment show(Fragment page) throws Exception {
        // A plain FragmentActivity is enough as a host, since the fragments are checked only by
        // their own views and the intents they start.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when the method returns; the
        // 1500 ms after it lets the first list request be answered.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        AppStart.run(1500);
        return page;
    }

    private static Fragment showArticles() throws Exception {
        return show(new ArticleFragment());
    }

    /**
     * Refreshes a page's list as pulling it down does: its refresh layout calls the page's listener. (A drag of
     * MotionEvents doesn't get there here: the list's empty pull header is laid out above the top, so the layout
     * takes the list for one that can still scroll up.)
     */
    private static void pullToRefresh(View layout) throws Exception {
        // getField reads SwipeRefreshLayout's private mListener; if the page set no listener this
        // is null and the call throws.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        AppStart.run(1500);
    }

    /** The list requests (app evaluat, the given act) that went with the signed-in user's token; a list's pages go without it. */
    private List<StandInServer.Request> withToken(String act) {
        List<StandInServer.Request> found = new ArrayList<>();
        for (StandInServer.Request request : standIn.server.requests()) {
            // Objects.equals lets a null act match requests with no act parameter: withToken(null)
            // keeps evaluat requests that carry a token but no act.
            if ("evaluat".equals(request.param("app")) && Objects.equals(act, request.param("act")) && request.param("token") != null) {
                found.add(request);
            }
        }
        return found;
    }

    @Test
    public void recommendedArticleOpens() throws Exception {
        Fragment feed = show(new TuiJianFragment());
        ListView list = feed.getView().findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        // Row 0 of the feed is the article, labelled by its goods_name.
        assertEquals("Reading at bedtime", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());
        // The click goes to the inner lrl_goods layout, which holds the row's click handler rather
        // than the row itself.
        row.findViewById(R.id.lrl_goods).performClick();
        Intent next = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(FoundWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("topic_id"));
    }

    @Test
    public void recommendedReviewWithPhotosOpensItsActivity() throws Exception {
        Fragment feed = show(new TuiJianFragment());
        ListView list = feed.getView().findViewById(R.id.listview);
        View row = list.getAdapter().getView(1, null, list);
        // Row 1 is a review with photos; its comment label reads +1.
        assertEquals("+1", ((TextView) row.findViewById(R.id.text_pinglun)).getText().toString());
        // the entry after it has "review_img":null and is listed too
        assertEquals("Farm day", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.goods_name)).getText().toString());
        row.findViewById(R.id.lrl_goods).performClick();
        Intent next = shadowOf(feed.getActivity()).getNextStartedActivity();
        assertEquals(ActivityActivity.class.getName(), next.getComponent().getClassName());
        // A review opens ActivityActivity with the activity's id 5 instead of the article page.
        assertEquals("5", next.getStringExtra("id"));
    }

    @Test
    public void freeExperienceLessonOpens() throws Exception {
        Fragment experiences = show(new EperienceFragment());
        ListView list = experiences.getView().findViewById(R.id.experiencr_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Clay lesson", ((TextView) row.findViewById(R.id.share_title)).getText().toString());
        // A free lesson shows a fixed label in place of a price.
        assertEquals("免费", ((TextView) row.findViewById(R.id.preferential_price)).getText().toString());
        // Here the row itself takes the click, and it opens WeikeAudioUI with the lesson id 70.
        row.performClick();
        Intent next = shadowOf(experiences.getActivity()).getNextStartedActivity();
        assertEquals(WeikeAudioUI.class.getName(), next.getComponent().getClassName());
        assertEquals("70", next.getStringExtra("id"));
    }

    /** A signed-in user's experience tab asks with the token when it opens and when pulled to refresh, both over https. */
    @Test
    public void signedInExperienceTabAsksOverHttps() throws Exception {
        signIn();
        Fragment experiences = show(new EperienceFragment());
        pullToRefresh(experiences.getView().findViewById(R.id.experverticalSwipeRefreshLayout));
        List<StandInServer.Request> sent = withToken("share_experience_new");
        // Two token-bearing share_experience_new requests are expected, in the order recorded:
        // index 0 from the first load in show and index 1 from pullToRefresh.
        assertEquals(2, sent.size());
        assertTrue("opening the tab goes over https", sent.get(0).secure);
        assertTrue("the refresh goes over https", sent.get(1).secure);
    }

    @Test
    public void studyCardsOpenTheirScreens() throws Exception {
        Fragment study = show(new StudyFragment());
        // Each card opens its own screen; the baby show card starts BabyActivity with no extras
        // checked.
        study.getView().findViewById(R.id.card_view_baobeixiu).performClick();
        assertEquals(BabyActivity.class.getName(), shadowOf(study.getActivity()).getNextStartedActivity().getComponent().getClassName());
        study.getView().findViewById(R.id.card_view_bishun).performClick();
        Intent web = shadowOf(study.getActivity()).getNextStartedActivity();
        assertEquals(WebUI.class.getName(), web.getComponent().getClassName());
        // The stroke-order card opens WebUI on a fixed url with app=chinese.
        assertEquals("http://learn.kidsapp.example/index.php?app=chinese", web.getStringExtra("url"));
    }

    @Test
    public void articleListOpensArticle() throws Exception {
        Fragment articles = showArticles();
        ListView list = articles.getView().findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Reading at bedtime", ((TextView) row.findViewById(R.id.txt_content)).getText().toString());
        // Tapping the row passes the views string 120 on, which the article page then shows.
        row.performClick();
        Intent next = shadowOf(articles.getActivity()).getNextStartedActivity();
        assertEquals(FoundWebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9", next.getStringExtra("topic_id"));
        assertEquals("120", next.getStringExtra("views"));
    }

    /** A signed-in user's pull on the article list asks again with the token, over https. */
    @Test
    public void signedInArticleRefreshGoesOverHttps() throws Exception {
        signIn();
        Fragment articles = showArticles();
        pullToRefresh(articles.getView().findViewById(R.id.verticalSwipeRefreshLayout));
        List<StandInServer.Request> sent = withToken(null);
        // Exactly one is expected: of the article list's requests under evaluat with no act, only
        // the refresh carries the token.
        assertEquals(1, sent.size());
        assertTrue("the refresh with the token goes over https", sent.get(0).secure);
    }

    @Test
    public void articleBannerOpensSpecialPage() throws Exception {
        Fragment articles = showArticles();
        View banner = articles.getView().findViewById(R.id.image_sxcs);
        // The banner is shown only once the list's answer has arrived during show's 1500 ms wait.
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Intent next = shadowOf(articles.getActivity()).getNextStartedActivity();
        assertEquals(SxcpWebActivity.class.getName(), next.getComponent().getClassName());
        // Feeding the started intent back builds SxcpWebActivity as the tap would, so its title
        // and the url loaded into its WebView can be checked.
        Activity special = Robolectric.buildActivity(SxcpWebActivity.class, next).setup().get();
        assertEquals("Reading", ((TextView) special.findViewById(R.id.introduce_top_tv)).getText().toString());
        assertEquals("http://www.kidsapp.example/zt/reading.html",
                shadowOf((android.webkit.WebView) special.findViewById(R.id.webView)).getLastLoadedUrl());
        View page = special.findViewById(R.id.webView);
        // The 100 ms run lets a layout pass measure the WebView; the check then needs it taller
        // than half the root view.
        AppStart.run(100);
        assertTrue("the page takes most of the screen", page.getMeasuredHeight() > page.getRootView().getHeight() / 2);
    }

    @Test
    public void topicByIdShowsItAndItsReplies() throws Exception {
        Activity page = Robolectric.buildActivity(TopicDetailUI.class, new Intent().putExtra("id", "4")).setup().get();
        AppStart.run(1500);
        // Topic 4 is asked for under the topic app with act load, and its title and reply count
        // come from that answer.
        assertEquals("4", standIn.last("topic", "load").param("id"));
        assertEquals("Best parks nearby", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The page shows the answer's reply count, 2, followed by a fixed suffix.
        assertEquals("2讨论", ((TextView) page.findViewById(R.id.responses)).getText().toString());
        ListView replies = page.findViewById(R.id.list_topics);
        TextView first = replies.getAdapter().getView(0, null, replies).findViewById(R.id.content);
        assertEquals("The riverside park", first.getText().toString());

        page.findViewById(R.id.responses).performClick();
        // The started intent carries the topic on to ListTopicResponseUI, which is built from it
        // to list every reply.
        Activity all = Robolectric.buildActivity(ListTopicResponseUI.class, shadowOf(page).getNextStartedActivity()).setup().get();
        AppStart.run(1500);
        ListView allReplies = all.findViewById(R.id.listview);
        // The full list has header rows, so its first reply sits at getHeaderViewsCount(), while
        // the detail page's list starts at 0.
        first = allReplies.getAdapter().getView(allReplies.getHeaderViewsCount(), null, allReplies).findViewById(R.id.content);
        assertEquals("The riverside park", first.getText().toString());
    }

    @Test
    public void replyToTopic() throws Exception {
        signIn();
        Activity page = Robolectric.buildActivity(TopicDetailUI.class, new Intent().putExtra("id", "4")).setup().get();
        AppStart.run(1500);
        ((EditText) page.findViewById(R.id.content)).setText("Try the zoo too");
        // The reply goes as response_post with the typed content and topic_id 4, and needs the
        // signed-in user from signIn.
        page.findViewById(R.id.postButton).performClick();
        AppStart.run(1500);
        assertEquals("Try the zoo too", standIn.last("topic", "response_post").param("content"));
        assertEquals("4", standIn.last("topic", "response_post").param("topic_id"));
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
        // After a successful post the page starts ListTopicResponseUI, so the new reply can be
        // seen with the others.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ListTopicResponseUI.class.getName(), next.getComponent().getClassName());
    }
}
