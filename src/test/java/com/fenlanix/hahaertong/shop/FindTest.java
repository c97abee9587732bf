/*
 * Checks the search flow. SearchActivity starts with hot words and no history, and sends a typed
 * or tapped keyword to SearchResultActivity with the chosen type while keeping it in the history.
 * Each swiped page shows its own hot words, and a blank keyword is refused. SearchActActivity
 * lists results for a keyword that contains an ampersand. The Before method clears the static
 * database client, so history written in one test is not seen by the next.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.lgc.tag.FlowTagLayout;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.search.SearchActActivity;
import com.fenlanix.hahaertong.ui.search.SearchActivity;
import com.fenlanix.hahaertong.ui.search.SearchResultActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching: by keyword, the kept history, the results. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    /**
     * Runs before every test. Without it, a keyword kept by an earlier test could make the history
     * block visible from the start.
     */
    @Before
    public void freshDatabase() {
        // the app keeps one database client for its life; each test starts with a fresh database
        ReflectionHelpers.setStaticField(SQLiteClientFactory.class, "client", null);
    }

    /** A keyword opens the results for the chosen type and is kept in the history. */
    @Test
    public void searchKeepsKeywordInHistory() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("fromType", "activity");
        Activity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppStart.run(1500);
        // Before any search, the hot-word label shows and the history block is hidden, which
        // depends on the fresh database.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_hot).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_history).getVisibility());

        ((EditText) screen.findViewById(R.id.keyword)).setText("滑雪");
        screen.findViewById(R.id.doSearch).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("滑雪", next.getStringExtra("keyword"));
        assertEquals("activity", next.getStringExtra("type"));
        // The history block appears on the same screen once the keyword is kept, without the page
        // being reopened.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rel_history).getVisibility());
    }

    /** Hot words come for all tabs in one answer; the activity tab shows its own, and a tap searches it. */
    @Test
    public void tapHotWordSearchesIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("fromType", "activity");
        Activity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppStart.run(1500);
        FlowTagLayout hot = (FlowTagLayout) screen.findViewById(R.id.hot_flow_layout);
        // A single tag means the page took only the activity tab's words out of the one answer
        // that holds all tabs.
        assertEquals(1, hot.getChildCount());
        assertEquals("滑雪", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
        hot.getChildAt(0).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("滑雪", next.getStringExtra("keyword"));
    }

    /** Swiping from the activity page to the course page shows the course page's hot words. */
    @Test
    public void swipedPageShowsItsOwnHotWords() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("fromType", "activity");
        Activity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        AppStart.run(1500);
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(2);
        FlowTagLayout hot = (FlowTagLayout) screen.findViewById(R.id.hot_flow_layout);
        assertEquals("美术", ((TextView) hot.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("fromType", "activity");
        Activity screen = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.keyword)).setText("  ");
        screen.findViewById(R.id.doSearch).performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null because nothing was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The activity results page lists what the server found for the keyword, sent whole ("&" too). */
    @Test
    public void searchResultsListActivities() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActActivity.class);
        intent.putExtra("keyword", "滑雪&亲子");
        Activity screen = Robolectric.buildActivity(SearchActActivity.class, intent).setup().get();
        AppStart.run(1500);
        // The keyword must reach the server whole. An unescaped & would split the query into a
        // second parameter and leave only 滑雪 in keyword.
        assertEquals("滑雪&亲子", standIn.last("listactivity", "get_json").param("keyword"));
        ListView list = (ListView) screen.findViewById(R.id.suolist);
        // Header and footer rows are subtracted so that only result rows are counted, one found
        // activity. The empty-state view below must stay gone.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertEquals(View.GONE, screen.findViewById(R.id.rel_kong_yhq).getVisibility());
    }
}
