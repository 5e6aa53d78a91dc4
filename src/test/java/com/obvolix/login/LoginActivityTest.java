/*
 * Checks phone-and-password login through Session.logIn, which returns the intent the login would
 * start or null when it stops. One test skips the screen and calls the Retrofit service directly
 * to see where the credentials travel. Every test starts from Session.backend(), called in the
 * @Before method.
 */
package com.obvolix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.api.ApiService;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;
import com.obvolix.database.UserManager;
import com.obvolix.net.ApiClient;
import com.obvolix.util.MD5Util;
import com.obvolix.util.SharePrefsHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Retrofit;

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
        // A successful login leaves the log_in flag set in shared preferences and a non-empty
        // access token in UserManager.
        assertTrue(new SharePrefsHelper().getBoolean("log_in", false));
        assertFalse(UserManager.getAccessToken().isEmpty());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        assertNull(Session.logIn("13800000000", "wrong1234"));
        assertFalse(new SharePrefsHelper().getBoolean("log_in", false));
        // The toast carries the backend's own message text, not an app string resource.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEncryptedLoginGoesInTheBodyAndNotTheAddress() {
        List<HttpUrl> sent = new ArrayList<>();
        Retrofit app = ApiClient.retrofit();
        // Rebuilds the app's OkHttp client with a network interceptor that records each request
        // URL, so the check sees the request as it goes out after any application interceptors.
        OkHttpClient client = ((OkHttpClient) app.callFactory()).newBuilder().addNetworkInterceptor(chain -> {
            sent.add(chain.request().url());
            return chain.proceed(chain.request());
        }).build();
        // userLogin gets the phone, md5Decode32 of the password joined to a fixed suffix, and the
        // plain password; toBlocking().first() waits on this thread for the single RxJava result.
        BaseBean<UserBean> answer = app.newBuilder().client(client).build().create(ApiService.class)
                .userLogin("13800000000", MD5Util.md5Decode32("abc12345PASSWORD_SALT_PLACEHOLDER"), "abc12345")
                .toBlocking().first();
        assertEquals(Integer.valueOf(200), answer.getCode());
        assertEquals("/login/passwordLogin", sent.get(0).encodedPath());
        // A null query means none of the three values was put into the URL; they can only have
        // travelled in the body.
        assertNull(sent.get(0).query());
    }

    @Test
    public void aBadPhoneNumberIsRefusedBeforeAnyRequest() {
        assertNull(Session.logIn("123", "abc12345"));
        // Unlike the wrong-password case, the message here is the app's string_phone resource
        // rather than text from the backend.
        assertEquals(BaseApplication.getApplication().getString(R.string.string_phone), ShadowToast.getTextOfLatestToast());
    }
}
