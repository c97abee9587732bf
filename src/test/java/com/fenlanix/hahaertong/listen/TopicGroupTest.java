/*
 * Checks the page that groups topics by day. Once its wrapped adapter has data, the first day row
 * must show its date and hold a nested list of that day's topics. Clicking a topic must start
 * TopicDetailUI with that topic's bean. Row positions in the outer list start after its header
 * views.
 */
package com.fenlanix.hahaertong.listen;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.TopicBean;
import com.fenlanix.hahaertong.ui.ListTopicGroupUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.TopicDetailUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The topics grouped by day: a day's row lists its topics; a topic opens its detail page. */
@RunWith(RobolectricTestRunner.class)
public class TopicGroupTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/lists");

    @Test
    public void topicsOfADayOpenTheTopic() throws Exception {
        ListTopicGroupUI page = Robolectric.buildActivity(ListTopicGroupUI.class).setup().get();
        ListView days = (ListView) page.findViewById(R.id.listview);
        // Polls up to 30 times, 200 each (at most 6000 in all), until the wrapped adapter has
        // rows, rather than relying on one fixed wait. The cast to HeaderViewListAdapter holds
        // only while the list has header or footer views.
        for (int t = 0; t < 30 && ((HeaderViewListAdapter) days.getAdapter()).getWrappedAdapter().getCount() == 0; t++) {
            AppStart.run(200);
        }
        // Header views come first in the adapter, so the first day row sits at
        // getHeaderViewsCount(), for example index 1 with one header.
        int first = days.getHeaderViewsCount();
        View day = days.getAdapter().getView(first, null, days);
        assertEquals("2026-12-01", ((TextView) day.findViewById(R.id.date)).getText().toString());

        ListView topics = (ListView) day.findViewById(R.id.topicListView);
        View topic = topics.getAdapter().getView(0, null, topics);
        // performItemClick calls the nested list's item-click listener with position 0, as a tap
        // on that row would.
        topics.performItemClick(topic, 0, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(TopicDetailUI.class.getName(), started.getComponent().getClassName());
        // The topic travels as a serialized TopicBean under "bean", and only its id, "301", is
        // compared.
        assertEquals("301", ((TopicBean) started.getSerializableExtra("bean")).getTopicId());
    }
}
