/*
 * In @Before, each test opens the register dialog from the login screen, enters an unregistered
 * phone, requests a code and types a password. The tests then either submit a code or retry the
 * send with another number. The activity and dialog are kept in fields so that the helper and the
 * tests act on the same instances.
 */
package com.obvolix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A new user registers with an SMS code from the login screen, then logs in with the new password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Must be a number with no account yet, unlike 13800000000, which anExistingNumberGetsNoCode
     * uses as the taken number.
     */
    private static final String PHONE = "13600000003";
    private LoginActivity login;
    private Dialog register;

    @Before
    public void openTheRegisterDialog() {
        Session.backend();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tvRegisten).performClick();
        register = ShadowDialog.getLatestDialog();
        ((EditText) register.findViewById(R.id.etPleaseEnterPhoneNumber)).setText(PHONE);
        register.findViewById(R.id.tvSendTheVerificationCode).performClick();
        Session.settle();
        ((EditText) register.findViewById(R.id.etPleaseEnterDigitPassword)).setText("newpass123");
    }

    /**
     * Types the code and confirms, then settles so the register request has answered before any
     * assertion reads the toast or dialog.
     */
    private void submit(String code) {
        ((EditText) register.findViewById(R.id.etPleaseEnterVerificationCode)).setText(code);
        register.findViewById(R.id.tvSure).performClick();
        Session.settle();
    }

    @Test
    public void theTextedCodeRegistersTheUserWhoCanThenLogIn() {
        submit(BackendServer.lastSmsCode(PHONE));
        assertFalse(register.isShowing());
        assertEquals(login.getString(R.string.register_sucess), ShadowToast.getTextOfLatestToast());
        // After a successful registration the login screen's phone field is filled with the
        // registered number.
        assertEquals(PHONE, ((EditText) login.findViewById(R.id.etTelephone)).getText().toString());

        assertEquals(MainActivity.class.getName(), Session.logIn(PHONE, "newpass123").getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheDialogStays() {
        String code = BackendServer.lastSmsCode(PHONE);
        // Picks a code that surely differs from the issued one: if the issued code were 000000,
        // then 111111 is sent instead.
        submit(code.equals("000000") ? "111111" : "000000");
        assertTrue(register.isShowing());
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExistingNumberGetsNoCode() {
        ((EditText) register.findViewById(R.id.etPleaseEnterPhoneNumber)).setText("13800000000");
        register.findViewById(R.id.tvSendTheVerificationCode).performClick();
        Session.settle();
        assertEquals(login.getString(R.string.account_already_exists), ShadowToast.getTextOfLatestToast());
    }
}
