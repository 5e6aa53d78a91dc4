/*
 * Checks editing personal data. openEditor reaches the editor from the Mine tab's set-up item
 * through the settings screen and checks the backend's nickname on the way. One test saves a new
 * nickname and signature and expects the Mine tab to show them. The other expects the editor's own
 * checks to refuse a bad email and an empty nickname, so that the Mine tab still shows the old
 * name.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.PersonDataActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Personal data, edited from the settings screen and shown again on the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class PersonDataTest {

    @Before
    public void logIn() {
        Session.signedIn("13900000001", "pass67890");
    }

    private PersonDataActivity openEditor() {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        // The set-up item is picked out of the list by its label text.
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), mine.getString(R.string.set_up));
        PersonInforMationActivity settings = MineTest.open(PersonInforMationActivity.class,
                org.robolectric.Shadows.shadowOf(mine).getNextStartedActivity());
        // This nickname is what the backend holds for the signed-in phone; the editor must open
        // with the same value in its field.
        assertEquals("静心居士", ((TextView) settings.findViewById(R.id.tvNickname)).getText().toString());
        settings.findViewById(R.id.title_right).performClick();
        Intent toEditor = org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(PersonDataActivity.class.getName(), toEditor.getComponent().getClassName());
        return MineTest.open(PersonDataActivity.class, toEditor);
    }

    @Test
    public void savedNameAndSignatureShowOnTheMineTab() {
        PersonDataActivity editor = openEditor();
        assertEquals("静心居士", ((EditText) editor.findViewById(R.id.etNickNames)).getText().toString());
        ((EditText) editor.findViewById(R.id.etNickNames)).setText("清风");
        ((EditText) editor.findViewById(R.id.etSigns)).setText("行到水穷处");
        editor.findViewById(R.id.tvSave).performClick();
        Session.settle();
        assertEquals(editor.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        // Runs the main looper for a second of scheduled time, so that anything the save posted
        // with a delay has run before the Mine tab is reopened.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        assertEquals("清风", ((TextView) mine.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("行到水穷处", ((TextView) mine.findViewById(R.id.tvSignature)).getText().toString());
    }

    @Test
    public void anEmptyNameOrABadEmailIsNotSaved() {
        PersonDataActivity editor = openEditor();
        ((EditText) editor.findViewById(R.id.etEmails)).setText("not-an-email");
        editor.findViewById(R.id.tvSave).performClick();
        // The toast is asserted without settling, so it comes from the editor's own email check,
        // which runs while the nickname is still filled.
        assertEquals(editor.getString(R.string.incorrect_email_format), ShadowToast.getTextOfLatestToast());
        ((EditText) editor.findViewById(R.id.etNickNames)).setText("");
        editor.findViewById(R.id.tvSave).performClick();
        // The bad email is still in its field, yet the nickname message shows, so an empty
        // nickname is checked before the email format.
        assertEquals(editor.getString(R.string.nick_name_check_empty), ShadowToast.getTextOfLatestToast());

        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        // Neither refused save changed the stored nickname.
        assertEquals("静心居士", ((TextView) mine.findViewById(R.id.tvNickname)).getText().toString());
    }
}
