/*
 * Drives the home tab of HaHaErTongActivity. Choosing a city through CityUI and handing its result
 * back reloads the home page with that city's code. A module tile opens the category page with the
 * module list and a position, and a special's header opens ZhuanTiUI with its title. A location
 * fix in another city, once confirmed, switches the home page at once and the feed on the next
 * start. Requests are checked through the rule's recorded list. The last test sets the location
 * system properties and the static location, and clears them in a finally block.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.modle.ModuleModle;
import com.fenlanix.hahaertong.ui.CityUI;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.HomeActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ZhuanTiUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab (HomePageFragment in HaHaErTongActivity): choosing another city, or confirming the located one, loads
 * the home page for it; the module grid; a special's header opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    @Test
    public void chooseCityOnHomeTab() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HaHaErTongActivity.class);
        Activity main = Robolectric.buildActivity(HaHaErTongActivity.class, start).setup().get();
        AppStart.run(2000);
        // Drops the activities started while the page loaded, so the next recorded start is the
        // one caused by the tap.
        shadowOf(main).clearNextStartedActivities();

        main.findViewById(R.id.rel_dingwei).performClick();
        ShadowActivity.IntentForResult toCity = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CityUI.class.getName(), toCity.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because the support library packs a fragment index
        // into the higher bits when a fragment starts an activity for result.
        assertEquals(101, toCity.requestCode & 0xffff);

        Activity city = Robolectric.buildActivity(CityUI.class, toCity.intent).setup().get();
        AppStart.run(1500);
        // Taps row 1 of the city list, which must be 上海 for the checks below.
        shadowOf((ListView) city.findViewById(R.id.city_list)).performItemClick(1);
        // Robolectric does not pass results between activities on its own, so CityUI's result code
        // and intent are handed back to the home page by hand.
        shadowOf(main).receiveResult(toCity.intent, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        AppStart.run(1500);

        assertEquals("上海", ((TextView) main.findViewById(R.id.adress)).getText().toString());
        // The label shows the name 上海, but the home page request must carry the city code sh.
        assertEquals("sh", standIn.last("wap_default", null).param("city"));
    }

    /** A module of the grid opens the category page on that module, past the hidden ones the page has no tab for. */
    @Test
    @SuppressWarnings("unchecked")
    public void moduleGridOpensTheTappedModulesTab() throws Exception {
        Activity main = Robolectric.buildActivity(HaHaErTongActivity.class).setup().get();
        AppStart.run(2000);
        shadowOf(main).clearNextStartedActivities();

        ((GridView) main.findViewById(R.id.home_grid)).performItemClick(null, 1, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeActivityActivity.class.getName(), next.getComponent().getClassName());
        List<ModuleModle> modules = (List<ModuleModle>) next.getSerializableExtra("modulelist");
        // The position is looked up in the passed list rather than compared with the tile index 1,
        // so the list may hold modules the grid does not show.
        assertEquals("户外", modules.get(next.getIntExtra("position", -1)).getModule_name());
    }

    @Test
    public void specialHeaderOpensItsPage() throws Exception {
        Activity main = Robolectric.buildActivity(HaHaErTongActivity.class).setup().get();
        AppStart.run(2000);
        ListView specials = (ListView) main.findViewById(R.id.home_list_zhuanti);
        // The first special's row is built from the adapter and its header view is clicked, so no
        // list layout is needed.
        View special = specials.getAdapter().getView(0, null, specials);
        shadowOf(main).clearNextStartedActivities();
        special.findViewById(R.id.rel).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ZhuanTiUI.class.getName(), next.getComponent().getClassName());
        assertEquals("寒假专题", next.getStringExtra("title"));
    }

    /**
     * With a fix in another city the home tab offers to switch; once confirmed it loads that city's home page, and the
     * next start loads that city's feed.
     */
    @Test
    public void confirmedLocationCityIsLoadedNowAndOnTheNextStart() throws Exception {
        // Set before the first start so that start receives the fix, and cleared in the finally
        // block so later tests start without one.
        System.setProperty("baidu.location", "39.90,116.40");
        System.setProperty("baidu.location.city", "北京市");
        try {
            Robolectric.buildActivity(HaHaErTongActivity.class).setup(); // the first start gets the fix
            AppStart.run(1500);
            // The second start, with a fix in another city, shows the switch dialog whose positive
            // button is then pressed.
            Robolectric.buildActivity(HaHaErTongActivity.class).setup();
            AppStart.run(1500);
            ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
            AppStart.run(1500);
            // Once the switch is confirmed, the home request goes out with the code bj.
            assertEquals("bj", standIn.last("wap_default", null).param("city"));

            Robolectric.buildActivity(HaHaErTongActivity.class).setup();
            AppStart.run(1500);
            String feedCity = null; // of the last feed request (the list's next pages are asked for apart)
            for (StandInServer.Request request : standIn.server.requests()) {
                // feedCity is overwritten on each match, so it ends as the city of the final
                // first-page wap_default request.
                if ("wap_default".equals(request.param("app")) && request.param("page") == null) {
                    feedCity = request.param("city");
                }
            }
            assertEquals("bj", feedCity);
        } finally {
            System.clearProperty("baidu.location");
            System.clearProperty("baidu.location.city");
            // The fix is also held in a static field, so it is reset here too; otherwise later
            // tests would start with a location.
            HaHaErTongActivity.location = null;
        }
    }
}
