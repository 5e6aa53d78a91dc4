/*
 * Checks that picking a hot city narrows the effort tab's institutions list. After a login in the
 * setup, the test moves the activity's pager, finds the institutions fragment and counts its list.
 * It then picks a hot city in a separately built city activity and re-reads the label and list of
 * that same page view. Because the page is captured before the pick, the chosen city has to reach
 * the already attached fragment.
 */
package com.obvolix.effort.listofinstitutions;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.effort.NewEffortActivity;
import com.obvolix.effort.listofinstitutions.activity.ChangeCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The institutions page of the effort tab and changing its city. */
@RunWith(RobolectricTestRunner.class)
public class InstitutionsTest {

    /**
     * Runs before each test, so every screen below is built for a logged-in session; settle
     * follows the login as it follows each later step.
     */
    @Before
    public void logIn() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        Session.settle();
    }

    /**
     * Finds the page by fragment type, not by pager position, and returns the first match's root
     * view; it fails with an AssertionError when no such fragment is attached.
     */
    private static View institutionsPage(NewEffortActivity effort) {
        for (Fragment f : effort.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListOfInstitutionsFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no institutions page");
    }

    /**
     * Counts the items the adapter holds, not the rows laid out, so no measure or layout pass is
     * needed; the cast needs rv_list to use a BaseQuickAdapter.
     */
    private static int shown(View page) {
        RecyclerView rv = page.findViewById(R.id.rv_list);
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void choosingAHotCityFiltersTheInstitutions() {
        NewEffortActivity effort = Robolectric.buildActivity(NewEffortActivity.class).setup().get();
        ((ViewPager) effort.findViewById(R.id.viewPager)).setCurrentItem(3);
        Session.settle();
        View page = institutionsPage(effort);
        // Three institutions before a city is chosen; the same page must show one afterwards.
        assertEquals(3, shown(page));

        // The picker is built on its own, not started from the page, and the page captured above
        // is what gets checked afterwards.
        ChangeCityActivity cities = Robolectric.buildActivity(ChangeCityActivity.class).setup().get();
        Session.settle();
        GridView hot = cities.findViewById(R.id.gvHotCityList);
        assertEquals(2, hot.getAdapter().getCount());
        // Clicks the second of the two hot cities (position 1) through GridView's item-click path,
        // passing 1 as the id as well.
        hot.performItemClick(hot.getAdapter().getView(1, null, hot), 1, 1);
        Session.settle();

        // Both the city label and the list count are read from the page view captured before the
        // pick.
        assertEquals("广州市", ((TextView) page.findViewById(R.id.tvCity)).getText().toString());
        assertEquals(1, shown(page));
    }
}
