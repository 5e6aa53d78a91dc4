package com.obvolix.util.route;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obvolix.login.activity.VerifyPhoneNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's ARouter routes (the generated group under com.alibaba.android.arouter.routes) open their screens. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySkipUtilsTest {

    @Test
    public void aRouteOpensItsScreen() {
        ActivitySkipUtils.gotoPhoneNumberVerification();
        assertEquals(VerifyPhoneNumberActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
