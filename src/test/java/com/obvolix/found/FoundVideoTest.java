/*
 * Covers the video path of the found feed and the people-count format. The first test finds the
 * feed row by its title and taps it. It checks that the started intent names VideoListActivity and
 * builds that activity from the same intent. It then checks the player's source, the like button
 * and the like count the backend holds. The second test calls the formatter directly and needs
 * neither a log-in nor the backend.
 */
package com.obvolix.found;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.net.async.AsyncTaskService;
import com.obvolix.util.found.FoundFormatUtils;
import com.obvolix.view.tiktok.VideoListActivity;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A video of the feed opens the video list, which plays it and lets the user like it. */
@RunWith(RobolectricTestRunner.class)
public class FoundVideoTest {

    @Test
    public void aVideoOfTheFeedPlaysInTheVideoListAndCanBeLiked() throws Exception {
        Session.backend();
        Intent toMain = Session.logIn("13800000000", "abc12345");
        Activity found = FoundFeedTest.foundTab(toMain);
        RecyclerView feed = found.findViewById(R.id.rv_news_list);
        View row = null;
        // There is no break, so if several rows carry the title, the last one found is tapped.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (FoundFeedTest.texts(feed.getChildAt(i)).contains("晨练武术短片")) {
                row = feed.getChildAt(i);
            }
        }
        assertNotNull(row);
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(row);
        Intent next = FoundFeedTest.started();
        assertEquals(VideoListActivity.class.getName(), next.getComponent().getClassName());

        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, next).setup().get();
        Session.settle();
        // Rows of rv_tiktok exist only after this layout pass, which is why it comes before
        // getChildAt(0).
        FoundFeedTest.layout(videos.getWindow().getDecorView());
        Session.settle();
        RecyclerView list = videos.findViewById(R.id.rv_tiktok);
        assertEquals(2, list.getAdapter().getItemCount());
        View page = list.getChildAt(0);
        List<String> shown = FoundFeedTest.texts(page);
        assertTrue(shown.toString(), shown.contains("晨练武术短片") && shown.contains("@武术馆"));
        Jzvd player = page.findViewById(R.id.videoplayer);
        assertTrue(player.jzDataSource.getCurrentUrl().toString().endsWith("/files/found_video_1.mp4"));

        FoundFeedTest.tap(page.findViewById(R.id.ll_likes));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertEquals("31", ((android.widget.TextView) page.findViewById(R.id.tv_likes)).getText().toString());

        // The like is checked in the backend only after this service has been created and the
        // session settled. The stored praise of 31 and praiseState 1 are expected only after both
        // steps.
        Robolectric.buildService(AsyncTaskService.class).create();
        Session.settle();
        String held = FoundFeedTest.backendGet("/find/detail?id=104&state=6");
        assertTrue(held, held.contains("\"praise\":31") && held.contains("\"praiseState\":1"));
    }

    @Test
    public void aCountOfMillionsIsShownInTenThousands() {
        // 1,500,000 divided by 10,000 is 150, shown with the unit w.
        assertEquals("150w", FoundFormatUtils.formatPeopleCountUnit(1500000).toString());
    }
}
