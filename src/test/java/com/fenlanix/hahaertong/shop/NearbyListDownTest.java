/*
 * Checks that when the nearby shop list request fails, NearbysActivity shows its offline bar after
 * one request and sends exactly one more request when the bar is tapped. The asked helper counts
 * the recorded requests whose app parameter is app_shop_list.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.NearbysActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.SiteUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;

/** The nearby list when its server fails: the offline bar shows, and a tap on it asks again. */
@RunWith(RobolectricTestRunner.class)
public class NearbyListDownTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/nearby_down");

    @Test
    public void failedListShowsOfflineBarAndRetries() throws Exception {
        SiteUrl.init(""); // as BootUI does on start
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysActivity.class);
        Activity screen = Robolectric.buildActivity(NearbysActivity.class, intent).setup().get();
        AppStart.run(2000);
        View offline = screen.findViewById(R.id.rel_duanwang);
        assertEquals(View.VISIBLE, offline.getVisibility());
        // Exactly one list request has been made so far, so the failure must not trigger a retry
        // by itself.
        assertEquals(1, asked());

        offline.performClick();
        AppStart.run(1500);
        // The tap on the offline bar adds exactly one request, for a total of 2.
        assertEquals(2, asked());
    }

    /**
     * Counts every recorded app_shop_list request, whatever its other parameters, across the whole
     * test.
     */
    private int asked() {
        int n = 0;
        for (StandInServer.Request r : standIn.server.requests()) {
            if ("app_shop_list".equals(r.param("app"))) n++;
        }
        return n;
    }
}
