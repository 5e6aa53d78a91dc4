/*
 * Tests the course lists by level and by subject, a course's details with its lessons and buy
 * button, and an unknown course id. The list tests read course names from the adapter's data
 * rather than from laid-out rows. After opening a list they call later() so the clock and replies
 * can move on. The course helpers and later() are shared with other effort tests.
 */
package com.obvolix.effort;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.CreateOrderActivity;
import com.obvolix.effort.course.CourseDetailsActivity;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.search.EffortSearchDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The novice and advanced course lists, a course's details and buying it. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    /**
     * Calls Session.backend, then Session.logIn and Session.settle, before every test.
     */
    @Before
    public void logIn() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        Session.settle();
    }

    /**
     * Opens the course list for the given type extra and returns the course names from the
     * adapter's data in order. No layout is needed for this.
     */
    private static List<String> courseNames(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffortSearchDetailsActivity.class).putExtra("type", type);
        EffortSearchDetailsActivity list = Robolectric.buildActivity(EffortSearchDetailsActivity.class, intent).setup().get();
        later();
        RecyclerView rv = list.findViewById(R.id.re_course);
        List<String> names = new ArrayList<>();
        // The adapter must be a BaseQuickAdapter whose items are CourseListBean objects.
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            names.add(((CourseListBean) o).getName());
        }
        return names;
    }

    /** 让 app 的时钟走一会儿（下拉刷新的动画），再等应答 */
    static void later() {
        // Three rounds, each advancing the main looper one second and then settling, so three
        // seconds pass in all.
        for (int i = 0; i < 3; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Session.settle();
        }
    }

    @Test
    public void noviceAndAdvancedListsShowTheirCourses() {
        // Type 1 lists one pair of courses and type 2 lists another, each in that order.
        assertEquals(List.of("基本功入门", "拳法基础"), courseNames(1));
        assertEquals(List.of("棍术进阶", "内功心法"), courseNames(2));
    }

    @Test
    public void aSubjectListsItsCourses() {
        // The subject id is passed as the string 2, along with a title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.obvolix.effort.course.CourseListActivity.class)
                .putExtra("title", "器械进阶").putExtra("subject_id", "2");
        com.obvolix.effort.course.CourseListActivity list =
                Robolectric.buildActivity(com.obvolix.effort.course.CourseListActivity.class, intent).setup().get();
        later();
        RecyclerView rv = list.findViewById(R.id.re_course);
        List<String> names = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            names.add(((CourseListBean) o).getName());
        }
        assertEquals(List.of("棍术进阶", "内功心法"), names);
    }

    /**
     * Opens the details of the course with the given id and settles before returning.
     */
    private static CourseDetailsActivity details(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra(CourseDetailsActivity.BUNDLE_COURSE_ID_INT, id);
        CourseDetailsActivity details = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        Session.settle();
        return details;
    }

    @Test
    public void aPaidCourseShowsItsLessonsAndBuyingOpensTheOrder() {
        CourseDetailsActivity details = details(202);
        assertEquals("拳法基础", ((TextView) details.findViewById(R.id.tv_course_title)).getText().toString());
        RecyclerView lessons = details.findViewById(R.id.rv_course_list);
        // The lesson list's adapter holds two lessons.
        assertEquals(2, ((BaseQuickAdapter<?, ?>) lessons.getAdapter()).getData().size());
        TextView buy = details.findViewById(R.id.btn_course_submit);
        assertEquals(details.getString(R.string.study_course), buy.getText().toString());

        // Tapping buy starts CreateOrderActivity.
        buy.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CreateOrderActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingTheFavouriteOfACourseThatDidNotLoadChangesNothing() {
        // The course with id 999 does not load, so the favourite tap must leave only the
        // course-missing toast.
        CourseDetailsActivity details = details(999);
        details.findViewById(R.id.ll_title_bar_right).performClick();
        Session.settle();
        assertEquals("课程不存在或已下架", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownCourseIsRefused() {
        CourseDetailsActivity details = details(999);
        // Opening id 999 alone shows the toast saying the course does not exist or has been taken
        // down.
        assertEquals("课程不存在或已下架", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
