/*
 * Robolectric tests for event sign-up started from an H5 page: each test calls
 * WebInteractive.H5inFormLocal with a JSON message whose flag names the action, then follows the
 * intents, toasts and dialogs the app produces. Launches are read from the application-wide
 * started-activity queue. The cases cover signing up with an institution once and being refused
 * the second time, a blank name being rejected, the make-up exam cost sheet and the verification
 * prompt when the bridge is called off the main thread.
 */
package com.obvolix.effort.eventregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.effort.eventregistration.activity.RegistrationInformationActivity;
import com.obvolix.effort.eventregistration.activity.SignUpSuccessfullyActivity;
import com.obvolix.effort.examination.activity.NewFillInformationActivity;
import com.obvolix.web.WebInteractive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Signing up with an institution from its page, and choosing what to pay for before an exam form. */
@RunWith(RobolectricTestRunner.class)
public class EventRegistrationTest {

    @Before
    public void logIn() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        Session.settle();
    }

    /**
     * Takes the next intent off the application's queue, or returns null when nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** 机构页面（H5）点"报名"：经 JS 接口打开报名信息页 */
    private static RegistrationInformationActivity openFromInstitutionPage(Activity host) {
        // The inner json value is itself a JSON document held as a string, so its quotes are
        // escaped twice, once for Java and once for JSON.
        new WebInteractive(host).H5inFormLocal("{\"flag\":\"mechanismDetail\",\"json\":\"{\\\"mechanismCode\\\":\\\"ORG301\\\"}\"}");
        Intent form = nextStarted();
        assertEquals(RegistrationInformationActivity.class.getName(), form.getComponent().getClassName());
        // Building the form with the intent the bridge produced passes its extras to the activity.
        return Robolectric.buildActivity(RegistrationInformationActivity.class, form).setup().get();
    }

    private static void fillAndSubmit(RegistrationInformationActivity form, String name) {
        ((EditText) form.findViewById(R.id.user_name)).setText(name);
        ((RadioButton) form.findViewById(R.id.radio_btn1)).setChecked(true);
        ((EditText) form.findViewById(R.id.user_age)).setText("28");
        ((EditText) form.findViewById(R.id.relation_type)).setText("13800000000");
        ((EditText) form.findViewById(R.id.relation_address)).setText("城南路 8 号");
        // Every field except the name gets a fixed valid value, so the name alone decides whether
        // the form is rejected.
        form.findViewById(R.id.submit_btn).performClick();
        Session.settle();
    }

    @Test
    public void signingUpWithAnInstitutionShowsSuccessAndOnlyOnce() {
        // SignUpSuccessfullyActivity only serves as a host for the bridge and for the screens and
        // sheets it opens.
        Activity host = Robolectric.buildActivity(SignUpSuccessfullyActivity.class).setup().get();
        RegistrationInformationActivity form = openFromInstitutionPage(host);
        fillAndSubmit(form, "张三");
        assertEquals(SignUpSuccessfullyActivity.class.getName(), nextStarted().getComponent().getClassName());

        RegistrationInformationActivity again = openFromInstitutionPage(host);
        fillAndSubmit(again, "张三");
        // The same institution and name a second time ends in the duplicate sign-up toast instead
        // of another launch.
        assertEquals("您已报名该机构，请勿重复报名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIncompleteFormIsNotSent() {
        Activity host = Robolectric.buildActivity(SignUpSuccessfullyActivity.class).setup().get();
        RegistrationInformationActivity form = openFromInstitutionPage(host);
        fillAndSubmit(form, "");
        // A blank name yields the toast held in R.string.names.
        assertEquals(form.getString(R.string.names), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMakeUpExamAsksForTheCostFirst() {
        Activity host = Robolectric.buildActivity(SignUpSuccessfullyActivity.class).setup().get();
        new WebInteractive(host).H5inFormLocal("{\"flag\":\"eventRegistration\",\"json\":\"{\\\"activityCode\\\":\\\"ACT1001\\\","
                + "\\\"isAuthentication\\\":\\\"1\\\",\\\"makeUpExam\\\":true,\\\"signUpButton\\\":true,\\\"repairNum\\\":\\\"2\\\","
                + "\\\"applyMoney\\\":\\\"200\\\",\\\"makeUpMoney\\\":\\\"100\\\",\\\"makeUpBoardLodgingMoney\\\":\\\"300\\\"}\"}");
        // Idling the main looper lets the cost-choice sheet appear before its views are looked up
        // through the host's window.
        ShadowLooper.idleMainLooper();
        android.view.View sheet = host.getWindow().getDecorView();
        // 未选时"下一步"不动
        sheet.findViewById(R.id.tv_next).performClick();
        // No choice has been made yet, so nothing was started and the queue returns null.
        assertEquals(null, nextStarted());

        sheet.findViewById(R.id.l_test).performClick();
        sheet.findViewById(R.id.tv_next).performClick();
        Intent fill = nextStarted();
        assertEquals(NewFillInformationActivity.class.getName(), fill.getComponent().getClassName());
        assertEquals("ACT1001", fill.getStringExtra("activityCode"));
        // Choosing l_test makes the form open with type "1" for the same activity code.
        assertEquals("1", fill.getStringExtra("type"));
    }

    @Test
    public void anUnverifiedUserIsAskedToVerifyWhenThePageCallsFromItsOwnThread() throws Exception {
        Activity host = Robolectric.buildActivity(SignUpSuccessfullyActivity.class).setup().get();
        // a WebView calls the bridge on its own thread, not on the main one
        Thread page = new Thread(() -> new WebInteractive(host).H5inFormLocal("{\"flag\":\"eventRegistration\","
                + "\"json\":\"{\\\"activityCode\\\":\\\"ACT1001\\\",\\\"isAuthentication\\\":\\\"0\\\"}\"}"));
        page.start();
        // join waits until the bridge call returns, and idling the main looper afterwards runs
        // anything it posted to the main thread before the dialog is checked.
        page.join();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
