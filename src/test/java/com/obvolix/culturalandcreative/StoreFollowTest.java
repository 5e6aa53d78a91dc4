/*
 * Tests following and unfollowing a store from its home and from the followed-stores list, and
 * collecting a course. Each test changes the state on screen, runs the app's background service
 * with sync(), and reopens screens to see the state loaded back. A test may also query the local
 * backend directly through backend(). Setup captures the intent for the store of goods 101, and
 * each test reopens that store from it.
 */
package com.obvolix.culturalandcreative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.ProductDetailsActivity;
import com.obvolix.culturalandcreative.activity.StoreActivity;
import com.obvolix.database.UserManager;
import com.obvolix.effort.course.CourseDetailsActivity;
import com.obvolix.mine.activity.CollectManageActivity;
import com.obvolix.mine.activity.ShopAttentionActivity;
import com.obvolix.net.async.AsyncTaskService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** 关注店铺（店铺首页）、我的关注店铺、课程详情的收藏：app 先记在本地，由后台服务发给 /collect/add、/collect/cancel。 */
@RunWith(RobolectricTestRunner.class)
public class StoreFollowTest {

    /**
     * The intent that the shop button on goods 101's details started, set anew before every test.
     */
    private Intent toStore;

    /**
     * Signs in, opens goods 101 and taps its shop button, keeping the resulting intent for
     * store().
     */
    @Before
    public void logIn() {
        Session.signedIn("13800000000", "abc12345");
        ProductDetailsActivity details = ProductDetailsTest.open(101);
        details.findViewById(R.id.shops_btn).performClick();
        toStore = ShopHomeTest.nextStarted();
    }

    /**
     * Each call builds a new StoreActivity, so the follow state and count it shows come from a
     * fresh load.
     */
    private StoreActivity store() {
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, toStore).setup().get();
        Session.settle();
        return store;
    }

    /** app 的后台服务把本地排队的关注、收藏发出去 */
    private static void sync() {
        // Only create is run on the service, and Session.settle is called twice after it before
        // returning.
        Robolectric.buildService(AsyncTaskService.class).create();
        Session.settle();
        Session.settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the followed-stores screen and returns every text in its list. It returns an empty
     * string when the list is not visible, so any contains check made on the result fails.
     */
    private static String followedShops() {
        ShopAttentionActivity mine = Robolectric.buildActivity(ShopAttentionActivity.class).setup().get();
        Session.settle();
        RecyclerView rv = laidOut(mine.findViewById(R.id.shop_recycler));
        return rv.getVisibility() == View.VISIBLE ? texts(rv) : "";
    }

    /**
     * Measures at a width of 1080 and a height of up to 5000, then lays out at a fixed 1080 by
     * 5000 so the rows that fit get bound.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 5000);
        return rv;
    }

    /**
     * Joins the text of every TextView under v, depth first, each one followed by a pipe. A row
     * holding TextViews with the texts A and B gives A|B|. Hidden views are included.
     */
    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /**
     * Sends a request to the backend on port 18080, with the signed-in user's token in the token
     * header. A non-null body is sent as UTF-8 JSON. The response body is returned as a string,
     * and HttpURLConnection throws from getInputStream when the status is an error.
     */
    private static String backend(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", UserManager.getAccessToken());
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aFollowedStoreStaysFollowedAndIsListedInMineUntilUnfollowed() {
        StoreActivity store = store();
        assertEquals(store.getString(R.string.follow), text(store, R.id.tv_store_info_follow_text));
        store.findViewById(R.id.ll_store_info_follow).performClick();
        // The label switches to followed as soon as the button is tapped, before sync sends
        // anything.
        assertEquals(store.getString(R.string.followed), text(store, R.id.tv_store_info_follow_text));
        sync();

        // 再进店铺：关注状态和关注人数（128 + 1）来自后端
        store = store();
        assertEquals(store.getString(R.string.followed), text(store, R.id.tv_store_info_follow_text));
        assertEquals("129人关注", text(store, R.id.tv_store_info_follow_count));
        String shops = followedShops();
        // Both the newly followed store and the store the user already followed are listed.
        assertTrue(shops, shops.contains("文创自营店") && shops.contains("山居文创小铺"));

        // Tapping again unfollows; after sync the count falls back from 129 to 128.
        store.findViewById(R.id.ll_store_info_follow).performClick();
        sync();
        store = store();
        assertEquals(store.getString(R.string.follow), text(store, R.id.tv_store_info_follow_text));
        assertEquals("128人关注", text(store, R.id.tv_store_info_follow_count));
        shops = followedShops();
        assertFalse(shops, shops.contains("文创自营店"));
        assertTrue(shops, shops.contains("山居文创小铺"));
    }

    @Test
    public void aStoreUnfollowedFromMinesListIsGoneForGood() throws Exception {
        ShopAttentionActivity mine = Robolectric.buildActivity(ShopAttentionActivity.class).setup().get();
        Session.settle();
        RecyclerView rv = laidOut(mine.findViewById(R.id.shop_recycler));
        assertTrue(texts(rv), texts(rv).contains("山居文创小铺"));
        // Taps the unfollow button on the first listed row, then checks the list again.
        rv.getChildAt(0).findViewById(R.id.cancle_notice).performClick();
        Session.settle();
        assertFalse(followedShops().contains("山居文创小铺"));

        sync();
        String club = backend("GET", "/club/detail?clubId=3", null);
        // After sync the backend reports club 3 as not followed, with a follower count of 31.
        assertTrue(club, club.contains("\"isAttention\":false") && club.contains("\"clubFollowersNum\":31"));
    }

    @Test
    public void followingTwiceCountsOnceAndAStoreThatIsNotThereIsRefused() throws Exception {
        // The same follow is posted twice, and the second request must still answer with code 200.
        backend("POST", "/collect/add", "[{\"clubId\":\"2\"}]");
        String again = backend("POST", "/collect/add", "[{\"clubId\":\"2\"}]");
        assertTrue(again, again.contains("\"code\":200"));
        String club = backend("GET", "/club/detail?clubId=2", null);
        // The follower count of 57 shows that the repeated follow was counted only once.
        assertTrue(club, club.contains("\"clubFollowersNum\":57") && club.contains("\"isAttention\":true"));

        // A batch that names a store that does not exist is refused with that message, even though
        // store 2 in it is valid.
        String gone = backend("POST", "/collect/add", "[{\"clubId\":\"2\"},{\"clubId\":\"99\"}]");
        assertTrue(gone, gone.contains("店铺不存在"));
        String list = backend("GET", "/collect/getList?type=1&pageSize=10&pageNum=1", null);
        // The followed list afterwards holds no entry for club 99.
        assertFalse(list, list.contains("\"clubId\":99"));
    }

    @Test
    public void aCollectedCourseStaysCollectedOnReopeningAndIsListedInMine() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra(CourseDetailsActivity.BUNDLE_COURSE_ID_INT, 202);
        CourseDetailsActivity course = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        Session.settle();
        // The title bar's right button is the course's collect toggle.
        course.findViewById(R.id.ll_title_bar_right).performClick();
        sync();

        course = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        Session.settle();
        ImageView icon = course.findViewById(R.id.iv_title_bar_right_icon);
        // The icon is compared by the resource it was created from, which must be the checked
        // collect icon.
        assertEquals(R.mipmap.ic_found_collect_check, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // 我的收藏的课程页
        CollectManageActivity mine = Robolectric.buildActivity(CollectManageActivity.class).setup().get();
        Session.settle();
        // The collect list is laid out first so its rows are bound, then all their texts are read.
        String collected = texts(laidOut(mine.findViewById(R.id.rv_collect_list)));
        assertTrue(collected, collected.contains("拳法基础"));
    }
}
