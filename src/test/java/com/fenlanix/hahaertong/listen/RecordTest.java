/*
 * Robolectric tests for recordings. setUp empties the local record table. The store and stored
 * helpers write rows straight into that table and read them back through the same SQLite client.
 * The tests drive RecordUI for a new recording and a contest recording, and MyRecordUI for playing
 * and deleting. RecordSuccessUI covers upload, RecordPlayUI covers likes and replies, and
 * ListenRecordListUI covers a course's recording list. They check the table contents, the requests
 * standIn recorded, toasts, dialogs and the next started activity. Tests that sign in sign out at
 * their end.
 */
package com.fenlanix.hahaertong.listen;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.bean.RecordDataBean;
import com.fenlanix.hahaertong.ui.ListenRecordListUI;
import com.fenlanix.hahaertong.ui.MyRecordUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RecordPlayLocalUI;
import com.fenlanix.hahaertong.ui.RecordPlayUI;
import com.fenlanix.hahaertong.ui.RecordSuccessUI;
import com.fenlanix.hahaertong.ui.RecordUI;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recordings: reading an item aloud (or naming a contest recording) into the local record table, and "my
 * recordings" (play, delete).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Requests made by the pages are recorded under this folder and read back with last(module,
     * action).
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/record");

    /**
     * Set in setUp and used by the helpers to reach the record table.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The where clause 1=1 matches every row, so counts such as size 1 see only this test's
        // rows.
        SQLiteClientFactory.getClient(app).delete("record", "1=1");
    }

    /**
     * The file path is built from addTime, so 1000 gives "/nowhere/1000.m4a"; no file is written
     * there. The uploaded flag and recordId decide whether a row plays locally or online.
     */
    private void store(String name, long addTime, int uploaded, String recordId) {
        RecordDataBean record = new RecordDataBean();
        record.setItemName(name);
        record.setFilePath("/nowhere/" + addTime + ".m4a");
        record.setAddTime(addTime);
        record.setDuration(12);
        record.setIsUpload(uploaded);
        record.setRecordId(recordId);
        SQLiteClientFactory.getClient(app).insert("record", record);
    }

    private List<RecordDataBean> stored() {
        // The column list comes from RecordDataBean.toSelect; all rows are read, in no set order.
        return SQLiteClientFactory.getClient(app).queryForList(
                "select " + new RecordDataBean().toSelect() + " from record", RecordDataBean.class);
    }

    /** The item rows of the first day group of "my recordings", newest first. */
    private static ListView firstDay(MyRecordUI page) {
        // The outer list has one row per day group; its nested R.id.items list holds that day's
        // recordings.
        ListView days = (ListView) page.findViewById(R.id.list);
        return (ListView) days.getAdapter().getView(0, null, days).findViewById(R.id.items);
    }

    /**
     * Builds the row through the adapter with no convertView.
     */
    private static View row(ListView items, int i) {
        return items.getAdapter().getView(i, null, items);
    }

    @Test
    public void readingAnItemAloudStoresTheRecordingAndShowsSuccess() throws Exception {
        // RECORD_AUDIO is granted first so the page can record without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ListenItemBean item = new ListenItemBean();
        item.setCourseId("5");
        // The item id must reach the stored row, as asserted below.
        item.setItemId("i1");
        item.setItemName("Morning");
        Intent intent = new Intent();
        intent.putExtra("bean", item);
        RecordUI page = Robolectric.buildActivity(RecordUI.class, intent).setup().get();
        assertEquals("Morning", ((TextView) page.findViewById(R.id.record_item_name)).getText().toString());

        // The first click starts recording and relabels the button "完成".
        page.findViewById(R.id.record_button).performClick();
        assertEquals("完成", ((TextView) page.findViewById(R.id.record_button)).getText().toString());
        // Waits just over a second of real time before the second click stops the recording; the
        // test relies on this gap.
        Thread.sleep(1100);
        page.findViewById(R.id.record_button).performClick();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordSuccessUI.class.getName(), started.getComponent().getClassName());
        assertEquals("Morning", ((RecordDataBean) started.getSerializableExtra("bean")).getItemName());
        // Exactly one row is stored, with item i1 and isUpload 0.
        List<RecordDataBean> records = stored();
        assertEquals(1, records.size());
        assertEquals("i1", records.get(0).getItemId());
        assertEquals(0, records.get(0).getIsUpload());
    }

    @Test
    public void contestRecordingIsNamedByTheUser() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // As a voice contest's join button opens it.
        RecordUI page = Robolectric.buildActivity(RecordUI.class, new Intent().putExtra("activityId", "3")).setup().get();
        page.findViewById(R.id.record_button).performClick();
        Thread.sleep(1100);
        page.findViewById(R.id.record_button).performClick();
        Dialog naming = ShadowDialog.getLatestDialog();
        // Confirming with an empty name shows the "请输入名字" toast and stores nothing yet.
        naming.findViewById(R.id.confirmButton).performClick();
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        ((EditText) naming.findViewById(R.id.itemName)).setText("Spring song");
        naming.findViewById(R.id.confirmButton).performClick();
        assertEquals("Spring song", stored().get(0).getItemName());
    }

    @Test
    public void myRecordingsPlayLocalOnesHereAndUploadedOnesOnline() throws Exception {
        // Both rows get today's time, 1 s apart; the local one is newer, so it is row 0.
        long now = System.currentTimeMillis();
        store("Local one", now, 0, null);
        store("Shared one", now - 1000, 1, "88");
        MyRecordUI page = Robolectric.buildActivity(MyRecordUI.class).setup().get();
        ListView items = firstDay(page);
        assertEquals(2, items.getAdapter().getCount());

        View local = row(items, 0);
        assertEquals("Local one", ((TextView) local.findViewById(R.id.itemName)).getText().toString());
        local.findViewById(R.id.item).performClick();
        // A row with isUpload 0 opens the local player.
        assertEquals(RecordPlayLocalUI.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // An uploaded row opens the online player, with its recordId passed as id.
        row(items, 1).findViewById(R.id.item).performClick();
        Intent online = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordPlayUI.class.getName(), online.getComponent().getClassName());
        assertEquals("88", online.getStringExtra("id"));
    }

    @Test
    public void deletingAnUploadedRecordingAsksTheServerThenForgetsIt() throws Exception {
        store("Shared one", System.currentTimeMillis(), 1, "88");
        MyRecordUI page = Robolectric.buildActivity(MyRecordUI.class).setup().get();
        // The page's drop button shows a delete button on each row.
        page.findViewById(R.id.drop).performClick();
        View shared = row(firstDay(page), 0);
        assertEquals(View.VISIBLE, shared.findViewById(R.id.drop).getVisibility());

        shared.findViewById(R.id.drop).performClick();
        AppStart.run(1500);
        // Deleting an uploaded row sends its recordId to the server, then the local row is
        // removed.
        assertEquals("88", standIn.last("record", "drop_record").param("id"));
        assertEquals(0, stored().size());
    }

    /** A new recording uploaded from its success page (as RecordUI opens it) goes with its fields. */
    @Test
    public void recordingIsUploadedWithItsFields() throws Exception {
        AuthenticationContext.login(app, new UserAuthentication("42", "mum", "tok"));
        RecordDataBean record = new RecordDataBean();
        record.setItemId("i1");
        // createTempFile makes a real file at the path.
        record.setFilePath(java.io.File.createTempFile("rec", ".m4a").getPath());
        RecordSuccessUI page = Robolectric.buildActivity(RecordSuccessUI.class, new Intent().putExtra("bean", record)).setup().get();
        page.findViewById(R.id.upload).performClick();
        AppStart.run(1500);
        // The upload form carries the record's item id.
        assertEquals("i1", standIn.last("record", "upload").form.get("item_id"));
        AuthenticationContext.logout(app);
    }

    /** An uploaded recording opened from "my recordings": its title and plays show; a signed-in user's like is counted. */
    @Test
    public void onlineRecordingShowsAndTakesALike() throws Exception {
        // ShadowMediaPlayer needs media info for any data source it is given; every source gets
        // 12000 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        AuthenticationContext.login(app, new UserAuthentication("42", "mum", "tok"));
        Intent intent = new Intent();
        intent.putExtra("id", "88");
        RecordPlayUI page = Robolectric.buildActivity(RecordPlayUI.class, intent).setup().get();
        AppStart.run(1500);
        assertEquals("88", standIn.last("record", "get_json").param("id"));
        assertEquals("Morning", ((TextView) page.findViewById(R.id.txt_title)).getText().toString());
        // "14" is the play count shown for the recording.
        assertEquals("14", ((TextView) page.findViewById(R.id.shouting)).getText().toString());

        page.findViewById(R.id.zan).performClick();
        // The like request is sent; afterwards the shown count reads 4 and a success toast
        // appears.
        AppStart.run(1000);
        assertEquals("88", standIn.last("record", "flower").param("record_id"));
        // secure tells whether the request went over https.
        assertTrue("the like goes with the token over https", standIn.last("record", "flower").secure);
        assertEquals("4", ((TextView) page.findViewById(R.id.txt_zan)).getText().toString());
        assertEquals("点赞成功！", ShadowToast.getTextOfLatestToast());
        AuthenticationContext.logout(app);
    }

    /** A recording nobody has liked yet (no kudos row above its comments): the tapped first comment is the one answered. */
    @Test
    public void tappedCommentOfAnUnlikedRecordingIsAnswered() throws Exception {
        // No sign-in here; the page is opened only to read its comment list.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        RecordPlayUI page = Robolectric.buildActivity(RecordPlayUI.class, new Intent().putExtra("id", "88")).setup().get();
        AppStart.run(1500);
        ListView comments = (ListView) page.findViewById(R.id.listView);
        // Uses the first position after the headers and passes a null view; only the position
        // picks the comment.
        comments.performItemClick(null, comments.getHeaderViewsCount(), 0);
        // The reply hint is "回复" followed by four spaces and the commenter's name.
        assertEquals("回复    Tom", ((EditText) page.findViewById(R.id.content)).getHint().toString());
    }

    /** A course's recordings (its page's record tab, given the course id): most liked first; the newest tab asks again by time; a row opens the recording. */
    @Test
    public void courseRecordingsSwitchToNewestAndOpenOne() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", "5");
        ListenRecordListUI page = Robolectric.buildActivity(ListenRecordListUI.class, intent).setup().get();
        AppStart.run(1500);
        // The list first asks by kudos for course 5.
        assertEquals("kudos", standIn.last("record", "query").param("order"));
        assertEquals("5", standIn.last("record", "query").param("course_id"));

        ((RadioButton) page.findViewById(R.id.newlist)).setChecked(true);
        AppStart.run(1500);
        assertEquals("add_time", standIn.last("record", "query").param("order"));

        ListView list = (ListView) page.findViewById(R.id.listview);
        // The header count is the position of the first recording row.
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Morning", ((TextView) row.findViewById(R.id.itemName)).getText().toString());
        list.performItemClick(row, first, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(RecordPlayUI.class.getName(), started.getComponent().getClassName());
        // The row opens RecordPlayUI with the recording id as id.
        assertEquals("88", started.getStringExtra("id"));
    }
}
