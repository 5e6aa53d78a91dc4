/*
 * Drives the shop's order flows under Robolectric: the Mine screen's order count and entry, the
 * tabbed order list, order details, cancelling and deleting, confirming receipt, evaluating,
 * parcel tracking, paying and timed-out orders. Each test signs in first, then goes from screen to
 * screen by taking the Intent the last screen started (nextStarted) and building that activity
 * with open, which settles so the screen's startup work has run before anything is read. Lists are
 * measured and laid out explicitly so findViewHolderForAdapterPosition has bound rows to return.
 * Some tests read back state an earlier step in the same test changed, such as the order count
 * going from 7 to 6 after a delete.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.obvolix.R;
import com.obvolix.Session;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.culturalandcreative.adapter.OrderStoreEvaluateAdapter;
import com.obvolix.culturalandcreative.bean.OrderDetialsBean;
import com.obvolix.util.ratingbar.ScaleRatingBar;
import com.obvolix.culturalandcreative.activity.OrderExpressListActivity;
import org.robolectric.shadows.ShadowToast;
import com.obvolix.culturalandcreative.activity.OrderListActivity;
import com.obvolix.web.WebActivity;
import com.obvolix.culturalandcreative.activity.OrderProductEvaluateActivity;
import com.obvolix.culturalandcreative.activity.OrderSuccessActivity;
import com.obvolix.util.route.ActivitySkipUtils;
import org.robolectric.shadows.ShadowDialog;
import com.obvolix.effort.effortorder.activity.MultipleOrderDetailsActivity;
import com.obvolix.effort.effortorder.fragment.OrderListListFragment;
import com.obvolix.mine.NewMineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The shop's orders, reached from the Mine tab's order entry. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /**
     * Runs before each test, so every screen opens as the same signed-in account and the order
     * counts and rows asserted below are read for that account.
     */
    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    /** 等请求回来，也让延时的收尾（如一秒后关页）跑完 */
    static void settleLonger() {
        Session.settle();
        // Advancing the main looper by 1.5 seconds runs delayed tasks due in that window, such as
        // a close posted one second later; the second settle handles whatever those tasks start.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
        Session.settle();
    }

    static Intent nextStarted() {
        // Removes and returns the oldest recorded start, so consecutive calls walk through starts
        // in order; with none left it returns null and the caller's getComponent fails.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist; the
        // settle after it lets the screen's first loads land before the caller asserts.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Session.settle();
        return a;
    }

    /** The texts of the visible views under a view, in order. */
    static List<String> texts(View v) {
        // Walks depth-first with a parent's own text before its children's, so in an order row
        // element 0 is the header that holds the order number, which the tests check with get(0).
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            // An INVISIBLE or GONE view drops its whole subtree, so a visible TextView inside a
            // hidden parent is not listed.
            return;
        }
        // Empty texts are skipped, so list positions count only views that show something.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static RecyclerView listOfTab(OrderListActivity list, int orderType) {
        for (Fragment f : list.getSupportFragmentManager().getFragments()) {
            // Matches on the fragment's order-type argument rather than its pager position; below,
            // page 2 holds type 3 and page 4 holds type 6. Only fragments the manager already
            // holds are seen, so a page off screen needs setCurrentItem and a settle first.
            if (f instanceof OrderListListFragment && f.getArguments().getInt(OrderListListFragment.BUNDLE_ORDER_TYPE_INT) == orderType) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_list);
                // Width is exactly 1080 px and height at most 4000 px; rows below 4000 px are not
                // bound and their holders come back null.
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
                rv.layout(0, 0, 1080, 4000);
                return rv;
            }
        }
        // Reached when no held fragment carries that order type.
        throw new AssertionError("no list of type " + orderType);
    }

    @Test
    public void mineOrderEntryListsOrdersAndOpensTheirDetails() {
        NewMineActivity mine = open(NewMineActivity.class, new Intent());
        // The Mine screen's count of 7 matches the 7 rows the all-orders list (type 0) shows
        // below.
        assertEquals("7", ((TextView) mine.findViewById(R.id.tvOrderMount)).getText().toString());
        mine.findViewById(R.id.order_manage).performClick();
        Intent toList = nextStarted();
        assertEquals(OrderListActivity.class.getName(), toList.getComponent().getClassName());

        OrderListActivity list = open(OrderListActivity.class, toList);
        RecyclerView all = listOfTab(list, 0);
        assertEquals(7, all.getAdapter().getItemCount());
        List<String> first = texts(all.findViewHolderForAdapterPosition(0).itemView);
        System.out.println("[test] first order: " + first);
        // The first row is the unpaid order, so it offers the pay button text 去支付.
        assertTrue(first.toString(), first.contains("去支付") && first.get(0).contains("SO202612170001"));

        // Clicking the goods area of the third row opens that order's details; that row is the
        // shipped order the other tests also use.
        all.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_order_goods).performClick();
        Intent toDetails = nextStarted();
        assertEquals(MultipleOrderDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        MultipleOrderDetailsActivity details = open(MultipleOrderDetailsActivity.class, toDetails);
        // Collected only for the printed log; the check that follows reads the order number view
        // directly.
        List<String> detailTexts = texts(details.getWindow().getDecorView());
        System.out.println("[test] details: " + detailTexts);
        assertEquals("SO202612110003", ((TextView) details.findViewById(R.id.tv_order_no)).getText().toString());
    }

    static RecyclerView laidOut(RecyclerView rv) {
        // Same 1080 by at most 4000 px layout as listOfTab, for lists outside the pager: dialog
        // lists, the evaluation screen and nested goods lists.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    static MultipleOrderDetailsActivity details(String id, String sn) {
        // Opens details through the app's own route helper, so the Intent it builds is the one
        // under test; the 1 is passed through unchanged.
        ActivitySkipUtils.gotoOrderDetailsAct(id, sn, 1);
        return open(MultipleOrderDetailsActivity.class, nextStarted());
    }

    /** 点评分条最右边一颗星 */
    static void tapLastStar(View bar) {
        // Touches 2 px inside the bar's right edge at y = 5, with the up 10 ms after the down, so
        // the tap lands on the last star. The bar must already be laid out: with width 0, x would
        // be -2.
        float x = bar.getWidth() - 2;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 5, 0));
    }

    static String text(Activity a, int id) {
        // Throws NullPointerException when the id is not in the activity's layout, and
        // ClassCastException when the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void anUnpaidOrderIsCancelledWithAReasonAndCanThenBeDeleted() {
        MultipleOrderDetailsActivity d = details("5001", "SO202612170001");
        assertEquals("等待买家付款", text(d, R.id.tv_order_status_text));
        assertEquals("取消订单", text(d, R.id.btn_order_option_center));
        // For an unpaid order the centre button is the cancel action, and it opens a bottom sheet
        // of reasons.
        d.findViewById(R.id.btn_order_option_center).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's list is laid out by hand so the reason rows exist; position 1 is the reason
        // whose text 不想要了 shows up in the order info later.
        RecyclerView reasons = laidOut(sheet.findViewById(R.id.rv_dialog_option_list));
        reasons.findViewHolderForAdapterPosition(1).itemView.performClick();
        sheet.findViewById(R.id.btn_dialog_submit).performClick();
        Session.settle();
        assertEquals("已取消", text(d, R.id.tv_order_status_text));

        // 再打开，后端记着取消和原因；已取消的订单可以删除
        MultipleOrderDetailsActivity again = details("5001", "SO202612170001");
        assertEquals("已取消", text(again, R.id.tv_order_status_text));
        assertTrue(text(again, R.id.tv_order_info).contains("不想要了"));
        // Deleting asks for confirmation in a second dialog; the count on the Mine screen then
        // drops from 7 to 6.
        again.findViewById(R.id.btn_order_option_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        Session.settle();
        NewMineActivity mine = open(NewMineActivity.class, new Intent());
        assertEquals("6", text(mine, R.id.tvOrderMount));
    }

    @Test
    public void aShippedOrderIsConfirmedFromTheListThenEvaluated() {
        ActivitySkipUtils.gotoOrderListAct();
        OrderListActivity list = open(OrderListActivity.class, nextStarted());
        // 滑到"待收货"页
        ((ViewPager) list.findViewById(R.id.vp_order_pager)).setCurrentItem(2);
        Session.settle();
        // The to-receive page holds two orders, and the shipped order sits at position 1.
        RecyclerView toReceive = listOfTab(list, 3);
        assertEquals(2, toReceive.getAdapter().getItemCount());
        View shipped = toReceive.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(texts(shipped).toString(), texts(shipped).get(0).contains("SO202612110003"));
        assertEquals("确认收货", ((TextView) shipped.findViewById(R.id.btv_order_btn_right)).getText().toString());
        shipped.findViewById(R.id.btv_order_btn_right).performClick();
        // Confirming receipt goes through a confirm dialog, and after it the success screen is
        // started.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        Session.settle();
        Intent success = nextStarted();
        assertEquals(OrderSuccessActivity.class.getName(), success.getComponent().getClassName());

        // 订单现在在已完成里，去评价：店铺和商品都打了星才能提交
        ActivitySkipUtils.gotoProductEvaluateActivity("5003", "我的订单");
        // 5003 is the id this test uses for the order it just confirmed.
        OrderProductEvaluateActivity evaluate = open(OrderProductEvaluateActivity.class, nextStarted());
        RecyclerView stores = laidOut(evaluate.findViewById(R.id.rv_list));
        View store = stores.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(texts(store).contains("山居手作工坊"));
        tapLastStar(store.findViewById(R.id.srb_store_star));
        // A store rating alone leaves submit disabled; it enables only once the goods row is rated
        // too.
        assertTrue(!evaluate.findViewById(R.id.btn_submit).isEnabled());
        RecyclerView goods = laidOut(store.findViewById(R.id.rv_product_list));
        tapLastStar(goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.srb_product_bar));
        assertTrue(evaluate.findViewById(R.id.btn_submit).isEnabled());
        evaluate.findViewById(R.id.btn_submit).performClick();
        Session.settle();

        ActivitySkipUtils.gotoOrderList("");
        OrderListActivity after = open(OrderListActivity.class, nextStarted());
        List<String> row = null;
        RecyclerView all = listOfTab(after, 0);
        // Scans every row, since the evaluated order's position in the all-orders list is not
        // fixed; if several rows matched, the last would win.
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            List<String> t = texts(all.findViewHolderForAdapterPosition(i).itemView);
            if (t.get(0).contains("SO202612110003")) {
                row = t;
            }
        }
        System.out.println("[test] evaluated: " + row);
        // Tapping the last star on both bars ends up in the row as a rating of 5.0.
        assertTrue(String.valueOf(row), row.contains("评价星级：5.0"));
    }

    @Test
    public void aRecycledStoreRowShowsTheRatingOfTheStoreItNowHolds() {
        // A bare Activity is enough as the adapter's context; no app screen is needed to test
        // binding.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<OrderDetialsBean> stores = new ArrayList<>();
        stores.add(new OrderDetialsBean());
        stores.add(new OrderDetialsBean());
        OrderStoreEvaluateAdapter adapter = new OrderStoreEvaluateAdapter(host, stores);
        adapter.setEvaluateListener((bean, bar, v) -> { });
        RecyclerView parent = new RecyclerView(host);
        parent.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(host));
        // One holder is created and bound to different positions by hand, which stands in for a
        // row recycled while scrolling.
        BaseViewHolder row = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        ScaleRatingBar bar = row.getView(R.id.srb_store_star);
        bar.setRating(5);
        // 同一行换给第二家店，再换回来
        adapter.onBindViewHolder(row, 1);
        // Rebinding to the second store resets the bar to 0 and leaves that store's bean at 0, so
        // the 5 set on the bar was not carried over to it.
        assertEquals(0f, bar.getRating(), 0f);
        assertEquals(0f, stores.get(1).getClubEvaluateStar(), 0f);
        adapter.onBindViewHolder(row, 0);
        // Rebinding to the first store brings back 5, so the rating was kept on the first store's
        // bean rather than only on the bar.
        assertEquals(5f, bar.getRating(), 0f);
    }

    @Test
    public void theListShowsAShippedOrdersParcelsAndOpensTheirTrack() {
        ActivitySkipUtils.gotoOrderListAct();
        OrderListActivity list = open(OrderListActivity.class, nextStarted());
        // Position 2 of the all-orders list is the shipped order, whose centre button opens its
        // parcels.
        View shipped = listOfTab(list, 0).findViewHolderForAdapterPosition(2).itemView;
        assertEquals("查看物流", ((TextView) shipped.findViewById(R.id.btv_order_btn_center)).getText().toString());
        shipped.findViewById(R.id.btv_order_btn_center).performClick();
        Intent toExpress = nextStarted();
        assertEquals(OrderExpressListActivity.class.getName(), toExpress.getComponent().getClassName());

        OrderExpressListActivity express = open(OrderExpressListActivity.class, toExpress);
        assertEquals("1个包裹已发出", text(express, R.id.tv_express_count));
        View parcel = laidOut(express.findViewById(R.id.rv_order_express_list)).findViewHolderForAdapterPosition(0).itemView;
        List<String> shown = texts(parcel);
        System.out.println("[test] parcel: " + shown);
        // Each parcel row shows the carrier and tracking number joined by a colon.
        assertTrue(shown.toString(), shown.contains("城际快递：CJ2026120100018"));
        parcel.findViewById(R.id.btv_express_btn).performClick();
        Intent toTrack = nextStarted();
        assertEquals(WebActivity.class.getName(), toTrack.getComponent().getClassName());
        // The track page opens in the in-app web screen with the order id as the first query
        // parameter, followed by further parameters.
        assertTrue(toTrack.getStringExtra("url"), toTrack.getStringExtra("url").startsWith("http://localhost:18080/h5/orderTrack?orderId=60031&"));
    }

    @Test
    public void payingAnUnpaidOrderFromItsDetailsWithAlipayLeavesItUnpaid() {
        MultipleOrderDetailsActivity d = details("5001", "SO202612170001");
        d.findViewById(R.id.btn_order_pay).performClick();
        Intent toCheckout = nextStarted();
        assertEquals(CheckoutActivity.class.getName(), toCheckout.getComponent().getClassName());
        // Checkout gets the order code, the order id and the total as a two-decimal string through
        // extras.
        assertEquals("SO202612170001", toCheckout.getStringExtra("orderCode"));
        assertEquals("5001", toCheckout.getStringExtra("orderCarId"));
        assertEquals("144.00", toCheckout.getStringExtra("sum_price"));

        CheckoutActivity checkout = open(CheckoutActivity.class, toCheckout);
        checkout.findViewById(R.id.alipay_layout).performClick();
        checkout.findViewById(R.id.pay_btn).performClick();
        Session.settle();
        // With no Alipay app on the test device, paying stops at this toast and the order stays
        // unpaid.
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());
        assertEquals("等待买家付款", text(details("5001", "SO202612170001"), R.id.tv_order_status_text));
    }

    @Test
    public void anOrderLeftUnpaidForHalfAnHourIsClosedAsTimedOut() {
        ActivitySkipUtils.gotoOrderListAct();
        OrderListActivity list = open(OrderListActivity.class, nextStarted());
        ((ViewPager) list.findViewById(R.id.vp_order_pager)).setCurrentItem(4);
        Session.settle();
        RecyclerView cancelled = listOfTab(list, 6);
        assertEquals(2, cancelled.getAdapter().getItemCount());
        View timedOut = cancelled.findViewHolderForAdapterPosition(1).itemView;
        // The timed-out order is the second of the two cancelled orders and shows the cancelled
        // label in its row.
        assertTrue(texts(timedOut).toString(), texts(timedOut).get(0).contains("SO202611100006") && texts(timedOut).contains("已取消"));

        MultipleOrderDetailsActivity d = details("5006", "SO202611100006");
        assertEquals("已取消", text(d, R.id.tv_order_status_text));
        // The text is compared exactly, including the two spaces after the colon.
        assertEquals("取消原因：  支付超时", text(d, R.id.tv_order_info));
        assertEquals(View.GONE, d.findViewById(R.id.btn_order_pay).getVisibility());
    }
}
