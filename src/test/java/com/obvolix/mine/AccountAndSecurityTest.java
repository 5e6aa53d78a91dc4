/*
 * Signs in one user before each test, then drives the password update screen and the two-step
 * log-off flow. MineTest.open builds a screen, and MineTest.next gives the class name of the
 * activity that screen started, or null when it started none. Each later screen is built fresh
 * rather than reached through the intent. Session.logIn then checks what the backend now accepts.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.login.LoginActivity;
import com.obvolix.mine.activity.AccountAndSecurityActivity;
import com.obvolix.mine.activity.ImportantReminderActivity;
import com.obvolix.mine.activity.LogOffActivity;
import com.obvolix.mine.activity.UpdatePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account and security: change the login password, log the account off. */
@RunWith(RobolectricTestRunner.class)
public class AccountAndSecurityTest {

    @Before
    public void logIn() {
        Session.signedIn("13900000001", "pass67890");
    }

    /**
     * Checks that the update_password row leads to UpdatePasswordActivity before opening that
     * screen on its own.
     */
    private UpdatePasswordActivity openUpdatePassword() {
        AccountAndSecurityActivity security = MineTest.open(AccountAndSecurityActivity.class);
        security.findViewById(R.id.update_password).performClick();
        assertEquals(UpdatePasswordActivity.class.getName(), MineTest.next(security));
        return MineTest.open(UpdatePasswordActivity.class);
    }

    /**
     * Types the same new password into both the new and confirm fields, so only the old password
     * can make the request fail; it settles so the reply has arrived when it returns.
     */
    private static void fill(UpdatePasswordActivity a, String old, String neu) {
        ((EditText) a.findViewById(R.id.oldPassword)).setText(old);
        ((EditText) a.findViewById(R.id.newPassword)).setText(neu);
        ((EditText) a.findViewById(R.id.surePassword)).setText(neu);
        a.findViewById(R.id.tvFinish).performClick();
        Session.settle();
    }

    @Test
    public void changingThePasswordAsksToLogInWithTheNewOne() {
        UpdatePasswordActivity update = openUpdatePassword();
        fill(update, "pass67890", "newpass123");
        // A successful change sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), MineTest.next(update));

        assertNull(Session.logIn("13900000001", "pass67890"));
        assertEquals(MainActivity.class.getName(), Session.logIn("13900000001", "newpass123").getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        UpdatePasswordActivity update = openUpdatePassword();
        fill(update, "wrong1234", "newpass123");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        // A refused change starts no activity and shows the backend's message as the toast.
        assertNull(MineTest.next(update));
    }

    @Test
    public void loggingOffNeedsTheNoticeAgreedAndThenBlocksLogin() {
        LogOffActivity logOff = MineTest.open(LogOffActivity.class);
        logOff.findViewById(R.id.tv_logout).performClick();
        // With the notice checkbox unticked, the first tap starts nothing.
        assertNull(MineTest.next(logOff));
        ((CheckBox) logOff.findViewById(R.id.check_box)).setChecked(true);
        logOff.findViewById(R.id.tv_logout).performClick();
        assertEquals(ImportantReminderActivity.class.getName(), MineTest.next(logOff));

        ImportantReminderActivity reminder = MineTest.open(ImportantReminderActivity.class);
        ((CheckBox) reminder.findViewById(R.id.check_box)).setChecked(true);
        reminder.findViewById(R.id.tv_logout).performClick();
        // The confirm dialog's tex_ok sends the log-off request, and settle lets it answer before
        // the redirect is read.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        Session.settle();
        assertEquals(LoginActivity.class.getName(), MineTest.next(reminder));

        // the account is now in its cooling-off period: logging in does not reach the main screen
        assertNull(Session.logIn("13900000001", "pass67890"));
        // Instead of an intent, the login leaves a dialog showing; that is how the blocked account
        // appears to the login flow here.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
