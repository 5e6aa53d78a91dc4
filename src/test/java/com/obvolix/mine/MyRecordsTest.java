package com.obvolix.mine;

import static org.junit.Assert.assertTrue;

import com.obvolix.mine.activity.ExamVoucherActivity;
import com.obvolix.mine.activity.MyActivitiesActivity;
import com.obvolix.mine.activity.MyCourseActivity;
import com.obvolix.mine.activity.OfflineRegistrationActivity;

import android.app.Activity;
import android.content.Intent;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.MprDetailsActivity;
import com.obvolix.mine.activity.MyPujaActivity;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** My courses, my activities (signed up / attended), offline registrations, exam vouchers, my puja. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordsTest {

    /** Opens the screen and rebuilds it as after the system let it go: its tabs come back with their lists. */
    private static String rebuilt(Class<? extends Activity> type) {
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
        Session.settle();
        screen.recreate();
        Session.settle();
        return MineTest.screen(screen.get());
    }

    @Test
    public void listsShowTheUsersOwnRecords() {
        Session.signedIn("13800000000", "abc12345");
        String shown = rebuilt(MyActivitiesActivity.class);
        // two tabs: signed up (still to come; none yet) and attended: the exam with a passing result
        assertTrue(shown, shown.contains("秋季二段考试|"));
        assertTrue(shown, shown.indexOf("已成功") > shown.indexOf("秋季二段考试"));

        shown = MineTest.screen(MineTest.open(OfflineRegistrationActivity.class));
        assertTrue(shown, shown.contains("线下段位考评（郑州）"));

        shown = MineTest.screen(MineTest.open(ExamVoucherActivity.class));
        assertTrue(shown, shown.contains("PZ20240501001"));

        shown = rebuilt(MyCourseActivity.class);
        // watched and bought, one tab each
        assertTrue(shown, shown.contains("基本功入门"));
        assertTrue(shown, shown.contains("棍术进阶"));
    }

    @Test
    public void myPujaWithTheActivityTabOn() {
        Session.signedIn("13900000001", "pass67890");
        new SharePrefsHelper().putBoolean("bottomModel", true);
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), mine.getString(R.string.my_puja));
        assertTrue(MyPujaActivity.class.getName().equals(MineTest.next(mine)));
        String shown = MineTest.screen(MineTest.open(MyPujaActivity.class));
        assertTrue(shown, shown.contains("供灯祈福"));

        shown = MineTest.screen(MineTest.open(MprDetailsActivity.class, new Intent().putExtra("orderCode", "FH202403150005")));
        assertTrue(shown, shown.contains("愿家人安康"));
    }
}
