/*
 * Opens each web screen with an Intent and then acts as its page would. The shadow WebView records
 * the URLs it loaded and the script it evaluated, and returns the objects a screen registered
 * under a JavaScript name; the tests call those objects' methods by reflection. Results are read
 * from the activities a screen starts, such as the WeChat share entry, the login screen or the
 * goods screen, and from what the WebView loaded afterwards. A broadcast with
 * CustomeWebViewAty.UPDATE_ACTION carries a prize count, which a live page turns into an
 * updateChance script call. Where a screen posts work to the main thread, the main looper is idled
 * before asserting.
 */
package com.fenlanix.hahaertong.other;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.huodong.CustomeWebViewAty;
import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.JSWebActivity;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.WebActivity;
import com.fenlanix.hahaertong.ui.WebUI;
import com.fenlanix.hahaertong.ui.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screens: pages the app opens, their share buttons and the pages' calls into the app (ad_appjs). */
@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private static final String PAGE = "http://www.kidsapp.example/zt/winter.html";

    /**
     * The view under the id must be a WebView, or the cast throws ClassCastException.
     */
    private static ShadowWebView web(Activity page, int id) {
        return shadowOf((WebView) page.findViewById(id));
    }

    /** Calls a method of the object the page registered as the given JavaScript name, as the page's script would. */
    private static void js(Activity page, int id, String name, String method, Object... args) throws Exception {
        // If nothing was registered under the name, bridge is null and the next line throws a
        // NullPointerException rather than the AssertionError below.
        Object bridge = web(page, id).getJavascriptInterface(name);
        // getDeclaredMethods covers private methods but not inherited ones. The first method that
        // matches by name and argument count is called, so with overloads of the same count the
        // choice depends on reflection order.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                // This opens non-public methods as well; a real page's script can reach fewer of
                // them than this helper can.
                m.setAccessible(true);
                m.invoke(bridge, args);
                return;
            }
        }
        throw new AssertionError("no " + name + "." + method);
    }

    @Test
    public void webPageSharesWhenAskedByPage() throws Exception {
        // The "activity" extra set to "needShare" is what makes the share button appear.
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("title", "Winter camp")
                .putExtra("content", "Ski days").putExtra("activity", "needShare");
        Activity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(PAGE, web(page, R.id.web_view).getLastLoadedUrl());
        assertEquals("Winter camp", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
        assertTrue(page.findViewById(R.id.web_share).isShown());
        // The page's Shares call opens the same share dialog as the button, and the friends-circle
        // option in it is then pressed.
        js(page, R.id.web_view, "ad_appjs", "Shares");
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_share_circle).performClick();
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), wechat.getComponent().getClassName());
        assertEquals("Ski days", wechat.getStringExtra("description"));
        // The friends-circle option is told apart from a chat share by the "dianji" extra of 1; -1
        // is the default if the extra is missing.
        assertEquals(1, wechat.getIntExtra("dianji", -1));
    }

    @Test
    public void linkPageTakesThePageTitleWhenGivenNone() {
        // No "title" extra is given, so the title bar has to be filled from the loaded page.
        Activity page = Robolectric.buildActivity(WebUI.class, new Intent().putExtra("url", PAGE)).setup().get();
        WebView view = page.findViewById(R.id.web_view);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        // The chrome client is called directly, as the WebView would call it once the page's title
        // arrives.
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Winter fun");
        assertEquals("Winter fun", ((TextView) page.findViewById(R.id.web_title)).getText().toString());
    }

    @Test
    public void jsPageGivesShareContentAndOpensGoods() throws Exception {
        // An empty title extra is replaced by the title that the page's ShareInfo call supplies.
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("title", "");
        Activity page = Robolectric.buildActivity(JSWebActivity.class, intent).setup().get();
        js(page, R.id.webview, "ad_appjs", "ShareInfo",
                "{\"title\":\"Snow show\",\"descrip\":\"Family tickets\",\"url\":\"http://www.kidsapp.example/s/1\",\"imgurl\":\"http://img/1.png\"}");
        assertEquals("Snow show", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.imageShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_share_wechat).performClick();
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals("http://www.kidsapp.example/s/1", wechat.getStringExtra("url"));
        assertEquals("Snow show", wechat.getStringExtra("title"));

        // The same bridge also opens goods: the id from the page is passed on as the "id" extra of
        // the goods screen.
        js(page, R.id.webview, "ad_appjs", "OpenGoods", "321");
        Intent goods = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivityActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("321", goods.getStringExtra("id"));
    }

    @Test
    public void jsPageAsksForLogin() throws Exception {
        // Logged out, Login only sends the user to the login screen.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
        Activity page = Robolectric.buildActivity(JSWebActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
        js(page, R.id.webview, "ad_appjs", "Login", "");
        assertEquals(LoginHomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Once logged in, the same call answers the page instead, passing the user name and token
        // into the page's Login function.
        AuthenticationContext.login(page, new UserAuthentication("5", "mum", "tok9"));
        js(page, R.id.webview, "ad_appjs", "Login", "");
        // The script is run through the main looper, so it is idled before the evaluated script is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:Login(\"mum\",\"tok9\")", web(page, R.id.webview).getLastEvaluatedJavascript());
    }

    /** On a campaign page opened from a link, back opens the main screen and closes the page; a prize count sent after it closed does nothing to it. */
    @Test
    public void activityBoxPageFromLinkBacksToMain() {
        // The "deeplinks" extra marks the page as opened from a link, which is what sends back to
        // the main screen rather than just closing.
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("deeplinks", "hahaertong://?id=3&type=activity");
        ActivityController<HdhzWebView> box = Robolectric.buildActivity(HdhzWebView.class, intent).setup();
        Activity page = box.get();
        assertEquals(PAGE, web(page, R.id.hdhz_webview).getLastLoadedUrl());
        page.findViewById(R.id.hdhz_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(HaHaErTongActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Destroying the activity must also stop it from taking broadcasts; the last loaded URL
        // stays the page itself, not an updateChance call.
        box.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(CustomeWebViewAty.UPDATE_ACTION).putExtra("data", "{\"chance\":2}"));
        ShadowLooper.idleMainLooper();
        assertEquals("the closed page gets no prize count", PAGE, web(page, R.id.hdhz_webview).getLastLoadedUrl());
    }

    /** The campaign page's script hands the app its share; the share button then shares that title and link. */
    @Test
    public void activityBoxSharesWhatItsPageGave() throws Exception {
        Activity page = Robolectric.buildActivity(HdhzWebView.class, new Intent().putExtra("url", PAGE)).setup().get();
        Object bridge = web(page, R.id.hdhz_webview).getJavascriptInterface("HeziJs");
        // getMethod finds public methods only, unlike the js helper, so the test fails if
        // onShareClick is not public.
        Method onShareClick = bridge.getClass().getMethod("onShareClick", String.class); // a script reaches public methods only
        onShareClick.setAccessible(true);
        // The JSON keys title, content and linkUrl are the ones the share button later uses.
        onShareClick.invoke(bridge, "{\"title\":\"Snow box\",\"content\":\"Win tickets\",\"linkUrl\":\"http://www.kidsapp.example/box\"}");
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.hdhz_share).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_share_wechat).performClick();
        Intent wechat = shadowOf(page).getNextStartedActivity();
        assertEquals("Snow box", wechat.getStringExtra("title"));
        // Only the start of the link is checked, because the app appends a query string to the
        // link the page gave.
        assertTrue(wechat.getStringExtra("url").startsWith("http://www.kidsapp.example/box?"));
    }

    @Test
    public void sdkPageGetsPrizeCountAndCloses() throws Exception {
        Activity page = Robolectric.buildActivity(CustomeWebViewAty.class, new Intent().putExtra("url", PAGE)).setup().get();
        // This screen's WebView has no id here; it is the first child of the content view.
        WebView view = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        // A live page turns the broadcast's data into an updateChance call.
        page.sendBroadcast(new Intent(CustomeWebViewAty.UPDATE_ACTION).putExtra("data", "{\"chance\":2}"));
        ShadowLooper.idleMainLooper();
        // The JSON arrives escaped inside the quoted argument, so its quotes appear as \" in the
        // loaded script URL.
        assertEquals("javascript:updateChance(\"{\\\"chance\\\":2}\")", shadowOf(view).getLastLoadedUrl());
        Object bridge = shadowOf(view).getJavascriptInterface("HeziJs");
        // The page's close call has to finish the screen.
        bridge.getClass().getMethod("close").invoke(bridge);
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void activityBoxWithoutUrlCloses() {
        // Without a "url" extra the screen closes at once and starts nothing, not even the main
        // screen.
        Activity page = Robolectric.buildActivity(HdhzWebView.class, new Intent()).setup().get();
        assertTrue(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** On a page opened from a link, after following a link in it, back goes back to the first page and the screen stays open. */
    @Test
    public void activityBoxFromLinkBacksWithinThePage() {
        Intent intent = new Intent().putExtra("url", PAGE).putExtra("deeplinks", "hahaertong://?id=3&type=activity");
        Activity page = Robolectric.buildActivity(HdhzWebView.class, intent).setup().get();
        WebView view = page.findViewById(R.id.hdhz_webview);
        // Two history entries mean the web view can go back one page.
        shadowOf(view).pushEntryToHistory(PAGE); // the pages the user went through: the first page, then a link in it
        shadowOf(view).pushEntryToHistory("http://www.kidsapp.example/zt/prizes.html");
        // Both halves of a key press are sent, as a real back press would send them.
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        // Back goes to the previous page within the web view instead of leaving the screen.
        assertEquals(PAGE, view.getUrl());
        assertFalse("the screen stays open", page.isFinishing());
    }
}
