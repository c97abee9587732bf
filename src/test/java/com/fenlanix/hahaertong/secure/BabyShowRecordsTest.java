/*
 * Checks that a voice activity screen, opened with an activity bean, asks the server for its
 * records ordered by likes, shows them in a tab's grid and opens the player for a tapped record.
 * The test builds the bean from JSON and starts the screen, then lets the app run. It then reads
 * the rule's recorded requests and the grid of the first tab page whose view exists. Clicking the
 * first row is checked through the intent of the next started activity.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.BabyActItemActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.view.baby.TabFragment;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** A voice activity's record tabs, served over https. */
@RunWith(RobolectricTestRunner.class)
public class BabyShowRecordsTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure");

    @Test
    public void activityRecordsListByLikesAndPlay() throws Exception {
        VoiceActivityBean bean = new VoiceActivityBean();
        // The bean's activity_id of 21 is what the records request must carry as its id parameter.
        bean.parseJson(new JSONObject("{\"activity_id\":\"21\",\"title\":\"Spring voice\",\"default_image\":\"\","
                + "\"description\":\"\",\"start_time\":\"2026-03-01\",\"end_time\":\"2026-03-31\",\"status\":\"1\"}"));
        FragmentActivity page = Robolectric.buildActivity(BabyActItemActivity.class, new Intent().putExtra("bean", bean)).setup().get();
        AppStart.run(1500);
        // Keeps the last recorded request whose order parameter is kudos; the loop has no break,
        // so a later match replaces an earlier one.
        StandInServer.Request byLikes = null;
        for (StandInServer.Request request : standIn.server.requests()) {
            if ("kudos".equals(request.param("order"))) {
                byLikes = request;
            }
        }
        assertEquals("get_activity_record", byLikes.param("act"));
        assertEquals("21", byLikes.param("id"));
        GridView grid = null;
        // Only a TabFragment whose view has been created holds the grid, so fragments without a
        // view are passed over.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TabFragment && fragment.getView() != null) {
                grid = fragment.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
                break;
            }
        }
        assertNotNull(grid);
        // Position 0 with no view to reuse makes the adapter build the first record's row afresh.
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("Little star", ((TextView) row.findViewById(R.id.itemName)).getText().toString());
        row.performClick();
        // Reads the intent the row click started; 501 is the first record's id from the served
        // answer.
        Intent play = shadowOf((Activity) page).getNextStartedActivity();
        assertEquals(RecordPlayUI.class.getName(), play.getComponent().getClassName());
        assertEquals("501", play.getStringExtra("id"));
    }
}
