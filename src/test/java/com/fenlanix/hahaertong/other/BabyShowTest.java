/*
 * Checks the baby-show pages in four tests. The hot list inside BabyActivity must ask for
 * recordings ordered by likes, and tapping a row must open the player. The voice-activity list
 * must open the tapped activity. An activity's page must let the user join it and open its rules.
 * An activity that has ended must refuse joining. The activity pages get their VoiceActivityBean
 * from voice(), which parses inline JSON so only the status changes from test to test.
 */
package com.fenlanix.hahaertong.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.VoiceActivityBean;
import com.fenlanix.hahaertong.ui.BabyActItemActivity;
import com.fenlanix.hahaertong.ui.BabyActivity;
import com.fenlanix.hahaertong.ui.ListVoiceActivityUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.ui.RecordUI;
import com.fenlanix.hahaertong.ui.VoiceActivityDetailUI;

import org.json.JSONObject;

import standin.StandInServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Baby show: the recordings by likes, the voice activities, one activity's page and its rules. */
@RunWith(RobolectricTestRunner.class)
public class BabyShowTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/other");

    /**
     * Parses one fixed activity: id 21, title "Spring voice", March 2026 dates, and a description
     * with a b tag. Only status varies: the tests pass "1" for an activity that can be joined and
     * "2" for one that has ended.
     */
    private static VoiceActivityBean voice(String status) throws Exception {
        VoiceActivityBean bean = new VoiceActivityBean();
        bean.parseJson(new JSONObject("{\"activity_id\":\"21\",\"title\":\"Spring voice\",\"default_image\":\"\","
                + "\"description\":\"Sing a <b>song</b>\",\"start_time\":\"2026-03-01\",\"end_time\":\"2026-03-31\",\"status\":\"" + status + "\"}"));
        return bean;
    }

    @Test
    public void hotRecordingsListAndPlay() throws Exception {
        // BabyActivity as StudyActivity opens it; its first page is the embedded Baby_HotActivity.
        BabyActivity baby = Robolectric.buildActivity(BabyActivity.class, new Intent()).setup().get();
        AppStart.run(1500);
        // The hot list is a child activity hosted by BabyActivity's LocalActivityManager under
        // "hot_baby". Its views and started intents must be read from that child, not from baby.
        Activity hot = baby.getLocalActivityManager().getActivity("hot_baby");
        // its first page asks for the recordings by likes (the second page asks by time beside it)
        boolean byLikes = false;
        for (StandInServer.Request request : standIn.server.requests()) {
            // Every request is scanned, because both pages send requests. A single request with
            // order=kudos is enough, whatever its position.
            byLikes |= "kudos".equals(request.param("order"));
        }
        assertTrue(byLikes);
        ListView list = hot.findViewById(R.id.baby_list);
        // The first recording row comes after any header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Little star", ((TextView) row.findViewById(R.id.itemName)).getText().toString());
        row.performClick();
        // The player is started from the embedded hot activity, so the started intent is taken
        // from hot's shadow. It must carry the recording id "501" under "id".
        Intent play = shadowOf(hot).getNextStartedActivity();
        assertEquals(RecordPlayUI.class.getName(), play.getComponent().getClassName());
        assertEquals("501", play.getStringExtra("id"));
    }

    @Test
    public void voiceActivityListOpensActivity() throws Exception {
        Activity page = Robolectric.buildActivity(ListVoiceActivityUI.class).setup().get();
        AppStart.run(1500);
        ListView list = page.findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        // performItemClick is given the same index as both position and id, so the list's
        // item-click listener runs as for a tap on the first activity.
        list.performItemClick(list.getAdapter().getView(first, null, list), first, first);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(BabyActItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Spring voice", ((VoiceActivityBean) next.getSerializableExtra("bean")).getTitle());
    }

    @Test
    public void openVoiceActivityJoinAndRules() throws Exception {
        Intent intent = new Intent().putExtra("bean", voice("1"));
        Activity page = Robolectric.buildActivity(BabyActItemActivity.class, intent).setup().get();
        assertEquals("Spring voice", ((TextView) page.findViewById(R.id.voice_title)).getText().toString());
        // The time line is a fixed label followed by start_time and end_time joined by "-", here
        // "2026-03-01" and "2026-03-31" from voice().
        assertEquals("活动时间：2026-03-01-2026-03-31", ((TextView) page.findViewById(R.id.txt_act_time)).getText().toString());
        page.findViewById(R.id.join).performClick();
        Intent join = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordUI.class.getName(), join.getComponent().getClassName());
        // The join intent must carry the bean's activity_id, "21", under "activityId".
        assertEquals("21", join.getStringExtra("activityId"));

        page.findViewById(R.id.guize).performClick();
        Intent rules = shadowOf(page).getNextStartedActivity();
        // The intent the rules button started is used directly to build VoiceActivityDetailUI. The
        // checks therefore cover what that intent carries: the title, and the description with its
        // b tags gone, so "Sing a <b>song</b>" shows as "Sing a song".
        Activity detail = Robolectric.buildActivity(VoiceActivityDetailUI.class, rules).setup().get();
        assertEquals("Spring voice", ((TextView) detail.findViewById(R.id.voice_title)).getText().toString());
        assertEquals("Sing a song", ((TextView) detail.findViewById(R.id.voice_description)).getText().toString());
        AppStart.run(1500); // the page's record tabs finish their requests within this test
    }

    @Test
    public void endedVoiceActivityCannotBeJoined() throws Exception {
        Intent intent = new Intent().putExtra("bean", voice("2"));
        Activity page = Robolectric.buildActivity(BabyActItemActivity.class, intent).setup().get();
        TextView join = page.findViewById(R.id.join);
        // With status "2" the join button shows the ended label. A click then starts nothing, so
        // getNextStartedActivity() returns null.
        assertEquals("活动已结束", join.getText().toString());
        join.performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        AppStart.run(1500); // the page's record tabs finish their requests within this test
    }
}
