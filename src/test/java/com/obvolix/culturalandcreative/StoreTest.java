/*
 * Tests a store's home screen, reached from the shop button on goods 101's details. It checks the
 * store's name and goods, the in-stock filter, the follow button, and the link to the store
 * details screen. Goods rows are read with ShopHomeTest.texts, so only bound rows are counted.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;
import com.obvolix.culturalandcreative.activity.StoreActivity;
import com.obvolix.culturalandcreative.activity.StoreDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A store's home from the goods details, its goods, follow, the store details. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * Every test runs as the same signed-in user.
     */
    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the product name of each bound row in the store's product list.
     */
    private static List<String> goods(StoreActivity store) {
        return ShopHomeTest.texts(store.findViewById(R.id.rv_store_product_list), R.id.tv_product_name);
    }

    @Test
    public void theStoreListsItsGoodsFiltersInStockFollowsAndShowsItsDetails() {
        ProductDetailsActivity details = ProductDetailsTest.open(101);
        details.findViewById(R.id.shops_btn).performClick();
        Intent toStore = ShopHomeTest.nextStarted();
        assertEquals(StoreActivity.class.getName(), toStore.getComponent().getClassName());

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, toStore).setup().get();
        Session.settle();
        assertEquals("文创自营店", text(store, R.id.tv_store_info_name));
        // Four goods are listed before any filter is applied.
        assertEquals(4, goods(store).size());

        // 只看有货：缺货的茶壶不在（先让首屏的收起刷新动画走完）
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // Taps the in-stock filter between two two-second advances of the main looper's clock.
        store.findViewById(R.id.tv_store_option_have_product).performClick();
        // 下拉刷新的动画走完才发请求
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        Session.settle();
        // With the filter on, one goods item fewer is listed: 4 goods without it, 3 with it.
        assertEquals(3, goods(store).size());

        store.findViewById(R.id.ll_store_info_follow).performClick();
        // The label changes as soon as follow is tapped, without waiting for a reply.
        assertEquals(store.getString(R.string.followed), text(store, R.id.tv_store_info_follow_text));

        // Tapping the store info block starts StoreDetailsActivity, which shows the same store
        // name.
        store.findViewById(R.id.cl_store_info).performClick();
        Intent toDetails = ShopHomeTest.nextStarted();
        assertEquals(StoreDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        StoreDetailsActivity info = Robolectric.buildActivity(StoreDetailsActivity.class, toDetails).setup().get();
        Session.settle();
        assertEquals("文创自营店", text(info, R.id.tv_store_info_name));
    }
}
