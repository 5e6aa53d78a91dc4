/*
 * Tests the found feed's categories, news list and a detail's like and collect, and supplies
 * helpers the other found tests share. foundTab builds the main screen and returns its current
 * tab's activity after two layout passes. layout, texts and collect read visible text in tree
 * order, while tap, started and drainStarted drive and observe navigation. backendGet queries the
 * server over HTTP with the current user's token. The tests act in the app, start AsyncTaskService
 * so queued likes and collects are sent, and then check the counts; one test switches users in
 * between to check that each user's queued like is kept.
 */
package com.obvolix.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.database.UserManager;
import com.obvolix.found.activity.FoundNewsDetailsActivity;
import com.obvolix.net.async.AsyncTaskService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The found feed (categories, news list, details with like and collect). */
@RunWith(RobolectricTestRunner.class)
public class FoundFeedTest {

    /**
     * The intent returned by the login, used to build the main screen in each test.
     */
    private Intent toMain;

    @Before
    public void logIn() {
        Session.backend();
        toMain = Session.logIn("13800000000", "abc12345");
    }

    /** The found tab of a freshly opened main screen, after its requests came back. */
    static Activity foundTab(Intent toMain) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Session.settle();
        TabHost tabHost = main.findViewById(R.id.tab_host);
        // mLocalActivityManager is private, so reflection reads it; the current tab's tag picks
        // the activity that tab hosts.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "mLocalActivityManager");
        Activity tab = manager.getActivity(tabHost.getCurrentTabTag());
        // The first pass gives the list a size so it can attach rows; the pass after settle
        // attaches rows for data that arrived in between.
        layout(tab.getWindow().getDecorView());
        Session.settle();
        layout(tab.getWindow().getDecorView());
        return tab;
    }

    /**
     * Views built in a test have no size until measured, and a RecyclerView attaches children only
     * during layout, so getChildCount and texts below depend on this fixed exact 1080 by 1920
     * pass.
     */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The texts of the shown views under root, in order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /**
     * Walks the tree depth first in child order; any view that is not VISIBLE is skipped together
     * with its whole subtree, and empty texts are left out.
     */
    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** What the app started last (a tab's activity starts through the main screen). */
    static Intent started() {
        // getNextStartedActivity removes the intent it returns and gives null once the queue is
        // empty, so each call consumes one started screen.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** A tap a while after the last one (the app ignores taps within a second of each other). */
    static void tap(View v) {
        // the app's last-tap time is static; a test's clock starts afresh, the process's did not
        ReflectionHelpers.setStaticField(com.obvolix.util.XClickUtil.class, "mLastClickTime", 0L);
        // Advancing 1500 ms also runs any work posted for that span before the click is made.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        v.performClick();
    }

    static void drainStarted() {
        // Each call consumes one queued intent, and the loop ends at the first null.
        while (started() != null) {
            // 丢掉登录时起过的页面
        }
    }

    @Test
    public void aLikeLeftQueuedByTheLastUserDoesNotSwallowThisUsersLike() throws Exception {
        // The first user likes the item, but the like is only queued because no service has run
        // yet.
        details(toMain, "山间古道的春日").findViewById(R.id.rl_title_bar_right_icon2).performClick();
        details(logInAs("13900000001", "pass67890"), "山间古道的春日").findViewById(R.id.rl_title_bar_right_icon2).performClick();
        // The second user's like is accepted locally even though another user's like for the same
        // item is still queued.
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // Creating the service is what sends the queued actions; the backend then holds 9 likes
        // with this user's own like state set.
        Robolectric.buildService(AsyncTaskService.class).create();
        Session.settle();
        String held = backendGet("/find/detail?id=102&state=6");
        assertTrue(held, held.contains("\"praise\":9") && held.contains("\"praiseState\":1"));

        // the first user's like stays queued for them
        logInAs("13800000000", "abc12345");
        Robolectric.buildService(AsyncTaskService.class).create();
        Session.settle();
        // Once the first user is logged in again and the service runs, their queued like is sent,
        // raising the count to 10.
        assertTrue(backendGet("/find/detail?id=102&state=6").contains("\"praise\":10"));
    }

    /** Logs another user in on this phone and waits until the app holds their profile. */
    private static Intent logInAs(String phone, String password) {
        // Polls up to 50 settle rounds until the stored user id differs from the one before the
        // login; after 50 rounds it returns anyway, and the later checks show whether the switch
        // happened.
        String before = UserManager.getUserId();
        Intent next = Session.logIn(phone, password);
        for (int i = 0; i < 50 && before.equals(UserManager.getUserId()); i++) {
            Session.settle();
        }
        return next;
    }

    /** The details of the news item with this title, opened from the found tab. */
    private static FoundNewsDetailsActivity details(Intent toMain, String title) {
        // The drain comes after building the main screen, so started() below returns only what the
        // row tap starts; every row whose texts contain the title is tapped, so the title must be
        // on screen.
        RecyclerView list = foundTab(toMain).findViewById(R.id.rv_news_list);
        drainStarted();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(title)) {
                tap(list.getChildAt(i));
            }
        }
        FoundNewsDetailsActivity details = Robolectric.buildActivity(FoundNewsDetailsActivity.class, started()).setup().get();
        Session.settle();
        return details;
    }

    /** Asks the backend stand-in directly, with the logged-in user's token. */
    static String backendGet(String pathAndQuery) throws Exception {
        // Goes straight to the local server on its fixed port, bypassing the app, and sends the
        // stored access token in the "token" header so the answer reflects that user's own like
        // and collect states; the body is decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + pathAndQuery).openConnection();
        c.setRequestProperty("token", UserManager.getAccessToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theFeedShowsCategoriesAndNewsAndADetailCanBeLikedAndCollected() throws Exception {
        Activity found = foundTab(toMain);
        List<String> shown = texts(found.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("推荐"));
        assertTrue(shown.toString(), shown.contains("视频"));
        // Both news titles must be shown in the laid-out list, along with the two category names.
        assertTrue(shown.toString(), shown.contains("晨钟暮鼓话修行"));
        assertTrue(shown.toString(), shown.contains("山间古道的春日"));

        RecyclerView list = found.findViewById(R.id.rv_news_list);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("山间古道的春日")) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(row);
        // Earlier intents are dropped, so started() gives the intent of the row tap.
        drainStarted();
        tap(row);
        Intent next = started();
        assertEquals(FoundNewsDetailsActivity.class.getName(), next.getComponent().getClassName());

        FoundNewsDetailsActivity details = Robolectric.buildActivity(FoundNewsDetailsActivity.class, next).setup().get();
        Session.settle();
        // The like button must be visible before it is clicked.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_title_bar_right_icon2).getVisibility());
        details.findViewById(R.id.rl_title_bar_right_icon2).performClick();
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // The count label shows 9 right after the click, before the service has sent anything.
        assertEquals("9", ((TextView) details.findViewById(R.id.tv_title_bar_right_icon2_count)).getText().toString());
        details.findViewById(R.id.rl_title_bar_right_icon3).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        // the app sends its queued likes and collects from its background service
        Robolectric.buildService(AsyncTaskService.class).create();
        Session.settle();
        // Only after the service runs does the backend show the like and the collect, each with
        // the user's own state set.
        String held = backendGet("/find/detail?id=102&state=6");
        assertTrue(held, held.contains("\"praise\":9") && held.contains("\"praiseState\":1"));
        assertTrue(held, held.contains("\"collection\":4") && held.contains("\"collectionState\":1"));
    }
}
