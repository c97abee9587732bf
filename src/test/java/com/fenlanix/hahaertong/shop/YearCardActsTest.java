/*
 * Opens YeardCardActivity with an empty id and goods_id 5. It then checks three things: the card's
 * activity list is requested for goods 5, the title and first row are filled from the answer, and
 * tapping that row starts ActivityActivity for the item. The standIn rule answers the screen's
 * requests and keeps them for the checks.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.YeardCardActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a year card lets one join (YeardCardActivity, opened from the card pages with extras id and goods_id). */
@RunWith(RobolectricTestRunner.class)
public class YearCardActsTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    @Test
    public void cardActivitiesOpenTheirDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YeardCardActivity.class);
        // The id extra is an empty string rather than absent. Only goods_id is checked against the
        // request below.
        intent.putExtra("id", "");
        intent.putExtra("goods_id", "5");
        Activity screen = Robolectric.buildActivity(YeardCardActivity.class, intent).setup().get();
        AppStart.run(1500);
        assertEquals("5", standIn.last("mmy_card", "getCurrentAct").param("goods_id"));
        assertEquals("童粉卡活动", ((TextView) screen.findViewById(R.id.title)).getText().toString());

        ListView list = (ListView) screen.findViewById(R.id.listview);
        // Asking for position getHeaderViewsCount() skips any header rows, so the adapter hands
        // back the first data row. With no headers this is simply position 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("冬令营滑雪", ((TextView) row.findViewById(R.id.goodsName)).getText().toString());
        row.findViewById(R.id.itemView).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("id"));
    }
}
