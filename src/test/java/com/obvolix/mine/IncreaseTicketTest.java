/*
 * Tests for the VAT invoice qualification and the followed shops, each test signed in as a
 * different account. The qualification test reaches the form from the settings screen. It then
 * shows the order of the checks: an unticked agreement is refused before the taxpayer number is
 * looked at, and a badly formed number is refused after the box is ticked. A valid submit then
 * succeeds. Reopening the form shows the under-review status, with the company name not shown as
 * typed.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.IncreaseTicketActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.mine.activity.ShopAttentionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The VAT invoice qualification (submitted, then shown as under review) and the followed shops. */
@RunWith(RobolectricTestRunner.class)
public class IncreaseTicketTest {

    /**
     * Sets all six fields with only the taxpayer number varying, so successive submits differ in
     * nothing else.
     */
    private static void fill(IncreaseTicketActivity a, String number) {
        ((EditText) a.findViewById(R.id.ed_name)).setText("郑州山居文化有限公司");
        ((EditText) a.findViewById(R.id.ed_number)).setText(number);
        ((EditText) a.findViewById(R.id.ed_address)).setText("河南省郑州市金水区文化路1号");
        ((EditText) a.findViewById(R.id.ed_phone)).setText("037100000000");
        ((EditText) a.findViewById(R.id.ed_account_name)).setText("郑州某银行金水支行");
        ((EditText) a.findViewById(R.id.ed_account)).setText("6222000000000000");
    }

    @Test
    public void qualificationIsSubmittedForReview() {
        Session.signedIn("13900000001", "pass67890");
        PersonInforMationActivity settings = MineTest.open(PersonInforMationActivity.class);
        settings.findViewById(R.id.r_intelligence).performClick();
        // next reads the intent the settings activity itself started.
        assertEquals(IncreaseTicketActivity.class.getName(), MineTest.next(settings));

        IncreaseTicketActivity ticket = MineTest.open(IncreaseTicketActivity.class);
        // The number here is valid, so the toast below can only come from the unticked checkbox.
        fill(ticket, "91410100MA0000001X");
        ticket.findViewById(R.id.tv_next).performClick();
        assertEquals("请同意增票资质确认书", ShadowToast.getTextOfLatestToast());
        ((CheckBox) ticket.findViewById(R.id.checkbox)).setChecked(true);
        // A three-character number is refused only now that the agreement is ticked.
        fill(ticket, "123");
        ticket.findViewById(R.id.tv_next).performClick();
        // The toast is read only after settling, as after each submit.
        Session.settle();
        assertEquals("纳税人识别号格式不正确", ShadowToast.getTextOfLatestToast());
        fill(ticket, "91410100MA0000001X");
        ticket.findViewById(R.id.tv_next).performClick();
        Session.settle();
        assertEquals(ticket.getString(R.string.add_modification_completed), ShadowToast.getTextOfLatestToast());

        // A new instance shows what was saved, not what is left in the old form.
        ticket = MineTest.open(IncreaseTicketActivity.class);
        assertEquals(ticket.getString(R.string.modified_for_review), ((TextView) ticket.findViewById(R.id.tv_type)).getText().toString());
        // shown masked until the user chooses to change it
        assertNotEquals("郑州山居文化有限公司", ((EditText) ticket.findViewById(R.id.ed_name)).getText().toString());
    }

    @Test
    public void followedShopsAreListed() {
        // Uses a different account from the qualification test.
        Session.signedIn("13800000000", "abc12345");
        // screen lays out every list on the window before collecting texts, so the shop rows are
        // bound.
        String shown = MineTest.screen(MineTest.open(ShopAttentionActivity.class));
        assertTrue(shown, shown.contains("山居文创小铺"));
    }
}
