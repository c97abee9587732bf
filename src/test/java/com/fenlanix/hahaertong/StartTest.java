package com.fenlanix.hahaertong;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start: from the launcher to the main screen, whose home tab shows the stand-in's feed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public StandInRule standIn = new StandInRule("stubs/standin/data");

    @Test
    public void launcherReachesMainScreenShowingHomeFeed() throws Exception {
        Activity main = AppStart.start(HaHaErTongActivity.class);

        // start returns whatever screen it reached last, so this check is what catches a start
        // that stalls before the main screen.
        assertTrue(main instanceof HaHaErTongActivity);
        // The home tab's list: its header, then one row per feed item of the stand-in's wap_default answer.
        ListView feed = (ListView) main.findViewById(R.id.refresh_listview);
        assertNotNull("the home tab's list got no answer", feed.getAdapter());
        // Header views come first, so the first feed item sits at the header count.
        int first = feed.getHeaderViewsCount();
        assertTrue(feed.getAdapter().getCount() > first);
        // getView with no recycled view builds a fresh row, which works without the list being
        // laid out.
        TextView name = (TextView) feed.getAdapter().getView(first, null, feed).findViewById(R.id.goodsName);
        assertNotNull("the first row after the header is no feed item", name);
        assertEquals("Weekend painting class", name.getText().toString());
    }
}
