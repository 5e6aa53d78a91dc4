/*
 * Drives the forgot-password dialog opened from the login screen. It requests a code for a
 * registered phone, types a new password and the code read back from the backend, and confirms. It
 * then checks that the old password no longer logs in and the new one does.
 */
package com.obvolix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.EditText;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Forgot password from the login screen, with an SMS code; the old password stops working. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void aTextedCodeSetsANewPassword() {
        Session.backend();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvForgetPassword).performClick();
        // getLatestDialog returns the dialog the tap just opened, and every field below is looked
        // up on it rather than on the activity.
        Dialog forget = ShadowDialog.getLatestDialog();
        ((EditText) forget.findViewById(R.id.etPleaseEnterPhoneNumber)).setText("13800000000");
        forget.findViewById(R.id.tvSendTheVerificationCode).performClick();
        // Lets the send-code request complete so that lastSmsCode below returns the code issued
        // for this number.
        Session.settle();
        ((EditText) forget.findViewById(R.id.etPleaseEnterDigitPassword)).setText("fresh2024x");
        ((EditText) forget.findViewById(R.id.etPleaseEnterVerificationCode)).setText(BackendServer.lastSmsCode("13800000000"));
        forget.findViewById(R.id.tvSure).performClick();
        Session.settle();

        assertFalse(forget.isShowing());
        assertEquals(login.getString(R.string.modify_the_success), ShadowToast.getTextOfLatestToast());
        // Session.logIn returns null instead of an intent when the login does not reach the main
        // screen.
        assertNull(Session.logIn("13800000000", "abc12345"));
        assertEquals(MainActivity.class.getName(), Session.logIn("13800000000", "fresh2024x").getComponent().getClassName());
    }
}
