package com.obvolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.obvolix.culturalandcreative.CulturalAndCreativeActivity;
import com.obvolix.effort.NewEffortActivity;
import com.obvolix.login.LoginActivity;
import com.obvolix.mine.NewMineActivity;
import com.obvolix.mine.activity.PersonInforMationActivity;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The main tab host, as a logged-in user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private android.content.Intent toMain;

    @Before
    public void logIn() {
        Session.backend();
        // What the login screen started after a successful login; each test opens the main screen
        // with it, so it carries whatever the login passed along.
        toMain = Session.logIn("13800000000", "abc12345");
    }

    private MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        // Setup only creates the screen; the requests it sends on start answer later, so the
        // checks wait for them.
        Session.settle();
        return main;
    }

    private static Class<?> currentTabActivity(MainActivity main) {
        TabHost tabHost = main.findViewById(R.id.tab_host);
        // The tab activities live in MainActivity's LocalActivityManager, keyed by tab tag; the
        // field is read by name, so renaming it breaks this helper.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "mLocalActivityManager");
        return manager.getActivity(tabHost.getCurrentTabTag()).getClass();
    }

    @Test
    public void tappingTheBottomBarSwitchesTabs() {
        MainActivity main = open();
        assertEquals(0, ((TabHost) main.findViewById(R.id.tab_host)).getCurrentTab());

        main.findViewById(R.id.layout_about_mine).performClick();
        assertEquals(NewMineActivity.class, currentTabActivity(main));
        main.findViewById(R.id.layout_CulturalAndCreative).performClick();
        assertEquals(CulturalAndCreativeActivity.class, currentTabActivity(main));
        main.findViewById(R.id.layout_effort).performClick();
        assertEquals(NewEffortActivity.class, currentTabActivity(main));
        // The chosen tab's label takes the theme colour, which shows the bar highlighted the tab
        // as well as switching it.
        assertEquals(main.getResources().getColor(R.color.color_theme),
                ((android.widget.TextView) main.findViewById(R.id.tvEffort)).getCurrentTextColor());
    }

    @Test
    public void theActivityTabShowsOnlyWithTheStoredBottomModelFlag() {
        MainActivity without = open();
        assertEquals(View.GONE, without.findViewById(R.id.layout_activity).getVisibility());
        without.findViewById(R.id.layout_about_mine).performClick();
        // Without the flag the activity tab is hidden, so the mine tab sits at index 3.
        assertEquals(3, ((TabHost) without.findViewById(R.id.tab_host)).getCurrentTab());

        // Stored preferences outlive the first screen, so the second open reads the flag; the
        // extra tab shifts mine to index 4.
        new SharePrefsHelper().putBoolean("bottomModel", true);
        MainActivity with = open();
        assertEquals(View.VISIBLE, with.findViewById(R.id.layout_activity).getVisibility());
        with.findViewById(R.id.layout_about_mine).performClick();
        assertEquals(4, ((TabHost) with.findViewById(R.id.tab_host)).getCurrentTab());
        assertEquals(NewMineActivity.class, currentTabActivity(with));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = open();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the exit hint; the same down event sent again within the
        // hint's window finishes the screen.
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.retouch_click_exit_app), ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void loggingOutInTheSettingsClosesTheTabsAndReturnsToLogin() {
        MainActivity main = open();
        PersonInforMationActivity settings = Robolectric.buildActivity(PersonInforMationActivity.class).setup().get();
        settings.findViewById(R.id.tvSignOut).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();

        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // The default here is true, so this passes only if logout stored false explicitly.
        assertFalse(new SharePrefsHelper().getBoolean("log_in", true));
    }
}
