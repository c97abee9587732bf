/*
 * Checks account pages reached from the "my" tab and the login screen, against their own fixture
 * directory. Each test builds one activity with Robolectric, types into its fields through type,
 * clicks, and waits on AppStart. It then checks the fixture's request log, the latest toast, or
 * the rows of a list. Pages that need an account call UserCentreTest.signIn first, and their
 * requests are expected to carry the token "t0k". rows strips any header wrapper, so row counts
 * and positions refer only to data.
 */
package com.fenlanix.hahaertong.user;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.ui.HeZuoUI;
import com.fenlanix.hahaertong.ui.InComeActivity;
import com.fenlanix.hahaertong.ui.IntegralDetailActivity;
import com.fenlanix.hahaertong.ui.MobileFindPwdUI;
import com.fenlanix.hahaertong.ui.MyFavorActivityUI;
import com.fenlanix.hahaertong.ui.MyFavorUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.YaoQingActivity;

import android.support.v4.view.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The user's own pages reached from the "my" tab and the login screen: password recovery, points
 * details, inviting friends, income, favourite activities and the cooperation form.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPagesTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/user/account-pages");

    /**
     * ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added.
     * Unwrapping it means a list with one header and one item counts 1, not 2, and getView(0) is
     * the first data row.
     */
    private static Adapter rows(ListView list) {
        Adapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static void type(android.app.Activity ui, int id, String text) {
        ((EditText) ui.findViewById(id)).setText(text);
    }

    @Test
    public void passwordIsRecoveredByPhoneCode() throws Exception {
        // Password recovery needs no sign-in, so the page is built straight away.
        MobileFindPwdUI ui = Robolectric.buildActivity(MobileFindPwdUI.class).setup().get();
        type(ui, R.id.mobile, "13800000000");
        ui.findViewById(R.id.vervifycode_button).performClick();
        AppStart.run(1000);
        assertEquals("13800000000", standIn.last("findpwd_api", "findpwd").param("mobile"));
        // The send button's label is checked by prefix only, so the test does not depend on the
        // rest of its text.
        assertTrue(((TextView) ui.findViewById(R.id.vervifycode_button)).getText().toString().startsWith("已发送("));

        type(ui, R.id.verification, "1234");
        type(ui, R.id.password, "secret1");
        type(ui, R.id.twopwd, "secret1");
        ui.findViewById(R.id.register_button).performClick();
        AppStart.run(1000);
        // The code typed earlier and the new password go out together in updatepwd, after the
        // findpwd request that sent the code.
        assertEquals("1234", standIn.last("findpwd_api", "updatepwd").param("validatenumber"));
        assertEquals("secret1", standIn.last("findpwd_api", "updatepwd").param("new_password"));
        assertTrue("the new password goes over https", standIn.last("findpwd_api", "updatepwd").secure);
        assertEquals("找回密码成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // Success both shows the toast and closes the page, so the user returns to log in.
        assertTrue(ui.isFinishing());
    }

    @Test
    public void passwordsThatDifferAreNotSent() throws Exception {
        MobileFindPwdUI ui = Robolectric.buildActivity(MobileFindPwdUI.class).setup().get();
        type(ui, R.id.mobile, "13800000000");
        type(ui, R.id.password, "secret1");
        type(ui, R.id.twopwd, "secret2");
        ui.findViewById(R.id.register_button).performClick();
        AppStart.run(300);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(null, standIn.last("findpwd_api", "updatepwd"));
    }

    @Test
    public void pointsDetailsListEarnedPoints() throws Exception {
        UserCentreTest.signIn();
        IntegralDetailActivity ui = Robolectric.buildActivity(IntegralDetailActivity.class).setup().get();
        AppStart.run(1000);
        // The points record is asked for with the signed-in token. The fixture gives one record,
        // shown as "签到" with "+5".
        assertEquals("t0k", standIn.last("marks_sign", "marks_use_record").param("token"));
        assertTrue("the points record goes over https", standIn.last("marks_sign", "marks_use_record").secure);
        ListView list = (ListView) ui.findViewById(R.id.mListView);
        assertEquals(1, rows(list).getCount());
        android.view.View row = rows(list).getView(0, null, list);
        assertEquals("签到", ((TextView) row.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("+5", ((TextView) row.findViewById(R.id.txt_num)).getText().toString());
    }

    @Test
    public void inviteCodeIsShownAndCopied() throws Exception {
        UserCentreTest.signIn();
        // The invite code comes from the "sharecode" extra, not from a request, so no run is
        // needed before reading it.
        YaoQingActivity ui = Robolectric.buildActivity(YaoQingActivity.class,
                new Intent().putExtra("sharecode", "AB7")).setup().get();
        assertEquals("AB7", ((TextView) ui.findViewById(R.id.txt_num)).getText().toString());
        // Copying puts the same code on the system clipboard and confirms it with a toast.
        ui.findViewById(R.id.img_fuzhi).performClick();
        ClipboardManager clip = (ClipboardManager) ui.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("AB7", clip.getText().toString());
        assertEquals("复制成功，可以发给朋友们了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void incomeShowsCashbackThenInvitedFriends() throws Exception {
        UserCentreTest.signIn();
        InComeActivity ui = Robolectric.buildActivity(InComeActivity.class).setup().get();
        AppStart.run(1000);
        // The income total and the cashback rows come from one load. Each list in the fixture
        // holds a single row.
        assertEquals("¥20", ((TextView) ui.findViewById(R.id.txt_income_qian)).getText().toString());
        ListView list = (ListView) ui.findViewById(R.id.mListView);
        assertEquals(1, rows(list).getCount());
        assertEquals("Pottery class", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.txt_title)).getText().toString());

        // Clicking here reuses the same ListView for invited friends, so rows(list) now shows the
        // friend row, its title built from a fixed prefix and the friend's name.
        ui.findViewById(R.id.haoyou).performClick();
        assertEquals(1, rows(list).getCount());
        assertEquals("成功邀请好友   Bobby", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.txt_title)).getText().toString());
    }

    @Test
    public void favouritesPageShowsFavouriteActivitiesOnItsSecondTab() throws Exception {
        UserCentreTest.signIn();
        MyFavorUI ui = Robolectric.buildActivity(MyFavorUI.class).setup().get();
        AppStart.run(1000);
        ViewPager pager = (ViewPager) ui.findViewById(R.id.vPager);
        // The pager has three pages, and clicking the activity tab selects index 1, the second
        // page.
        assertEquals(3, pager.getAdapter().getCount());
        ui.findViewById(R.id.activity).performClick();
        assertEquals(1, pager.getCurrentItem());

        // The favourite activities live in a child activity registered as "my_activity" in the
        // page's LocalActivityManager. Its list is read from there, not through the pager's views.
        MyFavorActivityUI favours = (MyFavorActivityUI) ui.getLocalActivityManager().getActivity("my_activity");
        assertEquals("t0k", standIn.last("mmy_favorite", "list_activity").param("token"));
        assertEquals("Kite day", ((ActivityBean) rows(favours.getListView()).getItem(0)).getGoodsName());
    }

    @Test
    public void cooperationRequestIsSent() throws Exception {
        UserCentreTest.signIn();
        HeZuoUI ui = Robolectric.buildActivity(HeZuoUI.class).setup().get();
        type(ui, R.id.edit_name, "Amy");
        type(ui, R.id.edit_phone, "13800000000");
        type(ui, R.id.edit_content, "Venue");
        // Submitting sends suggest/add with type "hezuo". The three fields are joined into a
        // single content string in the order name, phone, content.
        ui.findViewById(R.id.btn_post).performClick();
        AppStart.run(1000);
        assertEquals("hezuo", standIn.last("suggest", "add").param("type"));
        assertEquals("联系人：Amy，电话：13800000000，合作内容：Venue", standIn.last("suggest", "add").param("content"));
        assertEquals("提交成功，我们会尽快与您联系", ShadowToast.getTextOfLatestToast());
        assertTrue(ui.isFinishing());
    }
}
