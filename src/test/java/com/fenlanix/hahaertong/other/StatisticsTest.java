package com.fenlanix.hahaertong.other;

import android.app.Activity;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.pelnovik.hezisdk.statistics.StatisticsManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** The SDK's visit statistics: a "start" event when the app comes up, a "leave" event with the stay when it goes. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/other");

    /** The events the app posted (each post is one Base64 JSON array of events). */
    private List<JSONObject> events() throws Exception {
        List<JSONObject> events = new ArrayList<>();
        for (StandInServer.Request r : standIn.server.requests()) {
            // Other requests of the application, such as its API calls, are skipped.
            if (!"/statistics/events".equals(r.path)) continue;
            // The Base64 text is posted as the whole body. Form parsing splits it at its first "="
            // (padding) and turns '+' into spaces, and the next line undoes both.
            Map.Entry<String, String> body = r.form.entrySet().iterator().next();
            String text = (body.getKey() + body.getValue()).replace(' ', '+').replace("=", "");
            while (text.length() % 4 != 0) text += "=";
            JSONArray array = new JSONArray(new String(Base64.getDecoder().decode(text), StandardCharsets.UTF_8));
            // Only the first event of each post is kept, so the counts below are counts of posts.
            events.add(array.getJSONObject(0));
        }
        return events;
    }

    /** The application starts the statistics when the screen below creates it (the manager of an earlier test's application is let go first). */
    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public void visitSendsStartThenLeave() throws Exception {
        // The manager is a static singleton with a started flag. Both are reset so this
        // application's start is posted, instead of being swallowed by a manager left from an
        // earlier test.
        ReflectionHelpers.setStaticField(StatisticsManager.class, "instance", null);
        StatisticsManager.started.set(false);
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        AppStart.run(1000);
        assertEquals(1, events().size());
        assertEquals("start", events().get(0).getString("event"));
        assertEquals("hz0000demo0001", events().get(0).getString("key"));
        assertEquals("Activity", events().get(0).getString("pagename"));

        // Recreating the screen posts neither a new start nor a leave.
        screen.recreate();  // rotated: the visit goes on
        AppStart.run(1000);
        assertEquals(1, events().size());

        // Destroying the last screen ends the visit and posts the leave.
        screen.pause().stop().destroy();
        AppStart.run(1000);
        assertEquals(2, events().size());
        assertEquals("leave", events().get(1).getString("event"));
        assertEquals("android", events().get(1).getString("type"));
    }
}
