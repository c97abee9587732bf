/*
 * Checks, under Robolectric, that the category page opened with a module list and a position
 * selects the matching tab and loads that module's category for the city passed in. The module
 * helper builds the list entries. The test then scans the requests recorded by the rule's server
 * to find the category load. Finally it selects the last tab and checks its label.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.modle.ModuleModle;
import com.fenlanix.hahaertong.ui.HomeActivityActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category page (HomeActivityActivity): one tab per module between "全部" and "其它", each listing its activities. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/nearby");

    /**
     * Builds a module that carries only a name and a category id, the two fields the tab label and
     * the category request are checked against.
     */
    private static ModuleModle module(String name, String cateId) {
        ModuleModle m = new ModuleModle();
        m.setModule_name(name);
        m.setCate_id(cateId);
        return m;
    }

    /** The home tab's module grid opens the page on the tapped module (position + 1 past "全部"), loading that category. */
    @Test
    public void moduleOpensItsCategoryTab() throws Exception {
        ArrayList<ModuleModle> modules = new ArrayList<>();
        modules.add(module("户外", "399"));
        modules.add(module("亲子游", "400"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityActivity.class);
        intent.putExtra("city", "beijing");
        Bundle bundle = new Bundle();
        bundle.putSerializable("modulelist", modules);
        intent.putExtras(bundle);
        // Position 1 is the second module, 亲子游. 全部 takes tab 0, so this module sits at tab 1 + 1 =
        // 2, and two modules make 2 + 2 = 4 tabs in all.
        intent.putExtra("position", 1);
        intent.putExtra("hahaertong", "");
        Activity screen = Robolectric.buildActivity(HomeActivityActivity.class, intent).setup().get();
        AppStart.run(2000);

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tablayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("亲子游", ((TextView) screen.findViewById(R.id.text_fenlei)).getText().toString());
        // Every recorded request is scanned and the verdict of the last category-400 load is kept,
        // so a later load of that category for another city would fail the check.
        boolean asked = false;
        for (StandInServer.Request r : standIn.server.requests()) {
            if ("get_json".equals(r.param("act")) && "400".equals(r.param("cate_id"))) {
                asked = "beijing".equals(r.param("city"));
            }
        }
        assertTrue("the tab's category was loaded for the city", asked);

        // Tab 3 is the last of the four, the 其它 tab after both modules.
        tabs.getTabAt(3).select();
        assertEquals("其它", ((TextView) screen.findViewById(R.id.text_fenlei)).getText().toString());
    }
}
