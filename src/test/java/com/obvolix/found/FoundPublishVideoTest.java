package com.obvolix.found;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.found.activity.FoundPushVideoActivity;
import com.obvolix.found.activity.FoundVideoSelectActivity;
import com.obvolix.mine.activity.ArticleManageActivity;
import com.obvolix.view.tiktok.VideoListActivity;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Picking a video of the phone from the feed's "+" menu, giving it a cover and title, publishing it. */
@RunWith(RobolectricTestRunner.class)
public class FoundPublishVideoTest {

    /** The phone's media library: one row per video that the test put on the phone. */
    public static class LocalVideos extends ContentProvider {
        static final java.util.List<Object[]> ROWS = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(projection);
            for (Object[] row : ROWS) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row[Arrays.asList("_id", "_data", "title", "_display_name", "duration", "_size").indexOf(projection[i])];
                }
                c.addRow(values);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private Intent toPicker;
    private final byte[] clip = "\u0000\u0000\u0000\u0018ftypmp42 a short clip".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);

    @Before
    public void openThePickerFromTheFeed() throws Exception {
        Session.backend();
        // a video the camera took, in the media library, and the storage and camera permissions the user gave
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "VID_20240301_0815.mp4");
        Files.write(file.toPath(), clip);
        LocalVideos.ROWS.clear();
        LocalVideos.ROWS.add(new Object[]{7L, file.getPath(), "VID_20240301_0815", file.getName(), 65000L, (long) clip.length});
        Robolectric.setupContentProvider(LocalVideos.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);

        Activity found = FoundFeedTest.foundTab(Session.logIn("13800000000", "abc12345"));
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(found.findViewById(R.id.ll_title_bar_right));
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FoundFeedTest.tap(find(menu.getContentView(), "发视频"));
        Session.settle();
        toPicker = FoundFeedTest.started();
        assertEquals(FoundVideoSelectActivity.class.getName(), toPicker.getComponent().getClassName());
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The picker lists the phone's video; "下一步" opens the publish screen with it. */
    private FoundPushVideoActivity pick(FoundVideoSelectActivity picker) {
        Session.settle();
        FoundFeedTest.layout(picker.getWindow().getDecorView());
        RecyclerView grid = picker.findViewById(R.id.rv_video_list);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertTrue(FoundFeedTest.texts(grid).contains("01:05"));
        FoundFeedTest.tap(grid.getChildAt(0));
        assertEquals("下一步", ((TextView) picker.findViewById(R.id.tv_title_bar_right_text)).getText().toString());
        FoundFeedTest.tap(picker.findViewById(R.id.ll_title_bar_right));
        Intent toPublish = shadowOf(picker).getNextStartedActivityForResult().intent;
        FoundPushVideoActivity publish = Robolectric.buildActivity(FoundPushVideoActivity.class, toPublish).setup().get();
        Session.settle();
        return publish;
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        Session.settle();
    }

    @Test
    public void aPickedVideoIsUploadedWithItsCoverAndWaitsForReviewInTheUsersArticles() throws Exception {
        FoundVideoSelectActivity picker = Robolectric.buildActivity(FoundVideoSelectActivity.class, toPicker).setup().get();
        FoundPushVideoActivity screen = pick(picker);
        assertTrue(screen.<Jzvd>findViewById(R.id.jz_video).jzDataSource.getCurrentUrl().toString().endsWith("VID_20240301_0815.mp4"));

        // a cover photo, taken with the camera and cropped
        FoundFeedTest.tap(screen.findViewById(R.id.l_cover));
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "cover_crop.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        LocalMedia media = new LocalMedia();
        media.setPath(photo.getPath());
        media.setCutPath(photo.getPath());
        media.setCut(true);
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, PictureSelector.putIntentResult(new java.util.ArrayList<>(Collections.singletonList(media))));
        Session.settle();

        ((EditText) screen.findViewById(R.id.et_found_push_video_content)).setText("院中晨练的一段");
        publish(screen, "清晨练功");
        assertEquals("已提交审核", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        // the backend holds a video article under review, the uploaded video playable at its address
        String mine = FoundFeedTest.backendGet("/find/dispatch?state=1&pageNum=1&pageSize=10&type=1");
        assertTrue(mine, mine.contains("\"title\":\"清晨练功\"") && mine.contains("\"kind\":3") && mine.contains("\"state\":2"));
        String videoUrl = mine.replaceFirst("(?s).*?\"coverUrl\":\"([^\"]+)\".*", "$1");
        assertTrue(videoUrl, videoUrl.endsWith(".mp4"));
        HttpURLConnection c = (HttpURLConnection) new URL(videoUrl).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals("video/mp4", c.getContentType());
            assertArrayEquals(clip, in.readAllBytes());
        }
        assertTrue(mine, mine.matches("(?s).*\"videoCover\":\"http[^\"]+\\.png\".*"));

        // the user's articles show it; tapping it plays the uploaded video
        ArticleManageActivity articles = Robolectric.buildActivity(ArticleManageActivity.class).setup().get();
        Session.settle();
        FoundFeedTest.layout(articles.getWindow().getDecorView());
        RecyclerView list = articles.findViewById(R.id.rv_article_list);
        View row = list.getChildAt(0);
        assertTrue(FoundFeedTest.texts(row).toString(), FoundFeedTest.texts(row).contains("清晨练功"));
        assertTrue(FoundFeedTest.texts(row).contains("审核中"));
        FoundFeedTest.tap(row);
        Intent toVideo = shadowOf(articles).getNextStartedActivity();
        assertEquals(VideoListActivity.class.getName(), toVideo.getComponent().getClassName());
        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class, toVideo).setup().get();
        Session.settle();
        FoundFeedTest.layout(videos.getWindow().getDecorView());
        View page = videos.<RecyclerView>findViewById(R.id.rv_tiktok).getChildAt(0);
        assertTrue(FoundFeedTest.texts(page).contains("清晨练功"));
        assertEquals(videoUrl, page.<Jzvd>findViewById(R.id.videoplayer).jzDataSource.getCurrentUrl().toString());
    }

    /** Publishing with the given title, confirmed in the app's dialog. */
    private static void publish(FoundPushVideoActivity screen, String title) {
        ((EditText) screen.findViewById(R.id.et_found_push_video_title)).setText(title);
        FoundFeedTest.tap(screen.findViewById(R.id.btn_push_video_submit));
        if (!title.isEmpty()) {
            press(ShadowDialog.getLatestDialog(), R.id.tv_dialog_submit);
        }
    }

    @Test
    public void aLargeVideoIsCompressedBeforeItIsUploaded() throws Exception {
        // the media library gives 30 MB; the app shrinks it into its cache first (no codec here: a copy)
        File file = new File((String) LocalVideos.ROWS.get(0)[1]);
        LocalVideos.ROWS.get(0)[5] = 30L * 1024 * 1024;
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_BITRATE, "9000000");
        FoundPushVideoActivity screen = pick(Robolectric.buildActivity(FoundVideoSelectActivity.class, toPicker).setup().get());
        publish(screen, "长视频");
        assertEquals("已提交审核", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        assertArrayEquals(clip, Files.readAllBytes(new File(screen.getCacheDir(), "video/" + file.getName()).toPath()));
        String mine = FoundFeedTest.backendGet("/find/dispatch?state=1&pageNum=1&pageSize=10&type=1");
        assertTrue(mine, mine.contains("\"title\":\"长视频\"") && mine.contains("\"kind\":3"));
    }

    @Test
    public void aVideoMustBePickedUnder100MBAndTitled() throws Exception {
        FoundPushVideoActivity screen = pick(Robolectric.buildActivity(FoundVideoSelectActivity.class, toPicker).setup().get());
        publish(screen, "");
        assertEquals(screen.getString(R.string.fill_video_title), ShadowToast.getTextOfLatestToast());

        LocalVideos.ROWS.get(0)[5] = 150L * 1024 * 1024;
        FoundVideoSelectActivity picker = Robolectric.buildActivity(FoundVideoSelectActivity.class, toPicker).setup().get();
        Session.settle();
        FoundFeedTest.drainStarted();
        FoundFeedTest.tap(picker.findViewById(R.id.ll_title_bar_right));
        assertEquals(picker.getString(R.string.videos_cannot_larger_100MB), ShadowToast.getTextOfLatestToast());
        assertNull(FoundFeedTest.started());

        // a phone with no video: nothing to go on with
        LocalVideos.ROWS.clear();
        picker = Robolectric.buildActivity(FoundVideoSelectActivity.class, toPicker).setup().get();
        Session.settle();
        assertEquals(View.VISIBLE, picker.findViewById(R.id.empty_video).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.tv_title_bar_right_text).getVisibility());
        FoundFeedTest.tap(picker.findViewById(R.id.ll_title_bar_right));
        assertEquals(picker.getString(R.string.please_choose_video), ShadowToast.getTextOfLatestToast());
    }
}
