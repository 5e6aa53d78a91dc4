package com.obvolix.imageupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvolix.R;
import com.obvolix.Session;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Test help for the screens that upload a photo: a small real PNG in the app's cache dir, handed back the way
 * the picture picker (PictureSelector) answers the screen, and the uploaded file read back from the backend.
 */
public final class PickPhoto {

    private PickPhoto() {
    }

    /** A real PNG of 8 x 8 pixels in one colour, in the app's cache dir. */
    public static File png(String name, int rgb) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try {
            ImageIO.write(image, "png", file);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** The user allows the camera and storage, as the screens ask before they offer the picker. */
    public static void allowCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * After a tap that opened the "take a photo / album" sheet: taps the album, and the picker hands back the
     * file as picked and cropped; waits for the upload.
     */
    public static void fromAlbum(Activity screen, File file) {
        tapAlbum();
        answerPicker(screen, file);
    }

    /** Taps "from the album" on the open picture sheet (the two sheets list it first or second). */
    private static void tapAlbum() {
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull("the picture sheet is open", sheet);
        String album = sheet.getContext().getString(R.string.picture_from_album);
        forgetLastPick();
        for (int id : new int[]{R.id.tex_0, R.id.tex_10}) {
            android.widget.TextView option = sheet.findViewById(id);
            if (album.contentEquals(option.getText())) {
                option.performClick();
                return;
            }
        }
        throw new AssertionError("no album option on the picture sheet");
    }

    /**
     * The picker refuses a second open within 800 ms of the last (DoubleUtils, a static time). The test clock
     * starts again with each test while that static stays, so a pick in an earlier test would block this one.
     */
    public static void forgetLastPick() {
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The picker that the screen started answers with the file, as picked, compressed and cropped. */
    public static void answerPicker(Activity screen, File... files) {
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull("the screen opened the picture picker", picker);
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked(files)));
        Session.settle();
    }

    /**
     * After a tap that opened the "album / camera" sheet of the certificate screens: taps the album, and the
     * picker hands the file to the listener the screen gave it (forResult(OnResultCallbackListener)).
     */
    public static void fromAlbumToListener(Activity screen, File file) {
        tapAlbum();
        assertNotNull("the screen opened the picture picker", shadowOf(screen).getNextStartedActivity());
        PictureSelectionConfig.listener.onResult(picked(new File[]{file}));
        Session.settle();
    }

    /** What the picker returns for the picked images: each one's path, compressed and cropped to the same file. */
    private static ArrayList<LocalMedia> picked(File... files) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (File file : files) {
            list.add(picked(file));
        }
        return list;
    }

    private static LocalMedia picked(File file) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setCompressPath(file.getPath());
        media.setCompressed(true);
        media.setCutPath(file.getPath());
        media.setCut(true);
        media.setMimeType("image/png");
        media.setSize(file.length());
        return media;
    }

    /** The backend serves the uploaded file at url with the same bytes as the local file. */
    public static void assertServed(String url, File file) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, c.getResponseCode());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(out);
            }
            assertEquals(java.util.Arrays.toString(Files.readAllBytes(file.toPath())),
                    java.util.Arrays.toString(out.toByteArray()));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The backend's answer to a request of the logged-in user (the token the app sends; json null for a GET), as text. */
    public static String askBackend(String path, String json) {
        com.obvolix.bean.UserBean user = (com.obvolix.bean.UserBean) com.obvolix.util.SharePrefsHelper
                .getObjectFromShare(RuntimeEnvironment.getApplication(), "user");
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:18080" + path).openConnection();
            c.setRequestProperty("token", user.getAccessToken());
            if (json != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
