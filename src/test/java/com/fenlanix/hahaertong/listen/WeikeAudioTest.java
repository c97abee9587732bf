package com.fenlanix.hahaertong.listen;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.VideoDetailsBean;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.LoginHomeActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.weike.WeiKeAudioPalyUI;
import com.fenlanix.hahaertong.ui.weike.WeiKePayUI;
import com.fenlanix.hahaertong.ui.weike.WeikeAudioUI;
import com.fenlanix.hahaertong.view.PreferencesUtil;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerHelper;
import com.fenlanix.hahaertong.weikeutils.WeikeAudioMediaPlayerService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An audio micro-course that costs money: its page, listening before paying, buying it, and its player.
 */
@RunWith(RobolectricTestRunner.class)
public class WeikeAudioTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/weike");

    @After
    public void logout() {
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
    }

    /** The page as the home page opens it (id extra), after the server answered. */
    private WeikeAudioUI open() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", "77");
        WeikeAudioUI page = Robolectric.buildActivity(WeikeAudioUI.class, intent).setup().get();
        AppStart.run(1500);
        return page;
    }

    /** The row of the first audio, as the page's adapters make it. */
    private static View firstAudioRow(WeikeAudioUI page) {
        ListView groups = (ListView) page.findViewById(R.id.weike_audio_list);
        View group = groups.getAdapter().getView(groups.getHeaderViewsCount(), null, groups);
        ListView items = (ListView) group.findViewById(R.id.listView);
        return items.getAdapter().getView(0, null, items);
    }

    private static void signIn() {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("42", "mum", "tok"));
    }

    @Test
    public void paidCourseShowsTitleAndPrice() throws Exception {
        WeikeAudioUI page = open();
        assertEquals("77", standIn.last("evaluat", "share_detailes_new").param("experience_id"));
        assertEquals("Bedtime Tales", ((TextView) page.findViewById(R.id.weike_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.weike_pay).getVisibility());
        assertEquals("¥9.90", ((TextView) page.findViewById(R.id.weike_price)).getText().toString());
    }

    @Test
    public void listeningBeforeSigningInGoesToLogin() throws Exception {
        WeikeAudioUI page = open();
        firstAudioRow(page).performClick();
        assertEquals(LoginHomeActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listeningBeforePayingSaysPayFirst() throws Exception {
        signIn();
        WeikeAudioUI page = open();
        assertEquals("42", standIn.last("evaluat", "share_detailes_new").param("user_id"));
        assertEquals("tok", standIn.last("evaluat", "share_detailes_new").param("token"));
        assertTrue("the details request with the token goes over https", standIn.last("evaluat", "share_detailes_new").secure);
        firstAudioRow(page).performClick();
        assertEquals("付费后才能收听哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingMakesAnOrderAndOpensPayment() throws Exception {
        signIn();
        WeikeAudioUI page = open();
        page.findViewById(R.id.weike_buy).performClick();
        AppStart.run(1500);
        assertEquals("42", standIn.last("evaluat", "buyaudio_app").param("user_id"));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WeiKePayUI.class.getName(), started.getComponent().getClassName());
        assertEquals("301", started.getStringExtra("dingdan_id"));
        assertEquals("9.90", started.getStringExtra("online_amount"));
    }

    /** The audio player as the course page opens it on its first item. */
    private static WeiKeAudioPalyUI player() throws Exception {
        return playerScreen().get();
    }

    private static ActivityController<WeiKeAudioPalyUI> playerScreen() throws Exception {
        ListenStudyUI.currentItem = null; // a row another test left in the shared highlight
        VideoDetailsBean course = new VideoDetailsBean();
        course.parseJson(new JSONObject(new String(Files.readAllBytes(Paths.get(
                "src/test/resources/standin/listen/weike/evaluat/share_detailes_new.json")), StandardCharsets.UTF_8)));
        Intent intent = new Intent();
        intent.putExtra("id", "77");
        intent.putExtra("audioListenItemBean", course.getAudio().get(0).getList().get(0));
        intent.putExtra("audioDetailsBean", course);
        intent.putExtra("audioindex", 0);
        intent.putExtra("audiojixun", "");
        ActivityController<WeiKeAudioPalyUI> player = Robolectric.buildActivity(WeiKeAudioPalyUI.class, intent).setup();
        AppStart.run(1000);
        return player;
    }

    /** The audio player as the course page opens it on an item: it plays it and counts the play; next goes on and wraps to the first. */
    @Test
    public void playerPlaysTheAudioAndNextWrapsToTheFirst() throws Exception {
        WeiKeAudioPalyUI player = player();
        assertEquals("-The Moon-", title(player));
        assertEquals("77", standIn.last("evaluat", "share_experience_play").param("id"));
        assertEquals("http://media.example/m1.mp3", lastStartedUrl());

        player.findViewById(R.id.img_xiaqu).performClick();
        assertEquals("-The Sun-", title(player));
        assertEquals("http://media.example/m2.mp3", lastStartedUrl());
        player.findViewById(R.id.img_xiaqu).performClick();
        assertEquals("-The Moon-", title(player));
    }

    /** When a track ends, the audio service goes on to the next one (list loop) and keeps it as the playing track. */
    @Test
    public void finishedTrackGoesOnToTheNext() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        WeikeAudioMediaPlayerService running = Robolectric.buildService(WeikeAudioMediaPlayerService.class).create().get();
        WeiKeAudioPalyUI player = player();
        running.onCompletion(null);
        assertEquals("The Sun", PreferencesUtil.getAudioListenItemBean(player).getList_name());
        WeikeAudioMediaPlayerHelper.release(player);
        AppStart.run(100);
    }

    /** After the player went to the background and came back, the service's next-track notice moves it on by one item; once closed it no longer listens. */
    @Test
    public void nextNoticeAfterPauseAndResumeMovesOneItem() throws Exception {
        ActivityController<WeiKeAudioPalyUI> screen = playerScreen();
        screen.pause().resume();
        Intent next = new Intent(WeikeAudioMediaPlayerService.EXPERIENCE_MEDIAPLAYER_ACTION).putExtra("ACTION", WeikeAudioMediaPlayerService.STATE_NEXT);
        screen.get().sendBroadcast(next.setPackage(screen.get().getPackageName()));
        AppStart.run(100);
        assertEquals("-The Sun-", title(screen.get()));
        screen.destroy();
        assertFalse("no next-track receiver is left", shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(next));
    }

    /** The player on a running audio service whose media player, as on a device, fails when used in a state that doesn't allow it. */
    private static WeiKeAudioPalyUI playerOnAStrictService(ShadowMediaPlayer.InvalidStateBehavior behavior) throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((media, shadow) -> shadow.setInvalidStateBehavior(behavior));
        Robolectric.buildService(WeikeAudioMediaPlayerService.class).create();
        return player();
    }

    /** A playing track stopped from elsewhere (as the video page stops it) plays again when the user presses play. */
    @Test
    public void stoppedTrackPlaysAgainOnPlay() throws Exception {
        WeiKeAudioPalyUI player = playerOnAStrictService(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        WeikeAudioMediaPlayerHelper.stop(player);
        AppStart.run(100);
        player.findViewById(R.id.playerPlay).performClick();
        AppStart.run(100);
        assertTrue("the track plays again", PreferencesUtil.getAudioPlay(player, "isplay"));
        WeikeAudioMediaPlayerHelper.release(player);
        AppStart.run(100);
    }

    /** After the audio service let go of its player (release), the user goes on to the next track and it plays. */
    @Test
    public void trackStartedAfterReleasePlays() throws Exception {
        WeiKeAudioPalyUI player = playerOnAStrictService(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        WeikeAudioMediaPlayerHelper.release(player);
        AppStart.run(100);
        player.findViewById(R.id.img_xiaqu).performClick();
        AppStart.run(100);
        assertTrue("the next track plays", PreferencesUtil.getAudioPlay(player, "isplay"));
        WeikeAudioMediaPlayerHelper.release(player);
        AppStart.run(100);
    }

    /** When the system ends the audio service while a track plays, the track stops and a later play command reaches nothing. */
    @Test
    public void destroyedServiceStopsAndNoLongerListens() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ServiceController<WeikeAudioMediaPlayerService> service = Robolectric.buildService(WeikeAudioMediaPlayerService.class).create();
        WeiKeAudioPalyUI player = player();
        service.destroy();
        assertFalse("playback stopped", PreferencesUtil.getAudioPlay(player, "isplay"));
        WeikeAudioMediaPlayerHelper.play(player);
        AppStart.run(100);
        assertFalse("the play command reached no service", PreferencesUtil.getAudioPlay(player, "isplay"));
    }

    private static String title(WeiKeAudioPalyUI player) {
        return ((TextView) player.findViewById(R.id.title)).getText().toString();
    }

    /** The url of the last start command (307) sent to the micro-course audio service. */
    private static String lastStartedUrl() {
        String url = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (WeikeAudioMediaPlayerService.EXPERIENCE_MEDIAPLAYERSERVICE_ACTION.equals(i.getAction())
                    && i.getIntExtra("ACTION", -1) == WeikeAudioMediaPlayerService.STATE_START) {
                url = i.getStringExtra("url");
            }
        }
        return url;
    }
}
