/*
 * Covers goods search: from the shop home's search bar through the search history screen to the
 * results screen, then price sorting and the empty state. Each screen is built from the Intent the
 * previous one started, and Session.settle runs after each action before results are read. results
 * reads the titles of the result rows in list order, and search types a word and taps the search
 * button.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.SearchProductActivity;
import com.obvolix.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Searching goods from the shop home's search bar, through the search history screen, sorting the results. */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {

    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    private static List<String> results(SearchProductActivity search) {
        // Reads the shop item titles of the result list in order, through the same helper the shop
        // home tests use.
        return ShopHomeTest.texts(search.findViewById(R.id.rv_product_list), R.id.shop_item_title);
    }

    private static void search(SearchProductActivity screen, String word) {
        ((EditText) screen.findViewById(R.id.etSearch)).setText(word);
        // The search runs on tapping the search button, not on typing, so the text is set first
        // and the button is clicked.
        screen.findViewById(R.id.tvSearch).performClick();
        Session.settle();
    }

    @Test
    public void searchingFromTheHomeListsMatchingGoodsAndSortsThemByPrice() {
        CulturalAndCreativeActivity home = Robolectric.buildActivity(CulturalAndCreativeActivity.class).setup().get();
        Session.settle();
        home.findViewById(R.id.ll_title_bar_search).performClick();
        Intent toHistory = ShopHomeTest.nextStarted();
        assertEquals(SearchActivity.class.getName(), toHistory.getComponent().getClassName());
        SearchActivity history = Robolectric.buildActivity(SearchActivity.class, toHistory).setup().get();
        ((EditText) history.findViewById(R.id.etSearch)).setText("茶");
        history.findViewById(R.id.tvSearch).performClick();
        Intent toSearch = ShopHomeTest.nextStarted();
        assertEquals(SearchProductActivity.class.getName(), toSearch.getComponent().getClassName());

        SearchProductActivity screen = Robolectric.buildActivity(SearchProductActivity.class, toSearch).setup().get();
        Session.settle();
        // 价格排序：先升序，再点一次降序
        screen.findViewById(R.id.ll_option_price).performClick();
        Session.settle();
        // The first tap on the price option sorts ascending, so the two matching teaware goods
        // come cheapest first.
        assertEquals(List.of("手作陶瓷茶杯", "粗陶侧把茶壶"), results(screen));
        screen.findViewById(R.id.ll_option_price).performClick();
        Session.settle();
        // A second tap on the same option reverses the order to descending.
        assertEquals(List.of("粗陶侧把茶壶", "手作陶瓷茶杯"), results(screen));
    }

    @Test
    public void aWordNothingMatchesShowsTheEmptyView() {
        // Opened without an Intent, so nothing is searched until search is called.
        SearchProductActivity screen = Robolectric.buildActivity(SearchProductActivity.class).setup().get();
        Session.settle();
        search(screen, "不存在的东西");
        assertEquals(List.of(), results(screen));
        // No matches give an empty list, and the empty-state view is shown in its place.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fl_empty).getVisibility());
    }
}
