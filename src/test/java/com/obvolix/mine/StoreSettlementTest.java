/*
 * Covers store settlement with two users. The first goes from the Mine tab's settle-in item
 * through the guide to the application form. The second has a refused application that is
 * resubmitted through an SMS code dialog. A wrong code is refused; the code the backend recorded
 * for the phone is accepted, the form closes, and reopening it shows a review dialog.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.InboundInformationGuideActivity;
import com.obvolix.mine.activity.StoreSettlementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Store settlement: the guide, then a refused application resubmitted with an SMS code. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettlementTest {

    @Test
    public void theGuideLeadsToTheApplication() {
        Session.signedIn("13900000001", "pass67890");
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), mine.getString(R.string.mine_settle_in));
        assertEquals(InboundInformationGuideActivity.class.getName(), MineTest.next(mine));
        InboundInformationGuideActivity guide = MineTest.open(InboundInformationGuideActivity.class);
        guide.findViewById(R.id.tvNextStep).performClick();
        assertEquals(StoreSettlementActivity.class.getName(), MineTest.next(guide));

        // a new application starts with the company information
        StoreSettlementActivity apply = MineTest.open(StoreSettlementActivity.class);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.rlRuZhu).getVisibility());
    }

    @Test
    public void aRefusedApplicationIsResubmittedWithTheSmsCode() {
        Session.signedIn("13800000000", "abc12345");
        StoreSettlementActivity apply = MineTest.open(StoreSettlementActivity.class);
        // This user's stored application was refused, so the refusal notice shows and the form
        // opens with the saved shop name filled in.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.tvRefuse).getVisibility());
        assertEquals("山居文创", ((EditText) apply.findViewById(R.id.etShopName)).getText().toString());

        apply.findViewById(R.id.tvNextStep2).performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.etPhone)).setText("13800000000");
        code.findViewById(R.id.tvSendTheVerificationCode).performClick();
        // Settling lets the code request reach the backend, so lastSmsCode has a code for this
        // phone further down.
        Session.settle();
        ((EditText) code.findViewById(R.id.etPhoneCode)).setText("0000");
        // 0000 is not the code that was sent, so the backend refuses it.
        code.findViewById(R.id.tvNextStep).performClick();
        Session.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        ((EditText) code.findViewById(R.id.etPhoneCode)).setText(backend.BackendServer.lastSmsCode("13800000000"));
        code.findViewById(R.id.tvNextStep).performClick();
        Session.settle();
        assertEquals(apply.getString(R.string.submitted_review), ShadowToast.getTextOfLatestToast());
        // A correct code submits the application: the toast shows and the form finishes.
        assertTrue(apply.isFinishing());

        // under review now: the screen says so in a dialog
        MineTest.open(StoreSettlementActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The review dialog must show some text, but its wording is not checked.
        assertTrue(MineTest.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).length() > 0);
    }
}
