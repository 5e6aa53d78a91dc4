/*
 * Drives the pay-password screens through Robolectric against the backend. setPayPassword walks
 * from the settings screen to the setting form, types an SMS code and a new password, and checks
 * the success screen's text; both tests begin from that state. code() and lastSmsCode use the same
 * phone as the signed-in session. Every click that reaches the backend is followed by
 * Session.settle() before its toast or routed intent is checked. successText turns whichever
 * intent leads to the success screen into the text that screen shows.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.ChangePaymentPasswordActivity;
import com.obvolix.mine.activity.ForgetPayPasswordActivity;
import com.obvolix.mine.activity.PayPasswordActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.mine.activity.SettingPayPasswordActivity;
import com.obvolix.mine.activity.SettingPayPasswordSuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The pay password: set with an SMS code, change with the old one, reset with a code. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * One number serves as the signed-in session's phone and for every SMS code request, so the
     * code the backend records for it is the one code() reads back.
     */
    private static final String PHONE = "13900000001";

    @Before
    public void logIn() {
        Session.signedIn(PHONE, "pass67890");
    }

    private static void set(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for a code and types the code the backend sent. */
    private static void code(android.app.Activity a) {
        set(a, R.id.etPayTelephone, PHONE);
        a.findViewById(R.id.tvCode).performClick();
        // Settling lets the code request finish, so the backend holds a code for this phone when
        // the next line reads it.
        Session.settle();
        set(a, R.id.etPayPassword, backend.BackendServer.lastSmsCode(PHONE));
    }

    /**
     * Fails unless the intent targets the success activity, then builds that activity from the
     * same intent, so the description reflects the extras the previous screen put on it.
     */
    private static String successText(Intent toSuccess) {
        assertEquals(SettingPayPasswordSuccessActivity.class.getName(), toSuccess.getComponent().getClassName());
        SettingPayPasswordSuccessActivity done = MineTest.open(SettingPayPasswordSuccessActivity.class, toSuccess);
        return ((TextView) done.findViewById(R.id.tvPayPasswordDesc)).getText().toString();
    }

    private void setPayPassword() {
        PersonInforMationActivity settings = MineTest.open(PersonInforMationActivity.class);
        settings.findViewById(R.id.rlPayPassword).performClick();
        assertEquals(PayPasswordActivity.class.getName(), MineTest.next(settings));
        PayPasswordActivity pay = MineTest.open(PayPasswordActivity.class);
        pay.findViewById(R.id.settingPassword).performClick();
        assertEquals(SettingPayPasswordActivity.class.getName(), MineTest.routed().getComponent().getClassName());

        SettingPayPasswordActivity setting = MineTest.open(SettingPayPasswordActivity.class);
        // After the code, both password fields get 135790; the change test later uses this value
        // as the old password.
        code(setting);
        set(setting, R.id.etPaymentPassword, "135790");
        set(setting, R.id.etConfirmPaymentPassword, "135790");
        setting.findViewById(R.id.tvSure).performClick();
        Session.settle();
        assertEquals(setting.getString(R.string.pay_password_set_successfully), successText(MineTest.routed()));
    }

    @Test
    public void setThenChangeThePayPassword() {
        setPayPassword();
        // set once: the entry now says so instead of opening the form again
        PayPasswordActivity pay = MineTest.open(PayPasswordActivity.class);
        pay.findViewById(R.id.settingPassword).performClick();
        assertEquals(pay.getString(R.string.payment_password_set), ShadowToast.getTextOfLatestToast());

        ChangePaymentPasswordActivity change = MineTest.open(ChangePaymentPasswordActivity.class);
        set(change, R.id.etPayTelephone, "000000");
        set(change, R.id.etPaymentPassword, "246802");
        set(change, R.id.etConfirmPaymentPassword, "246802");
        change.findViewById(R.id.tvSure).performClick();
        Session.settle();
        // An old password of 000000 does not match 135790, so the backend refuses the change and
        // the asserted message is toasted.
        assertEquals("原支付密码错误", ShadowToast.getTextOfLatestToast());

        set(change, R.id.etPayTelephone, "135790");
        // On the change screen the old password goes into the field with id etPayTelephone; the
        // new pair 246802 is still typed from the first attempt.
        change.findViewById(R.id.tvSure).performClick();
        Session.settle();
        assertEquals(change.getString(R.string.pay_password_modified_successfully), successText(MineTest.routed()));
    }

    @Test
    public void forgottenPayPasswordIsResetWithTheSmsCodeOnly() {
        setPayPassword();
        ForgetPayPasswordActivity forget = MineTest.open(ForgetPayPasswordActivity.class);
        // code() puts the real code into etPayPassword, and the next line overwrites it with
        // 000000, so the first submit carries a wrong code.
        code(forget);
        set(forget, R.id.etPayPassword, "000000");
        set(forget, R.id.etPaymentPassword, "112233");
        set(forget, R.id.etConfirmPaymentPassword, "112233");
        forget.findViewById(R.id.tvSure).performClick();
        Session.settle();
        // The wrong code is refused even though the new password pair is valid; the form never
        // asks for the old password, so the code is the only check.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // Requesting and typing a fresh code replaces 000000, while the new password pair stays in
        // its fields from the first attempt.
        code(forget);
        forget.findViewById(R.id.tvSure).performClick();
        Session.settle();
        assertEquals(forget.getString(R.string.pay_password_reset_successfully), successText(MineTest.routed()));
    }
}
