/*
 * Runs the two-step phone change in one activity. A code sent to the logged-in number unlocks the
 * lNew section, and a code sent to a new number then moves the account. The same tvSendCode,
 * etCode and tvSubmit views serve both steps, so the order of typing and taps matters. Afterwards
 * only the new number logs in, with the unchanged password.
 */
package com.obvolix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.login.activity.VerifyPhoneNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Changing the phone number: a code to the old number, then one to the new; the new number logs in. */
@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneNumberActivityTest {

    @Test
    public void bothCodesMoveTheAccountToTheNewNumber() {
        Session.backend();
        // The first code is read for this number without typing it anywhere, so the screen relies
        // on the session this login leaves.
        Session.logIn("13800000000", "abc12345");
        VerifyPhoneNumberActivity verify = Robolectric.buildActivity(VerifyPhoneNumberActivity.class).setup().get();
        EditText code = verify.findViewById(R.id.etCode);

        verify.findViewById(R.id.tvSendCode).performClick();
        Session.settle();
        code.setText(BackendServer.lastSmsCode("13800000000"));
        verify.findViewById(R.id.tvSubmit).performClick();
        Session.settle();
        // The new-number row becomes visible only after the first code has been accepted.
        assertEquals(View.VISIBLE, verify.findViewById(R.id.lNew).getVisibility());

        ((EditText) verify.findViewById(R.id.edPhone)).setText("13500000005");
        verify.findViewById(R.id.tvSendCode).performClick();
        Session.settle();
        code.setText(BackendServer.lastSmsCode("13500000005"));
        verify.findViewById(R.id.tvSubmit).performClick();
        Session.settle();
        // Confirming the final dialog is what starts LoginActivity, so the user has to log in
        // again with the new number.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());

        assertNull(Session.logIn("13800000000", "abc12345"));
        assertEquals(MainActivity.class.getName(), Session.logIn("13500000005", "abc12345").getComponent().getClassName());
    }
}
