/*
 * Tests writing an article from the found feed's "+" menu. The setup logs in, opens the popup and
 * chooses "发文章", keeping the started intent so each write builds a fresh editor from it. write
 * fills the title and intro, and fills the body by calling the rich editor's JavaScript bridge the
 * way the page's script reports a change. The tests cover confirming a publish, saving a draft on
 * leaving and reopening it from the drafts list, the required title and body, and an unverified
 * user being shown a verification dialog instead of the editor.
 */
package com.obvolix.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.found.activity.FoundPushArticleActivity;
import com.obvolix.mine.activity.DraftManageActivity;
import com.obvolix.view.webview.RichEditorWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Writing an article from the feed's "+" menu, publishing it for review, and keeping a draft. */
@RunWith(RobolectricTestRunner.class)
public class FoundPublishTest {

    /**
     * The editor intent from the setup, reused by every write.
     */
    private Intent toEditor;

    @Before
    public void openTheEditorFromTheFeed() {
        Session.backend();
        toEditor = chooseArticle("13800000000", "abc12345");
        assertEquals(FoundPushArticleActivity.class.getName(), toEditor.getComponent().getClassName());
    }

    /** Logs in, then picks "发文章" from the feed's "+" menu; returns what that started. */
    private static Intent chooseArticle(String phone, String password) {
        // foundTab returns once the feed has loaded; the drain makes started() below report only
        // this menu choice.
        Activity found = FoundFeedTest.foundTab(Session.logIn(phone, password));
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(found.findViewById(R.id.ll_title_bar_right));
        // The "+" tap opens a popup, found as the application's latest popup window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FoundFeedTest.tap(find(menu.getContentView(), "发文章"));
        Session.settle();
        // Null when the choice started nothing, as the unverified case below expects.
        return FoundFeedTest.started();
    }

    @Test
    public void aUserWhoIsNotVerifiedIsAskedToVerifyFirst() {
        // A second account logs in and makes the same choice, and no screen may be started.
        assertNull(chooseArticle("13900000001", "pass67890"));
        List<String> shown = new ArrayList<>();
        // Only dialogs still showing are read, so dismissed ones from the login or the menu do not
        // count.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                shown.addAll(FoundFeedTest.texts(dialog.getWindow().getDecorView()));
            }
        }
        assertTrue(shown.toString(), shown.contains("您还没有实名认证，是否前往认证？"));
    }

    /**
     * Depth first, returning the first view whose text equals the given text exactly, or null;
     * unlike collect it ignores visibility.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The editor page with a title and what the user typed into the rich editor. */
    private FoundPushArticleActivity write(String title, String html) throws Exception {
        FoundPushArticleActivity editor = Robolectric.buildActivity(FoundPushArticleActivity.class, toEditor).setup().get();
        Session.settle();
        ((EditText) editor.findViewById(R.id.et_found_push_article_title)).setText(title);
        ((EditText) editor.findViewById(R.id.et_found_push_article_intro)).setText("一段简介");
        // A null html leaves the body untouched, for the missing-content case.
        if (html != null) {
            // the editor page's script reports each change through its bridge
            RichEditorWebView web = editor.findViewById(R.id.re_article_editor);
            // The bridge is the object registered on the WebView under "RichEditorBridge";
            // onTextChange is found by reflection, and setAccessible lets invoke reach it even
            // when the bridge's class is not public.
            Object bridge = shadowOf(web).getJavascriptInterface("RichEditorBridge");
            java.lang.reflect.Method onTextChange = bridge.getClass().getMethod("onTextChange", String.class);
            onTextChange.setAccessible(true);
            onTextChange.invoke(bridge, html);
            Session.settle();
        }
        return editor;
    }

    /**
     * Clicks a dialog button, then settles so any request the button starts is answered before the
     * test reads the result.
     */
    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Session.settle();
    }

    @Test
    public void aPublishedArticleWaitsForReviewAndStaysOutOfTheFeed() throws Exception {
        FoundPushArticleActivity editor = write("山中日记", "<div>今日晴，登山听松。</div>");
        // tap rather than performClick, so the app's tap guard does not drop the publish click.
        FoundFeedTest.tap(editor.findViewById(R.id.ll_title_bar_right));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认发布", ((TextView) confirm.findViewById(R.id.tv_dialog_submit)).getText().toString());
        press(confirm, R.id.tv_dialog_submit);
        assertEquals("已提交审核", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        // The user's own published list holds the article in state 2 with its body and author,
        // while the feed list for field 1 does not contain it.
        String mine = FoundFeedTest.backendGet("/find/dispatch?state=1&pageNum=1&pageSize=10&type=1");
        assertTrue(mine, mine.contains("\"title\":\"山中日记\"") && mine.contains("\"state\":2"));
        assertTrue(mine, mine.contains("今日晴，登山听松。") && mine.contains("\"author\":\"晨光\""));
        assertFalse(FoundFeedTest.backendGet("/find/list?fieldId=1&pageNum=1&pageSize=10").contains("山中日记"));
    }

    @Test
    public void leavingWithTextOffersADraftThatReopensWithItsBody() throws Exception {
        FoundPushArticleActivity editor = write("未完的一篇", "<div>写到一半</div>");
        // Leaving with text typed asks whether to save a draft, and confirming saves it.
        editor.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.if_save_drafts), ((TextView) ask.findViewById(R.id.tv_dialog_content)).getText().toString());
        press(ask, R.id.tv_dialog_submit);

        String drafts = FoundFeedTest.backendGet("/find/draft?state=2&pageNum=1&pageSize=10&type=1");
        // The draft is stored in state 1 and does not appear in the published list.
        assertTrue(drafts, drafts.contains("\"title\":\"未完的一篇\"") && drafts.contains("\"state\":1"));
        assertFalse(FoundFeedTest.backendGet("/find/dispatch?state=1&pageNum=1&pageSize=10&type=1").contains("未完的一篇"));

        // reopened from the Mine tab's drafts, retitled and saved again, the draft keeps its body
        DraftManageActivity list = Robolectric.buildActivity(DraftManageActivity.class).setup().get();
        Session.settle();
        View rows = list.findViewById(R.id.rv_article_list);
        // Laid out so the list has rows to search.
        FoundFeedTest.layout(rows);
        View row = find(rows, "未完的一篇");
        // Climbs from the matching text view to the list's direct child, the row the item click is
        // bound to.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        FoundFeedTest.tap(row);
        Intent toDraft = shadowOf(list).getNextStartedActivity();
        // leaving the reopened draft before it is filled in must not crash the app
        Robolectric.buildActivity(FoundPushArticleActivity.class, toDraft).setup().destroy();
        // Advances one second so anything the destroyed editor posted has run before a new editor
        // is built from the same intent.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        FoundPushArticleActivity again = Robolectric.buildActivity(FoundPushArticleActivity.class, toDraft).setup().get();
        // the editor fills in the draft a second after it opens
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        ((EditText) again.findViewById(R.id.et_found_push_article_title)).setText("写完的一篇");
        // Leaving again offers the save once more, and confirming stores the new title with the
        // old body, while the old title no longer appears.
        again.onBackPressed();
        press(ShadowDialog.getLatestDialog(), R.id.tv_dialog_submit);
        drafts = FoundFeedTest.backendGet("/find/draft?state=2&pageNum=1&pageSize=10&type=1");
        assertTrue(drafts, drafts.contains("\"title\":\"写完的一篇\"") && drafts.contains("<div>写到一半</div>"));
        assertFalse(drafts, drafts.contains("未完的一篇"));
    }

    @Test
    public void anArticleNeedsATitleAndContent() throws Exception {
        // Each write builds a fresh editor: first an empty title with a body, then a title with no
        // body, each refused with its own toast.
        FoundPushArticleActivity editor = write("", "<div>只有内容</div>");
        FoundFeedTest.tap(editor.findViewById(R.id.ll_title_bar_right));
        assertEquals(editor.getString(R.string.fill_article_title), ShadowToast.getTextOfLatestToast());

        editor = write("只有标题", null);
        FoundFeedTest.tap(editor.findViewById(R.id.ll_title_bar_right));
        assertEquals(editor.getString(R.string.fill_article_content), ShadowToast.getTextOfLatestToast());
    }
}
