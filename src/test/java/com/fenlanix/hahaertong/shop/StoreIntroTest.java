/*
 * Opens NearbysIntroduceActivity for store 8 against the nearby folder and checks the store
 * header, its branch list and its course list. Each test goes through open(), which passes the id
 * extra and waits for the store's answer. The course tests then build rows from the course list's
 * adapter and check the intents that their clicks start. moreShowsAllCourses also builds
 * NearbysGengDuoActivity from the started intent to check the full list.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import com.fenlanix.hahaertong.ui.NearbysGengDuoActivity;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A featured store's introduction (NearbysIntroduceActivity, opened from the nearby list's header grid). */
@RunWith(RobolectricTestRunner.class)
public class StoreIntroTest {

    /**
     * Same folder as NearbyListTest, where 8 is the featured store the grid opens.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/nearby");

    /** The store's name, summary, capped view count and its branches. */
    @Test
    public void storeShowsItsBranches() throws Exception {
        Activity screen = open();

        // The get_store request must carry the id extra as store_id.
        assertEquals("8", standIn.last("store_api", "get_store").param("store_id"));
        assertEquals("小画家", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("专注少儿美术", ((TextView) screen.findViewById(R.id.img_guanzhu)).getText().toString());
        // The view count is compared as the capped text 100000+, not as the raw number from the
        // answer.
        assertEquals("100000+", ((TextView) screen.findViewById(R.id.txt_liulan)).getText().toString());
        assertEquals("36", ((TextView) screen.findViewById(R.id.txt_yuyue)).getText().toString());
        // Two branches in the answer give two adapter items.
        assertEquals(2, ((ListView) screen.findViewById(R.id.jigou)).getAdapter().getCount());
    }

    /**
     * Static and shared by all three tests; the 1500 ms run lets the store's answer reach the
     * views before the asserts.
     */
    private static Activity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysIntroduceActivity.class);
        intent.putExtra("id", "8");
        Activity screen = Robolectric.buildActivity(NearbysIntroduceActivity.class, intent).setup().get();
        AppStart.run(1500);
        return screen;
    }

    /** Under the "课程/服务" heading (first two of three courses shown), tapping a course opens its detail page. */
    @Test
    public void courseOpensDetail() throws Exception {
        Activity screen = open();
        ListView courses = (ListView) screen.findViewById(R.id.xiangqing_list);
        // The count of three is the heading at position 0 plus the two courses shown, which is why
        // the course row is read at position 1 and the heading at 0.
        assertEquals(3, courses.getAdapter().getCount());
        View row = courses.getAdapter().getView(1, null, courses);
        assertEquals("少儿美术课", ((TextView) row.findViewById(R.id.shopName)).getText().toString());
        // The click goes to the row's rel child, not the row view, so that child must hold the
        // listener.
        row.findViewById(R.id.rel).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NearbysCourseXiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("31", next.getStringExtra("goods_id"));
        // The course id and the branch id 70 both travel as string extras.
        assertEquals("70", next.getStringExtra("shop_id"));
    }

    /** With more than two courses the heading's "more" opens the full course list. */
    @Test
    public void moreShowsAllCourses() throws Exception {
        Activity screen = open();
        ListView courses = (ListView) screen.findViewById(R.id.xiangqing_list);
        View head = courses.getAdapter().getView(0, null, courses);
        assertEquals(View.VISIBLE, head.findViewById(R.id.head_more).getVisibility());
        head.findViewById(R.id.head_more).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NearbysGengDuoActivity.class.getName(), next.getComponent().getClassName());

        // No AppStart.run follows, so the title and the three courses are checked right after
        // setup.
        Activity all = Robolectric.buildActivity(NearbysGengDuoActivity.class, next).setup().get();
        assertEquals("小画家", ((TextView) all.findViewById(R.id.textView1)).getText().toString());
        assertEquals(3, ((ListView) all.findViewById(R.id.xiangqing_list)).getAdapter().getCount());
    }
}
