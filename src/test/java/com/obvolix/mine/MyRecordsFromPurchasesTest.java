package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.culturalandcreative.activity.PaySuccessActivity;
import com.obvolix.effort.course.CourseDetailsActivity;
import com.obvolix.mine.activity.MyCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** The Mine lists show what the user bought elsewhere: a course paid with the balance is under my courses. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordsFromPurchasesTest {

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aCoursePaidWithTheBalanceIsListedUnderMyCourses() {
        Session.signedIn("13800000000", "abc12345");
        assertFalse(MineTest.screen(MineTest.open(MyCourseActivity.class)).contains("拳法基础"));

        // 课程详情 -> 下单 -> 收银台，余额付款
        MineTest.open(CourseDetailsActivity.class, new Intent().putExtra(CourseDetailsActivity.BUNDLE_COURSE_ID_INT, 202))
                .findViewById(R.id.btn_course_submit).performClick();
        CreateOrderActivity order = MineTest.open(CreateOrderActivity.class, started());
        ReflectionHelpers.setStaticField(com.obvolix.util.XClickUtil.class, "mLastClickViewId", 0);
        order.findViewById(R.id.btn_create_order_submit).performClick();
        Session.settle();
        CheckoutActivity checkout = MineTest.open(CheckoutActivity.class, shadowOf(order).getNextStartedActivity());
        checkout.findViewById(R.id.pay_btn).performClick();
        Session.settle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment pay = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) pay.getDialog().findViewById(R.id.passwordEdt)).setText("123456");
        Session.settle();
        assertEquals(PaySuccessActivity.class.getName(), started().getComponent().getClassName());

        String shown = MineTest.screen(MineTest.open(MyCourseActivity.class));
        assertTrue(shown, shown.contains("拳法基础"));
    }
}
