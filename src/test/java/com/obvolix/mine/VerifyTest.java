/*
 * Checks real-name verification from the settings screen with two users. For the verified user,
 * the tap routes to the result screen. For the other user, it routes to the face-verification
 * screen. settings() reaches the settings screen through the Mine tab's set-up item. Face
 * verification is refused until the agreement box is ticked, and after that it fails with the
 * message RPResultCodeEnum gives for code -30.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.mine.activity.PersonVerifyActivity;
import com.obvolix.mine.activity.PersonVerifyResultActivity;
import com.obvolix.mine.bean.RPResultCodeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification: a verified user sees the result, face verification never passes here. */
@RunWith(RobolectricTestRunner.class)
public class VerifyTest {

    private static PersonInforMationActivity settings() {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), mine.getString(R.string.set_up));
        // Builds the settings screen from the intent the Mine tab actually started.
        return MineTest.open(PersonInforMationActivity.class, Shadows.shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void aVerifiedUserSeesTheResult() {
        Session.signedIn("13800000000", "abc12345");
        PersonInforMationActivity settings = settings();
        assertEquals(settings.getString(R.string.certified),
                ((android.widget.TextView) settings.findViewById(R.id.tvVerifiedState)).getText().toString());
        settings.findViewById(R.id.llVerified).performClick();
        Intent toResult = MineTest.routed();
        assertEquals(PersonVerifyResultActivity.class.getName(), toResult.getComponent().getClassName());
        String shown = MineTest.screen(MineTest.open(PersonVerifyResultActivity.class, toResult));
        // The name and ID number are shown masked: the name keeps only its first character, and
        // the number keeps only its first and last.
        assertTrue(shown, shown.contains("李*"));
        assertTrue(shown, shown.contains("4****************4"));
    }

    @Test
    public void theResultOpensFromItsRouteWithoutExtras() {
        Session.signedIn("13800000000", "abc12345");
        // Opened with no extras, the result screen stays open and does not finish at once.
        assertFalse(MineTest.open(PersonVerifyResultActivity.class).isFinishing());
    }

    @Test
    public void faceVerificationNeedsTheAgreementAndIsNotPassed() {
        Session.signedIn("13900000001", "pass67890");
        settings().findViewById(R.id.llVerified).performClick();
        assertEquals(PersonVerifyActivity.class.getName(), MineTest.routed().getComponent().getClassName());

        PersonVerifyActivity verify = MineTest.open(PersonVerifyActivity.class);
        verify.findViewById(R.id.rl_face).performClick();
        // With the agreement box unchecked, tapping face verification only shows the asserted
        // toast.
        assertEquals("请同意人脸验证服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) verify.findViewById(R.id.check_box)).setChecked(true);
        verify.findViewById(R.id.rl_face).performClick();
        Session.settle();
        // With the box checked the attempt goes out, and after settling the toast is the message
        // for code -30, so verification does not pass.
        assertEquals(RPResultCodeEnum.getMessageByCode("-30"), ShadowToast.getTextOfLatestToast());
    }
}
