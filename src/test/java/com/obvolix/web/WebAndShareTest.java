/*
 * Tests the app's web screens against the running backend. It covers the help page and its JS
 * bridge, how the WebView client handles links, a shared page's like and share buttons, and the
 * file provider. setUp starts the backend and keeps the Application, which the tests use for
 * strings, content queries and started-activity checks. The bridge is looked up as the JavaScript
 * interface named shaolinJs and is given JSON strings directly, as a page script would send them.
 * After each test, FileProvider's static root cache is cleared.
 */
package com.obvolix.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.chat.service.ServiceActivity;
import com.obvolix.imageupload.imageUtil.FileProviderUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The app's web pages (served by the backend's /h5/ pages), their JS bridge, sharing and the file provider. */
@RunWith(RobolectricTestRunner.class)
public class WebAndShareTest {

    /**
     * Set in setUp before each test; later tests read strings, resolve content and check started
     * activities through it.
     */
    private Application app;

    @Before
    public void setUp() {
        // The backend starts before any screen is built, so the pages and requests have a server
        // to reach.
        Session.backend();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void aWebPageShowsTheServersPageAndItsServiceButtonOpensTheFaq() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The help page is started from a plain activity, and the resulting intent is then used to
        // build WebActivity.
        H5Manager.getInstance().openHelperCenterH5(from);
        Intent toWeb = shadowOf(from).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, toWeb).setup().get();
        assertEquals(app.getString(R.string.mine_help),
                ((TextView) web.findViewById(R.id.title_name)).getText().toString());
        WebView webView = web.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The WebView does not fetch pages under Robolectric, so get() requests the loaded URL
        // over HTTP, and the body must contain the help heading.
        assertTrue(url, get(url).contains("<h1>帮助中心</h1>"));

        // the page's own "customer service" button, through the JS bridge
        WebInteractive bridge = (WebInteractive) shadowOf(webView).getJavascriptInterface("shaolinJs");
        // A service flag with an id in its json starts the customer service screen with im_id set
        // to that id and type "2".
        bridge.H5inFormLocal("{\"flag\":\"service\",\"json\":{\"id\":\"kefu_legal\"}}");
        Intent toService = shadowOf(app).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), toService.getComponent().getClassName());
        assertEquals("kefu_legal", toService.getStringExtra("im_id"));
        assertEquals("2", toService.getStringExtra("type"));
        // A message with no flag is not acted on; the bridge returns the asserted error string
        // instead.
        assertEquals("JS without a flag is refused", "flag不能为空！", bridge.H5inFormLocal("{\"json\":{}}"));

        web.findViewById(R.id.im_close).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensInTheBrowserAndOneToTheAppsServerStays() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        H5Manager.getInstance().openHelperCenterH5(from);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        WebView webView = web.findViewById(R.id.web_view);
        String other = "http://example.org/news";
        // For a host other than the app's, shouldOverrideUrlLoading returns true and starts an
        // activity whose data is the link itself.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other));
        assertEquals(other, shadowOf(web).getNextStartedActivity().getDataString());
        String own = H5Manager.getInstance().WEB_BASE_URL + "privacyPolicy";
        // A URL under WEB_BASE_URL is loaded in the same WebView, so it becomes the last loaded
        // URL.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, own);
        assertEquals(own, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void aSharedPageCountsLikesAndItsShareTargetsAreNotInstalled() {
        // Built from a bare intent with an empty title and a URL on the local backend.
        ShareWebActivity page = Robolectric.buildActivity(ShareWebActivity.class, new Intent()
                .putExtra("title", "").putExtra("url", "http://localhost:18080/h5/lawSocietDetail?code=P1&token=t")).setup().get();
        View share = page.findViewById(R.id.rl_title_bar_right_icon1);
        assertEquals("no share before the page says what it shows", View.GONE, share.getVisibility());

        WebView webView = page.findViewById(R.id.web_view);
        WebInteractive bridge = (WebInteractive) shadowOf(webView).getJavascriptInterface("shaolinJs");
        // The pujaInfo message tells the page what it shows; praise 5 with praiseState 0 is the
        // starting like count.
        bridge.H5inFormLocal("{\"flag\":\"pujaInfo\",\"json\":{\"code\":\"P1\",\"type\":1,\"name\":\"祈福法会\","
                + "\"introduction\":\"法会简介\",\"thumbnailUrl\":\"\",\"collection\":2,\"collectionState\":0,"
                + "\"praise\":5,\"praiseState\":0,\"forward\":0}}");
        Session.settle();
        // Settling is needed before share becomes visible and the like count shows the praise
        // value from the message.
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals("5", ((TextView) page.findViewById(R.id.tv_title_bar_right_icon2_count)).getText().toString());

        page.findViewById(R.id.rl_title_bar_right_icon2).performClick();
        // One tap on the like button raises the count from 5 to 6 and shows the success toast.
        assertEquals("6", ((TextView) page.findViewById(R.id.tv_title_bar_right_icon2_count)).getText().toString());
        assertEquals(app.getString(R.string.click_praise_success), ShadowToast.getTextOfLatestToast());

        share.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each share target only toasts its name because it is not installed, and the sheet stays
        // open after all three.
        dialog.findViewById(R.id.ll_share_option_wx).performClick();
        assertEquals(app.getString(R.string.wechat), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ll_share_option_qq).performClick();
        assertEquals(app.getString(R.string.qq), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.ll_share_option_wb).performClick();
        assertEquals(app.getString(R.string.weibo), ShadowToast.getTextOfLatestToast());
        assertTrue("nothing was shared, the sheet stays", dialog.isShowing());
        // With forward 0 and nothing shared, the share count label holds a single space.
        assertEquals(" ", ((TextView) page.findViewById(R.id.tv_title_bar_right_icon1_count)).getText().toString());
        dialog.findViewById(R.id.tv_share_option_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theFileProviderHandsOutTheAppsOwnFiles() throws Exception {
        // Writes four bytes, so the provider later reports a size of 4.
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("jpeg".getBytes(StandardCharsets.UTF_8));
        }
        Uri uri = FileProviderUtils.uriFromFile(app, file);
        // A file in the cache directory maps to the cache path under the provider's authority.
        assertEquals("content://com.obvolix.fileprovider/cache/photo.jpg", uri.toString());
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("photo.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(4, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** FileProvider keeps its roots per authority for the process: drop them with this test's folders */
    @After
    public void forgetFileProviderRoots() {
        // sCache is private to FileProvider, so it is reached by reflection.
        java.util.Map<?, ?> cache = ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
        cache.clear();
    }

    /**
     * Fails on any status other than 200, and reads the whole body as UTF-8.
     */
    private static String get(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }
}
