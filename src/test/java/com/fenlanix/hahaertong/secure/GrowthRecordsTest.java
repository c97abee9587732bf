/*
 * Drives the growth-record screens under Robolectric with a signed-in user, checking both what the
 * screens show and the requests that the StandInRule records from the secure resource folder. Each
 * test builds an activity, lets the app run with AppStart.run so its requests are answered, then
 * reads the views or looks up the latest request with standIn.last. The records tests share
 * childRecords, which opens the records with the childs_id the children's grid passes on. The
 * add-child tests share choose, which picks an entry from the bottom list a row opens.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.growthrecord.AddChildActivity;
import com.fenlanix.hahaertong.ui.growthrecord.GrowthDetailsActivity;
import com.fenlanix.hahaertong.ui.growthrecord.GrowthRecordActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Growth records, served over https: the children's list, a child's records, adding a child (without a photo). */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordsTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure");

    @Before
    public void signIn() {
        // Runs before each test, so every screen here starts with user id 3 and a token signed in;
        // this class has no sign-out step.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("3", "amy", "tok"));
    }

    @Test
    public void childrenAreListedAndOpenTheirRecords() throws Exception {
        Activity ui = Robolectric.buildActivity(GrowthRecordActivity.class).setup().get();
        AppStart.run(1500);
        assertEquals("amy", standIn.last("group_record", null).param("username"));
        GridView grid = ui.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // getView(0, …) builds the first cell on its own, so its click works only through a
        // listener the adapter sets on the returned view.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Tom", ((TextView) cell.findViewById(R.id.child_name)).getText().toString());
        cell.findViewById(R.id.rel_child).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(GrowthDetailsActivity.class.getName(), next.getComponent().getClassName());
        // 11 is the same childs_id that childRecords passes, so the records tests open the page as
        // this cell would.
        assertEquals("11", next.getStringExtra("childs_id"));
    }

    @Test
    public void recordWithoutPicturesOrAbilitiesIsListed() throws Exception {
        // A record whose "tupian" and "nengji" are null (secure/group_record/child_groups.json).
        Activity ui = childRecords();
        ListView records = ui.findViewById(R.id.listview);
        // Row 0 is the record whose pictures and abilities are null; building its view is what
        // exercises those nulls.
        View row = records.getAdapter().getView(0, null, records);
        assertEquals("Pottery class", ((TextView) row.findViewById(R.id.name_goods)).getText().toString());
        assertTrue("the records, asked for with the token, come over https", standIn.last("group_record", "child_groups").secure);
    }

    @Test
    public void recordsAreLiked() throws Exception {
        // The like under a child's records (secure/group_record/praise.json answers it as done).
        Activity ui = childRecords();
        TextView like = ui.findViewById(R.id.text_zan);
        like.performClick();
        // The request and the counter are both checked after this one run, so the praise answer
        // must be handled within it.
        AppStart.run(1500);
        assertEquals("11", standIn.last("group_record", "praise").param("childs_id"));
        assertTrue("the like, sent with the token, goes over https", standIn.last("group_record", "praise").secure);
        assertEquals("1", like.getText().toString());
    }

    /** A child's records, as the child's cell opens them (extra childs_id). */
    private static Activity childRecords() throws InterruptedException {
        Activity ui = Robolectric.buildActivity(GrowthDetailsActivity.class,
                new Intent().putExtra("childs_id", "11")).setup().get();
        // Lets the records request be answered before the caller reads the list or taps the like.
        AppStart.run(1500);
        return ui;
    }

    /** Taps the given entry of the bottom list the row opens. */
    private static void choose(Activity ui, int row, int entry) {
        ui.findViewById(row).performClick();
        // The latest dialog is taken to be the one the row opened, so no other dialog may open
        // between the tap and this lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.relationship_dialog_list);
        // The card-type and the relationship dialogs use the same list id; the view getView
        // returns is not attached to the list, so the tap reaches the app only through a listener
        // the adapter sets on it.
        list.getAdapter().getView(entry, null, list).findViewById(R.id.relation_name).performClick();
    }

    @Test
    public void childIsAdded() throws Exception {
        Activity ui = Robolectric.buildActivity(AddChildActivity.class,
                new Intent().putExtra("ChildClassType", "")).setup().get();
        // Entry 0 of the card-type list is the one later sent as card_type idcard.
        choose(ui, R.id.text_card_type, 0);
        ((EditText) ui.findViewById(R.id.eit_card)).setText("11010519491231002X");
        ((EditText) ui.findViewById(R.id.eit_name)).setText("Tom");
        // Entry 1 of the relationship list is the one later sent as 妈妈.
        choose(ui, R.id.lrl_Relationship, 1);
        ui.findViewById(R.id.txt_post).performClick();
        AppStart.run(1500);
        StandInServer.Request sent = standIn.last("group_record", "getchild");
        assertEquals("idcard", sent.param("card_type"));
        assertEquals("Tom", sent.param("child_name"));
        // The birth is the ID's seventh to fourteenth characters, 19491231, written with dashes;
        // the seventeenth digit is 2, which is even, and the national ID standard reads an even
        // digit as female, matching 女.
        assertEquals("1949-12-31", sent.param("birth"));
        assertEquals("女", sent.param("sex"));
        assertEquals("妈妈", sent.param("relationship"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        // A successful add sets RESULT_OK for the opener and also finishes the form.
        assertTrue(ui.isFinishing());
    }

    @Test
    public void idWithALetterAmongItsDigitsIsRefused() {
        Activity ui = Robolectric.buildActivity(AddChildActivity.class,
                new Intent().putExtra("ChildClassType", "")).setup().get();
        choose(ui, R.id.text_card_type, 0);
        ((EditText) ui.findViewById(R.id.eit_card)).setText("1101051949123100AX");
        // No post is tapped and the app is not run, so the refusal toast must appear while the
        // text is being set; the letter A sits in the seventeenth place, which the ID standard
        // keeps for a digit.
        assertEquals("身份证号码无效，请重新输入！！！", ShadowToast.getTextOfLatestToast());
    }
}
