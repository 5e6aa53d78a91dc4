/*
 * Tests the shop tab's home screen, the category goods screen it opens and the screen for new
 * goods. Each test starts the home activity, waits for its lists to load and reads the rows the
 * lists have bound. It then taps a category cell or the new-goods entry, takes the intent the tap
 * started, and builds the next screen from that intent. One test also rebuilds both screens to
 * check that loaded goods and category pages survive recreation. The static helpers are reused by
 * the other shop tests.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.MoreActivity;
import com.obvolix.culturalandcreative.activity.ProductListActivity;
import com.obvolix.culturalandcreative.fragment.ProductListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The shop tab – banners, categories, new / selected goods, the goods list by category. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    /**
     * Runs before every test, so each screen opens as a signed-in user.
     */
    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    /** 列表里各商品的名称（先量一下、排一下，RecyclerView 才绑定条目） */
    static List<String> titles(RecyclerView rv) {
        // Reads the view with id tvTitle in each bound row.
        return texts(rv, R.id.tvTitle);
    }

    /**
     * Returns the text of the view with the given id in each row the RecyclerView has bound, in
     * row order. Every bound row must contain a TextView with that id.
     */
    static List<String> texts(RecyclerView rv, int id) {
        // The RecyclerView is measured at exactly 1080 by 4000 pixels. Only the rows that fit in
        // that height get bound as children, so a longer list is cut short here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        // getChildCount counts the bound child views, not the adapter's items.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            names.add(t.getText().toString());
        }
        return names;
    }

    /**
     * Takes the next started-activity intent recorded for the application. Robolectric removes it
     * from the queue, so each call returns a different intent, or null once none are left.
     */
    static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Checks that the goods list and the category pages come back after the activity is destroyed
     * and rebuilt from saved state.
     */
    @Test
    public void theGoodsComeBackWhenTheScreenIsRebuilt() {
        ActivityController<CulturalAndCreativeActivity> home = Robolectric.buildActivity(CulturalAndCreativeActivity.class).setup();
        Session.settle();
        // recreate rebuilds the activity, so home.get() now returns the new instance. It is
        // settled again before its list is read.
        home.recreate();
        Session.settle();
        // Seven goods must be on the rebuilt home list, the same count the other test sees on a
        // first open.
        assertEquals(7, titles(home.get().findViewById(R.id.list_myorder)).size());

        GridView grid = home.get().findViewById(R.id.gv_good_type);
        // Taps the second category cell, at position 1 with id 1, using a view freshly made by the
        // adapter.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent category = shadowOf(home.get()).getNextStartedActivity();
        ActivityController<ProductListActivity> list = Robolectric.buildActivity(ProductListActivity.class, category).setup();
        Session.settle();
        list.recreate();
        Session.settle();
        // the pages that the system brought back keep their categories
        List<String> restored = new ArrayList<>();
        // getFragments lists the fragments the manager holds after recreation, and only the
        // ProductListFragment ones are checked.
        for (androidx.fragment.app.Fragment f : list.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductListFragment) {
                restored.add(((ProductListFragment) f).getTitle());
            }
        }
        // The restored titles are the failure message, so a failing run shows which categories
        // came back.
        assertTrue(restored.toString(), restored.contains("茶具"));
    }

    /**
     * Walks from the home screen into a category and into the new-goods screen, checking what each
     * one lists.
     */
    @Test
    public void homeShowsCategoriesAndAllGoodsAndOpensCategoryAndMore() {
        CulturalAndCreativeActivity home = Robolectric.buildActivity(CulturalAndCreativeActivity.class).setup().get();
        Session.settle();

        GridView grid = home.findViewById(R.id.gv_good_type);
        // The category grid must have exactly four cells, and the text of the first one is
        // checked.
        assertEquals(4, grid.getAdapter().getCount());
        TextView first = grid.getAdapter().getView(0, null, grid).findViewById(R.id.tvGoodType);
        assertEquals("香器", first.getText().toString());

        RecyclerView all = home.findViewById(R.id.list_myorder);
        List<String> names = titles(all);
        assertEquals(7, names.size());
        assertTrue(names.contains("禅意香薰蜡烛"));

        // 分类宫格 -> 分类商品页，定位到点的分类
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), category.getComponent().getClassName());
        // The clicked position, 1, travels in the extra mPosition. The default of -1 would show
        // the extra was missing.
        assertEquals(1, category.getIntExtra("mPosition", -1));
        ProductListActivity list = Robolectric.buildActivity(ProductListActivity.class, category).setup().get();
        Session.settle();
        // 分页里“茶具”那一页列出这个分类的商品
        List<List<String>> pages = new ArrayList<>();
        // Fragments with no view yet are skipped, and each remaining page's shop_recycler is laid
        // out and read.
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) {
                pages.add(titles(f.getView().findViewById(R.id.shop_recycler)));
            }
        }
        // List equality depends on order, so one page must hold exactly these two goods in this
        // order.
        assertTrue(pages.toString(), pages.contains(List.of("手作陶瓷茶杯", "粗陶侧把茶壶")));

        // 新人推荐 -> 更多页
        home.findViewById(R.id.ll_new_goods).performClick();
        Intent more = nextStarted();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        MoreActivity moreScreen = Robolectric.buildActivity(MoreActivity.class, more).setup().get();
        Session.settle();
        // The new-goods screen's list has no id used here, so the first RecyclerView in its window
        // is read.
        List<String> fresh = titles(firstRecycler(moreScreen.getWindow().getDecorView()));
        // 新品，新的在前
        assertEquals(List.of("线装手抄本", "禅意香薰蜡烛", "手作陶瓷茶杯"), fresh);
    }

    /**
     * Searches the view tree depth first in child order and returns the first RecyclerView it
     * meets, or null if there is none. The view passed in counts too.
     */
    static RecyclerView firstRecycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstRecycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }
}
