/*
 * Picks photos through PickPhoto helpers, saves the form, then asks the backend for the stored
 * record and checks that each stored URL serves the picked file. The first test covers the single
 * archives photo. The second fills the manual identity form for another user, choosing gender,
 * nationality, nation and birth date through dialogs and popups. It then sends four photos whose
 * order matches the record's four fields.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.imageupload.PickPhoto;
import com.obvolix.mine.activity.ArchivesActivity;
import com.obvolix.mine.activity.VerifiedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The archives photo, and the passport photos of the manual real-name check: uploaded and kept in the record. */
@RunWith(RobolectricTestRunner.class)
public class ArchivesPhotoTest {

    /**
     * Parses PickPhoto.askBackend's reply as JSON and returns its data object, so the checks read
     * what the server stored rather than what the screen shows.
     */
    private static JsonObject backendData(String path) {
        return JsonParser.parseString(PickPhoto.askBackend(path, null)).getAsJsonObject().getAsJsonObject("data");
    }

    @Test
    public void theArchivesPhotoIsSavedWithTheArchives() {
        Session.signedIn("13800000000", "abc12345");
        ArchivesActivity archives = MineTest.open(ArchivesActivity.class);
        PickPhoto.allowCameraAndStorage();
        archives.findViewById(R.id.ivReport).performClick();
        // Each picked file gets its own name and colour argument, so the content check can tell
        // the photos apart.
        File photo = PickPhoto.png("archives.png", 0x6644AA);
        PickPhoto.fromAlbum(archives, photo);
        // title_right saves the archives, which must carry the uploaded photo's URL along with the
        // other fields.
        archives.findViewById(R.id.title_right).performClick();
        Session.settle();

        // The archives photo comes back under the avatar field of the archives record.
        String avatar = backendData("/user/kungFuArchivesInfo").get("avatar").getAsString();
        PickPhoto.assertServed(avatar, photo);
    }

    /** 在刚弹出的下拉列表里点第一项 */
    private static void pickFirstFromPopup() {
        // Takes the popup window Robolectric saw open last; both the nationality and nation
        // pickers show their choices in the re_nationality RecyclerView.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rv = content.findViewById(R.id.re_nationality);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Calls the adapter's click listener directly for position 0 instead of clicking a row, so
        // the list need not be laid out.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
    }

    @Test
    public void thePassportPhotosAreSentForTheCheck() {
        Session.signedIn("13900000001", "pass67890");
        VerifiedActivity passport = MineTest.open(VerifiedActivity.class);
        ((EditText) passport.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) passport.findViewById(R.id.etCard)).setText("E12345678");
        passport.findViewById(R.id.tv_gender).performClick();
        // Accepts the dialog's preset value for gender; the birth-date dialog below is accepted
        // the same way.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();
        passport.findViewById(R.id.tv_nationality).performClick();
        pickFirstFromPopup();
        passport.findViewById(R.id.tv_nation).performClick();
        pickFirstFromPopup();
        passport.findViewById(R.id.tv_birthTime).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_submit).performClick();

        PickPhoto.allowCameraAndStorage();
        int[] frames = {R.id.flPositive, R.id.flAnti, R.id.flHoldHand, R.id.flSelfie};
        File[] photos = new File[frames.length];
        for (int i = 0; i < frames.length; i++) {
            passport.findViewById(frames[i]).performClick();
            // For i = 0..3 the colours are 0x202020, 0x404040, 0x606060 and 0x808080, so the four
            // files differ.
            photos[i] = PickPhoto.png("passport_" + i + ".png", 0x202020 * (i + 1));
            // Each frame is tapped before its photo is delivered, so the result is taken for that
            // frame.
            PickPhoto.fromAlbumToListener(passport, photos[i]);
        }
        passport.findViewById(R.id.tvSubmit).performClick();
        Session.settle();
        assertEquals(passport.getString(R.string.certification_in_progress), ShadowToast.getTextOfLatestToast());

        JsonObject record = backendData("/idCardCheck/detail");
        // Field order follows frames: flPositive maps to positive, flAnti to counter, flHoldHand
        // to hands and flSelfie to personal.
        String[] fields = {"positive", "counter", "hands", "personal"};
        for (int i = 0; i < fields.length; i++) {
            PickPhoto.assertServed(record.get(fields[i]).getAsString(), photos[i]);
        }
    }
}
