/*
 * Tests the activity tab that the main screen shows when the bottomModel preference is set. The
 * setup writes that flag before MainActivity is built, clicks the tab, and takes the tab's hosted
 * activity from the TabHost's LocalActivityManager. Each test then reads the visible texts through
 * FoundFeedTest's layout and text helpers. The tests cover the recent and past filters, the list a
 * label's id opens through the routing utility, and searching by name.
 */
package com.obvolix.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TabHost;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.found.activity.FoundSearchActivity;
import com.obvolix.found.buddhism.activity.BuddhismActListActivity;
import com.obvolix.util.SharePrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The activity tab (shown with the bottom-model flag): recent and past activities, search. */
@RunWith(RobolectricTestRunner.class)
public class ActivityTabTest {

    /**
     * The current tab's hosted activity, set in setup and read by every test.
     */
    private Activity tab;

    @Before
    public void openTheActivityTab() {
        Session.backend();
        Intent toMain = Session.logIn("13800000000", "abc12345");
        // Written before the main screen is built, so the flag is already in the preferences when
        // MainActivity starts.
        new SharePrefsHelper().putBoolean("bottomModel", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Session.settle();
        main.findViewById(R.id.layout_activity).performClick();
        Session.settle();
        TabHost tabHost = main.findViewById(R.id.tab_host);
        // mLocalActivityManager is a private field, so reflection reads it; looking it up with the
        // current tab's tag gives the activity shown in the tab just clicked.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "mLocalActivityManager");
        tab = manager.getActivity(tabHost.getCurrentTabTag());
        assertEquals(BuddhismListActivity.class, tab.getClass());
        // A first read so the tab's list has loaded and been laid out before any test looks at it.
        shown();
    }

    /**
     * Lays out, settles, then lays out again, so rows for data that arrived in between are
     * attached before the visible texts are collected in tree order.
     */
    private List<String> shown() {
        FoundFeedTest.layout(tab.getWindow().getDecorView());
        Session.settle();
        FoundFeedTest.layout(tab.getWindow().getDecorView());
        return FoundFeedTest.texts(tab.getWindow().getDecorView());
    }

    @Test
    public void recentActivitiesFirstThenPastOnes() {
        List<String> shown = shown();
        assertTrue(shown.toString(), shown.contains("新春祈福法会") && shown.contains("浴佛节共修"));
        // The default filter shows recent activities only, so a past one must be absent.
        assertFalse(shown.toString(), shown.contains("盂兰盆法会"));
        assertTrue(shown.toString(), shown.contains("新春祈福法会报名开始"));

        // tap resets the app's tap guard and advances the clock first, so this filter click is not
        // ignored.
        FoundFeedTest.tap(tab.findViewById(R.id.tv_option_filter_state_before));
        shown = shown();
        assertTrue(shown.toString(), shown.contains("盂兰盆法会") && shown.contains("秋季禅修营"));
        assertFalse(shown.toString(), shown.contains("新春祈福法会"));
        // Texts are collected in tree order, so a smaller index means shown higher in the list.
        assertTrue(shown.indexOf("盂兰盆法会") < shown.indexOf("秋季禅修营"));
    }

    @Test
    public void pastReviewsOfALabelShowThisYearsFirst() {
        // an activity's web page opens the past reviews of its label through the app's bridge
        FoundFeedTest.drainStarted();
        // Routes with label id "1"; the intent this starts is checked and then replayed into a
        // real activity.
        com.obvolix.util.route.ActivitySkipUtils.gotoBuddhismActList("1");
        Intent next = FoundFeedTest.started();
        assertEquals(BuddhismActListActivity.class.getName(), next.getComponent().getClassName());
        Activity reviews = Robolectric.buildActivity(BuddhismActListActivity.class, next).setup().get();
        Session.settle();
        FoundFeedTest.layout(reviews.getWindow().getDecorView());
        Session.settle();
        FoundFeedTest.layout(reviews.getWindow().getDecorView());
        List<String> shown = FoundFeedTest.texts(reviews.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("盂兰盆法会圆满") && shown.contains("新春祈福回顾"));
        // The first title must come before the second in the collected order.
        assertTrue(shown.indexOf("盂兰盆法会圆满") < shown.indexOf("新春祈福回顾"));
    }

    @Test
    public void searchingActivitiesByName() {
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(tab.findViewById(R.id.ll_title_bar_search));
        Intent next = FoundFeedTest.started();
        assertEquals(FoundSearchActivity.class.getName(), next.getComponent().getClassName());
        FoundSearchActivity page = Robolectric.buildActivity(FoundSearchActivity.class, next).setup().get();
        Session.settle();
        ((EditText) page.findViewById(R.id.et_title_bar_search_edit)).setText("法会");
        page.findViewById(R.id.btn_title_bar_search_search).performClick();
        // Advances the main looper 600 ms before settling, so work the search page posts with a
        // delay has run before the list is read.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Session.settle();
        FoundFeedTest.layout(page.getWindow().getDecorView());
        List<String> shown = FoundFeedTest.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("新春祈福法会") && shown.contains("盂兰盆法会"));
        assertFalse(shown.toString(), shown.contains("浴佛节共修"));
    }
}
