/*
 * Drives the video micro-course screen, WeikeVideoUI, under Robolectric, with the StandInRule
 * answering its requests from the listen/video folder and recording what was sent. Each test
 * builds the activity with an id extra of 78 and waits with AppStart.run before checking the
 * request and the views. One test checks a free course's title, price area and first video. The
 * other signs in and saves an item as the one playing, then checks the secure details request and
 * the row colours. The @After hook signs the user out after each test.
 */
package com.fenlanix.hahaertong.listen;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.AudioVideoItemEntity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A free video micro-course.
 */
@RunWith(RobolectricTestRunner.class)
public class WeikeVideoTest {

    /**
     * Answers the screen's requests from files under this folder and keeps each request, so tests
     * can read back its parameters and its secure flag.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/video");

    /**
     * JUnit runs this even when an assertion fails, so the login made by the second test never
     * reaches a later one.
     */
    @After
    public void logout() {
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
    }

    /** Opened as the home page opens it (id extra): its title shows, no price, and the player is on its first video. */
    @Test
    public void freeVideoCourseShowsAndLoadsItsFirstVideo() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", "78");
        WeikeVideoUI page = Robolectric.buildActivity(WeikeVideoUI.class, intent).setup().get();
        AppStart.run(1500);
        // The page sends the course id from the id extra under the name experience_id; a change to
        // either key breaks this check.
        assertEquals("78", standIn.last("evaluat", "share_detailes_new").param("experience_id"));
        assertEquals("Paper Boats", ((TextView) page.findViewById(R.id.video_title)).getText().toString());
        // A GONE charge view is what marks this course as free.
        assertEquals(View.GONE, page.findViewById(R.id.charge).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.aliyunPlayer).getVisibility());
        // video_name shows the item the player loaded, which is how the test knows the player
        // started on the course's first video.
        assertEquals("Folding", ((TextView) page.findViewById(R.id.video_name)).getText().toString());
    }

    /** Signed in, with a micro-course audio playing, the user opens a video course: its details come over https, and only the playing item's row is highlighted. */
    @Test
    public void openingWhileAnAudioPlaysHighlightsOnlyThePlayingItem() throws Exception {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("42", "mum", "tok"));
        // Saving an item with id v2 together with the isplay flag of true puts the app in the
        // state of an audio already playing; the page reads this state when it builds its rows.
        AudioVideoItemEntity playing = new AudioVideoItemEntity();
        playing.setId("v2");
        PreferencesUtil.saveAudioListenItemBean(RuntimeEnvironment.getApplication(), playing);
        PreferencesUtil.saveAudioPlay(RuntimeEnvironment.getApplication(), "isplay", true);
        Intent intent = new Intent();
        intent.putExtra("id", "78");
        WeikeVideoUI page = Robolectric.buildActivity(WeikeVideoUI.class, intent).setup().get();
        AppStart.run(1500);
        assertEquals("tok", standIn.last("evaluat", "share_detailes_new").param("token"));
        // secure is the recorded flag for whether the request went over https; a plain http
        // request with the token fails here.
        assertTrue("the details request with the token goes over https", standIn.last("evaluat", "share_detailes_new").secure);

        ListView groups = (ListView) page.findViewById(R.id.weike_list);
        // Position getHeaderViewsCount() skips any header rows, so the adapter returns the first
        // group; with no headers that is position 0.
        View group = groups.getAdapter().getView(groups.getHeaderViewsCount(), null, groups);
        ListView items = (ListView) group.findViewById(R.id.listView);
        assertEquals("the other row is plain", Color.parseColor("#222222"), itemColour(items, 0));
        // Row 0 keeps the plain #222222 text while row 1, the playing item, turns #ff6e40; the two
        // colours are the only difference checked between playing and not playing.
        assertEquals("the playing row is highlighted", Color.parseColor("#ff6e40"), itemColour(items, 1));
    }

    /**
     * Builds a fresh row for the position with no view to recycle and reads the current text
     * colour of its item_content label.
     */
    private static int itemColour(ListView items, int position) {
        View row = items.getAdapter().getView(position, null, items);
        return ((TextView) row.findViewById(R.id.item_content)).getCurrentTextColor();
    }
}
