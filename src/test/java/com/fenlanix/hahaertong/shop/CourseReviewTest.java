/*
 * Checks the course review form. A four-star rating with long enough text is posted with the goods
 * id, shows a success toast and closes the page. A two-character text is refused with a toast
 * before any request is sent. The open helper signs in and builds the page with the shop, goods
 * and store ids.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.NearbysPingJiaActivity;
import com.fenlanix.hahaertong.ui.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reviewing a course (NearbysPingJiaActivity, opened from the course page's 评价 button). */
@RunWith(RobolectricTestRunner.class)
public class CourseReviewTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/nearby");

    private Activity open() {
        // Reuses OrderPayTest's sign-in helper, so both tests run as a signed-in user.
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearbysPingJiaActivity.class);
        intent.putExtra("shop_id", "70");
        intent.putExtra("goods_id", "31");
        intent.putExtra("store_id", "8");
        intent.putExtra("title", "课程评价");
        return Robolectric.buildActivity(NearbysPingJiaActivity.class, intent).setup().get();
    }

    @Test
    public void reviewIsSent() throws Exception {
        Activity screen = open();
        ((RatingBar) screen.findViewById(R.id.ratingbarId)).setRating(4);
        ((EditText) screen.findViewById(R.id.edt_pingjia)).setText("老师很耐心，孩子很喜欢上课");
        screen.findViewById(R.id.txt_queding).performClick();
        AppStart.run(1500);

        // The rating is sent as the form field sort1, the string 4 from setRating(4). The goods id
        // is sent as a parameter instead.
        assertEquals("4", standIn.last("store_api", "course_review_add").form.get("sort1"));
        assertEquals("31", standIn.last("store_api", "course_review_add").param("goods_id"));
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortReviewIsRefused() throws Exception {
        Activity screen = open();
        ((RatingBar) screen.findViewById(R.id.ratingbarId)).setRating(4);
        ((EditText) screen.findViewById(R.id.edt_pingjia)).setText("很好");
        screen.findViewById(R.id.txt_queding).performClick();
        assertEquals("内容请输入10字以上", ShadowToast.getTextOfLatestToast());
        // last returns null here, which proves the refused review was never posted.
        assertNull(standIn.last("store_api", "course_review_add"));
    }
}
