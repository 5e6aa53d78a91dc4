/*
 * Robolectric tests drive the invoice web page of an order whose invoice is issued. The page's
 * HTML is fetched again from the URL the WebView last loaded. Because the page's scripts do not
 * run, press checks the button and script text in that HTML and then calls the Java bridge with
 * the same JSON the script would build. The first test replaces the invoice with a company title
 * and opens a fresh page to see the pending state and the edit button. The second sends the
 * invoice by email, first to an address the dialog rejects; toast reads dialog toasts whose text
 * sits in a custom view.
 */
package com.obvolix.culturalandcreative;

import static com.obvolix.culturalandcreative.OrdersTest.listOfTab;
import static com.obvolix.culturalandcreative.OrdersTest.nextStarted;
import static com.obvolix.culturalandcreative.OrdersTest.open;
import static com.obvolix.culturalandcreative.OrdersTest.text;
import static com.obvolix.culturalandcreative.OrdersTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.culturalandcreative.activity.ModifyInvoiceActivity;
import com.obvolix.culturalandcreative.activity.OrderListActivity;
import com.obvolix.culturalandcreative.activity.ReplaceInvoiceActivity;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.web.WebActivity;
import com.obvolix.web.WebInteractive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** An issued invoice's page – replacing the invoice and sending it by email, through the page's buttons. */
@RunWith(RobolectricTestRunner.class)
public class InvoicePageTest {

    @Before
    public void logIn() {
        new OrdersTest().logIn();
    }

    /** 订单列表里 SO202611270004（一家店铺，发票已开）的“查看发票”打开的网页 */
    private static WebActivity invoicePage() {
        // Each call starts a new order list, so a page opened after a change shows the backend's
        // current data.
        ActivitySkipUtils.gotoOrderListAct();
        RecyclerView all = listOfTab(open(OrderListActivity.class, nextStarted()), 0);
        for (int i = 0; i < all.getAdapter().getItemCount(); i++) {
            View row = all.findViewHolderForAdapterPosition(i).itemView;
            // A row matches when its first text contains the order number; rows are read by
            // adapter position, from the top.
            if (texts(row).get(0).contains("SO202611270004")) {
                row.findViewById(R.id.btv_order_btn_left).performClick();
                return open(WebActivity.class, nextStarted());
            }
        }
        // Reaching here means no row of the first tab holds the order.
        throw new AssertionError("no row SO202611270004");
    }

    private static String html(WebActivity web) throws Exception {
        WebView view = web.findViewById(R.id.web_view);
        // The HTML is fetched by opening the last loaded URL as a plain URL stream, so the page
        // must be reachable from the test process; try-with-resources closes the stream.
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            // The body is decoded as UTF-8 so the Chinese text on the page compares correctly.
            return out.toString(StandardCharsets.UTF_8);
        }
    }

    /** 网页上的按钮：确认网页有它、它的脚本调 JS 桥，再照脚本的样子调（Robolectric 不跑网页的 JS） */
    private static void press(WebActivity web, String html, String flag) {
        // The button markup must name this flag, so a flag the page does not offer fails here
        // rather than reaching the bridge.
        assertTrue(html, html.contains("onclick=\"tell('" + flag + "')\""));
        assertTrue(html, html.contains("H5inFormLocal(JSON.stringify({flag: flag, json: invoice}))"));
        // from points just past the 14-character marker "var invoice = ", at the first character
        // of the invoice literal.
        int from = html.indexOf("var invoice = ") + "var invoice = ".length();
        // The literal runs up to the first ";\n" after it and is passed on as raw JSON text.
        String invoice = html.substring(from, html.indexOf(";\n", from));
        // The bridge is the activity's private webInteractive field, read by reflection.
        WebInteractive bridge = ReflectionHelpers.getField(web, "webInteractive");
        // For flag "sendEmail" and literal {...} this builds {"flag":"sendEmail","json":{...}},
        // the shape JSON.stringify gives in the page script.
        bridge.H5inFormLocal("{\"flag\":\"" + flag + "\",\"json\":" + invoice + "}");
    }

    /** 对话框用的提示（ToastUtils）把字放在自己的视图里 */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // All texts of the toast's view are joined into one string; the result is null when no
        // toast has been shown.
        return t == null ? null : String.join("", texts(t.getView()));
    }

    @Test
    public void anIssuedInvoiceIsReplacedWithACompanyTitleAndItsPageShowsTheNewOne() throws Exception {
        WebActivity web = invoicePage();
        String page = html(web);
        assertTrue(page, page.contains("已开票") && page.contains("发票抬头：张三"));
        press(web, page, "replaceInvoice");
        Intent toReplace = nextStarted();
        assertEquals(ReplaceInvoiceActivity.class.getName(), toReplace.getComponent().getClassName());

        ReplaceInvoiceActivity replace = open(ReplaceInvoiceActivity.class, toReplace);
        assertEquals("张三", text(replace, R.id.tv_personal_name));
        // The personal title is selected at first and prefilled with the current name.
        assertTrue(replace.findViewById(R.id.tv_personal).isSelected());
        replace.findViewById(R.id.tv_company).performClick();
        // Choosing the company title reveals the tax number row.
        assertEquals(View.VISIBLE, replace.findViewById(R.id.l_duty_paragraph).getVisibility());
        ((EditText) replace.findViewById(R.id.tv_personal_name)).setText("清河文化有限公司");
        replace.findViewById(R.id.tv_submit).performClick();
        // A company title without a tax number is refused with a toast.
        assertEquals("a company needs its tax number", "请输入单位税号", ShadowToast.getTextOfLatestToast());
        ((EditText) replace.findViewById(R.id.tv_duty_paragraph)).setText("91110000MA0000001X");
        replace.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        OrdersTest.settleLonger();
        // After confirming, both the replace screen and the old invoice page finish.
        assertTrue(replace.isFinishing());
        assertTrue("the old page closes", web.isFinishing());

        // 换开后等待重开：网页显示新的抬头，按钮成了“修改发票”，修改页里是新的单位和税号
        WebActivity again = invoicePage();
        String now = html(again);
        assertTrue(now, now.contains("待开票") && now.contains("抬头类型：单位")
                && now.contains("发票抬头：清河文化有限公司") && now.contains("税号：91110000MA0000001X"));
        // The replace button is gone from the pending page, so the edit button is pressed instead.
        assertFalse(now, now.contains("tell('replaceInvoice')"));
        press(again, now, "editInvoice");
        ModifyInvoiceActivity modify = open(ModifyInvoiceActivity.class, nextStarted());
        assertEquals("SO202611270004", text(modify, R.id.tv_number));
        assertEquals("清河文化有限公司", text(modify, R.id.tv_company_name));
        assertEquals("91110000MA0000001X", text(modify, R.id.tv_duty_paragraph));
    }

    @Test
    public void anIssuedInvoiceIsSentToAnEmailAddressButNotToAMalformedOne() throws Exception {
        WebActivity web = invoicePage();
        press(web, html(web), "sendEmail");
        Dialog mail = ShadowDialog.getLatestDialog();
        EditText address = mail.findViewById(R.id.ed_email);
        // The dialog starts with the user's stored address.
        assertEquals("zhangsan@example.com", address.getText().toString());

        address.setText("zhangsan@example");
        mail.findViewById(R.id.tex_ok).performClick();
        assertEquals("请输入正确的邮箱", toast());
        // A malformed address leaves the dialog open.
        assertTrue(mail.isShowing());

        // The address padded with spaces is accepted; the dialog closes after settling, and the
        // sent address appears on a freshly opened page.
        address.setText(" fapiao@example.com ");
        mail.findViewById(R.id.tex_ok).performClick();
        OrdersTest.settleLonger();
        assertFalse(mail.isShowing());
        assertEquals("发送成功", toast());
        String after = html(invoicePage());
        assertTrue(after, after.contains("已发送至 fapiao@example.com"));
    }
}
