/*
 * Robolectric tests follow an order's invoice from the order list. One test files a reissue
 * request for a paid order, then uses the per-store list and modify screen that the same button
 * leads to afterwards. The other opens the web page that a one-store order with an issued invoice
 * goes to directly. Both tests open the order list through ActivitySkipUtils and find their
 * order's row with row. The left button of a row is the one under test; its label and target
 * change with the invoice's state.
 */
package com.obvolix.culturalandcreative;

import static com.obvolix.culturalandcreative.OrdersTest.laidOut;
import static com.obvolix.culturalandcreative.OrdersTest.listOfTab;
import static com.obvolix.culturalandcreative.OrdersTest.nextStarted;
import static com.obvolix.culturalandcreative.OrdersTest.open;
import static com.obvolix.culturalandcreative.OrdersTest.text;
import static com.obvolix.culturalandcreative.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.activity.InvoiceReissueActivity;
import com.obvolix.culturalandcreative.activity.ModifyInvoiceActivity;
import com.obvolix.culturalandcreative.activity.OrderInvoiceListActivity;
import com.obvolix.culturalandcreative.activity.OrderListActivity;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Invoices of an order – reissue, the per-store list, modify, view. */
@RunWith(RobolectricTestRunner.class)
public class InvoicesTest {

    @Before
    public void logIn() {
        new OrdersTest().logIn();
    }

    /**
     * Rows of the first tab are scanned from the top; a row matches when its first text contains
     * the order number, and no match fails the test with the number in the message.
     */
    private static View row(OrderListActivity list, String orderSn) {
        RecyclerView all = listOfTab(list, 0);
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            View v = all.findViewHolderForAdapterPosition(i).itemView;
            if (texts(v).get(0).contains(orderSn)) {
                return v;
            }
        }
        throw new AssertionError("no row " + orderSn);
    }

    @Test
    public void anInvoiceIsReissuedForAPaidOrderThenModifiedPerStore() {
        ActivitySkipUtils.gotoOrderListAct();
        OrderListActivity list = open(OrderListActivity.class, nextStarted());
        View paid = row(list, "SO202612150002");
        TextView invoiceButton = paid.findViewById(R.id.btv_order_btn_left);
        // Before any invoice exists, the left button reads "补开发票" and opens the reissue form.
        assertEquals("补开发票", invoiceButton.getText().toString());
        invoiceButton.performClick();
        Intent toReissue = nextStarted();
        assertEquals(InvoiceReissueActivity.class.getName(), toReissue.getComponent().getClassName());

        InvoiceReissueActivity reissue = open(InvoiceReissueActivity.class, toReissue);
        assertEquals("SO202612150002", text(reissue, R.id.tv_number));
        reissue.findViewById(R.id.tv_submit).performClick();
        // An empty form is refused with a toast asking for the personal name.
        assertEquals("请输入个人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) reissue.findViewById(R.id.tv_personal_name)).setText("张三");
        ((EditText) reissue.findViewById(R.id.ed_email)).setText("zhangsan@example.com");
        // Name and email are enough for the reissue to go through.
        reissue.findViewById(R.id.tv_submit).performClick();
        OrdersTest.settleLonger();
        assertEquals("发票补开申请已提交", ShadowToast.getTextOfLatestToast());

        // 两家店铺的订单：查看发票打开按店铺分开的发票列表，都是待开票
        ActivitySkipUtils.gotoOrderListAct();
        // The list is opened again so the row's button reflects the state after the reissue.
        OrderListActivity again = open(OrderListActivity.class, nextStarted());
        TextView look = row(again, "SO202612150002").findViewById(R.id.btv_order_btn_left);
        assertEquals("查看发票", look.getText().toString());
        look.performClick();
        Intent toInvoices = nextStarted();
        assertEquals(OrderInvoiceListActivity.class.getName(), toInvoices.getComponent().getClassName());
        OrderInvoiceListActivity invoices = open(OrderInvoiceListActivity.class, toInvoices);
        RecyclerView stores = laidOut(invoices.findViewById(R.id.rv_order_invoice_list));
        // Two rows, one for each store in the order.
        assertEquals(2, stores.getAdapter().getItemCount());
        View first = stores.findViewHolderForAdapterPosition(0).itemView;
        List<String> shown = texts(first);
        // Prints the first row's texts to the test output to help when the next assertion fails.
        System.out.println("[test] invoice row: " + shown);
        assertTrue(shown.toString(), shown.contains("文创自营店") && shown.contains("待开票") && shown.contains("修改发票"));

        // The right button of a store row opens the modify screen.
        first.findViewById(R.id.btv_btn_right).performClick();
        Intent toModify = nextStarted();
        assertEquals(ModifyInvoiceActivity.class.getName(), toModify.getComponent().getClassName());
        ModifyInvoiceActivity modify = open(ModifyInvoiceActivity.class, toModify);
        assertEquals("张三", text(modify, R.id.tv_personal_name));
        ((EditText) modify.findViewById(R.id.tv_personal_name)).setText("张三丰");
        ((EditText) modify.findViewById(R.id.ed_iphone_number)).setText("13800000000");
        modify.findViewById(R.id.tv_submit).performClick();
        // The change is sent only after the confirm dialog's OK, and the screen then finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        OrdersTest.settleLonger();
        assertTrue(modify.isFinishing());

        // A new screen built from the same intent shows the name saved by the submit, so the
        // change outlives the finished screen.
        ModifyInvoiceActivity reopened = open(ModifyInvoiceActivity.class, toModify);
        assertEquals("张三丰", text(reopened, R.id.tv_personal_name));
    }

    @Test
    public void anIssuedInvoiceOfOneStoreOpensAsAPage() {
        ActivitySkipUtils.gotoOrderListAct();
        OrderListActivity list = open(OrderListActivity.class, nextStarted());
        TextView look = row(list, "SO202611270004").findViewById(R.id.btv_order_btn_left);
        assertEquals("查看发票", look.getText().toString());
        look.performClick();
        Intent toPage = nextStarted();
        // For this one-store order with an issued invoice, the button opens the web page directly
        // rather than the per-store list.
        assertEquals(WebActivity.class.getName(), toPage.getComponent().getClassName());
        // The url extra must begin with the invoice page address carrying this order's order_id
        // together with orderCarId and clubId parameters.
        assertTrue(toPage.getStringExtra("url"),
                toPage.getStringExtra("url").startsWith("http://localhost:18080/h5/invoiceDetail?order_id=SO202611270004&orderCarId=5004&clubId=1"));
    }
}
