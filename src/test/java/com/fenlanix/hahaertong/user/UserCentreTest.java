/*
 * Checks the my tab, the settings, suggestions, favourites and a user's own page against answers
 * from the user folder. It also provides signIn, which other test classes call too, and myTab.
 * signIn puts user id 7 with token t0k into AuthenticationContext. myTab adds MyFragment to a
 * plain FragmentActivity and runs its loads. Tests then read views, toasts and the next started
 * activity, and look up the recorded requests either as the last one for an app and act or as the
 * full list. Every test that uses myTab destroys the host at the end.
 */
package com.fenlanix.hahaertong.user;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.fragment.MyFragment;
import com.fenlanix.hahaertong.ui.BalanceUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.MyFavorCourseUI;
import com.fenlanix.hahaertong.ui.NewUserUI;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SettingUI;
import com.fenlanix.hahaertong.ui.SuggestSuccessUI;
import com.fenlanix.hahaertong.ui.SuggestUI;
import com.fenlanix.xc.usercenter.UserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user centre (the "my" tab), the settings (clear cache, logout), suggestions, favourites, the own home page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/user");

    static void signIn() {
        // Only the id, the username and the token are set; profile data such as the phone number
        // arrives through later requests.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("7", "amy", "t0k"));
    }

    /** The "my" tab as the main screen shows it. */
    static ActivityController<FragmentActivity> myTab() throws Exception {
        // setup runs the host activity up to resumed before the fragment is added.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MyFragment()).commitNow();
        // The tab's loads run here, before the host is returned; the caller must destroy the host.
        AppStart.run(1500);
        return host;
    }

    @Test
    public void myTabShowsTheSignedInUsersNameBalanceAndCouponsAndOpensTheBalance() throws Exception {
        signIn();
        ActivityController<FragmentActivity> host = myTab();
        FragmentActivity screen = host.get();

        assertEquals("Amy", ((TextView) screen.findViewById(R.id.username)).getText().toString());
        // The balance is shown with two decimals, and the same string is passed to the balance
        // screen as its price extra.
        assertEquals("12.00", ((TextView) screen.findViewById(R.id.txt_price)).getText().toString());
        assertEquals("3张", ((TextView) screen.findViewById(R.id.allcoupon)).getText().toString());
        assertEquals("t0k", standIn.last("balance", "get_balance").param("token"));

        screen.findViewById(R.id.balance).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(BalanceUI.class.getName(), next.getComponent().getClassName());
        assertEquals("12.00", next.getStringExtra("price"));
        host.destroy();
    }

    @Test
    public void myTabSendsSignedOutUserToLogin() throws Exception {
        ActivityController<FragmentActivity> host = myTab();
        FragmentActivity screen = host.get();
        // With no signIn, the tab shows the login prompt instead of a name.
        assertEquals("点击登录", ((TextView) screen.findViewById(R.id.textLogin)).getText().toString());

        // Signed out, tapping question starts the login home activity.
        screen.findViewById(R.id.question).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginHomeActivity.class.getName(), next.getComponent().getClassName());
        host.destroy();
    }

    @Test
    public void logoutFromSettingsSignsOut() throws Exception {
        signIn();
        ActivityController<FragmentActivity> host = myTab();

        SettingUI setting = Robolectric.buildActivity(SettingUI.class).setup().get();
        setting.findViewById(R.id.txt_logingout).performClick();
        // Logging out asks for confirmation; the positive button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        AppStart.run(1000);

        assertTrue(setting.isFinishing());
        assertFalse(AuthenticationContext.isAuthenticated());
        // The logout request is searched for in the whole request list by its act and token,
        // whatever app it was sent under.
        assertTrue(standIn.server.requests().stream().anyMatch(r -> "logout".equals(r.param("act")) && "t0k".equals(r.param("token"))));
        host.destroy();
    }

    @Test
    public void clearCacheEmptiesItAndSaysSo() throws Exception {
        SettingUI setting = Robolectric.buildActivity(SettingUI.class).setup().get();
        // Writes a 2 MB file into the image loader's cache directory, so there is something to
        // clear and a non-zero size beforehand.
        java.io.File cached = new java.io.File(com.nostra13.universalimageloader.utils.StorageUtils.getCacheDirectory(setting), "x.bin");
        java.nio.file.Files.write(cached.toPath(), new byte[2 * 1024 * 1024]);

        setting.findViewById(R.id.clear).performClick();
        // Clearing is confirmed in a dialog; after it the file is gone and the size reads 0.0M.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();

        assertFalse(cached.exists());
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", ((TextView) setting.findViewById(R.id.huancun)).getText().toString());
    }

    /** On a phone set to a language that writes decimals with a comma, the settings open and show the cache size. */
    @Test
    public void settingsOpenUnderACommaDecimalLocale() throws Exception {
        // The default locale is saved and restored in finally, so a failure here cannot change how
        // later tests format numbers.
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            SettingUI setting = Robolectric.buildActivity(SettingUI.class).setup().get();
            // The size must read 0.0M with a point, even though the German locale would format it
            // as 0,0.
            assertEquals("0.0M", ((TextView) setting.findViewById(R.id.huancun)).getText().toString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void suggestionIsSentAndThanked() throws Exception {
        signIn();
        ActivityController<FragmentActivity> host = myTab();  // loads the user's profile (phone number) first
        SuggestUI ui = Robolectric.buildActivity(SuggestUI.class).setup().get();
        AppStart.run(500);
        assertTrue("the earlier suggestions' request goes over https", standIn.last("suggest", null).secure);
        ((EditText) ui.findViewById(R.id.content)).setText("The map page is too slow");
        ui.findViewById(R.id.post).performClick();
        AppStart.run(1000);

        assertEquals("The map page is too slow", standIn.last("suggest", "add").param("content"));
        // num carries the phone number that the profile load stored.
        assertEquals("13800000000", standIn.last("suggest", "add").param("num"));
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(SuggestSuccessUI.class.getName(), next.getComponent().getClassName());
        host.destroy();
    }

    @Test
    public void tooShortSuggestionIsRefused() throws Exception {
        // The screen is not signed in and no run is made, so the length check happens before any
        // request could be sent.
        SuggestUI ui = Robolectric.buildActivity(SuggestUI.class).setup().get();
        ((EditText) ui.findViewById(R.id.content)).setText("bad");
        ui.findViewById(R.id.post).performClick();
        assertEquals("描述好像太少了吧，再多点哦", ShadowToast.getTextOfLatestToast());
        // The three-character text is refused, and no add request is recorded.
        assertEquals(null, standIn.last("suggest", "add"));
    }

    @Test
    public void favouriteCourseOpensItsPage() throws Exception {
        signIn();
        MyFavorCourseUI ui = Robolectric.buildActivity(MyFavorCourseUI.class).setup().get();
        AppStart.run(1000);
        // Favourites are listed with the user's token.
        assertEquals("t0k", standIn.last("mmy_favorite", "list_course").param("token"));

        ui.getListView().performItemClick(null, 1, 0);  // row 0 is the list's pull header
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(NearbysCourseXiangQingActivity.class.getName(), next.getComponent().getClassName());
        // Row 1, the first course, opens its page with goods_id 5.
        assertEquals("5", next.getStringExtra("goods_id"));
    }

    @Test
    public void ownHomePageShowsTheUserAndLeadsToTheProfile() throws Exception {
        signIn();
        UserActivity ui = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("user_id", "7")).setup().get();
        AppStart.run(1000);

        assertEquals("7", standIn.last("self_center", null).param("user_id"));
        assertTrue("the posts tab's request goes over https", standIn.last("record", "my_send").secure);
        // The username and the joined count, 4, come from the self_center answer.
        assertEquals("amy", ((TextView) ui.findViewById(R.id.text_username)).getText().toString());
        assertEquals("4", ((TextView) ui.findViewById(R.id.text_joinnum)).getText().toString());
        ui.findViewById(R.id.text_editdata).performClick();
        assertEquals(NewUserUI.class.getName(), shadowOf(ui).getNextStartedActivity().getComponent().getClassName());
    }

    /** A user's page: the joined list shows each page it loaded (one row each here), each row once. */
    @Test
    public void joinedListShowsEveryLoadedPage() throws Exception {
        // No signIn here; the list pages through self_center requests during the 3000 ms run.
        UserActivity ui = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("user_id", "7")).setup().get();
        AppStart.run(3000);
        // Counts the self_center requests that asked for a page. Each answer holds one row, so the
        // data rows must equal this count, and a page added twice or skipped would break the
        // equality.
        int pages = 0;
        for (StandInServer.Request request : standIn.server.requests()) {
            if ("self_center".equals(request.param("app")) && request.param("page") != null) {
                pages++;
            }
        }
        ListView list = (ListView) ui.findViewById(R.id.comm_listView);
        // Header and footer views are subtracted, so only data rows are compared.
        assertEquals(pages, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    /** A user's page turned (re-created): both its tabs ask again for that same user. */
    @Test
    public void recreatedUserPageTabsAskForTheSameUser() throws Exception {
        // The controller is kept so that the same activity can be recreated, as on rotation.
        ActivityController<UserActivity> page = Robolectric.buildActivity(UserActivity.class,
                new Intent().putExtra("user_id", "7")).setup();
        AppStart.run(1000);
        // Only the requests sent after recreate are looked at.
        int before = standIn.server.requests().size();
        page.recreate();
        AppStart.run(1000);

        List<StandInServer.Request> sent = standIn.server.requests();
        // Keeps the two tab requests (the my_send one and the paged one), reduces each to its app
        // and user_id, and drops duplicates, so repeated page loads count once; sorting makes the
        // order of the tabs irrelevant.
        List<String> tabs = sent.subList(before, sent.size()).stream()
                .filter(r -> "my_send".equals(r.param("act")) || r.param("page") != null)
                .map(r -> r.param("app") + " " + r.param("user_id")).distinct().sorted().collect(Collectors.toList());
        // Both tabs must ask for user 7 again; a lost user_id would appear here as null.
        assertEquals(Arrays.asList("record 7", "self_center 7"), tabs);
    }
}
