/*
 * Drives NearbysActivity under Robolectric against the recorded answers in the nearby folder, then
 * checks the rows shown, the intents started and the parameters of the latest app_shop_list
 * request. Each test builds the screen through open() and acts on views, or on the popup or dialog
 * fetched from Robolectric shadows. It then waits with AppStart.run and reads standIn.last for the
 * request the filter sent. The expected values depend on that folder's data: one organisation row
 * with id 70, featured store 8, district index 0 as region 11 and sort index 2 as hp.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.NearbysActivity;
import com.fenlanix.hahaertong.ui.NearbysIntroduceActivity;
import com.fenlanix.hahaertong.ui.NearbysXiangQingActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.SiteUrl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The nearby organisations list (NearbysActivity): featured stores, the paged list, its filters. */
@RunWith(RobolectricTestRunner.class)
public class NearbyListTest {

    /**
     * The folder given here fixes every answer the screen receives, so the counts, ids and names
     * asserted below must change with its data.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/nearby");

    /**
     * setup() runs the screen through to its resumed state, and AppStart.run(2000) follows so that
     * the asserts see the loaded list; SiteUrl.init has to come before the build.
     */
    private Activity open() throws InterruptedException {
        SiteUrl.init(""); // as BootUI does on start
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysActivity.class);
        Activity screen = Robolectric.buildActivity(NearbysActivity.class, intent).setup().get();
        AppStart.run(2000);
        return screen;
    }

    /** The list shows "store(branch)"; a row opens that organisation's page, a featured store its introduction. */
    @Test
    public void listOpensOrganisation() throws Exception {
        Activity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        // The adapter count includes header and footer views, so both are subtracted to leave
        // exactly one organisation row.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position getHeaderViewsCount() is the first data row after any headers.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("小画家(朝阳店)", ((TextView) row.findViewById(R.id.shopName)).getText().toString());
        row.performClick();
        // getNextStartedActivity takes the earliest started intent off the queue, so the row click
        // must start the detail page first.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NearbysXiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70", next.getStringExtra("id"));

        // The featured grid is clicked through its shadow's performItemClick, which goes through
        // the grid's item-click listener, unlike the direct view click on the list row.
        GridView vip = (GridView) screen.findViewById(R.id.recy_jigou);
        assertEquals(1, vip.getAdapter().getCount());
        shadowOf(vip).performItemClick(0);
        // A second read works because the detail page's intent was already taken off the queue.
        next = shadowOf(screen).getNextStartedActivity();
        assertEquals(NearbysIntroduceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8", next.getStringExtra("id"));
    }

    /** Choosing a district in the region filter reloads the list for that region_id. */
    @Test
    public void regionFilterReloads() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.region).performClick();
        // The region filter opens as a PopupWindow, so it is fetched as the application's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView districts = (ListView) popup.getContentView().findViewById(R.id.list_left);
        // Item 0 of the left list has to map to region_id 11 and the name 朝阳区 in the recorded
        // answers.
        shadowOf(districts).performItemClick(0);
        AppStart.run(1500);
        // Only the latest app_shop_list request is read, so loads sent earlier while the screen
        // opened do not affect the check.
        assertEquals("11", standIn.last("app_shop_list", null).param("region_id"));
        assertEquals("朝阳区", ((TextView) screen.findViewById(R.id.regionName)).getText().toString());
    }

    /** Opening the region panel again and closing it without a pick keeps the chosen region in later loads. */
    @Test
    public void regionKeptWhenPanelClosedWithoutPick() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.region).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shadowOf((ListView) popup.getContentView().findViewById(R.id.list_left)).performItemClick(0);
        AppStart.run(1500);
        screen.findViewById(R.id.region).performClick();
        // R.id.view closes the panel without a pick; the sort choice that follows forces a new
        // load, which must still carry region 11.
        popup.getContentView().findViewById(R.id.view).performClick();
        screen.findViewById(R.id.sort).performClick();
        // The sort choices come in a dialog, taken as the latest one from ShadowDialog; index 2 is
        // the choice sortFilterReloads checks as hp.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(2);
        AppStart.run(1500);
        assertEquals("11", standIn.last("app_shop_list", null).param("region_id"));
    }

    /** A second-level category without sub-categories filters the list at once. */
    @Test
    public void categoryFilterReloads() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.cate).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // list_right is picked before list_moddle, and item 1 of list_moddle is then expected to
        // reload at once with cate_id 31 and the name 美术.
        shadowOf((ListView) popup.getContentView().findViewById(R.id.list_right)).performItemClick(1);
        shadowOf((ListView) popup.getContentView().findViewById(R.id.list_moddle)).performItemClick(1);
        AppStart.run(1500);
        assertEquals("31", standIn.last("app_shop_list", null).param("cate_id"));
        assertEquals("美术", ((TextView) screen.findViewById(R.id.cateName)).getText().toString());
    }

    /** The sort header (综合排序) offers the sorts; "好评最多" reloads the list by rating. */
    @Test
    public void sortFilterReloads() throws Exception {
        Activity screen = open();
        screen.findViewById(R.id.sort).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(2);
        AppStart.run(1500);
        // zh is the request parameter that carries the sort.
        assertEquals("hp", standIn.last("app_shop_list", null).param("zh"));
    }
}
