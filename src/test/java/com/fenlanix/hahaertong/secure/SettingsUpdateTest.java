/*
 * Clicks the settings page's update check while the served answer offers a newer version. It then
 * checks that the version request was sent and that a dialog with the new-version title is
 * showing.
 */
package com.fenlanix.hahaertong.secure;

import android.app.Dialog;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.ui.SettingUI;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The settings page's update check, served over https. */
@RunWith(RobolectricTestRunner.class)
public class SettingsUpdateTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/secure");

    @Test
    public void newerVersionIsOffered() throws Exception {
        SettingUI setting = Robolectric.buildActivity(SettingUI.class).setup().get();
        setting.findViewById(R.id.checkUpdate).performClick();
        AppStart.run(1500);
        // last gives null when no such request was recorded, so this fails if the check never
        // reached the server.
        assertNotNull(standIn.last("default", "get_hahaertong_version"));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The title is read from the dialog's own title view inside its layout.
        assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.utils_dialog_title)).getText().toString());
    }
}
