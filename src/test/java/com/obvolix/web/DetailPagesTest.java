package com.obvolix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.bean.found.FoundNewsBean;
import com.obvolix.found.activity.FoundNewsDetailsActivity;
import com.obvolix.util.route.FoundRouteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
        assertTrue(url, url.contains("/h5/articleDetail?id=101&token="));
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("<h1>晨钟暮鼓话修行</h1>") && html.contains("作者：编辑部")
                && html.contains("<p>清晨的钟声里，讲一讲日常修行的几件小事。</p>"));
    }
}
