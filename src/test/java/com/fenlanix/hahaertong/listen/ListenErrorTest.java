/*
 * Checks that when the listening-course list for category 27 cannot be loaded, the page shows the
 * network error toast and its last list row sends the request again. The page is built from an
 * intent carrying "cateId", the way the page reads it. The test then checks the failed request,
 * the toast and one extra request after the retry click.
 */
package com.fenlanix.hahaertong.listen;

import android.content.Intent;
import android.widget.ListView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ListCourseListenUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.DataContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * The listening lists when the server has no answer for the list (404): only the course versions
 * are served here.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenErrorTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/nolist");

    @Test
    public void studyListThatCannotBeLoadedSaysSoAndOffersARetry() throws Exception {
        // The shared data provider is cleared first, so the page cannot show list data kept from
        // an earlier test and has to ask the server.
        DataContext.getDataProvider().clear();
        Intent intent = new Intent();
        intent.putExtra("cateId", "27");
        ListCourseListenUI page = Robolectric.buildActivity(ListCourseListenUI.class, intent).setup().get();
        AppStart.run(2000);

        // last("course_search", "get_json") picks the most recent matching request, and its 404
        // status shows the toast below followed that answer.
        assertEquals(404, standIn.last("course_search", "get_json").status);
        assertEquals("网络中断，请稍后再试", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) page.findViewById(R.id.list);
        // Counting requests before the click lets the retry be checked as exactly one new request:
        // with 3 before, 4 must be seen after.
        int before = standIn.server.requests().size();
        // The last adapter position, getCount() - 1, is the row expected to offer the retry.
        // Clicking the view the adapter returns for it fires the retry.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        AppStart.run(1000);
        assertEquals(before + 1, standIn.server.requests().size());
    }
}
