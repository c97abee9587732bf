/*
 * Robolectric tests for the listen list screens. Each test builds an activity with the intent
 * extras its caller would pass. AppStart.run is called between steps, then the test reads the last
 * request standIn recorded for a module and action. Finally it taps a row or grid cell and checks
 * the class and extras of the next started activity. The static helpers read row texts, tap the
 * first data row, pop started intents and reach the category grid header. setUp empties
 * DataContext's data provider before every test.
 */
package com.fenlanix.hahaertong.listen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.bean.ItemBean;
import com.fenlanix.hahaertong.bean.ListenBean;
import com.fenlanix.hahaertong.bean.ListenItemBean;
import com.fenlanix.hahaertong.service.MediaPlayerService;
import com.fenlanix.hahaertong.ui.ListListenDongTaiUI;
import com.fenlanix.hahaertong.ui.ListListenSearchUI;
import com.fenlanix.hahaertong.ui.ListListenSongUI;
import com.fenlanix.hahaertong.ui.ListListenStoryUI;
import com.fenlanix.hahaertong.ui.ListenHomeUI;
import com.fenlanix.hahaertong.ui.ListenStudyUI;
import com.fenlanix.hahaertong.ui.ListenUI;
import com.fenlanix.hahaertong.ui.MyFavorListenUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.view.PreferencesUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listen lists: the home screen's grade grids, the story and song lists with their category
 * grids, the search results, the Found tab's category lists and the user's favourites.
 */
@RunWith(RobolectricTestRunner.class)
public class ListenListsTest {

    /**
     * standIn is pointed at this file's resource folder; last(module, action) returns the latest
     * matching request, read through param(...), form or secure.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/lists");

    @Before
    public void setUp() {
        // DataContext's provider is shared across tests, so it is emptied to keep one test's data
        // out of the next.
        DataContext.getDataProvider().clear();
    }

    /**
     * Fails with an exception if the view has no child with that id or the child is not a
     * TextView.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first data row of a list: its course name; then the row is tapped. */
    private static String tapFirstRow(ListView list) {
        // Adapter positions count the headers first, so the first data row sits at the header
        // count; with two headers it is position 2.
        int first = list.getHeaderViewsCount();
        // The row is built through the adapter with no convertView, so the test does not depend on
        // which children the ListView has laid out.
        View row = list.getAdapter().getView(first, null, list);
        String name = text(row, R.id.courseName);
        // This calls the list's item click listener with this row and position; the id argument is
        // 0.
        list.performItemClick(row, first, 0);
        return name;
    }

    private static Intent next(Activity page) {
        // Robolectric removes the intent it returns, so a second call gives the activity started
        // after it, or null.
        return shadowOf(page).getNextStartedActivity();
    }

    /** The category grid the story and song lists put above their rows (the list's second header). */
    private static GridView categories(ListView list) {
        // Position 1 is the second header; only pages that put the category grid there can use
        // this.
        return (GridView) list.getAdapter().getView(1, null, list).findViewById(R.id.cateGrid);
    }

    @Test
    public void homeGradeOfAnEditionOpensItsStoryList() throws Exception {
        // setup() takes the activity through create, start, resume and visible.
        ListenHomeUI home = Robolectric.buildActivity(ListenHomeUI.class).setup().get();
        // Lets the page's first request complete before the recorded request and the list are
        // read.
        AppStart.run(1500);
        // The home page asks course_search for five courses in the listen view.
        assertEquals("5", standIn.last("course_search", "get_json").param("page_size"));
        assertEquals("listen", standIn.last("course_search", "get_json").param("view"));
        ListView courses = (ListView) home.findViewById(R.id.listview);
        assertEquals("Little Stories", tapFirstRow(courses));
        assertEquals(ListenUI.class.getName(), next(home).getComponent().getClassName());

        // The grade grid is inside the R.id.renjiao block; cell 1 is its second grade.
        GridView grades = (GridView) home.findViewById(R.id.renjiao).findViewById(R.id.dataGrid);
        // The click goes to the cell view's own listener, not to a grid item listener.
        grades.getAdapter().getView(1, null, grades).performClick();
        Intent started = next(home);
        assertEquals(ListListenStoryUI.class.getName(), started.getComponent().getClassName());
        // The story list gets the edition as keyword, grade plus edition as title, and the grade
        // bean with id 20.
        assertEquals("人教版", started.getStringExtra("keyword"));
        assertEquals("二年级人教版", started.getStringExtra("title"));
        assertEquals("20", ((ItemBean) started.getSerializableExtra("grade")).getId());
    }

    /** The Found tab's story card (cateId 53): story categories above the list; a category asks again; a row opens the course. */
    @Test
    public void storyListFiltersByCategoryAndOpensACourse() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("cateId", "53");
        ListListenStoryUI page = Robolectric.buildActivity(ListListenStoryUI.class, intent).setup().get();
        AppStart.run(1500);
        // A cateId extra goes straight into the request as cate_id.
        assertEquals("53", standIn.last("course_search", "get_json").param("cate_id"));

        ListView list = (ListView) page.findViewById(R.id.listview);
        GridView grid = categories(list);
        // Cell 1 is "寓言"; clicking it sends a new request, this time with cate_id 72.
        View cell = grid.getAdapter().getView(1, null, grid);
        assertEquals("寓言", text(cell, R.id.text));
        cell.performClick();
        AppStart.run(1500);
        assertEquals("72", standIn.last("course_search", "get_json").param("cate_id"));

        // The row is read after the second request, so it comes from the category's answer.
        assertEquals("Little Stories", tapFirstRow(list));
        Intent started = next(page);
        assertEquals(ListenStudyUI.class.getName(), started.getComponent().getClassName());
        assertEquals("5", started.getStringExtra("id"));
    }

    /** A category of the story screen (StoryUI: category and title, no cateId): the list has no category grid; its first row opens that course. */
    @Test
    public void storyListOfACategoryOpensItsFirstCourse() throws Exception {
        Intent intent = new Intent();
        // This intent passes a cate bean and a title and no cateId.
        intent.putExtra("cate", new ItemBean("72", "寓言"));
        intent.putExtra("title", "寓言");
        ListListenStoryUI page = Robolectric.buildActivity(ListListenStoryUI.class, intent).setup().get();
        AppStart.run(1500);

        // tapFirstRow still counts headers, so it lands on the course whether or not a grid header
        // is there.
        assertEquals("Little Stories", tapFirstRow((ListView) page.findViewById(R.id.listview)));
        assertEquals("5", next(page).getStringExtra("id"));
    }

    /** The Found tab's song card (cateId 52): the song categories head the list; a row opens the course. */
    @Test
    public void songListShowsSongCategoriesAndOpensACourse() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("cateId", "52");
        ListListenSongUI page = Robolectric.buildActivity(ListListenSongUI.class, intent).setup().get();
        AppStart.run(1500);
        assertEquals("52", standIn.last("course_search", "get_json").param("cate_id"));

        // The song list uses R.id.list, not the story list's R.id.listview.
        ListView list = (ListView) page.findViewById(R.id.list);
        GridView grid = categories(list);
        // Position 0 of the grid is the first song category.
        assertEquals("儿歌A", text(grid.getAdapter().getView(0, null, grid), R.id.text));
        assertEquals("Little Stories", tapFirstRow(list));
        assertEquals("5", next(page).getStringExtra("id"));
    }

    @Test
    public void searchShowsTheMatchingCoursesAndOpensOne() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("keyword", "animal");
        ListListenSearchUI page = Robolectric.buildActivity(ListListenSearchUI.class, intent).setup().get();
        AppStart.run(1500);
        // Search is recorded under searchsuggest with no action; the keyword extra is sent
        // unchanged.
        assertEquals("animal", standIn.last("searchsuggest", null).param("keyword"));
        // The title wraps the keyword in the quoted result text.
        assertEquals("搜索“animal”的结果", text(page.getWindow().getDecorView(), R.id.txt_title));

        assertEquals("Animal Songs", tapFirstRow((ListView) page.findViewById(R.id.lst_woshuo)));
        Intent started = next(page);
        assertEquals(ListenStudyUI.class.getName(), started.getComponent().getClassName());
        assertEquals("9", started.getStringExtra("id"));
    }

    /** The Found tab's "起床啦" card: its title, the list of that category, a row opens the course. */
    @Test
    public void categoryListAsksForItsCategoryAndOpensACourse() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", "18");
        intent.putExtra("name", "起床啦");
        ListListenDongTaiUI page = Robolectric.buildActivity(ListListenDongTaiUI.class, intent).setup().get();
        AppStart.run(1500);
        // The title comes from the name extra and the request carries the id extra.
        assertEquals("起床啦", text(page.getWindow().getDecorView(), R.id.topTitlr));
        assertEquals("18", standIn.last("listen", "get_json").param("id"));

        assertEquals("Good Morning", tapFirstRow((ListView) page.findViewById(R.id.list)));
        assertEquals("11", next(page).getStringExtra("id"));
    }

    /** A signed-in user's favourites: the liked audios as one album on top, then the favoured courses. */
    @Test
    public void favouritesShowLikedAudiosAndCourses() throws Exception {
        // The user signs in before the page is built, so its first request already has the token.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("42", "mum", "tok"));
        MyFavorListenUI page = Robolectric.buildActivity(MyFavorListenUI.class).setup().get();
        AppStart.run(1500);
        // The token goes in the form body, not in the query parameters.
        assertEquals("tok", standIn.last("course", "get_collect").form.get("token"));
        ListView list = (ListView) page.findViewById(R.id.list);
        // Position 0 holds the liked audios album row; "1集" is its audio count.
        View head = list.getAdapter().getView(0, null, list);
        assertEquals("我喜欢的音频", text(head, R.id.courseName));
        assertEquals("1集", text(head, R.id.viewnum));

        // The album opens with id -1 and carries the liked audios as the items of its first
        // chapter.
        page.findViewById(R.id.lin_my_listen).performClick();
        Intent album = next(page);
        assertEquals("-1", album.getStringExtra("id"));
        assertEquals("Morning", ((ListenBean) album.getSerializableExtra("bean")).getChapters().get(0)
                .getItems().get(0).getItemName());

        assertEquals("Little Stories", tapFirstRow(list));
        assertEquals("5", next(page).getStringExtra("id"));
        // Signs out so the next test does not start signed in.
        AuthenticationContext.logout(RuntimeEnvironment.getApplication());
    }

    /** With a track playing, the story list is left and come back to a few times, then closed: it leaves no track-change listener behind. */
    @Test
    public void storyListLeavesNoTrackListenerBehind() throws Exception {
        // A playing item, an empty ListenBean and isplay true are saved to preferences, so the
        // story list shows its now-playing bar with "Morning".
        ListenItemBean playing = new ListenItemBean();
        playing.setItemName("Morning");
        playing.setTime("65");
        PreferencesUtil.saveListenItemBean(RuntimeEnvironment.getApplication(), playing);
        PreferencesUtil.saveListenBean(RuntimeEnvironment.getApplication(), new ListenBean());
        PreferencesUtil.savePlay(RuntimeEnvironment.getApplication(), "isplay", true);
        // The controller is kept so the lifecycle can be driven step by step.
        ActivityController<ListListenStoryUI> page = Robolectric.buildActivity(ListListenStoryUI.class,
                new Intent().putExtra("cateId", "53")).setup();
        assertEquals("Morning", text(page.get().getWindow().getDecorView(), R.id.text_title));
        // Two pause and resume pairs, then pause, stop and destroy: each registration made on
        // return must be undone for none to remain.
        page.pause().resume().pause().resume().pause().stop().destroy();

        // The check matches receivers by the player action and by a class declared inside
        // ListListenStoryUI, so receivers from other screens do not count.
        assertTrue("a track listener of the story list is left registered",
                shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream().noneMatch(r ->
                r.intentFilter.hasAction(MediaPlayerService.MEDIAPLAYER_ACTION_AAAAA)
                        && r.broadcastReceiver.getClass().getEnclosingClass() == ListListenStoryUI.class));
    }
}
