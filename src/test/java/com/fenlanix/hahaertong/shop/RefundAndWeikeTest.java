/*
 * Opens RefundUI for order 88 and WeiKePayUI for a lesson, each after OrderPayTest.signIn, and
 * checks what they send and how they close. The refund test enters only spaces as the reason and
 * expects a toast, no refund_apply_reservation request and a screen still open. The lesson test
 * chooses balance and pays. It then expects a pay_audio request carrying the rid extra as
 * dingdan_sn, with RESULT_OK set and the screen finishing.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.RefundUI;
import com.fenlanix.hahaertong.ui.weike.WeiKePayUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cancelling a booked order for a refund (RefundUI) and paying a weike lesson (WeiKePayUI). */
@RunWith(RobolectricTestRunner.class)
public class RefundAndWeikeTest {

    /**
     * Shares the shop folder with the order tests, so the balance answers come from the same data.
     */
    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop");

    /**
     * Unlike the other openers it does not wait with AppStart.run, so tests using it see only what
     * happens right after setup.
     */
    private Activity openRefund() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundUI.class);
        intent.putExtra("rid", "88");
        intent.putExtra("type", "取消预约");
        return Robolectric.buildActivity(RefundUI.class, intent).setup().get();
    }

    /* Sending the refund itself isn't tested: RefundUI posts to an https address, which the stand-in can't answer. */

    @Test
    public void refundNeedsReason() throws Exception {
        OrderPayTest.signIn();
        Activity screen = openRefund();
        ((EditText) screen.findViewById(R.id.edt_reason)).setText("   ");
        // A reason made only of spaces must count as empty, so the post is refused with a toast
        // before any request.
        screen.findViewById(R.id.btn_post).performClick();
        assertEquals("请填写申请理由!", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.last("balance", "refund_apply_reservation"));
        assertFalse(screen.isFinishing());
    }

    /** WeikeAudioUI's extras after ordering a lesson; paying by balance returns RESULT_OK. */
    @Test
    public void payWeikeByBalance() throws Exception {
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiKePayUI.class);
        intent.putExtra("dingdan_id", "301");
        intent.putExtra("experience_id", "9");
        intent.putExtra("goods_name", "绘本共读");
        // rid carries the order number, which pay_audio must send as dingdan_sn.
        intent.putExtra("rid", "WK301");
        intent.putExtra("online_amount", "9.90");
        intent.putExtra("nickname", "李老师");
        intent.putExtra("subtitle", "第一课");
        intent.putExtra("pintuan_type", "0");
        intent.putExtra("is_coupon", "0");
        // coupom_nums is put as an int while the other extras are strings, so the screen has to
        // read it with the int getter.
        intent.putExtra("coupom_nums", 0);
        intent.putExtra("zhifu", "weikeDetails");
        Activity screen = Robolectric.buildActivity(WeiKePayUI.class, intent).setup().get();
        // Balance is chosen before paying, as in OrderPayTest, so btn_pay takes the balance path.
        screen.findViewById(R.id.radio_balance).performClick();
        screen.findViewById(R.id.btn_pay).performClick();
        AppStart.run(1500);
        assertEquals("WK301", standIn.last("balance", "pay_audio").param("dingdan_sn"));
        // The result code is read from the shadow after the pay_audio answer has been handled
        // within AppStart.run.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
