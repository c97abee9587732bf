package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhuanTiUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic page (ZhuanTiUI, opened from the home tab with extras url and title): its goods open their detail. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    private static final String TOPIC = "http://www.kidsplay.example/mobile/index.php?app=holiday&to_app&id=9";

    /** The extras the home tab opens a topic page with (a null title is left out). */
    private static Intent topic(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiUI.class);
        intent.putExtra("url", TOPIC);
        if (title != null) {
            intent.putExtra("title", title);
        }
        intent.putExtra("from", "fromZhuanTi");
        return intent;
    }

    @Test
    public void topicGoodsOpenDetail() throws Exception {
        Activity screen = Robolectric.buildActivity(ZhuanTiUI.class, topic("寒假专题")).setup().get();
        assertEquals("寒假专题", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertEquals(TOPIC, shadowOf(web).getLastLoadedUrl());

        Object page = shadowOf(web).getJavascriptInterface("ad_appjs");
        ReflectionHelpers.callInstanceMethod(page, "OpenGoods", ReflectionHelpers.ClassParameter.from(String.class, "5"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
    }

    /** A signed-in user's topic page asks for its pop-up advert with the token, over https. */
    @Test
    public void signedInTopicAsksForItsAdvertOverHttps() throws Exception {
        OrderPayTest.signIn();
        Robolectric.buildActivity(ZhuanTiUI.class, topic("寒假专题")).setup();
        AppStart.run(1000);
        assertTrue("the advert request with the token goes over https", standIn.last("ad_api", "get_pop").secure);
    }

    /** The user closes the topic page within the second after its coupon advert came: no advert pops up over the closing page. */
    @Test
    public void topicClosedBeforeItsAdvertShowsNoPopup() throws Exception {
        Activity screen = Robolectric.buildActivity(ZhuanTiUI.class, topic("寒假专题")).setup().get();
        AppStart.run(500); // the advert answer comes; the page waits a second before showing it
        screen.finish();
        AppStart.run(2000);
        PopupWindow advert = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no advert shows over the closing page", advert == null || !advert.isShowing());
    }

    /** A link to another site on the topic page opens in the browser, away from the page's bridge; a link of the same site opens in the page. */
    @Test
    public void linkToAnotherSiteOpensInTheBrowser() {
        Activity screen = Robolectric.buildActivity(ZhuanTiUI.class, topic("寒假专题")).setup().get();
        WebView web = (WebView) screen.findViewById(R.id.webview);

        String other = "http://www.elsewhere.example/win.html";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other);
        assertEquals("the page keeps its own site", TOPIC, shadowOf(web).getLastLoadedUrl());
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(other, browser.getDataString());

        String same = "http://www.kidsplay.example/mobile/index.php?app=holiday&id=10";
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, same);
        assertEquals(same, shadowOf(web).getLastLoadedUrl());
    }

    /** A topic page opened without a title shows the long (two-line) title its page's script shares from the script's own thread. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text is measured, so the long title wraps and needs a new layout, as on a phone
    public void pageShareFromItsScriptThreadGivesTheTitle() throws Exception {
        Activity screen = Robolectric.buildActivity(ZhuanTiUI.class, topic(null)).setup().get();
        Object page = shadowOf((WebView) screen.findViewById(R.id.webview)).getJavascriptInterface("ad_appjs");
        String title = "Winter family days at the snow park: skiing, ice sculptures and hot springs";

        AtomicReference<Throwable> thrown = new AtomicReference<>();
        Thread script = new Thread(() -> {
            try {
                ReflectionHelpers.callInstanceMethod(page, "ShareInfo", ReflectionHelpers.ClassParameter.from(String.class,
                        "{\"title\":\"" + title + "\",\"descrip\":\"Family tickets\",\"url\":\"http://www.kidsplay.example/s/1\",\"imgurl\":\"http://img/1.png\"}"));
            } catch (Throwable t) {
                thrown.set(t);
            }
        });
        script.start();
        script.join();
        ShadowLooper.idleMainLooper();
        assertNull("the script's thread throws nothing", thrown.get());
        assertEquals(title, ((TextView) screen.findViewById(R.id.title)).getText().toString());
    }
}
