/*
 * Tests that tie the feed to the Mine lists and to the backend. An article opened or collected in
 * the found tab appears in read history or collections. Deleting it there removes it both from the
 * screen and from what the backend returns. Read-history paging must stay correct after deletions.
 * Only one's own articles and drafts can be deleted. openInFeed drives the main tab host to a news
 * detail screen. openFromMine walks the Mine grid to a screen. deleteRow and confirm perform edit,
 * check, delete and confirm. loadMore pulls the next page. sendQueued runs the service that sends
 * queued collects. backend asks the server over HTTP with the user's token.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.database.UserManager;
import com.obvolix.found.activity.FoundNewsDetailsActivity;
import com.obvolix.mine.activity.ArticleManageActivity;
import com.obvolix.mine.activity.CollectManageActivity;
import com.obvolix.mine.activity.DraftManageActivity;
import com.obvolix.mine.activity.ReadHistoryActivity;
import com.obvolix.mine.fragment.CollectArticleListFragment;
import com.obvolix.mine.fragment.ReadHistoryArticleListFragment;
import com.obvolix.net.async.AsyncTaskService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Mine tab's collections and read history are what the user collected and read in the feed; deleting there and deleting one's own articles. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @Before
    public void logIn() {
        // Runs before each test, so every test shares this account.
        Session.signedIn("13800000000", "abc12345");
    }

    @Test
    public void collectedInTheFeedShowsInMineAndDeletingThereUncollects() throws Exception {
        // Opening the detail screen from the feed is also what records a read in the next test.
        FoundNewsDetailsActivity details = openInFeed("山间古道的春日");
        // The third right-hand title-bar icon collects the item; its toast confirms it.
        details.findViewById(R.id.rl_title_bar_right_icon3).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The collect is sent now, before the collections screen asks for its list.
        sendQueued();

        CollectManageActivity collected = openFromMine(R.string.mine_collect, CollectManageActivity.class);
        String shown = MineTest.screen(collected);
        // The new collect is shown beside one the account already had, while the collected video
        // stays off the article tab.
        assertTrue(shown, shown.contains("山间古道的春日") && shown.contains("晨钟暮鼓话修行"));
        assertFalse(shown, shown.contains("古寺雪景"));
        // 视频收藏在视频页
        ViewPager pager = collected.findViewById(R.id.vp_collect_pager);
        // Page 2 of the pager holds videos; the test returns to page 1, articles, before editing.
        pager.setCurrentItem(2);
        Session.settle();
        shown = MineTest.screen(collected);
        assertTrue(shown, shown.contains("古寺雪景"));
        pager.setCurrentItem(1);
        Session.settle();

        // 编辑，选中一条，删除
        collected.findViewById(R.id.ll_title_bar_right).performClick();
        // The list and delete button belong to the article fragment's view, not to the activity.
        View page = fragment(collected, CollectArticleListFragment.class).getView();
        // In edit mode, this tap checks the row instead of opening it.
        MineTest.tapItem(page.findViewById(R.id.rv_collect_list), "山间古道的春日");
        page.findViewById(R.id.btn_article_manage_option_delete).performClick();
        confirm();
        // Only the checked row is gone; the other collect remains.
        shown = MineTest.texts(MineTest.laidOut(page.findViewById(R.id.rv_collect_list)));
        assertFalse(shown, shown.contains("山间古道的春日"));
        assertTrue(shown, shown.contains("晨钟暮鼓话修行"));
        // The uncollect is sent by the same service before the backend is asked directly.
        sendQueued();

        // The backend's own detail for the article must report the lowered count and a
        // collectionState of 0.
        String held = backend("GET", "/find/detail?id=102&state=6", null);
        assertTrue(held, held.contains("\"collection\":3") && held.contains("\"collectionState\":0"));
        shown = MineTest.screen(openFromMine(R.string.mine_collect, CollectManageActivity.class));
        assertFalse(shown, shown.contains("山间古道的春日"));
    }

    @Test
    public void readInTheFeedShowsInReadHistoryAndCanBeDeleted() throws Exception {
        // Opening alone is enough to add a read-history record.
        openInFeed("山间古道的春日");

        ReadHistoryActivity history = openFromMine(R.string.mine_read, ReadHistoryActivity.class);
        assertTrue(MineTest.screen(history), MineTest.screen(history).contains("山间古道的春日"));
        // The backend's read-history list holds the record too, not only the screen.
        assertTrue(backend("GET", "/readHistory/list?kind=1&pageNum=1&pageSize=10", null).contains("山间古道的春日"));

        history.findViewById(R.id.ll_title_bar_right).performClick();
        View page = fragment(history, ReadHistoryArticleListFragment.class).getView();
        MineTest.tapItem(page.findViewById(R.id.rv_collect_list), "山间古道的春日");
        page.findViewById(R.id.btn_article_manage_option_delete).performClick();
        confirm();
        // The toast confirms the delete before the backend is checked.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        String held = backend("GET", "/readHistory/list?kind=1&pageNum=1&pageSize=10", null);
        assertFalse(held, held.contains("山间古道的春日"));
        // Only the checked record is removed; the other read stays.
        assertTrue(held, held.contains("传统节日里的素食"));
        String shown = MineTest.screen(openFromMine(R.string.mine_read, ReadHistoryActivity.class));
        assertFalse(shown, shown.contains("山间古道的春日"));
    }

    @Test
    public void afterDeletingReadHistoryTheNextPageStartsAtTheNextOlderRecord() {
        // Saves 25 local records, with ids from 901 to 925; for i=1 the title is 第1篇. Each return
        // time is later than any existing read, so they sort first, newest 第25篇.
        for (int i = 1; i <= 25; i++) {
            FoundNewsBean read = new FoundNewsBean();
            read.setUser_id(UserManager.getUserId());
            read.setData_id(String.valueOf(900 + i));
            read.setData_kind(1);
            read.setTitle("读过的第" + i + "篇");
            read.setReturnTime(String.format("2030-05-%02d 08:00:00", i)); // newer than any read before
            read.save();
        }
        ReadHistoryActivity history = MineTest.open(ReadHistoryActivity.class);
        View page = fragment(history, ReadHistoryArticleListFragment.class).getView();
        loadMore(page); // 第25篇 to 第6篇
        history.findViewById(R.id.ll_title_bar_right).performClick();
        // Checking the two newest leaves 第23篇 to 第6篇, 18 rows, after the delete.
        MineTest.tapItem(page.findViewById(R.id.rv_collect_list), "读过的第25篇");
        MineTest.tapItem(page.findViewById(R.id.rv_collect_list), "读过的第24篇");
        page.findViewById(R.id.btn_article_manage_option_delete).performClick();
        confirm();
        loadMore(page);
        RecyclerView list = page.findViewById(R.id.rv_collect_list);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // With 18 rows at indexes 0 to 17, the next page's first row lands at index 18 and must be
        // 第5篇, the next older record, so nothing is skipped after the delete.
        assertEquals("读过的第5篇", ((FoundNewsBean) rows.get(18)).getTitle());
        // The title pattern matches only the rows this test added.
        LitePal.deleteAll(FoundNewsBean.class, "title like ?", "读过的第%"); // the phone's store outlives the test
    }

    @Test
    public void ownArticlesAndDraftsCanBeDeletedButNobodyElses() throws Exception {
        ArticleManageActivity articles = openFromMine(R.string.mine_post, ArticleManageActivity.class);
        deleteRow(articles, R.id.rv_article_list, "我的第一次禅修");
        // showedToast checks every toast shown in the test, not just the latest.
        assertTrue(ShadowToast.showedToast("删除成功"));
        assertFalse(MineTest.screen(openFromMine(R.string.mine_post, ArticleManageActivity.class)).contains("我的第一次禅修"));

        DraftManageActivity drafts = openFromMine(R.string.mine_draft, DraftManageActivity.class);
        deleteRow(drafts, R.id.rv_article_list, "练功笔记（草稿）");
        assertFalse(MineTest.screen(openFromMine(R.string.mine_draft, DraftManageActivity.class)).contains("练功笔记（草稿）"));

        // 别人的文章删不掉
        String reply = backend("POST", "/find/delete", "[101]");
        assertTrue(reply, reply.contains("只能删除自己的文章"));
        // The other user's article is still served after the refused delete.
        assertTrue(backend("GET", "/find/detail?id=101", null).contains("晨钟暮鼓话修行"));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens the news item with this title from the found tab of the main screen. */
    private static FoundNewsDetailsActivity openInFeed(String title) {
        // A fresh main screen; its current tab is the found tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Session.settle();
        TabHost tabHost = main.findViewById(R.id.tab_host);
        // Tabs are activities held by a LocalActivityManager, reached by reflection so that the
        // found tab's activity can be looked up by the current tag.
        LocalActivityManager manager = ReflectionHelpers.getField(main, "mLocalActivityManager");
        Activity found = manager.getActivity(tabHost.getCurrentTabTag());
        RecyclerView list = MineTest.laidOut(found.findViewById(R.id.rv_news_list));
        Session.settle();
        // Drains earlier started intents, so the one read after the tap is the detail screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // 丢掉之前起过的页面
        }
        // Zeroes the click-time field and moves the clock on, so the tap below is not dropped as
        // too soon after an earlier click.
        ReflectionHelpers.setStaticField(com.obvolix.util.XClickUtil.class, "mLastClickTime", 0L);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        MineTest.tapItem(MineTest.laidOut(list), title);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        // Built with the started intent, so the detail screen gets its extras.
        FoundNewsDetailsActivity details = Robolectric.buildActivity(FoundNewsDetailsActivity.class, next).setup().get();
        Session.settle();
        return details;
    }

    /** Mine tab -> the entry with this title -> its screen. */
    private static <T extends Activity> T openFromMine(int entry, Class<T> screen) {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), mine.getString(entry));
        // The entry routes through the application, hence routed().
        assertEquals(screen.getName(), MineTest.routed().getComponent().getClassName());
        // The screen is opened fresh, with an empty intent.
        return MineTest.open(screen);
    }

    /** Edit, check the row with this title, delete, confirm. */
    private static void deleteRow(Activity a, int listId, String title) {
        // Laying the lists out first gives tapItem bound rows to find.
        MineTest.screen(a);
        a.findViewById(R.id.ll_title_bar_right).performClick();
        MineTest.tapItem(a.findViewById(listId), title);
        a.findViewById(R.id.btn_article_manage_option_delete).performClick();
        confirm();
    }

    /** Pulls the list up until it loads its next page. */
    private static void loadMore(View page) {
        // The list's first child is the SmartRefreshLayout, and its autoLoadMore triggers the next
        // page.
        ViewGroup refresh = page.findViewById(R.id.srl_collect_refresh);
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) refresh.getChildAt(0)).autoLoadMore();
        // Two seconds of main-looper time let the pull finish before the result is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Session.settle();
    }

    private static void confirm() {
        // Clicks submit on the confirmation dialog, then settles so the delete has completed.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_submit).performClick();
        Session.settle();
    }

    private static <F extends Fragment> F fragment(Activity a, Class<F> type) {
        // Returns the first fragment of the wanted type and fails the test when there is none.
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The app sends its queued collects from its background service. */
    private static void sendQueued() {
        // Only create is called; that is enough for the queued collects to go out before settling.
        Robolectric.buildService(AsyncTaskService.class).create();
        Session.settle();
    }

    /** Asks the backend stand-in directly, with the logged-in user's token. */
    private static String backend(String method, String path, String json) throws Exception {
        // Each request carries the signed-in user's token as a header.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("token", UserManager.getAccessToken());
        // A body is written only when JSON is given, as UTF-8 with a JSON content type.
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws when the status is an error, so the refused delete above must
        // still come back with a readable reply.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
