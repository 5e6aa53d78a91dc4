/*
 * Pays orders at the cashier from the balance, then reads the balance details list and the
 * my-activities screen as text. MineTest.routed returns the latest intent sent through the app's
 * routing, so each step opens the next screen from the intent the previous one produced. The exam
 * test also checks that a sign-up counts only once it is paid.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.culturalandcreative.activity.PaySuccessActivity;
import com.obvolix.effort.effortorder.activity.MultipleOrderDetailsActivity;
import com.obvolix.effort.examination.ExamSignUpTest;
import com.obvolix.effort.examination.activity.NewFillInformationActivity;
import com.obvolix.imageupload.PickPhoto;
import com.obvolix.mine.activity.MyActivitiesActivity;
import com.obvolix.mine.activity.PayDetailsListActivity;
import com.obvolix.util.route.ActivitySkipUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Every balance payment at the cashier is listed in the balance details; a paid exam sign-up under my activities. */
@RunWith(RobolectricTestRunner.class)
public class BalancePaymentsTest {

    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
    }

    /** 收银台用余额付（支付密码 123456），回到付款成功页 */
    private static void payWithTheBalance(Intent toCheckout) {
        // The caller's intent must target the cashier, so a wrong route fails here before any
        // screen is built.
        assertEquals(CheckoutActivity.class.getName(), toCheckout.getComponent().getClassName());
        CheckoutActivity checkout = MineTest.open(CheckoutActivity.class, toCheckout);
        checkout.findViewById(R.id.pay_btn).performClick();
        Session.settle();
        // Runs main-looper work due within a second so that the fragment tagged Pay is attached
        // before it is looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment pay = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) pay.getDialog().findViewById(R.id.passwordEdt)).setText("123456");
        // The password typed just above is submitted with no button tap; settle lets the payment
        // reply arrive before the route is read.
        Session.settle();
        assertEquals(PaySuccessActivity.class.getName(), MineTest.routed().getComponent().getClassName());
    }

    /**
     * Returns the balance-details list's text as one string, built with MineTest.laidOut and
     * texts, for substring checks.
     */
    private static String balanceDetails() {
        PayDetailsListActivity list = MineTest.open(PayDetailsListActivity.class);
        return MineTest.texts(MineTest.laidOut(list.findViewById(R.id.rv_list)));
    }

    @Test
    public void anUnpaidShopOrderPaidFromItsDetailsIsListed() {
        // Routes straight to the details screen of an order by its id and number, then builds that
        // screen from the routed intent.
        ActivitySkipUtils.gotoOrderDetailsAct("5001", "SO202612170001", 1);
        MultipleOrderDetailsActivity details = MineTest.open(MultipleOrderDetailsActivity.class, MineTest.routed());
        details.findViewById(R.id.btn_order_pay).performClick();
        // The pay button routes to the cashier, and that intent is handed on.
        payWithTheBalance(MineTest.routed());

        String shown = balanceDetails();
        // Row texts come joined by |, so the name-and-kind check matches within one row; the
        // amount is checked separately with its minus sign.
        assertTrue(shown, shown.contains("青瓷茶杯|商品|") && shown.contains("-144.00"));
    }

    @Test
    public void aPaidExamSignUpIsListedInBalanceDetailsAndMyActivities() {
        // activityCode and type are the extras the form is opened with; type is passed as the
        // string "0".
        Intent intent = new Intent().putExtra("activityCode", "ACT1001").putExtra("type", "0");
        NewFillInformationActivity form = MineTest.open(NewFillInformationActivity.class, intent);
        PickPhoto.allowCameraAndStorage();
        // ivReport opens the photo picker, and the PNG picked next becomes the form's photo.
        form.findViewById(R.id.ivReport).performClick();
        PickPhoto.fromAlbum(form, PickPhoto.png("exam_photo.png", 0x55AA77));
        ExamSignUpTest.fillExamRows(form);
        form.findViewById(R.id.iv_nan).performClick();
        // Each of the three fields opens a popup list, and the first entry of each is chosen by
        // calling the adapter's listener for position 0.
        for (int field : new int[]{R.id.l_nationality, R.id.l_nation, R.id.l_education}) {
            form.findViewById(field).performClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            RecyclerView rv = popup.findViewById(R.id.re_nationality);
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
            adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
        }
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.ed_address_book_address)).setText("城南路 8 号");
        form.findViewById(R.id.tvSure).performClick();
        // Confirming the dialog submits the sign-up; the resulting route to the cashier is saved
        // before the my-activities screen is opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        Session.settle();
        Intent toCheckout = MineTest.routed();
        // 还没付款：不算报名
        assertFalse(MineTest.screen(MineTest.open(MyActivitiesActivity.class)).contains("春季一段考试"));
        payWithTheBalance(toCheckout);

        String shown = balanceDetails();
        assertTrue(shown, shown.contains("春季一段考试|活动|") && shown.contains("-200.00"));
        shown = MineTest.screen(MineTest.open(MyActivitiesActivity.class));
        // After payment the exam is listed with one person signed up.
        assertTrue(shown, shown.contains("春季一段考试|") && shown.contains("已报名 1 人"));
        // The paid exam must come before the other exam in the list.
        assertTrue(shown, shown.indexOf("春季一段考试") < shown.indexOf("秋季二段考试"));
    }
}
