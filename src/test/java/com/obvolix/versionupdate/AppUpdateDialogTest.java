/*
 * Runs the app update flow end to end. MainActivity is built signed in, an AppUpdateDialog is
 * created against it, and after settling the dialog offers V1.1.0. Pressing upgrade starts a
 * download that completes over several settles, so the test polls for the install intent. It then
 * checks the intent's action and type and the size of the saved package file.
 */
package com.obvolix.versionupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The update check offers the stand-in's newer version and downloads its package, then installs it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Session.backend();
        ShadowEnvironment.setIsExternalStorageEmulated(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Session.logIn("13800000000", "abc12345"))
                .setup().get();
        // Only constructing the dialog starts the check; nothing else is called on the object.
        new AppUpdateDialog(main, true);
        Session.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.1.0", ((TextView) dialog.findViewById(R.id.tv_lv)).getText().toString());

        dialog.findViewById(R.id.tv_upgrade_now).performClick();
        Intent install = null;
        // Polls for at most 50 rounds of settling and stops at the first started activity; if none
        // appears, install stays null and getAction below fails.
        for (int i = 0; i < 50 && install == null; i++) {
            Session.settle();
            install = shadowOf(main).getNextStartedActivity();
        }
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only files named 1.1.0-*.apk are counted, and the first must be 262144 bytes (256 KB).
        java.io.File[] apks = main.getExternalFilesDir(null).listFiles((dir, name) -> name.startsWith("1.1.0-") && name.endsWith(".apk"));
        assertEquals(262144, apks[0].length());
    }
}
