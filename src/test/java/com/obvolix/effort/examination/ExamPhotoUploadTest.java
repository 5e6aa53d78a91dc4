/*
 * A single Robolectric test that logs in, fills the exam sign-up form with a photo picked from the
 * album through PickPhoto, submits it and confirms the dialog, then opens the user's registration
 * list. The registration that the first row passes on must carry a photo URL under /files/ that
 * serves the same picture that was picked.
 */
package com.obvolix.effort.examination;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.effort.examination.activity.NewFillInformationActivity;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.imageupload.PickPhoto;
import com.obvolix.mine.activity.MineRegisterInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The exam sign-up photo: picked on the form, uploaded, and kept with the registration. */
@RunWith(RobolectricTestRunner.class)
public class ExamPhotoUploadTest {

    /** 在刚弹出的下拉列表里点第一项 */
    private static void pickFirstFromPopup() {
        // All dropdowns on the form use the same popup layout with a re_nationality list, so the
        // latest popup is read and its first entry clicked through the item listener.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rv = content.findViewById(R.id.re_nationality);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
    }

    @Test
    public void theUploadedPhotoIsKeptWithTheRegistration() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        Session.settle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFillInformationActivity.class)
                .putExtra("activityCode", "ACT1001").putExtra("type", "0");
        NewFillInformationActivity form = Robolectric.buildActivity(NewFillInformationActivity.class, intent).setup().get();
        Session.settle();

        // Camera and storage access is granted before ivReport is clicked, and the photo is picked
        // after that click.
        PickPhoto.allowCameraAndStorage();
        form.findViewById(R.id.ivReport).performClick();
        File photo = PickPhoto.png("exam_photo.png", 0x55AA77);
        PickPhoto.fromAlbum(form, photo);
        // fillExamRows leaves the photo to its caller, so it runs only after the picture is
        // chosen.
        ExamSignUpTest.fillExamRows(form);

        form.findViewById(R.id.iv_nan).performClick();
        form.findViewById(R.id.l_nationality).performClick();
        pickFirstFromPopup();
        form.findViewById(R.id.l_nation).performClick();
        pickFirstFromPopup();
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.ed_address_book_address)).setText("城南路 8 号");
        form.findViewById(R.id.tvSure).performClick();
        // tvSure opens a confirmation dialog; tex_ok on it sends the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        Session.settle();

        MineRegisterInformationActivity mine = Robolectric.buildActivity(MineRegisterInformationActivity.class).setup().get();
        Session.settle();
        RecyclerView rv = mine.findViewById(R.id.list_myorder);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // Tapping the first row starts an activity whose "list" extra holds the saved
        // registration.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
        RegisterInformationBean.ListBean saved = (RegisterInformationBean.ListBean)
                shadowOf(mine).getNextStartedActivity().getSerializableExtra("list");
        assertTrue(saved.getPhotosUrl(), saved.getPhotosUrl().contains("/files/"));
        // The URL must serve the picked file, not just point under /files/.
        PickPhoto.assertServed(saved.getPhotosUrl(), photo);
    }
}
