/*
 * Robolectric tests for SplshActivity's first screen, each reading the dialog shown during setup()
 * through ShadowDialog.getLatestDialog(). The first test clicks the dialog's OK view and expects
 * NewWelcomePageActivity to start and the splash activity to finish. The second clicks cancel and
 * expects the activity to finish without starting anything, then builds a fresh instance to check
 * that the dialog shows again.
 */
package com.obvolix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.obvolix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A new user's start, from the launcher: privacy consent, then the guide pages. */
@RunWith(RobolectricTestRunner.class)
public class SplshActivityTest {

    @Test
    public void agreeingToThePrivacyNoticeOpensTheGuidePages() {
        ActivityController<SplshActivity> c = Robolectric.buildActivity(SplshActivity.class).setup();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("隐私声明", ((TextView) privacy.findViewById(R.id.title)).getText().toString());

        // The click alone must trigger both the next activity's start and finish(), because the
        // test reads both straight after it.
        privacy.findViewById(R.id.tex_ok).performClick();

        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(NewWelcomePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(c.get().isFinishing());
    }

    @Test
    public void refusingClosesTheAppAndAsksAgainNextTime() {
        SplshActivity first = Robolectric.buildActivity(SplshActivity.class).setup().get();
        // Clicking this view is the refusal path, the counterpart of tex_ok above.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_cancle).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        // A second controller stands in for the next launch, so the choice not to agree must leave
        // nothing that suppresses the dialog.
        Robolectric.buildActivity(SplshActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
