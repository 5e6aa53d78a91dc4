/*
 * Robolectric tests for the balance screens, with the same account signed in before each test. The
 * first test opens the pay details list and checks a month heading, a row and an amount. It then
 * filters the list by the refund type through a dialog and checks that only the refund remains.
 * Tapping that row routes through the application to the details screen, which shows the refund
 * number. The second test shows that recharging reaches a method screen whose pay button only
 * toasts, and that a stored user whose payment status is false is sent to set a pay password
 * instead.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.mine.activity.BalanceManagementActivity;
import com.obvolix.mine.activity.PayDetailsActivity;
import com.obvolix.mine.activity.PayDetailsListActivity;
import com.obvolix.mine.activity.RechargeMethodActivity;
import com.obvolix.mine.activity.SettingPayPasswordActivity;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Balance: the pay details list with its type filter, recharge (never paid here). */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Before
    public void logIn() {
        // Runs before each test method, so both tests start from the same signed-in account.
        Session.signedIn("13800000000", "abc12345");
    }

    @Test
    public void payDetailsListByMonthAndFilteredByType() {
        PayDetailsListActivity list = MineTest.open(PayDetailsListActivity.class);
        // Without measuring and laying out, the RecyclerView has no child rows, and texts would
        // find nothing to read.
        RecyclerView rv = MineTest.laidOut(list.findViewById(R.id.rv_list));
        String shown = MineTest.texts(rv);
        // texts joins every visible text with "|" in view order, so this checks that the title is
        // directly followed by its type label.
        assertTrue(shown, shown.contains("手工檀香书签|商品|"));
        assertTrue(shown, shown.contains("2024年4月"));
        assertTrue(shown, shown.contains("+35.50"));

        // Tapping the type row opens the filter as a dialog, which getLatestDialog then picks up.
        list.findViewById(R.id.ll_pay_details_type).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        // tapItem clicks the option row whose text equals the refund string; the choice only takes
        // effect once submit is clicked.
        MineTest.tapItem(filter.findViewById(R.id.rv_dialog_option_list), list.getString(R.string.refund));
        filter.findViewById(R.id.btn_dialog_submit).performClick();
        Session.settle();
        // The list is laid out again because the filter replaced its items, and the old rows would
        // no longer be bound.
        shown = MineTest.texts(MineTest.laidOut(rv));
        assertTrue(shown, shown.contains("棉麻布袋退款"));
        assertFalse(shown, shown.contains("手工檀香书签"));

        // In this list, a tap on a row opens its details.
        MineTest.tapItem(rv, "棉麻布袋退款");
        // The row starts its screen from the application, so routed() finds the intent rather than
        // the activity's own shadow.
        Intent toDetails = MineTest.routed();
        assertEquals(PayDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        // Opening with the routed intent hands its extras to the details screen, and the refund
        // number must come from those.
        PayDetailsActivity details = MineTest.open(PayDetailsActivity.class, toDetails);
        assertTrue(MineTest.texts(details.getWindow().getDecorView()).contains("TK202404200003"));
    }

    @Test
    public void rechargeNeedsAPayPasswordAndIsNotPaid() {
        BalanceManagementActivity balance = MineTest.open(BalanceManagementActivity.class);
        ((EditText) balance.findViewById(R.id.tvCustomize)).setText("50");
        // Tapping tvChanger with 50 typed into the custom field starts the recharge.
        balance.findViewById(R.id.tvChanger).performClick();
        // Here the intent is recorded on the balance activity itself, unlike the routed navigation
        // above.
        Intent toMethod = org.robolectric.Shadows.shadowOf(balance).getNextStartedActivity();
        assertEquals(RechargeMethodActivity.class.getName(), toMethod.getComponent().getClassName());
        RechargeMethodActivity method = MineTest.open(RechargeMethodActivity.class, toMethod);
        method.findViewById(R.id.pay_btn).performClick();
        // The pay button only shows this toast, so no payment is attempted in the test.
        assertEquals("暂未接通支付功能", ShadowToast.getTextOfLatestToast());

        // Reads the stored user, clears its payment status and writes it back, so the freshly
        // opened balance screen sees this state.
        UserBeanInformation user = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(RuntimeEnvironment.getApplication(), "userBeanInformation");
        user.setPaymentStatus(false);
        SharePrefsHelper.setObjectToShare(RuntimeEnvironment.getApplication(), user, "userBeanInformation");
        balance = MineTest.open(BalanceManagementActivity.class);
        ((EditText) balance.findViewById(R.id.tvCustomize)).setText("50");
        balance.findViewById(R.id.tvChanger).performClick();
        // With payment status false, the same amount and tap go to the pay password screen,
        // started through the application.
        assertEquals(SettingPayPasswordActivity.class.getName(), MineTest.routed().getComponent().getClassName());
    }
}
