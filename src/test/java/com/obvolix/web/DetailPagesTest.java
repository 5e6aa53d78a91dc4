package com.obvolix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.database.UserManager;
import com.obvolix.found.activity.FoundNewsDetailsActivity;
import com.obvolix.util.route.FoundRouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The /h5/ detail pages that the app's screens open: each shows the record that its address names. */
@RunWith(RobolectricTestRunner.class)
public class DetailPagesTest {

    @Test
    public void aNewsDetailScreenShowsTheArticleItOpenedAsAPage() throws Exception {
        Session.signedIn("13800000000", "abc12345");
        FoundNewsBean news = new FoundNewsBean();
        news.setId(101);
        news.setKind(1);
        news.setState(6);
        FoundRouteUtils.bannerGotoFoundDetailsAct(news, 900);
        Intent toDetails = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FoundNewsDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        FoundNewsDetailsActivity details = Robolectric.buildActivity(FoundNewsDetailsActivity.class, toDetails).setup().get();
        Session.settle();

        WebView page = details.findViewById(R.id.wv_content);
        String url = shadowOf(page).getLastLoadedUrl();
        // the page of the article it opened, asked for as the signed-in user
        assertTrue(url, url.endsWith("/h5/articleDetail?id=101&token=" + UserManager.getAccessToken()));
        // the skeleton stands until the page has loaded, then the page shows in its place
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_skeleton).getVisibility());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertEquals(View.GONE, details.findViewById(R.id.ll_skeleton).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.sv_news_details).getVisibility());
    }
}
