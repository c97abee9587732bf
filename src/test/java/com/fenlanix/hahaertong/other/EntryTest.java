/*
 * Covers the screens before the main one: WelcomeActivity's advert with its countdown, tap and
 * skip, then the main screen's first requests for a signed-in user, its first launch advert, and
 * GuideActivity opening a pending activity page. Checks read the requests the StandInRule
 * recorded, either the latest one for an app and act or the whole list walked by hand.
 * GuideActivity is driven through its static callBackUrl, set before the activity is built.
 */
package com.fenlanix.hahaertong.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.huodong.HdhzWebView;
import com.fenlanix.hahaertong.modle.WelcomeModel;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.yindaoye.GuideActivity;
import com.fenlanix.hahaertong.yindaoye.WelcomeActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens before the main one: the advert (welcome) screen and the guide; what the main screen then asks for. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/other");

    @Test
    public void tapAdvertOpensMainWithIt() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppStart.run(1000);
        // After 1000 ms the label counts down to 2 in front of the skip text, heading toward the
        // automatic exit that the next test waits 3200 ms for.
        assertEquals("2 跳过", ((TextView) welcome.findViewById(R.id.txtView_welcome)).getText().toString());
        welcome.findViewById(R.id.imageView_welcome).performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HaHaErTongActivity.class.getName(), main.getComponent().getClassName());
        // The tapped advert travels to the main screen as a Serializable WelcomeModel, with its
        // url and goods id from the advert answer, next to the item extra holiday.
        assertEquals("holiday", main.getStringExtra("item"));
        assertEquals("http://www.kidsapp.example/zt/winter.html", ((WelcomeModel) main.getSerializableExtra("model")).getUrl());
        assertEquals("5", ((WelcomeModel) main.getSerializableExtra("model")).getGoods_ID());
    }

    @Test
    public void advertLeavesByItselfAfterThreeSeconds() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AppStart.run(3200);
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HaHaErTongActivity.class.getName(), main.getComponent().getClassName());
        // When the timer, not a tap, opens the main screen, no advert model goes with it.
        assertFalse(main.hasExtra("model"));
    }

    @Test
    public void skipAdvert() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.txtView_welcome).performClick();
        // getNextStartedActivity removes the intent it returns, so the null after 3200 ms shows
        // that the countdown does not start the main screen a second time once skip has.
        assertEquals(HaHaErTongActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        AppStart.run(3200);
        assertEquals(null, shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * A signed-in user past the advert: the main screen asks for the dots of its tabs (on opening and on showing) and
     * its home page for the pop-up advert and the feed, all with the token, over https.
     */
    @Test
    public void signedInMainScreenAsksWithTheTokenOverHttps() throws Exception {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("5", "mum", "tok"));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.txtView_welcome).performClick();
        // The intent the welcome screen started is used to build the main screen, so it gets the
        // same extras a real launch would.
        Robolectric.buildActivity(HaHaErTongActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        AppStart.run(2000);
        int dots = 0;
        for (StandInServer.Request request : standIn.server.requests()) {
            // A request counts as a dot request when its act is myred_point_new or its app is
            // message; each one must be secure before it is counted.
            if ("myred_point_new".equals(request.param("act")) || "message".equals(request.param("app"))) {
                assertTrue("the " + request.param("app") + " dot goes over https", request.secure);
                dots++;
            }
        }
        // Exactly 3 are expected, so a fourth dot request, or a missing one, fails the test as
        // surely as an insecure one.
        assertEquals(3, dots); // the "My" dot on opening and on showing, the messages dot on showing
        assertTrue("the home page's advert goes over https", standIn.last("ad_api", "get_pop").secure);
        // A null act matches the feed request, which carries an app of wap_default and no act.
        assertTrue("the home page's feed goes over https", standIn.last("wap_default", null).secure);
    }

    /** The main screen stores its first launch advert: the lessons already downloaded into the app's folder stay. */
    @Test
    public void firstAdvertKeepsTheDownloadedLessons() throws Exception {
        File lesson = new File(Environment.getExternalStorageDirectory(), "hahaertong/listen/lesson.data");
        lesson.getParentFile().mkdirs();
        // An empty file under hahaertong/listen plays the downloaded lesson; createNewFile
        // returning true proves it was not there already.
        assertTrue(lesson.createNewFile());
        Robolectric.buildActivity(HaHaErTongActivity.class).setup();
        AppStart.run(2000);

        // A non-null result shows that the get_open request went out within the 2000 ms, so the
        // advert was being stored when the lesson was checked.
        assertNotNull("the launch advert is asked for", standIn.last("ad_api", "get_open"));
        assertTrue("a downloaded lesson is still there", lesson.exists());
    }

    @Test
    public void guideOpensPendingActivityPageOnce() {
        // callBackUrl is static: the first GuideActivity opens it in HdhzWebView, and the second
        // one built after it starts nothing.
        GuideActivity.callBackUrl = "http://www.kidsapp.example/hd/box.html";
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        Intent box = shadowOf(guide).getNextStartedActivity();
        assertEquals(HdhzWebView.class.getName(), box.getComponent().getClassName());
        assertEquals("http://www.kidsapp.example/hd/box.html", box.getStringExtra("url"));
        Activity again = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }
}
