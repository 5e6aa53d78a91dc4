/*
 * Exercises the settings screen and the QR scanner: clearing the cache after a file is written,
 * the version text on the about screen, the server URL switch, and where a scanned code leads.
 * Each test signs in the same user first. The URL tests compare against the domains
 * ServerUrlManager is configured with, not fixed strings. The scanner is given decoded text
 * directly through onScanSuccess.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.mine.activity.RetrofitUrlManagerActivity;
import com.obvolix.mine.activity.ScanActivity;
import com.obvolix.net.ServerUrlManager;
import com.obvolix.util.GetVersionNumUtil;
import com.obvolix.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings (clear the cache, about, server URL switch) and scanning a QR code. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        PersonInforMationActivity settings = MineTest.open(PersonInforMationActivity.class);
        // Writes 300 KB (307200 zero bytes) into the cache directory, so the cache has a size
        // before it is cleared.
        try (FileOutputStream out = new FileOutputStream(new File(settings.getCacheDir(), "pictures.tmp"))) {
            out.write(new byte[300 * 1024]);
        }
        // Reopening the screen makes it show the size with the new file counted, which becomes the
        // before value.
        settings = MineTest.open(PersonInforMationActivity.class);
        String before = ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString();
        settings.findViewById(R.id.r_cache).performClick();
        // The clear runs only once the confirmation dialog's ok button is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        String after = ((TextView) settings.findViewById(R.id.tv_cache)).getText().toString();
        assertNotEquals(before, after);
        // Both the shown size and the directory change, and the directory must hold no files at
        // all afterwards.
        assertEquals(0, settings.getCacheDir().listFiles().length);
    }

    @Test
    public void aboutShowsTheVersion() {
        PersonInforMationActivity settings = MineTest.open(PersonInforMationActivity.class);
        settings.findViewById(R.id.r_about).performClick();
        Intent toAbout = Shadows.shadowOf(settings).getNextStartedActivity();
        // The target class is resolved from the class name in the intent, then built with that
        // same intent.
        android.app.Activity about = MineTest.open(aboutScreen(toAbout), toAbout);
        assertEquals("V " + GetVersionNumUtil.getVersionName(about),
                ((TextView) about.findViewById(R.id.tvVerifiedState)).getText().toString());
    }

    /**
     * Loads the class the intent names; a missing class fails the test as an AssertionError, so
     * the caller has no checked exception to declare.
     */
    @SuppressWarnings("unchecked")
    private static Class<android.app.Activity> aboutScreen(Intent intent) {
        try {
            return (Class<android.app.Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theServerUrlSwitchTakesOnlyAnHttpAddress() {
        PersonInforMationActivity settings = MineTest.open(PersonInforMationActivity.class);
        settings.findViewById(R.id.btn_change_url).performClick();
        assertEquals(RetrofitUrlManagerActivity.class.getName(), MineTest.next(settings));
        RetrofitUrlManagerActivity urls = MineTest.open(RetrofitUrlManagerActivity.class);
        // The label for the current URL must contain the configured server domain.
        assertTrue(((TextView) urls.findViewById(R.id.tv_current_url)).getText().toString().contains(ServerUrlManager.getConfigServerDomain()));

        ((EditText) urls.findViewById(R.id.et_change_url)).setText("ftp://elsewhere");
        urls.findViewById(R.id.btn_change_url).performClick();
        // An address with a non-http scheme is refused with the asserted toast.
        assertEquals("路径格式不正确", ShadowToast.getTextOfLatestToast());
        ((EditText) urls.findViewById(R.id.et_change_url)).setText("http://127.0.0.1:18080/");
        urls.findViewById(R.id.btn_change_url).performClick();
        // A loopback address with a port is accepted, and the update label starts with the
        // asserted prefix followed by that exact address.
        assertTrue(((TextView) urls.findViewById(R.id.tv_update_url)).getText().toString().startsWith("已切换至：http://127.0.0.1:18080/"));

        urls.findViewById(R.id.btn_qr_code).performClick();
        // The QR button opens the scanner through the router.
        assertEquals(ScanActivity.class.getName(), MineTest.routed().getComponent().getClassName());
    }

    @Test
    public void aScannedCodeOpensOnlyThisSitesPages() {
        // the camera stand-in sees nothing; a decoded code reaches the screen through its scan listener
        ScanActivity scan = MineTest.open(ScanActivity.class);
        String own = ServerUrlManager.getConfigH5ServerDomain() + "activityRegistration?code=A1";
        // Text that starts with the app's H5 domain opens WebActivity with a url that starts with
        // that text, and the scanner finishes itself.
        scan.onScanSuccess(own, null);
        Intent web = Shadows.shadowOf(scan).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(own));
        assertTrue(scan.isFinishing());

        scan = MineTest.open(ScanActivity.class);
        // A code for another site is not opened as given; WebActivity gets the H5
        // activityRegistration page with error=0 instead.
        scan.onScanSuccess("https://elsewhere.example/pay", null);
        web = Shadows.shadowOf(scan).getNextStartedActivity();
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(
                ServerUrlManager.getConfigH5ServerDomain() + "activityRegistration?error=0"));
    }
}
