/*
 * Tests the shopping cart: adding goods from a goods details screen, changing a line's quantity
 * with the plus button or the spec popup, the stock limit, deleting and settling. Goods go in
 * through ProductDetailsTest.open and the add-to-cart button. The cart is then opened as a new
 * activity each time, so its contents come from a fresh load. Rows sit in a nested list, a store
 * list whose rows each hold a goods list, and both must be laid out before a row can be read.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.culturalandcreative.activity.NewShoppingCartActivity;
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;
import com.obvolix.util.popup.BottomTypeXpopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The shopping cart – lines from the details screen, quantity, delete, settle. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    /**
     * Every test acts as the same signed-in user.
     */
    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    /**
     * Opens the details of the given goods id, taps add to cart and settles before returning.
     */
    static void addToCart(int goodsId) {
        ProductDetailsActivity details = ProductDetailsTest.open(goodsId);
        details.findViewById(R.id.add_car).performClick();
        Session.settle();
    }

    /**
     * Builds a new cart activity on each call, so calling it again shows the quantities reloaded
     * rather than the ones left on an earlier screen.
     */
    static NewShoppingCartActivity openCart() {
        NewShoppingCartActivity cart = Robolectric.buildActivity(NewShoppingCartActivity.class).setup().get();
        Session.settle();
        return cart;
    }

    /** 购物车里一行商品（第 store 个店铺的第 line 行）；先排版，列表才绑定 */
    static View line(NewShoppingCartActivity cart, int store, int line) {
        RecyclerView stores = cart.findViewById(R.id.rv_cart_list);
        layout(stores);
        // The store index picks a bound row of the outer list; an index past the bound rows gives
        // null from getChildAt, and the findViewById call then fails.
        RecyclerView goods = stores.getChildAt(store).findViewById(R.id.rv_goods_list);
        layout(goods);
        // Returns null when the line index is past the bound goods rows.
        return goods.getChildAt(line);
    }

    /**
     * Width is fixed at 1080 and the height may grow up to 1920, so the view takes its content
     * height. The layout is at least one pixel tall even when the measured height is zero.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 1));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * One unit of goods 104 is added. The row, the quantity and the total are checked; then the
     * plus button is tapped and the order is submitted.
     */
    @Test
    public void addedGoodsAreCheckedChangeQuantityAndSettle() {
        addToCart(104);
        NewShoppingCartActivity cart = openCart();
        View row = line(cart, 0, 0);
        assertEquals("木质书签套装", text(row, R.id.tv_goods_title));
        assertEquals("1", text(row, R.id.et_goods_num));
        // The line holds one unit at 25.00 and is selected, so the total is 25.00.
        assertEquals("25.00", text(cart, R.id.tv_cart_total_price));

        row.findViewById(R.id.iv_add).performClick();
        Session.settle();
        // After the plus tap there are 2 units at 25.00, which gives 2 × 25.00 = 50.00.
        assertEquals("50.00", text(cart, R.id.tv_cart_total_price));
        assertEquals("2", text(line(cart, 0, 0), R.id.et_goods_num));

        cart.findViewById(R.id.btn_submit).performClick();
        Intent order = ShopHomeTest.nextStarted();
        assertEquals(CreateOrderActivity.class.getName(), order.getComponent().getClassName());
        // CreateOrderActivity receives the selected lines as a serializable list under selecteds,
        // and here it holds one line.
        List<?> selecteds = (List<?>) order.getSerializableExtra("selecteds");
        assertEquals(1, selecteds.size());

        // 刷新后数量来自服务端
        NewShoppingCartActivity again = openCart();
        assertEquals("2", text(line(again, 0, 0), R.id.et_goods_num));
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Adds goods 101 with the spec chosen in its chooser, then changes the line's quantity from
     * the cart through the spec popup.
     */
    @Test
    public void theSpecPopupChangesTheLinesQuantityWithinTheStock() {
        ProductDetailsActivity details = ProductDetailsTest.open(101);
        details.findViewById(R.id.add_car).performClick();
        Session.settle();
        // The chooser is read from the private field bottomTypeXpopup of the details activity, and
        // it is laid out so its buttons and labels can be found.
        View chooser = ReflectionHelpers.getField(details, "bottomTypeXpopup");
        layout(chooser);
        // Picks the spec option by its visible text, then adds to the cart from inside the
        // chooser.
        ProductDetailsTest.withText(chooser, "桂花香").performClick();
        chooser.findViewById(R.id.add_car).performClick();
        Session.settle();

        NewShoppingCartActivity cart = openCart();
        // Tapping the spec area of the first line opens the popup. The popup is then found in the
        // window's view tree.
        line(cart, 0, 0).findViewById(R.id.ll_goods_type).performClick();
        Session.settle();
        View popup = popup(cart.getWindow().getDecorView());
        layout(popup);
        // 数量为 1 时减不下去，加到 2，确定后购物车这一行是 2 件
        popup.findViewById(R.id.iv_reduce).performClick();
        popup.findViewById(R.id.iv_add).performClick();
        popup.findViewById(R.id.updata_confirm).performClick();
        Session.settle();
        assertEquals("2", text(line(cart, 0, 0), R.id.et_goods_num));
        // A newly opened cart also shows 2, so the change was saved and not only shown on screen.
        assertEquals("2", text(line(openCart(), 0, 0), R.id.et_goods_num));
    }

    /**
     * Searches depth first for the first BottomTypeXpopup in the tree, returning null if the tree
     * holds none.
     */
    private static View popup(View v) {
        if (v instanceof BottomTypeXpopup) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = popup(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Goods 105 starts at 1 in the cart. The first plus tap takes it to 2, and the second would
     * take it to 3, past the stock, so the line stays at 2.
     */
    @Test
    public void moreThanTheStockIsRefused() {
        addToCart(105);
        NewShoppingCartActivity cart = openCart();
        line(cart, 0, 0).findViewById(R.id.iv_add).performClick();
        Session.settle();
        line(cart, 0, 0).findViewById(R.id.iv_add).performClick();
        Session.settle();
        // 库存只有 2 件
        assertEquals("2", text(line(cart, 0, 0), R.id.et_goods_num));
    }

    /**
     * The title bar's right button is tapped, the line is checked and the submit button is
     * pressed. A confirm dialog must open, and accepting it empties the cart.
     */
    @Test
    public void deletingEmptiesTheCartWhichThenCannotSettle() {
        addToCart(104);
        NewShoppingCartActivity cart = openCart();
        // 选中的那一行删掉：确认后购物车变空
        cart.findViewById(R.id.etb_title_bar).findViewById(R.id.ll_title_bar_right).performClick();
        line(cart, 0, 0).findViewById(R.id.ll_goods_check).performClick();
        cart.findViewById(R.id.btn_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // The dialog's button is found by its text, the string determine.
        ProductDetailsTest.withText(confirm.getWindow().getDecorView(), cart.getString(R.string.determine)).performClick();
        Session.settle();
        // The empty-cart view is shown once the deletion has settled.
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_cart_empty).getVisibility());

        NewShoppingCartActivity empty = openCart();
        empty.findViewById(R.id.btn_submit).performClick();
        // Submitting an empty cart starts no order and shows the please_select_goods toast.
        assertEquals(empty.getString(R.string.please_select_goods), ShadowToast.getTextOfLatestToast());
    }
}
