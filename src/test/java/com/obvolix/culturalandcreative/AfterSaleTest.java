/*
 * Robolectric tests cover an after-sale return from the applicant's side and the later send-back
 * step. The first test goes from a shipped order's details to the return form and checks that an
 * empty reason raises no confirm dialog. It then submits, finds the new entry first in the
 * after-sale list and withdraws it from its details. The second opens an approved record directly
 * through ActivitySkipUtils, fills in courier and tracking number, and reopens the record to see
 * the new state. byText finds tappable labels by their text and is also used by
 * AfterSalePhotoTest.
 */
package com.obvolix.culturalandcreative;

import static com.obvolix.culturalandcreative.OrdersTest.details;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.AfterSaleActivity;
import com.obvolix.culturalandcreative.activity.LogisticsNumberActivity;
import com.obvolix.culturalandcreative.activity.OrderListActivity;
import com.obvolix.culturalandcreative.activity.ReturnDetailsActivity;
import com.obvolix.culturalandcreative.activity.SalesReturnActivity;
import com.obvolix.culturalandcreative.activity.ServiceListDetailsActivity;
import com.obvolix.effort.effortorder.activity.MultipleOrderDetailsActivity;
import com.obvolix.util.route.ActivitySkipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** After-sale – apply from an order's goods, the after-sale list and details, sending a return back. */
@RunWith(RobolectricTestRunner.class)
public class AfterSaleTest {

    @Before
    public void logIn() {
        // Login runs before every test through OrdersTest's own setup, so both classes start from
        // the same signed-in user.
        new OrdersTest().logIn();
    }

    /** 界面里文字是 text 的那个可见的 TextView */
    static TextView byText(View root, String text) {
        // The search is depth-first in child order and stops at the first match, so when two
        // visible labels share a text, the one earlier in the tree wins.
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        // A hidden group is not searched, so a label inside a gone or invisible parent is never
        // found even if the label itself is visible.
        if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView hit = byText(((ViewGroup) root).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // Null means no match; callers click the result straight away, so a missing label ends the
        // test with a NullPointerException.
        return null;
    }

    @Test
    public void aReturnIsAppliedForFromAShippedOrderAndListedUnderAfterSale() {
        MultipleOrderDetailsActivity d = details("5003", "SO202612110003");
        byText(d.getWindow().getDecorView(), "申请售后").performClick();
        Intent toAfterSale = nextStarted();
        assertEquals(AfterSaleActivity.class.getName(), toAfterSale.getComponent().getClassName());
        AfterSaleActivity afterSale = open(AfterSaleActivity.class, toAfterSale);
        assertEquals("木刻香插", text(afterSale, R.id.goods_title));
        afterSale.findViewById(R.id.refund_goods_layout).performClick();
        Intent toForm = nextStarted();
        assertEquals(SalesReturnActivity.class.getName(), toForm.getComponent().getClassName());

        SalesReturnActivity form = open(SalesReturnActivity.class, toForm);
        form.findViewById(R.id.return_submit).performClick();
        // With the reason box still empty, the submit brings up no confirm dialog; the check
        // accepts either no dialog at all or one that is not showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        ((EditText) form.findViewById(R.id.text_editext)).setText("木纹有裂缝");
        form.findViewById(R.id.return_submit).performClick();
        // The confirm dialog's OK sends the application, and the toast is read only after settling
        // so the submit's answer has arrived.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        OrdersTest.settleLonger();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // After the success toast the app moves on to the order list by itself, so the next
        // started intent is that list.
        Intent toList = nextStarted();
        assertEquals(OrderListActivity.class.getName(), toList.getComponent().getClassName());
        OrderListActivity list = open(OrderListActivity.class, toList);
        RecyclerView afterSales = listOfTab(list, -1);
        // Two after-sale rows, with the new application at position 0, as the goods-title check on
        // that row confirms.
        assertEquals(2, afterSales.getAdapter().getItemCount());
        View mine = afterSales.findViewHolderForAdapterPosition(0).itemView;
        List<String> shown = texts(mine);
        // Prints the row's texts to the test output to help when the next assertion fails.
        System.out.println("[test] after-sale row: " + shown);
        assertTrue(shown.toString(), shown.contains("木刻香插"));

        // Tapping the goods area of the row opens the service details for that application.
        mine.findViewById(R.id.rl_order_goods).performClick();
        Intent toDetails = nextStarted();
        assertEquals(ServiceListDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        ServiceListDetailsActivity service = open(ServiceListDetailsActivity.class, toDetails);
        assertEquals("售后审核中", text(service, R.id.tv_state_text));

        // 待审核的申请可以撤销
        service.findViewById(R.id.tv_option_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        Session.settle();
        // The state label changes on the same screen after the cancel, without reopening it.
        assertEquals("已撤销", text(service, R.id.tv_state_text));
    }

    @Test
    public void anApprovedReturnIsSentBackWithACourierAndNumber() {
        // The record is opened straight through the router rather than from a list; the same call
        // is repeated at the end to read the updated record.
        ActivitySkipUtils.gotoServiceListDetails("60041", "1");
        ServiceListDetailsActivity service = open(ServiceListDetailsActivity.class, nextStarted());
        assertEquals("审核通过", text(service, R.id.tv_state_text));
        service.findViewById(R.id.tv_option_express).performClick();
        Intent toReturn = nextStarted();
        assertEquals(ReturnDetailsActivity.class.getName(), toReturn.getComponent().getClassName());
        ReturnDetailsActivity returnDetails = open(ReturnDetailsActivity.class, toReturn);
        returnDetails.findViewById(R.id.write_number_layout_btn).performClick();
        Intent toNumber = nextStarted();
        assertEquals(LogisticsNumberActivity.class.getName(), toNumber.getComponent().getClassName());

        LogisticsNumberActivity number = open(LogisticsNumberActivity.class, toNumber);
        number.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写物流公司", ShadowToast.getTextOfLatestToast());
        // Tapping the company row shows a list of three couriers, and the first one is picked.
        number.findViewById(R.id.l_logistics_company).performClick();
        RecyclerView couriers = laidOut(number.findViewById(R.id.re_logistics));
        assertEquals(3, couriers.getAdapter().getItemCount());
        couriers.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((EditText) number.findViewById(R.id.logistics_number_edit)).setText("CJ2026121700099");
        // The submit button is enabled once both courier and number are set.
        assertTrue(number.findViewById(R.id.submit_btn).isEnabled());
        number.findViewById(R.id.submit_btn).performClick();
        OrdersTest.settleLonger();
        assertEquals("提交成功，将尽快为您退款", ShadowToast.getTextOfLatestToast());

        // A fresh details screen is opened so the state and tracking number come from the record
        // as stored after the send-back.
        ActivitySkipUtils.gotoServiceListDetails("60041", "1");
        ServiceListDetailsActivity after = open(ServiceListDetailsActivity.class, nextStarted());
        assertEquals("退货中", text(after, R.id.tv_state_text));
        // The tracking number is searched for among all texts on the screen, since no single view
        // id is checked for it.
        assertTrue(texts(after.getWindow().getDecorView()).toString(),
                texts(after.getWindow().getDecorView()).toString().contains("CJ2026121700099"));
    }
}
