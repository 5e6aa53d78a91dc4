package com.obvolix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.base.BaseApplication;
import com.obvolix.database.UserManager;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Logging in by phone and password against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void backend() {
        Session.backend();
    }

    @Test
    public void theRightPasswordOpensTheMainScreenAndKeepsTheUser() {
        Intent next = Session.logIn("13800000000", "abc12345");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(new SharePrefsHelper().getBoolean("log_in", false));
        assertFalse(UserManager.getAccessToken().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        assertNull(Session.logIn("13800000000", "wrong1234"));
        assertFalse(new SharePrefsHelper().getBoolean("log_in", false));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBadPhoneNumberIsRefusedBeforeAnyRequest() {
        assertNull(Session.logIn("123", "abc12345"));
        assertEquals(BaseApplication.getApplication().getString(R.string.string_phone), ShadowToast.getTextOfLatestToast());
    }
}
