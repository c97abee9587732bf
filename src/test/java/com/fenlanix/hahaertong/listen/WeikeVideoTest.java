package com.fenlanix.hahaertong.listen;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.weike.WeikeVideoUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/**
 * A free video micro-course.
 */
@RunWith(RobolectricTestRunner.class)
public class WeikeVideoTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/listen/video");

    /** Opened as the home page opens it (id extra): its title shows, no price, and the player is on its first video. */
    @Test
    public void freeVideoCourseShowsAndLoadsItsFirstVideo() throws Exception {
        Intent intent = new Intent();
        // 78 is the free course. The detail request must echo it as experience_id.
        intent.putExtra("id", "78");
        WeikeVideoUI page = Robolectric.buildActivity(WeikeVideoUI.class, intent).setup().get();
        AppStart.run(1500);
        assertEquals("78", standIn.last("evaluat", "share_detailes_new").param("experience_id"));
        assertEquals("Paper Boats", ((TextView) page.findViewById(R.id.video_title)).getText().toString());
        // For a free course the charge area is GONE, while the paid audio course shows its
        // weike_pay panel.
        assertEquals(View.GONE, page.findViewById(R.id.charge).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.aliyunPlayer).getVisibility());
        // video_name shows the first video's name, so the player starts on the first item.
        assertEquals("Folding", ((TextView) page.findViewById(R.id.video_name)).getText().toString());
    }
}
