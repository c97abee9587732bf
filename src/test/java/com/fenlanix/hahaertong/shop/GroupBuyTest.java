/*
 * Checks the group-buy page opened with an ActivityBean parsed from the detail JSON file, as the
 * detail page would pass it. The page loads its group data by activity id and shows the name. It
 * opens a PinTuanDialog whose first spec row starts a group order, and its more-groups dialog
 * lists every open group. groupBuyPage does the sign-in, bean building and page start that both
 * tests share.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.ActivityBean;
import com.fenlanix.hahaertong.ui.PinTuanActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.orderpay.OrderPaymentActivity;
import com.fenlanix.hahaertong.widget.PinTuanDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group buying (PinTuanActivity, opened from the detail page with the parsed ActivityBean as extra bean). */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    /** The group-buy page as the detail page opens it. */
    private Activity groupBuyPage() throws Exception {
        OrderPayTest.signIn();
        // Reads the detail JSON from the same resource directory the rule is given, so the bean
        // matches the data the page's own requests are checked against.
        JSONObject detail = new JSONObject(new String(Files.readAllBytes(
                Paths.get("src/test/resources/standin/shop/activity/get_json.json")), StandardCharsets.UTF_8));
        // tuan_status is overwritten with 0 before parsing, so the page sees that status whatever
        // the file holds.
        detail.put("tuan_status", "0");
        ActivityBean bean = new ActivityBean();
        bean.parseJson(detail);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PinTuanActivity.class);
        intent.putExtra("bean", bean);
        // The group price is also passed on its own as pintuanjia, taken from the parsed bean so
        // the two values agree.
        intent.putExtra("pintuanjia", bean.getTuan_jiage());
        Activity screen = Robolectric.buildActivity(PinTuanActivity.class, intent).setup().get();
        AppStart.run(1500);
        return screen;
    }

    @Test
    public void openNewGroupForASpec() throws Exception {
        Activity screen = groupBuyPage();
        // The page's group request uses the bean's activity id, 5.
        assertEquals("5", standIn.last("activity_tuan", "get_json").param("id"));
        assertEquals("冬令营滑雪", ((TextView) screen.findViewById(R.id.name_goods)).getText().toString());

        screen.findViewById(R.id.text_kaituan).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PinTuanDialog);
        ListView specs = (ListView) dialog.findViewById(R.id.pintuan_dialog_list);
        View row = specs.getAdapter().getView(0, null, specs);
        // The first spec row's button reads 我要开团, which starts a new group rather than joining
        // one.
        assertEquals("我要开团", ((TextView) row.findViewById(R.id.package_button)).getText().toString());
        row.findViewById(R.id.package_item).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderPaymentActivity.class.getName(), next.getComponent().getClassName());
        // is_pintuan 1 marks a group order, and spec_id 12 is the spec of the first row.
        assertEquals("1", next.getStringExtra("is_pintuan"));
        assertEquals("12", next.getStringExtra("spec_id"));
    }

    @Test
    public void moreGroupsListsEveryOpenGroup() throws Exception {
        groupBuyPage().findViewById(R.id.othertuan).performClick();
        ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.utils_tuan_list);
        // All four open groups must be listed, and the fourth row (index 3) must show user Dan, so
        // the list is not cut short.
        assertEquals(4, groups.getAdapter().getCount());
        View fourth = groups.getAdapter().getView(3, null, groups);
        assertEquals("Dan", ((TextView) fourth.findViewById(R.id.username)).getText().toString());
    }
}
