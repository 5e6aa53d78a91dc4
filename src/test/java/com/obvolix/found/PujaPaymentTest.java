package com.obvolix.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.found.buddhism.activity.AgainNewDharmaAssemblyActivity;
import com.obvolix.found.buddhism.activity.BlessingWordsActivity;
import com.obvolix.found.buddhism.activity.BuddhistCeremonyClassifyActivity;
import com.obvolix.found.buddhism.activity.LicenseActivity;
import com.obvolix.mine.activity.PayDetailsListActivity;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** A puja sign-up paid at the cashier with the balance, then the blessing words; the payment shows in the balance details. */
@RunWith(RobolectricTestRunner.class)
public class PujaPaymentTest {

    /** 活动页 -> 佛事登记 -> 超度往生（选牌位）-> 填表提交 -> 生成牌位确认，停在收银台 */
    private static CheckoutActivity signUpAndGoToTheCashier() {
        Intent toMain = Session.logIn("13800000000", "abc12345");
        new SharePrefsHelper().putBoolean("bottomModel", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Session.settle();
        main.findViewById(R.id.layout_activity).performClick();
        Session.settle();
        TabHost tabHost = main.findViewById(R.id.tab_host);
        LocalActivityManager manager = ReflectionHelpers.getField(main, "mLocalActivityManager");
        Activity tab = manager.getActivity(tabHost.getCurrentTabTag());
        FoundFeedTest.layout(tab.getWindow().getDecorView());
        Session.settle();
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(tab.findViewById(R.id.ll_buddhism_register));
        BuddhistCeremonyClassifyActivity classify =
                Robolectric.buildActivity(BuddhistCeremonyClassifyActivity.class, FoundFeedTest.started()).setup().get();
        Session.settle();
        FoundFeedTest.layout(classify.getWindow().getDecorView());
        Session.settle();
        FoundFeedTest.layout(classify.getWindow().getDecorView());

        RecyclerView list = classify.findViewById(R.id.re_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (FoundFeedTest.texts(list.getChildAt(i)).contains("超度往生")) {
                row = list.getChildAt(i);
            }
        }
        FoundFeedTest.tap(row.findViewById(R.id.l_next));
        Session.settle();
        View dialog = ReflectionHelpers.getField(classify.getSupportFragmentManager().getFragments().get(0), "dialog");
        FoundFeedTest.layout(dialog.getRootView());
        FoundFeedTest.tap(((RecyclerView) dialog.findViewById(R.id.re_tab)).getChildAt(0));
        FoundFeedTest.tap(dialog.findViewById(R.id.tv_next));
        Session.settle();
        AgainNewDharmaAssemblyActivity form =
                Robolectric.buildActivity(AgainNewDharmaAssemblyActivity.class, FoundFeedTest.started()).setup().get();
        Session.settle();
        ((EditText) form.findViewById(R.id.ed_merit_gold)).setText("200");
        ((EditText) form.findViewById(R.id.tv_zhaizhu)).setText("李明");
        ((EditText) form.findViewById(R.id.ed_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.ed_address)).setText("城南路一号");
        ((EditText) form.findViewById(R.id.ed_blessing)).setText("阖家安康");
        FoundFeedTest.tap(form.findViewById(R.id.btn_submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        Session.settle();
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, FoundFeedTest.started()).setup().get();
        licence.findViewById(R.id.tvSure).performClick();
        Session.settle();
        Intent toCheckout = FoundFeedTest.started();
        assertEquals(CheckoutActivity.class.getName(), toCheckout.getComponent().getClassName());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, toCheckout).setup().get();
        Session.settle();
        return checkout;
    }

    private static void pay(CheckoutActivity checkout, String password) {
        FoundFeedTest.tap(checkout.findViewById(R.id.pay_btn));
        Session.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment dialog = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) dialog.getDialog().findViewById(R.id.passwordEdt)).setText(password);
        Session.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void paidWithTheBalanceTheBlessingWordsAreShownAndTheBalanceDetailsListThePayment() throws Exception {
        Session.backend();
        CheckoutActivity checkout = signUpAndGoToTheCashier();
        assertTrue(text(checkout, R.id.balance_text), text(checkout, R.id.balance_text).contains("1000.00"));

        // 支付密码错了：不付款，不去祝福语
        pay(checkout, "654321");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(FoundFeedTest.started());

        pay(checkout, "123456");
        Intent toBlessing = FoundFeedTest.started();
        assertEquals(BlessingWordsActivity.class.getName(), toBlessing.getComponent().getClassName());
        assertEquals("FS20240001", toBlessing.getStringExtra("orderCode"));
        BlessingWordsActivity blessing = Robolectric.buildActivity(BlessingWordsActivity.class, toBlessing).setup().get();
        Session.settle();
        assertEquals("阖家安康", text(blessing, R.id.tv_content));
        assertTrue(text(blessing, R.id.tv_name), text(blessing, R.id.tv_name).endsWith("李明"));
        // 问是否进入内坛：选"是"确定后翻到结果
        assertEquals(View.VISIBLE, blessing.findViewById(R.id.r_join).getVisibility());
        blessing.findViewById(R.id.im_yes).performClick();
        blessing.findViewById(R.id.tv_define).performClick();
        Session.settle();
        assertEquals(blessing.getString(R.string.join_the_inner_altar), text(blessing, R.id.tv_result));
        assertTrue(FoundFeedTest.backendGet("/puja/blessing?orderCode=FS20240001").contains("\"flag\":false"));

        // 收支明细里有这笔法会支出，余额少了 200
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayDetailsListActivity.class);
        PayDetailsListActivity details = Robolectric.buildActivity(PayDetailsListActivity.class, intent).setup().get();
        Session.settle();
        FoundFeedTest.layout(details.getWindow().getDecorView());
        List<String> shown = FoundFeedTest.texts(details.findViewById(R.id.rv_list));
        assertTrue(shown.toString(), shown.contains("超度往生") && shown.contains("法会") && shown.contains("-200.00"));
    }
}
