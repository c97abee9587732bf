package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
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
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A topic page (ZhuanTiUI, opened from the home tab with extras url and title): its goods open their detail. */
@RunWith(RobolectricTestRunner.class)
public class TopicTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    @Test
    public void topicGoodsOpenDetail() throws Exception {
        String url = "http://www.kidsplay.example/mobile/index.php?app=holiday&to_app&id=9";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiUI.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "寒假专题");
        intent.putExtra("from", "fromZhuanTi");
        Activity screen = Robolectric.buildActivity(ZhuanTiUI.class, intent).setup().get();
        assertEquals("寒假专题", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) screen.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZhuanTiUI.class);
        intent.putExtra("url", "http://www.kidsplay.example/mobile/index.php?app=holiday&to_app&id=9");
        intent.putExtra("title", "寒假专题");
        intent.putExtra("from", "fromZhuanTi");
        Robolectric.buildActivity(ZhuanTiUI.class, intent).setup();
        AppStart.run(1000);
        assertTrue("the advert request with the token goes over https", standIn.last("ad_api", "get_pop").secure);
    }
}
