/*
 * Walks the found search page under Robolectric. A log-in opens the found tab, and a tap on its
 * search bar must start FoundSearchActivity, which is then built from that same intent. Every
 * query goes through the search helper, so assertions read the view tree only after the key was
 * submitted, delayed main-thread work ran and a layout pass gave the lists their rows. The three
 * searches share one page instance, so the history check depends on the earlier search having run.
 */
package com.obvolix.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.found.activity.FoundSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Found search from the feed's search bar: hot words, results, history, no result. */
@RunWith(RobolectricTestRunner.class)
public class FoundSearchTest {

    private static void search(FoundSearchActivity page, String key) {
        ((EditText) page.findViewById(R.id.et_title_bar_search_edit)).setText(key);
        page.findViewById(R.id.btn_title_bar_search_search).performClick();
        // Advances the main looper clock by 600 ms so work posted with delays up to that long
        // runs. It then settles and lays out the decor view, because a RecyclerView has no child
        // rows to read before a layout pass.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Session.settle();
        FoundFeedTest.layout(page.getWindow().getDecorView());
    }

    @Test
    public void hotWordsThenAResultAndItsHistoryThenNoResult() {
        Session.backend();
        Activity found = FoundFeedTest.foundTab(Session.logIn("13800000000", "abc12345"));
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(found.findViewById(R.id.ll_title_bar_search));
        Intent next = FoundFeedTest.started();
        assertEquals(FoundSearchActivity.class.getName(), next.getComponent().getClassName());

        FoundSearchActivity page = Robolectric.buildActivity(FoundSearchActivity.class, next).setup().get();
        Session.settle();
        FoundFeedTest.layout(page.getWindow().getDecorView());
        List<String> shown = FoundFeedTest.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("修行", "禅茶", "武术")));

        search(page, "禅茶");
        shown = FoundFeedTest.texts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("禅茶一味：三盏茶的功夫"));
        assertTrue(shown.toString(), !shown.contains("晨钟暮鼓话修行"));

        // An empty key: after it, the history tag list must still hold the key submitted before.
        search(page, "");
        View history = page.findViewById(R.id.tcl_search_history_tag);
        assertTrue(FoundFeedTest.texts(history).contains("禅茶"));

        search(page, "没有这样的文章");
        assertEquals(page.getString(R.string.found_no_data),
                ((TextView) page.findViewById(R.id.tv_search_tip)).getText().toString());
    }
}
