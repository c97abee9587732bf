/*
 * Drives the seller-centre screens under Robolectric and checks both what they show and the
 * requests they send. Each reservation-details test starts from details(), which logs in as user 3
 * before the page is built, because the follow-up record later sends that id. The standIn rule
 * answers the screens' requests from the files under its folder, and last(module, action) returns
 * the most recent request of that kind so its parameters can be checked. After an action that
 * sends a request, AppStart.run is called before any request or toast is asserted. The scanner
 * tests build their own QR preview frame rather than reading one from a camera.
 */
package com.fenlanix.hahaertong.other;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.sellercenter.OrderManagerActivity;
import com.fenlanix.hahaertong.ui.sellercenter.SellerOrderDetailsActivity;
import com.fenlanix.hahaertong.ui.sellercenter.SignInSiteActivity;
import com.fenlanix.lgc.zxingframe.activity.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The seller centre: a reservation's details with its confirm, cancel and follow-up record, the sign-in
 * code shown on site, the seller's scanner signing a reservation in.
 */
@RunWith(RobolectricTestRunner.class)
public class SellerCenterTest {

    /**
     * JUnit builds a fresh rule for each test, so requests recorded in one test are not seen by
     * the next.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/other");

    /** A reservation as the reservation lists open it. */
    private Activity details() throws Exception {
        // Logging in before the activity is built means the page already sees user 3 when it
        // creates itself, which is where addFollowUpRecord's user_id of "3" comes from.
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("3", "shop", "tok"));
        // The "rid" extra is what the page asks the server about; setup() takes the activity
        // through create, start and resume, so its first request has been sent when this returns.
        Activity page = Robolectric.buildActivity(SellerOrderDetailsActivity.class, new Intent().putExtra("rid", "77")).setup().get();
        // Called after the page sends its details request and before any of its fields are read.
        AppStart.run(1200);
        return page;
    }

    /**
     * The view under the id must be a TextView, or the cast throws ClassCastException.
     */
    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void reservationDetailsShown() throws Exception {
        Activity page = details();
        // Checks that the page asked for the reservation named in its Intent rather than some
        // other one.
        assertEquals("77", standIn.last("shop_center", "order_info").param("rid"));
        assertEquals("Pottery class", text(page, R.id.goods_name));
        assertEquals("To sign up", text(page, R.id.payment_state));
        assertEquals("Li 13800000000", text(page, R.id.telephone));
        assertEquals("未使用优惠券", text(page, R.id.coupon));
        assertEquals("无", text(page, R.id.beizhu));
        assertEquals("Called once", text(page, R.id.Record));
        // The confirm button must be visible here, because confirmReservation clicks it.
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_confirm).getVisibility());
        // its travellers, with "ufield":false (no custom fields) in the answer
        ListView travellers = page.findViewById(R.id.lv);
        // getView(0, null, list) builds the first traveller row straight from the adapter, so no
        // layout pass of the ListView is needed to read it.
        assertEquals("Tom", ((TextView) travellers.getAdapter().getView(0, null, travellers).findViewById(R.id.edt_name)).getText().toString());
    }

    @Test
    public void confirmReservation() throws Exception {
        Activity page = details();
        page.findViewById(R.id.order_confirm).performClick();
        // The confirm button only opens a dialog; the request goes out when its positive button is
        // pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.utils_dialog_positive).performClick();
        AppStart.run(1200);
        assertEquals("77", standIn.last("shop_center", "confirm_reservation").param("rid"));
        assertEquals("Order confirmed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelReservationSendsTheChosenReason() throws Exception {
        Activity page = details();
        page.findViewById(R.id.cancel_order).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        // Choosing the second reason in the dialog and then pressing the cancel-order button sends
        // that reason's text as the "reason" parameter.
        reasons.findViewById(R.id.relCancel02).performClick();
        reasons.findViewById(R.id.cancle).performClick();
        AppStart.run(1200);
        assertEquals("活动取消", standIn.last("shop_center", "reservation_cancel").param("reason"));
    }

    @Test
    public void addFollowUpRecord() throws Exception {
        Activity page = details();
        page.findViewById(R.id.track_record).performClick();
        // The record editor is a popup window rather than a dialog, so it is found through the
        // application's latest popup.
        View window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Sending with the box still empty must be refused with a toast before any text is typed;
        // the later assert shows the typed text is then sent.
        window.findViewById(R.id.send_reply).performClick();
        assertEquals("记录内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) window.findViewById(R.id.edittext)).setText("Will come on Sunday");
        window.findViewById(R.id.send_reply).performClick();
        AppStart.run(1200);
        StandInServer.Request sent = standIn.last("shop_center", "trace_record");
        assertEquals("Will come on Sunday", sent.param("message"));
        assertEquals("77", sent.param("rid"));
        assertEquals("3", sent.param("user_id"));
        assertEquals("Record added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reservationTabsSwitchPages() throws Exception {
        // No login and no details() here; the page only needs the "goods_id" extra.
        Activity page = Robolectric.buildActivity(OrderManagerActivity.class, new Intent().putExtra("goods_id", "12")).setup().get();
        AppStart.run(500);
        ViewPager pager = page.findViewById(R.id.viewPager);
        assertEquals("预约管理", text(page, R.id.content));
        assertEquals("已处理", text(page, R.id.seller_tab_right));
        // Clicking the right tab must move the pager to page 1.
        page.findViewById(R.id.seller_tab_right).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Moving the pager back to page 0 must also check the left tab, so the tabs and pager are
        // kept in step both ways.
        pager.setCurrentItem(0);
        assertTrue(((RadioButton) page.findViewById(R.id.seller_tab_left)).isChecked());
    }

    @Test
    public void signInCodeShowsReservation() {
        // As PaymentOtherAdapter opens it for a paid reservation.
        Intent intent = new Intent().putExtra("Rid", "77").putExtra("GoodsId", "12")
                .putExtra("GoodsName", "Pottery class").putExtra("ReserNumber", "SN2026")
                .putExtra("GoodsPlace", "Art hall").putExtra("GoodsTime", "2026-12-20")
                .putExtra("ContactName", "Li").putExtra("ContactPhone", "13800000000");
        // No request and no AppStart.run: every field and the sign-in code come from the Intent
        // extras alone.
        Activity page = Robolectric.buildActivity(SignInSiteActivity.class, intent).setup().get();
        assertEquals("Pottery class", ((TextView) page.findViewById(R.id.txt_goods_name)).getText().toString());
        assertEquals("预约单号：SN2026", ((TextView) page.findViewById(R.id.txt_reser_number)).getText().toString());
        assertEquals("联系人：Li  13800000000", ((TextView) page.findViewById(R.id.txt_contact)).getText().toString());
        ImageView code = page.findViewById(R.id.img_sign_code);
        // A BitmapDrawable shows that the image view was given a generated picture, not just left
        // with its layout default.
        assertTrue(code.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void scannerWithoutCameraPermissionCloses() {
        // No camera permission is granted in this test, so the scanner has to ask for it during
        // setup.
        ActivityController<CaptureActivity> controller = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("store_id", "3")).setup();
        CaptureActivity scanner = controller.get();
        assertNotNull(shadowOf(scanner).getLastRequestedPermission());
        // A denial is fed back with the same request code the scanner used, so its own result
        // handling runs.
        scanner.onRequestPermissionsResult(shadowOf(scanner).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请在设置中允许使用相机", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void scannedReservationIsSignedIn() throws Exception {
        // With the permission already granted, the scanner skips the request and goes on to its
        // preview.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
                new Intent().putExtra("store_id", "3")).setup().get();
        // surfaceCreated is called directly so that the scanner proceeds as if its preview surface
        // were ready.
        scanner.surfaceCreated(((SurfaceView) scanner.findViewById(R.id.lgc_capture_preview)).getHolder());
        // A preview frame showing the reservation's code, as SignInSiteActivity draws it.
        Camera camera = Camera.open();
        // The code is drawn at the camera's own preview size, so each pixel of the code falls on
        // one pixel of the frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode("SN2026", BarcodeFormat.QR_CODE, size.width, size.height);
        // The frame follows the YUV 4:2:0 layout: a full luminance plane of width times height
        // bytes, then half that again for colour. A 640 by 480 preview would give 460800 bytes,
        // 307200 of them luminance.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luminance plane is filled; the colour bytes stay zero. Pixel i sits at x = i %
        // width and y = i / width, so at width 640, i = 1281 is x 1, y 2.
        for (int i = 0; i < size.width * size.height; i++) {
            // Dark modules become 0 and light ones 255, which gives the scanner's decoder a
            // black-on-white code.
            frame[i] = code.get(i % size.width, i / size.width) ? 0 : (byte) 255;
        }
        // The scanner decodes "SN2026" from this frame and sends it with its "store_id" extra.
        scanner.onPreviewFrame(frame, camera);
        AppStart.run(1500);
        StandInServer.Request sent = standIn.last("shop_center", "sign");
        assertEquals("3", sent.param("store_id"));
        assertEquals("SN2026", sent.param("reservation_sn"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // A successful sign-in closes the scanner.
        assertTrue(scanner.isFinishing());
    }
}
