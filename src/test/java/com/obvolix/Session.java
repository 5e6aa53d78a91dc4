package com.obvolix;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.obvolix.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Test help: the backend stand-in, and logging in the way a user does, on the login screen. */
public final class Session {

    private Session() {
    }

    /** Starts the backend stand-in (once per JVM) with its seed data. */
    public static void backend() {
        // FileProvider keeps each authority's roots in a static map, but every test has its own files folders
        org.robolectric.util.ReflectionHelpers.setStaticField(androidx.core.content.FileProvider.class, "sCache",
                new java.util.HashMap<>());
        backend.BackendServer.start();
        backend.BackendServer.reset();
    }

    /**
     * Lets the app's requests come back from the stand-in and their answers reach the screen: at least 0.6 s, then
     * until the stand-in has answered every request and been quiet for 0.3 s and the main looper is idle (at most
     * 20 s).
     */
    public static void settle() {
        long start = System.nanoTime();
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper();
            if (i >= 15 && backend.BackendServer.quietMillis() >= 300 && ShadowLooper.shadowMainLooper().isIdle()
                    || System.nanoTime() - start > 20_000_000_000L) {
                return;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Starts the backend, logs in, and waits until the app has stored the user's profile (the first login of a
     * run is slow: its answer can come after {@link #logIn}'s wait).
     */
    public static void signedIn(String phone, String password) {
        backend();
        logIn(phone, password);
        for (int i = 0; i < 50 && com.obvolix.util.SharePrefsHelper.getObjectFromShare(
                org.robolectric.RuntimeEnvironment.getApplication(), "userBeanInformation") == null; i++) {
            settle();
        }
    }

    /** Logs in by password on the login screen and returns what that screen started next. */
    public static Intent logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etTelephone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        ((CheckBox) login.findViewById(R.id.protocolCheckBox)).setChecked(true);
        login.findViewById(R.id.tvLogin).performClick();
        settle();
        return shadowOf(login).getNextStartedActivity();
    }
}
