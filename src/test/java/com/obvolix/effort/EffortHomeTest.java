/*
 * Robolectric tests for the effort tab: each test starts from a backend prepared by Session with
 * the user logged in, builds the screen under test and calls Session.settle after every action
 * before reading views back. The helpers drive lists as a user would: count reports how many data
 * rows a RecyclerView holds, tapItem fires its item-click listener, and tabPage switches the
 * ViewPager and returns the view of the fragment of a given type. The tests check the home page's
 * counts and notice entry, marking exam notices read, the activity category filter and the
 * preselected course level.
 */
package com.obvolix.effort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.effort.course.MartialArtsFragment;
import com.obvolix.effort.eventregistration.EventRegistrationFragment;
import com.obvolix.effort.segment.activity.ExamAnnouncementActivity;
import com.obvolix.effort.segment.bean.ExamAnnouncementBean;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The effort tab's home page, its exam-site notices and the activity page's category filter. */
@RunWith(RobolectricTestRunner.class)
public class EffortHomeTest {

    /**
     * Runs before every test, so each one begins logged in as the same user; the settle call lets
     * the login's work finish before any screen is built.
     */
    @Before
    public void logIn() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        Session.settle();
    }

    static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        // A BaseQuickAdapter's getItemCount can also count header, footer or empty-view rows, so
        // its data list size is used to count only real items; other adapters fall back to
        // getItemCount.
        if (rv.getAdapter() instanceof BaseQuickAdapter) {
            return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
        }
        return rv.getAdapter().getItemCount();
    }

    /** 点列表里的第 position 项，同用户点一下 */
    static void tapItem(View root, int id, int position) {
        // 上一次刷新的收尾动画走完，下拉刷新控件才接受新的自动刷新
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        // The listener is invoked directly with the RecyclerView and a data index, so the adapter
        // must be a BaseQuickAdapter with an item-click listener set; the trailing settle lets
        // whatever the click started finish.
        RecyclerView rv = root.findViewById(id);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, rv, position);
        Session.settle();
    }

    /** 精进页翻到第 item 个标签，取那一页的视图 */
    static View tabPage(int item, Class<? extends Fragment> type) {
        // Each call builds a new activity; the fragment is found by type rather than by position,
        // and null comes back when none of the manager's fragments matches.
        NewEffortActivity effort = Robolectric.buildActivity(NewEffortActivity.class).setup().get();
        ((ViewPager) effort.findViewById(R.id.viewPager)).setCurrentItem(item);
        Session.settle();
        for (Fragment f : effort.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void homeShowsAchievementHotCoursesActivitiesAndLessons() {
        NewEffortActivity effort = Robolectric.buildActivity(NewEffortActivity.class).setup().get();
        Session.settle();
        // The first fragment in the manager is taken to be the home page.
        View home = effort.getSupportFragmentManager().getFragments().get(0).getView();

        String achievement = ((TextView) home.findViewById(R.id.tv_achievement)).getText().toString();
        // The displayed text is the failure message, so a mismatch shows what was on screen.
        assertTrue(achievement, achievement.contains("67%"));
        assertEquals(3, count(home, R.id.tcl_course_tag));
        assertEquals(3, count(home, R.id.rv_activity_list));
        // 新手必学、进阶教程各显示两门
        assertEquals(2, count(home, R.id.rv_novice));
        assertEquals(2, count(home, R.id.rv_advanced));
        assertEquals(6, count(home, R.id.rv_option_list));

        // 第六个入口是考点通知
        tapItem(home, R.id.rv_option_list, 5);
        // getNextStartedActivity takes the intent off the queue, so it returns the launch caused
        // by the tap at index 5.
        assertEquals(ExamAnnouncementActivity.class.getName(),
                shadowOf(effort).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void examNoticesMarkAllReadClearsTheUnreadCount() {
        ExamAnnouncementActivity notices = Robolectric.buildActivity(ExamAnnouncementActivity.class).setup().get();
        Session.settle();
        // The list is found from the decor view because count needs a root view, not an activity.
        assertEquals(2, count(notices.getWindow().getDecorView(), R.id.re));

        // The title bar's right button marks every notice read; a freshly built activity then
        // reloads the list to confirm the change was kept.
        notices.findViewById(R.id.ll_title_bar_right).performClick();
        Session.settle();
        // 再打开时，两条都已读
        ExamAnnouncementActivity again = Robolectric.buildActivity(ExamAnnouncementActivity.class).setup().get();
        Session.settle();
        RecyclerView rv = again.findViewById(R.id.re);
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            assertEquals(Integer.valueOf(1), ((ExamAnnouncementBean.DataBean) item).getIfRead());
        }
    }

    @Test
    public void activityCategoriesFilterTheActivityList() {
        View page = tabPage(1, EventRegistrationFragment.class);
        // 默认选中第二个分类"段位考试"：两场
        assertEquals(3, count(page, R.id.rv_activity_category_list));
        assertEquals(2, count(page, R.id.rv_activity_list));

        // Index 2 leaves one activity and index 0 shows three, as many as the other two categories
        // together (2 + 1).
        tapItem(page, R.id.rv_activity_category_list, 2);
        Session.settle();
        assertEquals(1, count(page, R.id.rv_activity_list));
        tapItem(page, R.id.rv_activity_category_list, 0);
        Session.settle();
        assertEquals(3, count(page, R.id.rv_activity_list));
    }

    @Test
    public void theCoursePageOpensOnTheUsersLevel() {
        View page = tabPage(2, MartialArtsFragment.class);
        // 用户是三段：段位列表里选中的是"三段"
        assertEquals("三段", checkedLevel(page));
        // 再点一下选中的段位，它仍选中
        RecyclerView rv = page.findViewById(R.id.rv_course_category_list);
        List<?> levels = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        // The checked level is found by scanning for the flag and then tapped again, to show that
        // a repeat tap does not clear it.
        for (int i = 0; i < levels.size(); i++) {
            if (((EffortFilterBean) levels.get(i)).check) {
                tapItem(page, R.id.rv_course_category_list, i);
                break;
            }
        }
        assertEquals("三段", checkedLevel(page));
    }

    /**
     * Returns the title of the last checked item, or null when none is checked.
     */
    private static String checkedLevel(View page) {
        RecyclerView rv = page.findViewById(R.id.rv_course_category_list);
        String checked = null;
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            if (((EffortFilterBean) item).check) {
                checked = ((EffortFilterBean) item).getTitle();
            }
        }
        return checked;
    }
}
