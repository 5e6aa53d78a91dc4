package com.obvolix.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvolix.mine.activity.ExamVoucherActivity;
import com.obvolix.mine.activity.MyActivitiesActivity;
import com.obvolix.mine.activity.MyCourseActivity;
import com.obvolix.mine.activity.OfflineRegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 36: my courses, my activities (signed up / attended), offline registrations, exam vouchers. */
@RunWith(RobolectricTestRunner.class)
public class MyRecordsTest {

    @Before
    public void logIn() {
        MineTest.logIn("13800000000", "abc12345");
    }

    @Test
    public void listsShowTheUsersOwnRecords() {
        String shown = MineTest.screen(MineTest.open(MyActivitiesActivity.class));
        // two tabs: signed up (still to come) and attended, each with its own activity
        assertTrue(shown, shown.contains("夏季段位考评|"));
        assertTrue(shown, shown.contains("秋季段位考评|"));
        assertTrue(shown, shown.indexOf("夏季段位考评") < shown.indexOf("秋季段位考评"));
        assertFalse(shown, shown.indexOf("已成功") < shown.indexOf("秋季段位考评"));

        shown = MineTest.screen(MineTest.open(OfflineRegistrationActivity.class));
        assertTrue(shown, shown.contains("线下段位考评（郑州）"));

        shown = MineTest.screen(MineTest.open(ExamVoucherActivity.class));
        assertTrue(shown, shown.contains("PZ20240501001"));

        shown = MineTest.screen(MineTest.open(MyCourseActivity.class));
        assertTrue(shown, shown.contains("基本功入门课程"));
    }
}
