/*
 * Signs in, opens the personal data editor with the profile that the settings screen passes on,
 * then picks and saves an avatar. It then reads the profile through the same path again to check
 * that the stored head URL serves the picked file.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.imageupload.PickPhoto;
import com.obvolix.mine.activity.PersonDataActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The avatar: picked in the personal data editor, uploaded, saved with the profile and shown again. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    /**
     * Walks from the mine screen through the set_up row and the settings screen to title_right,
     * and returns the PersonInforBean from the editor intent; calling it after saving gives the
     * profile as reloaded.
     */
    private static PersonInforBean profileInEditor() {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), mine.getString(R.string.set_up));
        // The settings screen is built from the exact intent the mine screen started, so every
        // extra it carries arrives.
        PersonInforMationActivity settings = MineTest.open(PersonInforMationActivity.class,
                org.robolectric.Shadows.shadowOf(mine).getNextStartedActivity());
        settings.findViewById(R.id.title_right).performClick();
        Intent toEditor = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        return (PersonInforBean) toEditor.getSerializableExtra("personInforBean");
    }

    @Test
    public void aPickedAvatarIsUploadedSavedAndShownAgain() {
        Session.signedIn("13900000001", "pass67890");
        // The editor is opened with a fresh intent holding only that bean.
        Intent toEditor = new Intent().putExtra("personInforBean", profileInEditor());
        PersonDataActivity editor = MineTest.open(PersonDataActivity.class, toEditor);
        PickPhoto.allowCameraAndStorage();
        editor.findViewById(R.id.flAvatar).performClick();
        File photo = PickPhoto.png("avatar.png", 0x3366AA);
        PickPhoto.fromAlbum(editor, photo);
        editor.findViewById(R.id.tvSave).performClick();
        Session.settle();
        assertEquals(editor.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // Runs main-looper tasks that fall due within the next second before the profile is
        // fetched again.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        String headUrl = profileInEditor().getHeadUrl();
        // The URL must be an http address under /files/ before its content is compared with the
        // picked file.
        assertTrue(headUrl, headUrl.startsWith("http://") && headUrl.contains("/files/"));
        PickPhoto.assertServed(headUrl, photo);
    }
}
