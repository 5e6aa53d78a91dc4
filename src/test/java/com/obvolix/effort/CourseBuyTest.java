/*
 * Tests buying a course with the balance and the theory exam's running time. The purchase test
 * goes from the course details, through the order and checkout screens and the password dialog, to
 * the pay success screen. It then checks the course's button, the balance detail rows and my
 * courses. The exam test opens the paper twice with real time passing in between.
 */
package com.obvolix.effort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CheckoutActivity;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.culturalandcreative.activity.PaySuccessActivity;
import com.obvolix.effort.course.CourseDetailsActivity;
import com.obvolix.effort.examination.activity.TheoryExaminationActivity;
import com.obvolix.mine.MineTest;
import com.obvolix.mine.activity.MyCourseActivity;
import com.obvolix.mine.activity.PayDetailsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

/** Buying a course with the balance marks it bought and lists it under my courses; the theory exam's time runs on when the paper is opened again. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyTest {

    /**
     * Takes the next started-activity intent recorded for the application, removing it from the
     * queue.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Builds, sets up and settles an activity of the given type from the intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        T a = Robolectric.buildActivity(type, intent).setup().get();
        Session.settle();
        return a;
    }

    /**
     * Opens the details of the course with the given id, passed under BUNDLE_COURSE_ID_INT.
     */
    private static CourseDetailsActivity details(int id) {
        return open(CourseDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra(CourseDetailsActivity.BUNDLE_COURSE_ID_INT, id));
    }

    /**
     * Joins the texts of the visible TextViews under v, depth first, each followed by a pipe. A
     * view that is not VISIBLE is skipped together with all its children.
     */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void aCoursePaidWithTheBalanceShowsAsBoughtAndInTheBalanceDetails() {
        Session.signedIn("13800000000", "abc12345");
        // The course must be missing from my courses before it is bought, so finding it later
        // shows the purchase.
        assertFalse(MineTest.screen(MineTest.open(MyCourseActivity.class)).contains("拳法基础"));
        CourseDetailsActivity course = details(202);
        TextView button = course.findViewById(R.id.btn_course_submit);
        // Before purchase the button reads study_course, and tapping it starts the order screen.
        assertEquals(course.getString(R.string.study_course), button.getText().toString());
        button.performClick();
        CreateOrderActivity order = open(CreateOrderActivity.class, started());
        // mLastClickViewId is a static field of XClickUtil and keeps its value across activities.
        // It is set to 0 before the submit click.
        ReflectionHelpers.setStaticField(com.obvolix.util.XClickUtil.class, "mLastClickViewId", 0);
        order.findViewById(R.id.btn_create_order_submit).performClick();
        Session.settle();
        Intent toCheckout = shadowOf(order).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), toCheckout.getComponent().getClassName());
        // app 按 oldPrice 标课价
        assertEquals("129.00", toCheckout.getStringExtra("sum_price"));
        CheckoutActivity checkout = open(CheckoutActivity.class, toCheckout);

        checkout.findViewById(R.id.pay_btn).performClick();
        Session.settle();
        // The clock is advanced one second before the Pay dialog fragment is looked up and its
        // password field is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        DialogFragment pay = (DialogFragment) checkout.getSupportFragmentManager().findFragmentByTag("Pay");
        ((EditText) pay.getDialog().findViewById(R.id.passwordEdt)).setText("123456");
        Session.settle();
        assertEquals(PaySuccessActivity.class.getName(), started().getComponent().getClassName());

        course = details(202);
        button = course.findViewById(R.id.btn_course_submit);
        // After purchase, reopening the course shows watch_the_course in place of study_course.
        assertEquals(course.getString(R.string.watch_the_course), button.getText().toString());

        PayDetailsListActivity list = open(PayDetailsListActivity.class, new Intent());
        View rv = list.findViewById(R.id.rv_list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        // One balance row must show the course title followed by 课程, and a row must show the
        // amount of -129.00.
        assertTrue(texts(rv), texts(rv).contains("拳法基础|课程|") && texts(rv).contains("-129.00"));
        String mine = MineTest.screen(MineTest.open(MyCourseActivity.class));
        assertTrue(mine, mine.contains("拳法基础"));
    }

    @Test
    public void theExamTimeRunsOnWhenThePaperIsOpenedAgain() throws Exception {
        Session.signedIn("13800000000", "abc12345");
        TheoryExaminationActivity exam = open(TheoryExaminationActivity.class, new Intent());
        // mAllTime is read from the exam activity and must be positive.
        long all = ReflectionHelpers.getField(exam, "mAllTime");
        assertTrue(all > 0);
        exam.finish();
        // This is a real sleep, not an advance of the looper's clock, so only a timer based on
        // wall time sees the 2.1 seconds pass.
        Thread.sleep(2100);

        // 再进考试：剩余时间从第一次取试卷时算起，不重新计满
        TheoryExaminationActivity again = open(TheoryExaminationActivity.class, new Intent());
        long left = ReflectionHelpers.getField(again, "mCurrentTime");
        // The remaining time must be at least 2000 less than the full time, counting the 2100 ms
        // sleep. With mAllTime at 3600000, mCurrentTime must be at most 3598000.
        assertTrue(all + " / " + left, all - left >= 2000);
    }
}
