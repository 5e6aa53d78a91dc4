/*
 * Tests the effort tab's search flow for courses, activities and institutions. The search activity
 * is built at a position, a keyword is typed and the search button clicked, and the intent it
 * started is read back and replayed into the results activity. The results activity's fragments
 * are then scanned for the requested list, whose adapter size is the answer. Positions 0, 1 and 2
 * are paired with the course, activity and institution lists, each expecting one hit, and an empty
 * keyword must raise a toast instead.
 */
package com.obvolix.effort.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** Searching the effort tab for courses, activities and institutions. */
@RunWith(RobolectricTestRunner.class)
public class EffortSearchTest {

    /**
     * Each test starts logged in, with the login's follow-up settled before any screen is built.
     */
    @Before
    public void logIn() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        Session.settle();
    }

    /**
     * Builds the search screen directly with the "source" and "position" extras; the test below
     * pairs positions 0, 1 and 2 with the course, activity and institution result lists.
     */
    private static SearchEffortActivity searchPage(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchEffortActivity.class)
                .putExtra("source", "课程").putExtra("position", position);
        return Robolectric.buildActivity(SearchEffortActivity.class, intent).setup().get();
    }

    /** 搜索页输入关键字、点"搜索"，打开结果页，等结果回来；返回结果列表里的条数 */
    private static int search(int position, String keyword, int listId) {
        SearchEffortActivity search = searchPage(position);
        ((EditText) search.findViewById(R.id.et_title_bar_search_edit)).setText(keyword);
        search.findViewById(R.id.ll_title_bar_right).performClick();
        // The search click only records a started intent under Robolectric; it is taken from the
        // application's shadow and must carry the typed keyword.
        Intent toResults = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(keyword, toResults.getStringExtra("keyword"));

        EffortSearchDetailsActivity results = Robolectric.buildActivity(EffortSearchDetailsActivity.class, toResults).setup().get();
        // Three rounds of one second of main-looper time, each followed by settle, let delayed
        // posts and the requests they start finish before the list is counted.
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Session.settle();
        }
        // Returns the adapter size of the first fragment whose view holds listId; fragments
        // without a view are skipped, and the test fails if none holds the list.
        for (Fragment f : results.getSupportFragmentManager().getFragments()) {
            View list = f.getView() == null ? null : f.getView().findViewById(listId);
            if (list != null) {
                return ((BaseQuickAdapter<?, ?>) ((RecyclerView) list).getAdapter()).getData().size();
            }
        }
        throw new AssertionError("no result list");
    }

    @Test
    public void searchingFindsCoursesActivitiesAndInstitutionsByName() {
        assertEquals(1, search(0, "棍术", R.id.re_course));
        // 活动结果在默认选中的分类"段位考试"里找
        assertEquals(1, search(1, "二段", R.id.rv_activity_list));
        assertEquals(1, search(2, "城北", R.id.rv_list));
    }

    @Test
    public void anEmptySearchIsRefused() {
        SearchEffortActivity search = searchPage(0);
        // Nothing is typed, so the click must show the tips_search_content toast instead of
        // starting a search.
        search.findViewById(R.id.ll_title_bar_right).performClick();
        assertEquals(search.getString(R.string.tips_search_content), ShadowToast.getTextOfLatestToast());
    }
}
