/*
 * Checks the goods details screen for three goods ids: 104 without specs, 101 with specs and 999,
 * which the screen treats as not for sale. open starts the screen with the goods id as an int
 * extra and settles before the tests read it. Adding to the cart is checked through the success
 * toast and the cart badge count, and buying now through the Intent it starts. withText, a text
 * lookup, is also used by the address tests.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Goods details – what it shows, the spec popup, add to cart, buy now. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest {

    /**
     * Runs before each test, so adding to the cart and ordering happen as a signed-in user.
     */
    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    static ProductDetailsActivity open(int goodsId) {
        // The goods id goes in as an int extra named id; the screen loads that goods when it is
        // created.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailsActivity.class).putExtra("id", goodsId);
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        Session.settle();
        return details;
    }

    private static String text(ProductDetailsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void plainGoodsShowTheirDetailsAndGoIntoTheCartAndToTheOrder() {
        ProductDetailsActivity details = open(104);
        assertEquals("木质书签套装", text(details, R.id.goods_name));
        assertEquals("25.00", text(details, R.id.goods_price));
        assertEquals("山居手作工坊", text(details, R.id.shop_name));
        // The delivery line is filled from the user's address, so it is checked only for the
        // street part.
        assertEquals(true, text(details, R.id.select_address_text).contains("文三路 100 号"));

        details.findViewById(R.id.add_car).performClick();
        Session.settle();
        assertEquals(details.getString(R.string.addCar_success), ShadowToast.getTextOfLatestToast());
        // The cart badge counts lines in the cart, so after one add it reads 1.
        assertEquals("1", text(details, R.id.cart_num_text));

        details.findViewById(R.id.go_pay).performClick();
        Session.settle();
        Intent order = ShopHomeTest.nextStarted();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buying now starts order creation with the chosen goods as a serializable extra named
        // selecteds.
        assertNotNull(order.getSerializableExtra("selecteds"));
    }

    @Test
    public void goodsWithSpecsAskForOneAndAddTheChosenSpec() {
        ProductDetailsActivity details = open(101);
        assertEquals("58.00", text(details, R.id.goods_price));
        details.findViewById(R.id.add_car).performClick();
        Session.settle();
        // 规格没选：弹出规格框而不是直接加购；框里默认选中第一个规格
        View popup = ReflectionHelpers.getField(details, "bottomTypeXpopup");
        popup.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        popup.layout(0, 0, 1080, 1920);
        // 选“桂花香”
        withText(popup, "桂花香").performClick();
        popup.findViewById(R.id.add_car).performClick();
        Session.settle();
        assertEquals(details.getString(R.string.addCar_success), ShadowToast.getTextOfLatestToast());

        // 再加一次同一规格：购物车里仍是一行
        popup.findViewById(R.id.add_car).performClick();
        Session.settle();
        // Adding the same spec twice keeps the badge at 1, since it counts cart lines, not items.
        assertEquals("1", text(details, R.id.cart_num_text));
    }

    static View withText(View v, String text) {
        // Matches the whole text exactly and returns the first match in depth-first order, or null
        // if none. Unlike texts, it also looks inside hidden views.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void goodsNoLongerOnSaleCloseTheScreen() {
        ProductDetailsActivity details = open(999);
        // An unknown goods id gives this toast and finishes the screen instead of showing empty
        // details.
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());
        assertEquals(true, details.isFinishing());
    }
}
