/*
 * Signs in user 13800000000 before each test. It checks the archives screen against values the
 * backend holds for that user, the prompt shown when closing with unsaved changes, and the level
 * text on the achievement screen.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.AchievementActivity;
import com.obvolix.mine.activity.ArchivesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Archives (verified user), achievements and the user's own registration information. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest {

    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    @Test
    public void archivesAreShownAndSaved() {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        // tapItem picks the row labelled with this text in the recycler_my list.
        MineTest.tapItem(mine.findViewById(R.id.recycler_my), "功夫档案");
        assertEquals(ArchivesActivity.class.getName(), MineTest.next(mine));

        // Each open builds a new activity, so this second screen re-reads the saved years from the
        // backend.
        ArchivesActivity archives = MineTest.open(ArchivesActivity.class);
        assertEquals("李明", ((EditText) archives.findViewById(R.id.ed_certificate)).getText().toString());
        assertEquals("12", ((EditText) archives.findViewById(R.id.ed_years)).getText().toString());
        ((EditText) archives.findViewById(R.id.ed_years)).setText("13");
        archives.findViewById(R.id.title_right).performClick();
        Session.settle();

        archives = MineTest.open(ArchivesActivity.class);
        assertEquals("13", ((EditText) archives.findViewById(R.id.ed_years)).getText().toString());
        // A field left alone keeps its stored value through the save.
        assertEquals("静远师父", ((EditText) archives.findViewById(R.id.ed_learn_from)).getText().toString());
    }

    @Test
    public void closingAfterChangingOnlyTheMasterAsksToSave() {
        ArchivesActivity archives = MineTest.open(ArchivesActivity.class);
        ((EditText) archives.findViewById(R.id.ed_learn_from)).setText("静心师父");
        // With an unsaved edit, closing shows a dialog and the activity keeps running instead of
        // finishing.
        archives.findViewById(R.id.im_close).performClick();
        assertFalse(archives.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void achievementsShowTheLevel() {
        String shown = MineTest.screen(MineTest.open(AchievementActivity.class));
        // Passing the screen text as the message makes a failure show what was actually rendered.
        assertTrue(shown, shown.contains("67%"));
    }
}
