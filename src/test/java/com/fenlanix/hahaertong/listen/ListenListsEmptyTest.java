/*
 * Checks two listening pages when the server has nothing to give. The search page must show its
 * no-results toast and keep an empty list. The category page must end its list with exactly one
 * footer row carrying the no-data message. Each test builds its activity from an intent with the
 * extras that page reads, then waits before checking.
 */
package com.fenlanix.hahaertong.listen;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ListListenDongTaiUI;
import com.fenlanix.hahaertong.ui.ListListenSearchUI;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** The listen lists when the server has nothing: the user is told so. */
@RunWith(RobolectricTestRunner.class)
public class ListenListsEmptyTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/lists_empty");

    @Test
    public void searchWithoutResultsSaysSo() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("keyword", "zzz");
        ListListenSearchUI page = Robolectric.buildActivity(ListListenSearchUI.class, intent).setup().get();
        AppStart.run(1500);
        assertEquals("没有搜索到任何相关数据！", ShadowToast.getTextOfLatestToast());
        // An adapter count of 0 shows the page added no rows after the empty search, beyond just
        // showing the toast.
        assertEquals(0, ((ListView) page.findViewById(R.id.lst_woshuo)).getAdapter().getCount());
    }

    @Test
    public void emptyCategoryListShowsTheNoDataRow() throws Exception {
        Intent intent = new Intent();
        intent.putExtra("id", "19");
        intent.putExtra("name", "睡前听");
        ListListenDongTaiUI page = Robolectric.buildActivity(ListListenDongTaiUI.class, intent).setup().get();
        AppStart.run(1500);
        ListView list = (ListView) page.findViewById(R.id.list);
        // The adapter of a ListView with a footer counts that footer as well. With exactly one
        // footer, the footer sits at getCount() - 1, the position used next to read its message.
        assertEquals(1, list.getFooterViewsCount());
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("此条件下没有数据哦，换个查询条件试试吧",
                ((TextView) footer.findViewById(R.id.message)).getText().toString());
    }
}
