/*
 * Checks how the app is entered and updated: BootUI reading a deep link, the main screen acting on
 * BootUI's static date_type and date_id fields, the push receiver filling the same fields,
 * UpdateManager fetching an apk and FileDownLoaderDialog fetching a file. Those static fields are
 * the hand-off between the screens, so tests set or read them directly instead of going through a
 * full launch. The update tests share askUpdate to accept the update dialog. The file tests share
 * fileDownload, which shows the dialog on mounted storage with room registered. The StandInRule
 * answers every download from the other folder.
 */
package com.fenlanix.hahaertong.other;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.service.JMReceiver;
import com.fenlanix.hahaertong.ui.BootUI;
import com.fenlanix.hahaertong.ui.FoundWebActivity;
import com.fenlanix.hahaertong.ui.HaHaErTongActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.UpdateManager;
import com.fenlanix.hahaertong.widget.FileDownLoaderDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Entering the app: the boot screen with a deep link, a tapped push notification, the in-app update; the file download dialog. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/other");

    @Test
    public void deepLinkIsKeptAndVersionSaved() throws Exception {
        // The query holds id=9 and type=article, which BootUI copies into date_id and date_type.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("hahaertong://?id=9&type=article"));
        Activity boot = Robolectric.buildActivity(BootUI.class, link).setup().get();
        AppStart.run(2500);
        assertEquals("9", BootUI.date_id);
        assertEquals("article", BootUI.date_type);
        // apk_version 99 and the apk url come from the answer BootUI gets within the 2500 ms, kept
        // in Setting for the main screen's update check.
        assertEquals("99", Setting.get("apk_version"));
        assertEquals("http://www.kids-portal.example/download/new.apk", Setting.get("url"));
        assertEquals(HaHaErTongActivity.class.getName(), shadowOf(boot).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenOpensLinkedArticle() throws Exception {
        // Filling both static fields here gives the main screen the state BootUI leaves after
        // parsing a link, without running BootUI.
        BootUI.date_type = "article";
        BootUI.date_id = "9";
        Activity main = Robolectric.buildActivity(HaHaErTongActivity.class).setup().get();
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(FoundWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("9", article.getStringExtra("topic_id"));
        // date_type is emptied once the article has been started, so a later launch of the main
        // screen does not open the same article again.
        assertEquals("", BootUI.date_type);
    }

    @Test
    public void openedPushNotificationStartsBootWithItsLink() {
        Application app = RuntimeEnvironment.getApplication();
        // The extra is a JSON object; the receiver copies its type and id into BootUI's static
        // fields, course and 15 here, and then starts BootUI.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"type\":\"course\",\"id\":\"15\"}");
        new JMReceiver().onReceive(app, opened);
        assertEquals("course", BootUI.date_type);
        assertEquals("15", BootUI.date_id);
        // The start is read from the application's shadow, because the receiver is given only the
        // application Context to start an activity from.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BootUI.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void openedPushWithoutExtrasStillStartsBoot() {
        Application app = RuntimeEnvironment.getApplication();
        // JPush leaves out cn.jpush.android.EXTRA when the notification has no custom fields.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.ALERT", "New courses this week");
        // With no EXTRA, the test only requires that onReceive does not throw and still starts
        // BootUI.
        new JMReceiver().onReceive(app, opened);
        assertEquals(BootUI.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** As the main screen checks with what BootUI saved. */
    private static Activity askUpdate(String url) {
        // A bare Activity hosts the manager, so the test needs none of the main screen's own
        // requests.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // 99 is the version that deepLinkIsKeptAndVersionSaved saw saved as apk_version, the value
        // the main screen passes in.
        new UpdateManager(host, url, "new.apk").checkUpdate(99, false);
        // Clicking the positive button of the newest dialog accepts the update and starts the
        // download from the given url.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        return host;
    }

    @Test
    public void updateDownloadsAndInstalls() throws Exception {
        Activity host = askUpdate("http://www.kids-portal.example/download/new.apk");
        AppStart.run(1500);
        Intent install = shadowOf(host).getNextStartedActivity();
        // An ACTION_VIEW intent with the apk MIME type is how the platform's package installer is
        // asked to install the downloaded file.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void updateDownloadFailureTold() throws Exception {
        // missing.apk gets no file from the rule, so the download fails and the manager shows its
        // failure toast.
        askUpdate("http://www.kids-portal.example/download/missing.apk");
        AppStart.run(1500);
        assertEquals("下载失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** A file download the user cancels once it has come in: no "下载完毕", and the file is not handed on. */
    @Test
    public void cancelledFileDownloadReportsNoCompletion() throws Exception {
        List<String> completed = new ArrayList<>();
        FileDownLoaderDialog dialog = fileDownload("new.apk", completed);
        File file = new File(Environment.getExternalStorageDirectory(), "hahaertong/file/new.apk");
        // 100 polls of 50 ms cap the wait at 5 seconds; the loop stops as soon as file.length() is
        // above 0.
        for (int i = 0; i < 100 && file.length() == 0; i++) {
            Thread.sleep(50);  // the download thread finishes while the main thread waits
        }
        // The first bytes on disk do not mean the download is done, so a further 300 ms lets it
        // finish before the cancel.
        Thread.sleep(300);

        // Cancelling after the file has fully come in is the case under test: the file stays on
        // disk, but the callback must not run and the completion toast must not show.
        dialog.findViewById(R.id.negativeButton).performClick();
        AppStart.run(500);
        assertTrue(file.length() > 0);
        assertTrue(completed.isEmpty());
        assertNotEquals("下载完毕", ShadowToast.getTextOfLatestToast());
    }

    /** A file download the server can't give says it failed, and hands no file on. */
    @Test
    public void failedFileDownloadSaysSo() throws Exception {
        List<String> completed = new ArrayList<>();
        fileDownload("missing.apk", completed);
        AppStart.run(1500);
        assertEquals("下载失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(completed.isEmpty());
    }

    /** The file download dialog, shown on a phone with a card and room on it; what it hands on goes to completed. */
    private static FileDownLoaderDialog fileDownload(String name, List<String> completed) {
        // Without a mounted state and registered block counts, the dialog would see no card; 10000
        // blocks for each count give it room for the small file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // completed::add is the completion callback, so each string the dialog hands on lands in
        // the caller's list, which the tests expect to stay empty.
        FileDownLoaderDialog dialog = new FileDownLoaderDialog(host,
                "http://www.kids-portal.example/download/" + name, name, completed::add);
        dialog.show();
        return dialog;
    }
}
