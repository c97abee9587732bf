/*
 * Covers the traveller screens as signed-in user 3: adding a traveller from an ID card, opening
 * the birthday picker for a saved one, editing one for an order, and binding a card without a
 * photo. The saving tests check the parameters of the app_add_child request, then the result code
 * and that the screen finishes. The card test checks that nothing was sent.
 * travellerEditForAnOrder builds the extras the edit screen gets from the order flow, and the
 * refused-answer tests share it.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fenlanix.android.core.security.authentication.AuthenticationContext;
import com.fenlanix.android.core.security.authentication.UserAuthentication;
import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.AddChuXingRenActivity;
import com.fenlanix.hahaertong.ui.CardBindChildActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.UpdateChuXingRenActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Travellers saved and edited over https; binding a card to a child needs its photo. */
@RunWith(RobolectricTestRunner.class)
public class TravellersTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure");

    @Before
    public void signIn() {
        AuthenticationContext.login(RuntimeEnvironment.getApplication(), new UserAuthentication("3", "amy", "tok"));
    }

    @Test
    public void newTravellerIsSaved() throws Exception {
        Activity ui = Robolectric.buildActivity(AddChuXingRenActivity.class,
                new Intent().putExtra("UserUi", "Add")).setup().get();
        // The number row opens a popup of card types; choosing the ID card item is why card_type 1
        // is sent.
        ui.findViewById(R.id.text_id_number).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_idcard).performClick();
        ((EditText) ui.findViewById(R.id.eit_num)).setText("11010519491231002X");
        ((EditText) ui.findViewById(R.id.eit_name)).setText("Amy");
        ui.findViewById(R.id.layer_save_share).performClick();
        AppStart.run(1500);
        StandInServer.Request sent = standIn.last("shop_api", "app_add_child");
        assertEquals("Amy", sent.param("child_name"));
        assertEquals("2", sent.param("sex"));
        // Only the name and the number are typed, so the birth checked here is the date held in
        // the number's eight date digits.
        assertEquals("1949-12-31", sent.param("birth"));
        assertEquals("1", sent.param("card_type"));
        assertEquals("11010519491231002X", sent.param("card_num"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Adding reports RESULT_OK, while the order edit below reports 102.
        assertEquals(Activity.RESULT_OK, shadowOf(ui).getResultCode());
        assertTrue(ui.isFinishing());
    }

    /** Editing a saved traveller (as the traveller list opens it): the birthday picker opens on the saved date. */
    @Test
    public void birthdayPickerOpensOnTheSavedDate() {
        // A saved traveller with a passport and an empty card number; UserUi is empty here, where
        // the add test passes Add.
        Intent intent = new Intent().putExtra("child_name", "Amy").putExtra("sex", "2").putExtra("type", "儿童")
                .putExtra("birth", "2015-06-20").putExtra("user_id", "3").putExtra("childs_id", "31")
                .putExtra("card_type", "2").putExtra("passport", "E1234567").putExtra("card_num", "")
                .putExtra("UserUi", "");
        Activity ui = Robolectric.buildActivity(AddChuXingRenActivity.class, intent).setup().get();
        ui.findViewById(R.id.birthdayItem).performClick();
        // The latest dialog is cast to DatePickerDialog, so any other dialog shown last fails the
        // test with a ClassCastException.
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // DatePicker months count from 0, so 1 is added and %02d pads the result: month index 5
        // prints as 06.
        assertEquals("2015-06-20", String.format("%d-%02d-%02d", picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
    }

    /** As OrderInfoChuXingRenActivity opens the edit screen for a traveller of an activity asking name, ID card and birth. */
    static Intent travellerEditForAnOrder() {
        // The field list names the three fields the activity asks for, and url holds JSON giving
        // each a label; chuxingren_type order marks the edit as coming from an order.
        return new Intent().putExtra("child_name", "Amy").putExtra("sex", "2").putExtra("type", "儿童")
                .putExtra("birth", "1949-12-31").putExtra("card_num", "11010519491231002X").putExtra("user_id", "3")
                .putExtra("childs_id", "31").putExtra("card_type", "1").putExtra("passport", "")
                .putExtra("chuxingren_type", "order")
                .putStringArrayListExtra("date_ufield_fields", new ArrayList<>(Arrays.asList("child_name", "idcard", "month")))
                .putExtra("url", "{\"ufield\":{\"fields\":{\"child_name\":{\"name\":\"姓名\"},"
                        + "\"idcard\":{\"name\":\"身份证\"},\"month\":{\"name\":\"出生日期\"}}}}");
    }

    @Test
    public void travellerIsEditedForAnOrder() throws Exception {
        // Only the name is changed, so every other sent value must come from the extras.
        Activity ui = Robolectric.buildActivity(UpdateChuXingRenActivity.class, travellerEditForAnOrder()).setup().get();
        ((EditText) ui.findViewById(R.id.edt_name)).setText("Amy B");
        ui.findViewById(R.id.addAdultSave).performClick();
        AppStart.run(1500);
        StandInServer.Request sent = standIn.last("shop_api", "app_add_child");
        assertEquals("31", sent.param("childs_id"));
        assertEquals("Amy B", sent.param("child_name"));
        assertEquals("儿童", sent.param("type"));
        assertEquals("11010519491231002X", sent.param("card_num"));
        assertEquals("1949-12-31", sent.param("birth"));
        assertEquals(102, shadowOf(ui).getResultCode());
        assertTrue(ui.isFinishing());
    }

    @Test
    public void cardBindingNeedsTheChildsPhoto() {
        Activity ui = Robolectric.buildActivity(CardBindChildActivity.class, new Intent().putExtra("id", "41")).setup().get();
        ((EditText) ui.findViewById(R.id.child_name)).setText("Tom");
        // The type row opens a dialog of relations, and clicking the first entry's name picks it.
        ui.findViewById(R.id.typename).performClick();
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
        types.getAdapter().getView(0, null, types).findViewById(R.id.relation_name).performClick();
        ((EditText) ui.findViewById(R.id.id_number)).setText("11010519491231002X");
        ui.findViewById(R.id.post).performClick();
        // Without a photo, the screen must stop with the photo prompt, and no mmy_card/kaika
        // request may be recorded.
        assertEquals("请上传孩子的照片", ShadowToast.getTextOfLatestToast());
        assertNull(standIn.last("mmy_card", "kaika"));
    }
}
