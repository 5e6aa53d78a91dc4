/*
 * Checks the Mine tab as the signed-in user sees it: nickname, signature and a balance formatted
 * with two decimals. It also checks where three of its entries lead. The set-up and archives grid
 * entries start their screens from the activity, read with next(). The balance row starts its
 * screen from the application, read with routed().
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.PayDetailsListActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.mine.activity.NoArchivesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Mine tab, the personal centre with the user's data and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void logIn() {
        // Runs before the test so the tab shows this account's data.
        Session.signedIn("13900000001", "pass67890");
    }

    @Test
    public void showsTheUserAndOpensItsEntries() {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        assertEquals("静心居士", ((android.widget.TextView) mine.findViewById(R.id.tvNickname)).getText().toString());
        assertEquals("一花一世界", ((android.widget.TextView) mine.findViewById(R.id.tvSignature)).getText().toString());
        // The balance text is formatted with two decimals.
        assertEquals("15.00", ((android.widget.TextView) mine.findViewById(R.id.tvBalanceManagement)).getText().toString());

        // tapItem lays the grid out first and clicks the item whose text matches the set-up
        // string.
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), mine.getString(R.string.set_up));
        assertEquals(PersonInforMationActivity.class.getName(), MineTest.next(mine));
        // not verified: the archives entry leads to the no-archives screen
        MineTest.tapItem(mine.findViewById(R.id.recycler_my), "功夫档案");
        assertEquals(NoArchivesActivity.class.getName(), MineTest.next(mine));

        // Unlike the grid entries, this row navigates from the application, so routed() reads it.
        mine.findViewById(R.id.llBalanceManagement).performClick();
        assertEquals(PayDetailsListActivity.class.getName(), MineTest.routed().getComponent().getClassName());
    }
}
