/*
 * Checks the signed-in user's own screens against answers from the user folder: loading and saving
 * the profile, adding, listing, deleting and choosing travellers, the message and baby-show tabs,
 * and growth records. The @Before method signs in before every test, so requests carry the token
 * t0k. The tabs are fragments, so they are added to a plain FragmentActivity with commitNow, which
 * makes their views exist before AppStart runs their requests. Tests then read views, the last
 * recorded request's parameters, toasts or the activity's result.
 */
package com.fenlanix.hahaertong.user;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.fragment.MessageFragment;
import com.fenlanix.hahaertong.ui.AddChuXingRenActivity;
import com.fenlanix.hahaertong.ui.MyChuXingRenActivity;
import com.fenlanix.hahaertong.ui.NewUserUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.growthrecord.GrowthDetailsActivity;
import com.fenlanix.hahaertong.ui.orderpay.SelectChuXingRenActivity;
import com.fenlanix.hahaertong.ui.growthrecord.ReportChildGriowthActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's own data: the profile, the travellers, the message tab, a growth report.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * This folder holds the answers for the profile, traveller, message and growth requests.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/user");

    @Before
    public void signIn() {
        // The message tests check that t0k, the token set here, is sent with their requests.
        UserCentreTest.signIn();
    }

    @Test
    public void profileIsLoadedEditedAndSaved() throws Exception {
        // No extras are passed, so the profile screen loads the signed-in user's data by itself.
        NewUserUI ui = Robolectric.buildActivity(NewUserUI.class).setup().get();
        AppStart.run(1000);
        TextView nickname = (TextView) ui.findViewById(R.id.nickname);
        assertEquals("Amy", nickname.getText().toString());
        assertEquals("13800000000", ((TextView) ui.findViewById(R.id.tel_phone)).getText().toString());
        assertTrue("the profile request goes over https", standIn.last("mmember", "gerenziliao").secure);

        // Only the nickname is edited, yet the save still sends gender 2, so the fields left
        // unchanged are posted as well.
        nickname.setText("Amy B");
        ui.findViewById(R.id.save).performClick();
        AppStart.run(1000);

        assertEquals("Amy B", standIn.last("mmember", "update_ziliao").param("nick_name"));
        assertEquals("2", standIn.last("mmember", "update_ziliao").param("gender"));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After a successful save the screen finishes itself.
        assertTrue(ui.isFinishing());
    }

    @Test
    public void travellersIdCardNumberGivesBirthdayAndSex() throws Exception {
        // UserUi set to Add opens the screen in its Add mode.
        AddChuXingRenActivity ui = Robolectric.buildActivity(AddChuXingRenActivity.class,
                new Intent().putExtra("UserUi", "Add")).setup().get();
        // The document type is chosen in a popup; picking the ID-card entry is what makes the
        // typed number be read for birthday and sex.
        ui.findViewById(R.id.text_id_number).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        types.getContentView().findViewById(R.id.text_idcard).performClick();

        ((EditText) ui.findViewById(R.id.eit_num)).setText("11010519491231002X");

        // Both fields are filled from the typed number alone, with no AppStart run, so they are
        // derived on the main thread while the text changes.
        assertEquals("1949-12-31", ((TextView) ui.findViewById(R.id.birthday)).getText().toString());
        assertEquals("女", ((TextView) ui.findViewById(R.id.sexgroup)).getText().toString());
    }

    @Test
    public void emptyMessageTabShowsTheNoMessagesView() throws Exception {
        // commitNow attaches the fragment at once, so its views and its first request exist before
        // AppStart runs.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MessageFragment()).commitNow();
        AppStart.run(1000);

        // The tab's first request asks for order messages with the user's token; its empty answer
        // leaves the empty view visible.
        assertEquals("order", standIn.last("message", "get_data").param("type"));
        assertEquals("t0k", standIn.last("message", "get_data").param("token"));
        assertEquals(View.VISIBLE, host.findViewById(R.id.message_empty).getVisibility());
    }

    @Test
    public void growthReportShowsTheChildAndTheTeachersComment() throws Exception {
        // childs_id names the child and rid the record; the detail request is keyed on rid, 21.
        ReportChildGriowthActivity ui = Robolectric.buildActivity(ReportChildGriowthActivity.class,
                new Intent().putExtra("childs_id", "11").putExtra("rid", "21")).setup().get();
        AppStart.run(1000);

        assertEquals("21", standIn.last("group_record", "groupsdetail").param("rid"));
        assertEquals("Tom", ((TextView) ui.findViewById(R.id.child_name)).getText().toString());
        assertEquals("Brave and careful", ((TextView) ui.findViewById(R.id.leader_content)).getText().toString());
        // The like count from the answer, 3, is shown as plain text.
        assertEquals("3", ((TextView) ui.findViewById(R.id.text_zan)).getText().toString());
    }

    @Test
    public void childWithoutRecordsShowsTheNoDataView() throws Exception {
        // Only childs_id is given; the child's records are requested by that id, and with none of
        // them the no-data view is shown while the child's name still appears.
        GrowthDetailsActivity ui = Robolectric.buildActivity(GrowthDetailsActivity.class,
                new Intent().putExtra("childs_id", "11")).setup().get();
        AppStart.run(1000);

        assertEquals("11", standIn.last("group_record", "child_groups").param("childs_id"));
        assertEquals("Tom", ((TextView) ui.findViewById(R.id.child_name)).getText().toString());
        assertEquals(View.VISIBLE, ui.findViewById(R.id.lrl_No_Data).getVisibility());
    }

    @Test
    public void travellerIsListedAndDeleted() throws Exception {
        MyChuXingRenActivity ui = Robolectric.buildActivity(MyChuXingRenActivity.class).setup().get();
        AppStart.run(1000);
        ListView list = (ListView) ui.findViewById(R.id.listview);
        // The answer holds one traveller, so the list has one row.
        assertEquals(1, list.getAdapter().getCount());

        // Delete mode is turned on first, then a tap on row 0 selects that traveller, then the
        // delete button sends the request for its childs_id, 31.
        ui.findViewById(R.id.txt_delete).performClick();
        list.performItemClick(null, 0, 0);
        ui.findViewById(R.id.btn_delete).performClick();
        AppStart.run(1000);

        assertEquals("31", standIn.last("shop_api", "app_delete_child").param("childs_id"));
        // Once the delete is answered, the row is removed from the list and the count drops to 0.
        assertEquals(0, list.getAdapter().getCount());
    }

    /** The order page hands back its earlier choice (traveller "1", no longer listed): Tom ("31") is not preselected. */
    @Test
    public void travellerIsChosenForAnOrder() throws Exception {
        // The child extra holds the order's earlier choice as JSON, number is the count of
        // travellers to choose, and goods_id scopes the traveller list request; the count extras
        // are passed as strings.
        SelectChuXingRenActivity ui = Robolectric.buildActivity(SelectChuXingRenActivity.class, new Intent()
                .putExtra("child", "[{\"childs_id\":\"1\"}]").putExtra("number", 1).putExtra("goods_id", "3")
                .putStringArrayListExtra("ufield", new java.util.ArrayList<String>())
                .putExtra("adult_num", "0").putExtra("child_num", "0").putExtra("num", "1")).setup().get();
        AppStart.run(1000);
        assertEquals("3", standIn.last("shop_api", "app_list_child").param("goods_id"));

        ui.findViewById(R.id.btn_post).performClick();
        // Nothing is selected yet, because traveller 1 is not in the list, so posting is refused
        // with a toast that asks for 1 traveller.
        assertEquals("请选择1个出行人", ShadowToast.getTextOfLatestToast());

        ListView list = (ListView) ui.findViewById(R.id.chuxingren_list);
        // Tapping the row's own view selects it, and the short run lets the selection settle
        // before posting.
        list.getAdapter().getView(0, null, list).performClick();
        AppStart.run(300);
        ui.findViewById(R.id.btn_post).performClick();

        // The screen sets result code 1006 and returns the chosen list in the child extra, which
        // now includes id 31.
        assertEquals(1006, shadowOf(ui).getResultCode());
        assertTrue(shadowOf(ui).getResultIntent().getStringExtra("child").contains("31"));
    }

    @Test
    public void babyShowTabListsWhoLikedTheUsersPost() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MessageFragment()).commitNow();
        AppStart.run(500);
        // The baby-show tab is switched to only after the message tab's first load has run.
        host.findViewById(R.id.message_babyshow).performClick();
        AppStart.run(1000);

        assertEquals("t0k", standIn.last("record", "message").param("token"));
        // A non-empty answer hides the empty view and fills the list; row 0 shows the liking
        // user's name and the like title.
        assertEquals(View.GONE, host.findViewById(R.id.message_empty).getVisibility());
        ListView list = (ListView) host.findViewById(R.id.message_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Lily", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("赞了你", ((TextView) row.findViewById(R.id.title)).getText().toString());
    }
}
