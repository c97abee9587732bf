package com.fenlanix.hahaertong.listen;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.db.SQLiteClientFactory;
import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.android.core.tools.Setting;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenDataBean;
import com.fenlanix.hahaertong.bean.ListenItemDataBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.ui.ListCourseListenUI;
import com.fenlanix.hahaertong.ui.ListenDownloadStudyUI;
import com.fenlanix.hahaertong.ui.MyListenUI;
import com.fenlanix.hahaertong.ui.ListHistoryListenUI;
import com.fenlanix.hahaertong.ui.ListenPalyUI;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.ListenUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.MediaPlayerHelper;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Listening to a course: the study list, the course page (player bar, favourite), the player
 * (play, next/previous with the loop rules, single loop, sleep timer, the service going on by
 * itself), downloaded courses and the listening history.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenCourseTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen");

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DataContext.getDataProvider().clear();
        SQLiteClientFactory.getClient(app).delete("history_listen", "1=1");
        SQLiteClientFactory.getClient(app).delete("listen_data", "1=1");
        SQLiteClientFactory.getClient(app).delete("listen_item_data", "1=1");
        MediaPlayerService.playModel = MediaPlayerService.ALL_LOOP;
        // Every track is one minute long and ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The course as the server sends it (course/listen), parsed by the app. */
    private static ListenBean course() throws Exception {
        ListenBean bean = new ListenBean();
        bean.parseJson(new JSONObject(new String(Files.readAllBytes(
                Paths.get("src/test/resources/standin/listen/course/listen.json")), StandardCharsets.UTF_8)));
        return bean;
    }

    /** The player as ListenStudyUI opens it on a tapped item. */
    private static ListenPalyUI player(int index) throws Exception {
        ListenBean bean = course();
        Intent intent = new Intent();
        intent.putExtra("listenitenbean", bean.getChapters().get(0).getItems().get(index));
        intent.putExtra("listenbean", bean);
        intent.putExtra("index", index);
        intent.putExtra("jixun", "");
        return Robolectric.buildActivity(ListenPalyUI.class, intent).setup().get();
    }

    /** The row of an item as the course page's adapters make it: chapter row, then its item list. */
    private static View itemRow(ListView chapters, int chapter, int item) {
        View chapterRow = chapters.getAdapter().getView(chapter, null, chapters);
        ListView items = (ListView) chapterRow.findViewById(R.id.items);
        return items.getAdapter().getView(item, null, items);
    }

    /** Course 5's page, with storage granted and room on it, as a download needs. */
    private ListenStudyUI coursePageWithStorage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        ListenStudyUI page = Robolectric.buildActivity(ListenStudyUI.class, new Intent().putExtra("id", "5")).setup().get();
        AppStart.run(1500);
        return page;
    }

    /** The page's download list: the item at the index is chosen, then "download". */
    private static void downloadFromTheList(ListenStudyUI page, int index) {
        page.findViewById(R.id.lrl_downloads).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        ListView items = (ListView) choose.findViewById(R.id.paidlesson_listView);
        items.getAdapter().getView(index, null, items).performClick();
        choose.findViewById(R.id.downButton).performClick();
    }

    /** How many courses are saved for offline play. */
    private Integer savedCourses() {
        return SQLiteClientFactory.getClient(app).queryForObject("select count(*) from listen_data", Integer.class);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The url of the last start command (289) sent to the media service. */
    private String lastStartedUrl() {
        String url = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (MediaPlayerService.MEDIAPLAYERSERVICE_ACTION.equals(i.getAction())
                    && i.getIntExtra("ACTION", -1) == MediaPlayerService.STATE_START) {
                url = i.getStringExtra("url");
            }
        }
        return url;
    }

    /** A downloaded course as the download dialog stores it, with its one file (item i2, "Noon") or, withFile false, none left. */
    private void downloaded(String courseId, String name, long addTime, boolean withFile) {
        ListenDataBean course = new ListenDataBean();
        course.setCourseId(courseId);
        course.setCourseName(name);
        course.setAddTime(addTime);
        SQLiteClientFactory.getClient(app).insert("listen_data", course);
        if (withFile) {
            ListenItemDataBean file = new ListenItemDataBean();
            file.setCourseId(courseId);
            file.setItemId("i2");
            file.setItemName("Noon");
            file.setFilePath("listen/" + courseId + "/i2.mp3");
            file.setAddTime(addTime);
            SQLiteClientFactory.getClient(app).insert("listen_item_data", file);
        }
    }

    @Test
    public void openCourseThenTapItemOpensPlayerOnIt() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", "5");
        ListenStudyUI page = Robolectric.buildActivity(ListenStudyUI.class, intent).setup().get();
        AppStart.run(2000);

        assertEquals("5", standIn.last("course", "listen").param("id"));
        assertEquals("播放：120次", text(page, R.id.playernum));
        assertEquals("共3集", text(page, R.id.countnum));

        itemRow((ListView) page.findViewById(R.id.chapters), 0, 1).performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ListenPalyUI.class.getName(), started.getComponent().getClassName());
        assertEquals("Noon", ((ListenItemBean) started.getSerializableExtra("listenitenbean")).getItemName());
        assertEquals(1, started.getIntExtra("index", -1));
    }

    /** The Found tab's study card: textbook audio courses of the first grade and the first version; a row opens the course. */
    @Test
    public void studyListShowsCoursesOfGradeAndVersionAndOpensOne() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("cateId", "27");
        ListCourseListenUI page = Robolectric.buildActivity(ListCourseListenUI.class, intent).setup().get();
        AppStart.run(2000);

        StandInServer.Request request = standIn.last("course_search", "get_json");
        assertEquals("10", request.param("cr"));
        assertEquals("PEP", request.param("keyword"));
        assertEquals("audio", request.param("type"));
        assertEquals("一年级", text(page, R.id.gradeName));
        assertEquals("PEP", text(page, R.id.versionName));

        ListView list = (ListView) page.findViewById(R.id.list);
        int first = list.getHeaderViewsCount();
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Little Stories", ((TextView) row.findViewById(R.id.courseName)).getText().toString());
        list.performItemClick(row, first, 0);
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(ListenStudyUI.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
    }

    /** A version chosen on an earlier visit that the server no longer offers: the list falls back to the first version. */
    @Test
    public void studyListFallsBackToTheFirstVersionWhenTheSavedOneIsGone() throws Exception {
        Setting.set(app, "versionName", "Oxford");
        try {
            ListCourseListenUI page = Robolectric.buildActivity(ListCourseListenUI.class,
                    new Intent().putExtra("cateId", "27")).setup().get();
            AppStart.run(2000);
            assertEquals("PEP", standIn.last("course_search", "get_json").param("keyword"));
            assertEquals("PEP", text(page, R.id.versionName));
        } finally {
            Setting.remove(app, "versionName");
        }
    }

    @Test
    public void playerPlaysTheItemAndKeepsOneHistoryRowPerCourse() throws Exception {
        ListenPalyUI player = player(0);
        AppStart.run(300);
        assertEquals("-Morning-", text(player, R.id.title));
        assertEquals("Little Stories", text(player, R.id.courseName));
        assertEquals("http://learn.example/a1.mp3", lastStartedUrl());

        player.findViewById(R.id.img_xiaqu).performClick();
        AppStart.run(300);

        ListHistoryListenUI history = Robolectric.buildActivity(ListHistoryListenUI.class).setup().get();
        AppStart.run(300);
        ListView list = (ListView) history.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Little Stories", ((TextView) row.findViewById(R.id.courseName)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent started = shadowOf(history).getNextStartedActivity();
        assertEquals(ListenUI.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
    }

    @Test
    public void emptyHistoryShowsTheNoPlaysMessage() throws Exception {
        ListHistoryListenUI history = Robolectric.buildActivity(ListHistoryListenUI.class).setup().get();
        assertEquals(View.VISIBLE, history.findViewById(R.id.empty).getVisibility());
        assertEquals("你还没有播放任何音频和视频哦", text(history, R.id.message));
    }

    @Test
    public void nextAfterTheLastWrapsToTheFirstAndPreviousWrapsBack() throws Exception {
        ListenPalyUI player = player(2);
        AppStart.run(300);
        assertEquals("-Night-", text(player, R.id.title));

        player.findViewById(R.id.img_xiaqu).performClick();
        assertEquals("-Morning-", text(player, R.id.title));
        assertEquals("http://learn.example/a1.mp3", lastStartedUrl());

        player.findViewById(R.id.img_shangqu).performClick();
        assertEquals("-Night-", text(player, R.id.title));
        assertEquals("http://learn.example/a3.mp3", lastStartedUrl());
    }

    /** The app starts the media service; when a track ends with auto-play on, the service goes on to the next and the player shows it. */
    @Test
    public void serviceGoesOnToTheNextTrackByItself() throws Exception {
        Intent service = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (MediaPlayerService.class.getName().equals(i.getComponent().getClassName())) {
                service = i;
            }
        }
        assertNotNull("the app never starts MediaPlayerService", service);
        MediaPlayerService running = Robolectric.buildService(MediaPlayerService.class, service).create().get();

        ListenPalyUI player = player(1);
        AppStart.run(300);
        running.onCompletion(null);
        AppStart.run(300);
        assertEquals("-Night-", text(player, R.id.title));
        running.release();
    }

    /** A downloaded course: "my downloads" shows it with its file count, opens it offline, and its item plays from the stored file. */
    @Test
    public void downloadedCoursePlaysFromTheStoredFile() throws Exception {
        downloaded("5", "Little Stories", 1000, true);

        MyListenUI downloads = Robolectric.buildActivity(MyListenUI.class).setup().get();
        ListView list = (ListView) downloads.findViewById(R.id.list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Little Stories", ((TextView) row.findViewById(R.id.courseName)).getText().toString());
        assertEquals("已下载1个文件", ((TextView) row.findViewById(R.id.items)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(downloads).getNextStartedActivity();
        assertEquals(ListenDownloadStudyUI.class.getName(), open.getComponent().getClassName());

        ListenDownloadStudyUI offline = Robolectric.buildActivity(ListenDownloadStudyUI.class, open).setup().get();
        itemRow((ListView) offline.findViewById(R.id.example_lv_list), 0, 0).performClick();
        Intent play = shadowOf(offline).getNextStartedActivity();
        assertEquals("是", play.getStringExtra("download"));

        Robolectric.buildActivity(ListenPalyUI.class, play).setup();
        AppStart.run(300);
        assertEquals(Environment.getExternalStorageDirectory() + "/listen/5/i2.mp3", lastStartedUrl());
    }

    /** A downloaded course with two files, played offline: when the first track ends, the service plays the second from its stored file. */
    @Test
    public void downloadedCourseGoesOnToTheNextStoredFile() throws Exception {
        downloaded("5", "Little Stories", 1000, true);
        ListenItemDataBean night = new ListenItemDataBean();
        night.setCourseId("5");
        night.setItemId("i3");
        night.setItemName("Night");
        night.setFilePath("listen/5/i3.mp3");
        night.setAddTime(500);
        SQLiteClientFactory.getClient(app).insert("listen_item_data", night);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
        MediaPlayerService running = Robolectric.buildService(MediaPlayerService.class).create().get();

        MyListenUI downloads = Robolectric.buildActivity(MyListenUI.class).setup().get();
        ListView list = (ListView) downloads.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ListenDownloadStudyUI offline = Robolectric.buildActivity(ListenDownloadStudyUI.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        itemRow((ListView) offline.findViewById(R.id.example_lv_list), 0, 0).performClick();
        Robolectric.buildActivity(ListenPalyUI.class, shadowOf(offline).getNextStartedActivity()).setup();
        AppStart.run(300);
        running.onCompletion(null);
        AppStart.run(300);
        assertEquals("the player was not set to the second stored file", DataSource.toDataSource(Environment.getExternalStorageDirectory() + "/listen/5/i3.mp3"),
                players.get(players.size() - 1).getDataSource());
        running.release();
    }

    /** The loop button switches list loop to single loop; then a finished track starts again instead of the next. */
    @Test
    public void singleLoopRepeatsTheTrack() throws Exception {
        MediaPlayerService running = Robolectric.buildService(MediaPlayerService.class).create().get();
        ListenPalyUI player = player(1);
        AppStart.run(300);
        player.findViewById(R.id.loop).performClick();
        AppStart.run(100);
        assertEquals(MediaPlayerService.SING_LOOP, MediaPlayerService.playModel);

        running.onCompletion(null);
        AppStart.run(300);
        assertEquals("-Noon-", text(player, R.id.title));
        running.release();
    }

    /** While a course item plays, the course page shows it in its player bar; tapping the bar goes back to the player without restarting. */
    @Test
    public void playerBarOnTheCoursePageResumesWhatIsPlaying() throws Exception {
        MediaPlayerService running = Robolectric.buildService(MediaPlayerService.class).create().get();
        player(1);
        AppStart.run(300);

        Intent intent = new Intent();
        intent.putExtra("id", "5");
        ListenStudyUI page = Robolectric.buildActivity(ListenStudyUI.class, intent).setup().get();
        AppStart.run(1000);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lrl_window).getVisibility());
        assertEquals("Noon", text(page, R.id.text_title));
        page.findViewById(R.id.lrl_window).performClick();
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(ListenPalyUI.class.getName(), back.getComponent().getClassName());
        assertEquals("2", back.getStringExtra("jixun"));
        assertEquals(1, back.getIntExtra("index", -1));
        running.release();
    }

    /** Back on the course page from the player while it plays, a tapped item opens the player on its own place. */
    @Test
    public void itemTappedAfterComingBackFromThePlayerKeepsItsIndex() throws Exception {
        MediaPlayerService running = Robolectric.buildService(MediaPlayerService.class).create().get();
        player(0);
        AppStart.run(300);

        Intent intent = new Intent();
        intent.putExtra("id", "5");
        ActivityController<ListenStudyUI> page = Robolectric.buildActivity(ListenStudyUI.class, intent).setup();
        AppStart.run(1000);
        page.pause().resume();
        itemRow((ListView) page.get().findViewById(R.id.chapters), 0, 1).performClick();
        assertEquals(1, shadowOf(page.get()).getNextStartedActivity().getIntExtra("index", -1));
        running.release();
    }

    /** A signed-in user adds the course to favourites from its page. */
    @Test
    public void signedInUserFavoursTheCourse() throws Exception {
        AuthenticationContext.login(app, new UserAuthentication("42", "mum", "tok"));
        Intent intent = new Intent();
        intent.putExtra("id", "5");
        ListenStudyUI page = Robolectric.buildActivity(ListenStudyUI.class, intent).setup().get();
        AppStart.run(1500);
        page.findViewById(R.id.lrl_favor).performClick();
        AppStart.run(1000);
        assertEquals("5", standIn.last("course", "add_course").param("course_id"));
        assertEquals("42", standIn.last("course", "add_course").param("user_id"));
        assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
        AuthenticationContext.logout(app);
    }

    /** The sleep timer: the player offers the stop times and hands the chosen one to the media service. */
    @Test
    public void sleepTimerIsHandedToTheService() throws Exception {
        ListenPalyUI player = player(0);
        player.findViewById(R.id.img_dingshi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView times = (ListView) dialog.findViewById(R.id.listView);
        times.getAdapter().getView(2, null, times).performClick();

        assertEquals("你已经设置30分钟后停止播放", ShadowToast.getTextOfLatestToast());
        Intent last = null;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getIntExtra("ACTION", -1) == MediaPlayerService.DINGSHI) {
                last = i;
            }
        }
        assertEquals("30分钟后停止", last.getStringExtra("dingshi"));
        assertFalse(dialog.isShowing());
    }

    /** "My downloads" with a newer course whose files are all gone: the list shows only the course with files, and the empty one is deleted. */
    @Test
    public void myDownloadsDropsACourseWithNoFiles() throws Exception {
        downloaded("5", "Little Stories", 1000, true);
        downloaded("6", "Songs", 2000, false);

        MyListenUI downloads = Robolectric.buildActivity(MyListenUI.class).setup().get();
        AppStart.run(300);
        ListView list = (ListView) downloads.findViewById(R.id.list);
        assertEquals(1, list.getChildCount());
        assertEquals("Little Stories", ((TextView) list.getChildAt(0).findViewById(R.id.courseName)).getText().toString());
        assertEquals(Integer.valueOf(0), SQLiteClientFactory.getClient(app)
                .queryForObject("select count(*) from listen_data where course_id='6'", Integer.class));
    }

    /** A sleep timer whose time ran out while paused stops playback at the next tick; the play button then plays again. */
    @Test
    public void sleepTimerPastItsTimeStopsPlaybackAndPlayStartsAgain() throws Exception {
        // As on a device, the player throws when it is used in a state that does not allow it.
        ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        MediaPlayerService running = Robolectric.buildService(MediaPlayerService.class).create().get();
        ListenPalyUI player = player(0);
        AppStart.run(300);
        MediaPlayerHelper.dingshi(player, "10分钟后停止");
        AppStart.run(100);
        // Ten minutes and five seconds counted, the last ones while paused (package-private counter, no other path).
        ReflectionHelpers.setField(running, "dingshitime", 605);
        AppStart.run(3000);
        assertFalse(PreferencesUtil.getPlay(app, "isplay"));

        player.findViewById(R.id.playerPlay).performClick();
        AppStart.run(300);
        assertTrue(PreferencesUtil.getPlay(app, "isplay"));
        running.release();
    }

    /** A download cancelled on its dialog: when the file has come, the course is not saved and no "downloaded" toast shows. */
    @Test
    public void cancelledDownloadSavesNoCourse() throws Exception {
        ListenStudyUI page = coursePageWithStorage();
        downloadFromTheList(page, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppStart.run(2000);

        assertTrue(standIn.server.requests().stream().anyMatch(r -> "/a1.mp3".equals(r.path)));
        assertEquals(Integer.valueOf(0), savedCourses());
        assertFalse(ShadowToast.showedToast("下载完毕,可以离线播放"));
    }

    /** An item's menu, "下载", then cancel on the download dialog: when the file has come, the course is not saved and no "downloaded" toast shows. */
    @Test
    public void cancelledItemDownloadSavesNoCourse() throws Exception {
        ListenStudyUI page = coursePageWithStorage();
        itemRow((ListView) page.findViewById(R.id.chapters), 0, 0).findViewById(R.id.itemRecord).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_down).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        AppStart.run(2000);

        assertTrue(standIn.server.requests().stream().anyMatch(r -> "/a1.mp3".equals(r.path)));
        assertEquals(Integer.valueOf(0), savedCourses());
        assertFalse(ShadowToast.showedToast("下载完毕,可以离线播放"));
    }

    /** A download from the download list whose file the server does not have: the course is not saved and the app says the download failed. */
    @Test
    public void downloadWithNoFileSavesNoCourseAndSaysItFailed() throws Exception {
        ListenStudyUI page = coursePageWithStorage();
        downloadFromTheList(page, 1); // "Noon": a2.mp3 is not served
        AppStart.run(2000);

        assertEquals(Integer.valueOf(0), savedCourses());
        assertEquals("下载失败,请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    /** After the media service let go of its player, the next track the player starts plays. */
    @Test
    public void trackStartedAfterAReleasePlays() throws Exception {
        // As on a device, a released player throws IllegalStateException when it is used again.
        ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MediaPlayerService running = Robolectric.buildService(MediaPlayerService.class).create().get();
        ListenPalyUI player = player(0);
        AppStart.run(300);
        MediaPlayerHelper.release(player);
        AppStart.run(100);
        assertFalse(PreferencesUtil.getPlay(app, "isplay"));

        player(1);
        AppStart.run(300);
        assertTrue(PreferencesUtil.getPlay(app, "isplay"));
        running.release();
    }

    /** The media service destroyed while a track plays: playback stops, and a later play no longer reaches it. */
    @Test
    public void destroyedServiceStopsAndTakesNoMorePlay() throws Exception {
        ServiceController<MediaPlayerService> service = Robolectric.buildService(MediaPlayerService.class).create();
        ListenPalyUI player = player(0);
        AppStart.run(300);
        assertTrue(PreferencesUtil.getPlay(app, "isplay"));

        service.destroy();
        assertFalse(PreferencesUtil.getPlay(app, "isplay"));
        MediaPlayerHelper.play(player);
        AppStart.run(300);
        assertFalse(PreferencesUtil.getPlay(app, "isplay"));
    }
}
