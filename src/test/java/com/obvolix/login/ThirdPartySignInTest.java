/*
 * Taps each third-party sign-in icon on a login screen built by Robolectric and reads the toast
 * each tap leaves. Robolectric's package manager starts with no such apps installed, so each tap
 * names the app it lacks. A second test installs only one of those packages to show that each icon
 * checks for its own app.
 */
package com.obvolix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.obvolix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Third-party sign-in on a phone without the other apps says so, per app, and stays on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartySignInTest {

    /**
     * Clicks the view and returns the newest toast text; if a tap showed no toast, this returns an
     * earlier toast instead.
     */
    private static String tap(LoginActivity login, int id) {
        login.findViewById(id).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachMissingAppIsNamed() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.wechat), tap(login, R.id.ivWechat));
        assertEquals(login.getString(R.string.qq), tap(login, R.id.ivQq));
        assertEquals(login.getString(R.string.weibo), tap(login, R.id.ivWeibo));
        // None of the three taps started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void qqAsksForQqEvenWhenWeChatIsThere() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Installs a package named com.tencent.mm after setup, so the QQ tap must still report QQ
        // missing rather than accept any installed app.
        shadowOf(login.getPackageManager()).installPackage(weChat);
        assertEquals(login.getString(R.string.qq), tap(login, R.id.ivQq));
    }
}
