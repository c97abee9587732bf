/*
 * Drives several secondary screens through Robolectric and checks what they show, which requests
 * they send and which intents they start, with server answers taken from the account-pages folder
 * of the StandInRule. Every test builds its activity from an Intent that carries the extras a
 * caller would pass. Where a request is involved, the test runs AppStart so the request is
 * answered before it reads views, the last recorded request's parameters or the next started
 * activity. Tests that need a user call UserCentreTest.signIn first. The course-list tests depend
 * on cached lists, which both the @After method and courseList clear.
 */
package com.fenlanix.hahaertong.user;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.GoodsReviewUI;
import com.fenlanix.hahaertong.ui.ImagePagerUI;
import com.fenlanix.hahaertong.ui.PositionMapUI;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.ShouYeXia_QinActivity;
import com.fenlanix.hahaertong.ui.SignContractActivity;
import com.fenlanix.hahaertong.ui.orderlist.PaymentAllActivity;
import android.webkit.WebView;
import com.fenlanix.hahaertong.ui.PromoteInfoUI;
import com.fenlanix.hahaertong.bean.ActivityBean;
import org.robolectric.shadows.ShadowDialog;
import com.fenlanix.hahaertong.ui.TrainingActivity;
import com.fenlanix.hahaertong.ui.NearbysCourseXiangQingActivity;
import android.widget.HeaderViewListAdapter;
import com.fenlanix.hahaertong.ui.SignContractWebViewActivity;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.fenlanix.hahaertong.utils.DataContext;
import com.fenlanix.hahaertong.utils.SiteUrl;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pages opened from detail pages and the home page: reviews and their pictures, the map of a
 * place, an activity list of one category, the course list, an activity's promotion rules, and signing the contract of a booked activity.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscPagesTest {

    /**
     * Answers the screens' requests from files under this folder and records each request, so a
     * test can read one back with last(app, act) and check its parameters.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/user/account-pages");

    /** The region list and categories the course list fetched stay cached in the app; other classes answer their own. */
    @After
    public void forgetCachedLists() {
        // Runs after every test, so region lists and categories loaded by one course-list test are
        // not seen by the next one.
        DataContext.getDataProvider().clear();
    }

    @Test
    public void reviewsAreListedAndTheirPictureOpensTheImagePager() throws Exception {
        // The "id" extra selects whose reviews are fetched, and the check after AppStart confirms
        // it reaches the request unchanged as 5.
        GoodsReviewUI ui = Robolectric.buildActivity(GoodsReviewUI.class, new Intent().putExtra("id", "5")).setup().get();
        AppStart.run(1000);
        assertEquals("5", standIn.last("shop_api", "get_review_list").param("id"));
        // The title carries the review count from the answer; with one review it ends in (1).
        assertEquals("活动评论(1)", ((TextView) ui.findViewById(R.id.review_title)).getText().toString());

        ListView list = (ListView) ui.findViewById(R.id.review_list);
        // Builds row 0 straight from the adapter rather than waiting for layout, so the row's
        // views can be read and clicked without measuring the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Fun day", ((TextView) row.findViewById(R.id.review_content)).getText().toString());
        // Clicking the first picture of the review hands that review's picture urls to the pager
        // as the image_urls extra, here a list of one.
        row.findViewById(R.id.review_image1).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(ImagePagerUI.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList("http://img.example/a.jpg"), next.getStringArrayListExtra("image_urls"));
    }

    @Test
    public void imagePagerOpensAtTheChosenPicture() throws Exception {
        // Three urls are passed with image_index 1, so the pager must hold all three pages and
        // open on the second one rather than the first.
        Intent intent = new Intent().putExtra("image_urls", new ArrayList<>(Arrays.asList(
                "http://img.example/a.jpg", "http://img.example/b.jpg", "http://img.example/c.jpg")))
                .putExtra("image_index", 1);
        ImagePagerUI ui = Robolectric.buildActivity(ImagePagerUI.class, intent).setup().get();
        ViewPager pager = (ViewPager) ui.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void positionMapShowsTheAddressAndOpensAMap() throws Exception {
        // The coordinates travel as double extras; only the address string is checked on screen.
        Intent intent = new Intent().putExtra("lat", 31.2).putExtra("lng", 121.5).putExtra("address", "1 Park Rd");
        PositionMapUI ui = Robolectric.buildActivity(PositionMapUI.class, intent).setup().get();
        assertEquals("1 Park Rd", ((TextView) ui.findViewById(R.id.txt_address)).getText().toString());
        // No click is made, so the screen starts this view intent by itself during setup, with a
        // geo Uri that a map app can open.
        Intent map = shadowOf(ui).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals("geo", map.getData().getScheme());
    }

    @Test
    public void homeCategoryListsItsActivities() throws Exception {
        // name becomes the screen title and cate_id the category filter of the list request.
        Intent intent = new Intent().putExtra("name", "Outdoor").putExtra("cate_id", "12");
        ShouYeXia_QinActivity ui = Robolectric.buildActivity(ShouYeXia_QinActivity.class, intent).setup().get();
        AppStart.run(1000);
        assertEquals("Outdoor", ((TextView) ui.findViewById(R.id.title)).getText().toString());
        assertEquals("12", standIn.last("listactivity", "get_json").param("cate_id"));
        // The answer holds one activity, so the list has one row.
        assertEquals(1, ((ListView) ui.findViewById(R.id.lv)).getAdapter().getCount());
    }

    @Test
    public void contractIsFilledInAndOpensTheSigningPage() throws Exception {
        // Signing a contract needs a signed-in user.
        UserCentreTest.signIn();
        // The hetong extra is a JSON object of extra contract fields; with only filed1 present,
        // only the first custom field is shown.
        Intent intent = new Intent().putExtra("rid", "11").putExtra("shijian", "2026-12-01").putExtra("price", "80")
                .putExtra("docid", "D1").putExtra("hetong", "{\"filed1\":\"孩子姓名\"}");
        SignContractActivity ui = Robolectric.buildActivity(SignContractActivity.class, intent).setup().get();
        assertTrue(ui.findViewById(R.id.ediText_custom1).isShown());
        assertFalse("only the order's own fields are asked for", ui.findViewById(R.id.ediText_custom2).isShown());
        ((EditText) ui.findViewById(R.id.ediText_parentName)).setText("Amy");
        ((EditText) ui.findViewById(R.id.ediText_parent_idCard)).setText("110101199001011234");
        ((EditText) ui.findViewById(R.id.ediText_parentPhone)).setText("13800000000");
        ((EditText) ui.findViewById(R.id.ediText_address)).setText("1 Park Rd");
        // The four parent fields are filled but the custom field is still empty, so this tap is
        // stopped by a toast that names the missing field.
        ui.findViewById(R.id.sign_next).performClick();
        assertEquals("孩子姓名不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((EditText) ui.findViewById(R.id.ediText_custom1)).setText("Tom");
        // With the custom field filled, this second tap sends the contract request, whose parent
        // name and docid are then checked.
        ui.findViewById(R.id.sign_next).performClick();
        AppStart.run(1000);
        assertEquals("Amy", standIn.last("reservationhetong", null).param("parentname"));
        assertEquals("D1", standIn.last("reservationhetong", null).param("docid"));
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(SignContractWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The signing page receives a url that ends with the rid passed in, 11.
        assertEquals("http://www.app.example/sign?rid=11", next.getStringExtra("url"));
    }

    /** The after-school course list, as the app opens it. */
    private static TrainingActivity courseList() throws Exception {
        // Opens the course list the way the app does: the cache is cleared, the site url is set,
        // the activity is set up and its requests are answered, so both course tests start from
        // the same requests.
        DataContext.getDataProvider().clear(); // no region list or categories cached by another class
        SiteUrl.init(""); // as BootUI does on start
        // An empty Intent, so the caller preselects nothing.
        TrainingActivity ui = Robolectric.buildActivity(TrainingActivity.class, new Intent()).setup().get();
        AppStart.run(1000);
        return ui;
    }

    @Test
    public void courseListOpensTheChosenCourse() throws Exception {
        TrainingActivity ui = courseList();
        assertEquals("课外班", ((TextView) ui.findViewById(R.id.header)).getText().toString());
        ListView list = ui.getListView();
        // The list carries header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // makes row 0 the first course instead of a header.
        android.widget.Adapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = rows.getView(0, null, list);
        // The click goes to the row's rel view rather than through the ListView's item listener,
        // so the row's own handler opens the course page with its goods_id, 4 here.
        row.findViewById(R.id.rel).performClick();
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(NearbysCourseXiangQingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("goods_id"));
    }

    /** After "我附近3km" the user picks a district in the region panel: the list is asked for that district only, without the distance. */
    @Test
    public void courseListDistrictAfterNearbyDropsTheDistance() throws Exception {
        TrainingActivity ui = courseList();
        // Tapping region shows a PopupWindow. In its left list, item 0 is the nearby choice that
        // sends distance 3 and item 1 is a district that sends region_id 11.
        ui.findViewById(R.id.region).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView children = (ListView) popup.getContentView().findViewById(R.id.list_left);
        // performItemClick on the shadow goes through the list's item listener, as a user tap
        // would.
        shadowOf(children).performItemClick(0);
        AppStart.run(1000);
        assertEquals("3", standIn.last("listcourse", null).param("distance"));
        // The list taken from the first popup is clicked again, so this relies on the panel
        // reusing its content view when it reopens.
        ui.findViewById(R.id.region).performClick();
        shadowOf(children).performItemClick(1);
        AppStart.run(1000);
        assertEquals("11", standIn.last("listcourse", null).param("region_id"));
        // The distance from the earlier nearby choice must be left out of the new request, not
        // sent along with the region.
        assertNull(standIn.last("listcourse", null).param("distance"));
    }

    @Test
    public void promotionPageShowsItsRules() throws Exception {
        UserCentreTest.signIn();
        ActivityBean bean = new ActivityBean();
        bean.setGoodsId("9");
        bean.setGoodsName("Kite day");
        // The bean extra is an ActivityBean, which putExtra accepts only because the bean is
        // Serializable or Parcelable; only its id and name are set.
        PromoteInfoUI ui = Robolectric.buildActivity(PromoteInfoUI.class, new Intent().putExtra("bean", bean)).setup().get();
        AppStart.run(1000);
        // The rules request is looked up by its act value, tgfx_guize.
        assertEquals("tgfx_guize", standIn.last("activity", "tgfx_guize").param("act"));
        // Tapping rules shows the loaded rules text in a dialog, which is read through the latest
        // dialog's content view.
        ui.findViewById(R.id.rules).performClick();
        assertEquals("Share to earn", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_content)).getText().toString());
    }

    @Test
    public void signedContractLeadsBackToTheOrders() throws Exception {
        UserCentreTest.signIn();
        SignContractWebViewActivity ui = Robolectric.buildActivity(SignContractWebViewActivity.class,
                new Intent().putExtra("url", "http://www.app.example/sign?rid=11").putExtra("isSign", true)).setup().get();
        assertEquals("签署合同", ((TextView) ui.findViewById(R.id.textView1)).getText().toString());
        WebView web = (WebView) ui.findViewById(R.id.webview);
        assertEquals("http://www.app.example/sign?rid=11", shadowOf(web).getLastLoadedUrl());
        // A short run lets layout happen, so the WebView has a measured height to compare with the
        // root view's.
        AppStart.run(100);
        assertTrue("the page takes most of the screen", web.getMeasuredHeight() > web.getRootView().getHeight() / 2);

        Object page = shadowOf(web).getJavascriptInterface("ad_appjs");  // the page calls ad_appjs.SignSuccess()
        java.lang.reflect.Method signed = page.getClass().getMethod("SignSuccess");
        // getMethod finds only public methods, but the bridge class itself may not be public, so
        // setAccessible keeps invoke from throwing IllegalAccessException.
        signed.setAccessible(true);
        signed.invoke(page);
        // Lets the work started by the callback run before the started activity is read.
        AppStart.run(200);
        Intent next = shadowOf(ui).getNextStartedActivity();
        assertEquals(PaymentAllActivity.class.getName(), next.getComponent().getClassName());
        // The order list is opened with the zhifu extra set to signSuccess.
        assertEquals("signSuccess", next.getStringExtra("zhifu"));
    }
}
