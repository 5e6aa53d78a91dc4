/*
 * Tests that four Mine grid entries lead to their screens and that those screens list the
 * signed-in user's items. entryOpens checks only the routing and leaves opening the screen to the
 * caller, which builds the screen with an empty intent. The second test checks that published
 * articles and drafts are kept apart: each list shows its own item and not the other's.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.mine.activity.ArticleManageActivity;
import com.obvolix.mine.activity.CollectManageActivity;
import com.obvolix.mine.activity.DraftManageActivity;
import com.obvolix.mine.activity.ReadHistoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Collections, read history, drafts and article management, reached from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class MyContentTest {

    @Before
    public void logIn() {
        // Runs before each test, so every screen lists this account's items.
        Session.signedIn("13800000000", "abc12345");
    }

    /**
     * Builds a new Mine screen for each check, so one entry's routing never reads an intent left
     * by another.
     */
    private static void entryOpens(String title, Class<?> screen) {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        MineTest.tapItem(mine.findViewById(R.id.recycler_view), title);
        assertEquals(screen.getName(), MineTest.routed().getComponent().getClassName());
    }

    @Test
    public void collectionsAndReadHistory() {
        // This instance is only used to resolve the entry strings; entryOpens opens its own.
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        entryOpens(mine.getString(R.string.mine_collect), CollectManageActivity.class);
        // screen lays out the lists before reading, so the collected rows are bound.
        String shown = MineTest.screen(MineTest.open(CollectManageActivity.class));
        assertTrue(shown, shown.contains("晨钟暮鼓话修行"));

        entryOpens(mine.getString(R.string.mine_read), ReadHistoryActivity.class);
        shown = MineTest.screen(MineTest.open(ReadHistoryActivity.class));
        assertTrue(shown, shown.contains("传统节日里的素食"));
    }

    @Test
    public void articlesAndDraftsAreSeparate() {
        NewMineActivity mine = MineTest.open(NewMineActivity.class);
        entryOpens(mine.getString(R.string.mine_post), ArticleManageActivity.class);
        ArticleManageActivity articles = MineTest.open(ArticleManageActivity.class);
        String shown = MineTest.screen(articles);
        // The published article is listed, and the draft is not.
        assertTrue(shown, shown.contains("我的第一次禅修"));
        assertFalse(shown, shown.contains("练功笔记（草稿）"));

        entryOpens(mine.getString(R.string.mine_draft), DraftManageActivity.class);
        shown = MineTest.screen(MineTest.open(DraftManageActivity.class));
        // The drafts screen is the mirror case: the draft is listed, and the published article is
        // not.
        assertTrue(shown, shown.contains("练功笔记（草稿）"));
        assertFalse(shown, shown.contains("我的第一次禅修"));
    }
}
