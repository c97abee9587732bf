/*
 * Checks that when the server data marks an activity as ended, its detail page shows 活动已结束 on the
 * buy button and a tap on that button opens no BuyNowDialogNew. The rule points at the errors
 * resource directory. The user is signed in first, so the refusal cannot come from the login path.
 */
package com.fenlanix.hahaertong.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenlanix.hahaertong.AppStart;
import com.fenlanix.hahaertong.StandInRule;
import com.fenlanix.hahaertong.ui.ActivityActivity;
import com.fenlanix.hahaertong.ui.R;
import com.fenlanix.hahaertong.widget.BuyNowDialogNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** An activity that has ended (jieshu 1) can't be bought. */
@RunWith(RobolectricTestRunner.class)
public class DetailEndedTest {

    @Rule
    public StandInRule standIn = new StandInRule("src/test/resources/standin/shop/errors");

    @Test
    public void endedActivityOffersNoBuying() throws Exception {
        OrderPayTest.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityActivity.class);
        intent.putExtra("id", "5");
        // rotated while it loads: the page is rebuilt with its fragments once, each with its views
        Activity screen = Robolectric.buildActivity(ActivityActivity.class, intent).setup().recreate().get();
        AppStart.run(2000);
        assertEquals("活动已结束", ((TextView) screen.findViewById(R.id.post)).getText().toString());
        screen.findViewById(R.id.lrl_post).performClick();
        // getLatestDialog gives null when no dialog was shown, and null is not an instance, so the
        // check passes both when no dialog opens and when a dialog of another kind opens.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BuyNowDialogNew);
    }
}
