/*
 * Robolectric tests run the whole checkout for one cart item, with a user who already has a pay
 * password. orderOneBookmark builds every screen from cart to cashier and checks the order total
 * on the way. enterPayPassword opens the balance password dialog and types into it. The tests then
 * look only at the next started screen, the latest toast and the balance shown on a cashier. The
 * paid test reads the balance again by going through orderOneBookmark a second time.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.culturalandcreative.activity.NewShoppingCartActivity;
import com.obvolix.culturalandcreative.activity.PaySuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** From the cart to the order, the cashier, balance payment with the pay password, the success page. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void logIn() {
        // 这位用户设过支付密码（123456）
        Session.signedIn("13800000000", "abc12345");
    }

    /**
     * Reads the current text of a TextView by id; a wrong id or a view that is not a TextView ends
     * in an exception.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** 购物车里加一件书签、结算、提交订单，停在收银台 */
    private static CheckoutActivity orderOneBookmark() {
        // Item 104 goes into the cart before the cart screen is opened, so the cart holds it when
        // submitted.
        ShoppingCartTest.addToCart(104);
        NewShoppingCartActivity cart = ShoppingCartTest.openCart();
        cart.findViewById(R.id.btn_submit).performClick();
        Intent toOrder = ShopHomeTest.nextStarted();
        // The order screen is built straight from the started intent and settled before its
        // address and total are read.
        CreateOrderActivity order = Robolectric.buildActivity(CreateOrderActivity.class, toOrder).setup().get();
        Session.settle();
        assertEquals("张三", text(order, R.id.tv_create_order_address_name));
        // 货款 25 + 运费 6
        assertTrue(text(order, R.id.tv_create_order_money_all), text(order, R.id.tv_create_order_money_all).contains("31.00"));

        // 提交按钮防连点：上一个测试点过的按钮 id 和时间记在静态里，清掉
        ReflectionHelpers.setStaticField(com.obvolix.util.XClickUtil.class, "mLastClickViewId", 0);
        order.findViewById(R.id.btn_create_order_submit).performClick();
        Session.settle();
        // The started intent is read from this order screen's shadow, and it must carry the same
        // 31.00 total that the screen showed.
        Intent toCheckout = org.robolectric.Shadows.shadowOf(order).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), toCheckout.getComponent().getClassName());
        assertEquals("31.00", toCheckout.getStringExtra("sum_price"));
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, toCheckout).setup().get();
        Session.settle();
        return checkout;
    }

    private static void enterPayPassword(CheckoutActivity checkout, String password) {
        checkout.findViewById(R.id.pay_btn).performClick();
        Session.settle();
        // 密码框弹出后稍等才拉起键盘
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        // The password dialog is found by its fragment tag "Pay", which exists only after the pay
        // tap and the idle above; only its text is set, and no confirm button is pressed.
        DialogFragment pay = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) pay.getDialog().findViewById(R.id.passwordEdt)).setText(password);
        Session.settle();
    }

    @Test
    public void payingWithTheBalanceAndTheRightPasswordShowsTheSuccessPage() {
        CheckoutActivity checkout = orderOneBookmark();
        // The cashier shows 1000.00 as the balance before paying.
        assertTrue(text(checkout, R.id.balance_text).contains("1000.00"));
        enterPayPassword(checkout, "123456");
        Intent done = ShopHomeTest.nextStarted();
        assertEquals(PaySuccessActivity.class.getName(), done.getComponent().getClassName());
        // The success page is set up and settled before the second order, so its work ends before
        // the next cashier is built.
        Robolectric.buildActivity(PaySuccessActivity.class, done).setup();
        Session.settle();

        // 余额少了 31 元
        CheckoutActivity next = orderOneBookmark();
        // A new cashier reads the balance again: 1000.00 minus the 31.00 paid leaves 969.00.
        assertTrue(text(next, R.id.balance_text).contains("969.00"));
    }

    @Test
    public void aWrongPayPasswordIsRefusedAndNothingIsPaid() {
        CheckoutActivity checkout = orderOneBookmark();
        enterPayPassword(checkout, "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        // No screen is started and the balance stays at 1000.00, so the refused password took
        // nothing.
        assertNull(ShopHomeTest.nextStarted());
        assertTrue(text(checkout, R.id.balance_text).contains("1000.00"));
    }

    @Test
    public void weChatIsNotInstalledSoNothingIsPaid() {
        CheckoutActivity checkout = orderOneBookmark();
        // The WeChat row is chosen before the pay tap; the only check is that no screen is started
        // afterwards.
        checkout.findViewById(R.id.wecat_layout).performClick();
        checkout.findViewById(R.id.pay_btn).performClick();
        Session.settle();
        assertNull(ShopHomeTest.nextStarted());
    }
}
