/*
 * Robolectric tests for exam sign-up: each test logs in, and most fill and submit
 * NewFillInformationActivity for activity ACT1001 with type "0" through fillAndSubmit, then check
 * the pay launch, the user's registration list and its details, duplicate entry and lookup by ID
 * card number. Dropdowns are answered through pickFromPopup, which clicks an entry of the latest
 * popup's list; fillExamRows fills the extra rows an exam registration needs and is reused by the
 * photo upload test. The surcharge field's five-digit cut and the open-exam list are checked on
 * their own.
 */
package com.obvolix.effort.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.effort.examination.activity.ExaminationActivity;
import com.obvolix.effort.examination.activity.NewFillInformationActivity;
import com.obvolix.effort.examination.activity.RegisterInformationActivity;
import com.obvolix.effort.examination.activity.RegisterInformationDetailActivity;
import com.obvolix.imageupload.PickPhoto;
import com.obvolix.mine.MineTest;
import com.obvolix.mine.activity.MineRegisterInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The exam list, filling in the exam form, and the registration list and details. */
@RunWith(RobolectricTestRunner.class)
public class ExamSignUpTest {

    @Before
    public void logIn() {
        Session.backend();
        Session.logIn("13800000000", "abc12345");
        Session.settle();
    }

    /** 在刚弹出的下拉列表里点第 position 项 */
    private static void pickFromPopup(String name) {
        // Picks the last entry whose text contains name, or entry 0 when name is null or nothing
        // matches; for entries "一段", "二段", "三段" and name "二段" it clicks index 1.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rv = content.findViewById(R.id.re_nationality);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        int position = 0;
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (name != null && adapter.getData().get(i).toString().contains(name)) {
                position = i;
            }
        }
        adapter.getOnItemClickListener().onItemClick(adapter, rv, position);
    }

    /** 段位考试（activityTypeId 4）另要的：一寸照、证书用名、身高、体重、鞋码、功夫年限；照片由调用方先选 */
    public static void fillExamRows(NewFillInformationActivity form) {
        // The photo is not chosen here, so the caller must pick it before calling; the shoe size
        // comes from the first popup entry.
        form.findViewById(R.id.iv_certificate_name).performClick();
        ((EditText) form.findViewById(R.id.et_height)).setText("175");
        ((EditText) form.findViewById(R.id.ed_weight)).setText("70");
        form.findViewById(R.id.lShoesSize).performClick();
        pickFromPopup(null);
        ((EditText) form.findViewById(R.id.etEffortYear)).setText("5");
    }

    private static NewFillInformationActivity fillAndSubmit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFillInformationActivity.class)
                .putExtra("activityCode", "ACT1001").putExtra("type", "0");
        NewFillInformationActivity form = Robolectric.buildActivity(NewFillInformationActivity.class, intent).setup().get();
        Session.settle();
        // The name is already filled in from the logged-in user's data before anything is typed.
        assertEquals("李明", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());

        PickPhoto.allowCameraAndStorage();
        form.findViewById(R.id.ivReport).performClick();
        // The same file name and colour as the photo upload test uses.
        PickPhoto.fromAlbum(form, PickPhoto.png("exam_photo.png", 0x55AA77));
        fillExamRows(form);
        form.findViewById(R.id.iv_nan).performClick();
        form.findViewById(R.id.l_nationality).performClick();
        pickFromPopup(null);
        form.findViewById(R.id.l_nation).performClick();
        pickFromPopup(null);
        // Unlike the photo upload test, education is also chosen here.
        form.findViewById(R.id.l_education).performClick();
        pickFromPopup(null);
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) form.findViewById(R.id.ed_address_book_address)).setText("城南路 8 号");
        form.findViewById(R.id.tvSure).performClick();
        // Confirming the dialog sends the form; settle lets the reply arrive before the caller
        // reads the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        Session.settle();
        return form;
    }

    @Test
    public void examListShowsTheOpenExams() {
        ExaminationActivity list = Robolectric.buildActivity(ExaminationActivity.class).setup().get();
        Session.settle();
        ListView lv = list.findViewById(R.id.list_myorder);
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void aFilledFormGoesToPayAndShowsInMyRegistrations() {
        fillAndSubmit();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The pay screen gets the price as a decimal string, so 200 arrives as "200.0".
        assertEquals("200.0", pay.getStringExtra("sum_price"));

        MineRegisterInformationActivity mine = Robolectric.buildActivity(MineRegisterInformationActivity.class).setup().get();
        Session.settle();
        RecyclerView rv = mine.findViewById(R.id.list_myorder);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertEquals(1, adapter.getData().size());
        // The label and its value are separated by two spaces in the rendered text.
        String shown = MineTest.screen(mine);
        assertTrue(shown, shown.contains("活动类型:  考试"));
        // The first row's click starts the detail page; building it from that intent shows the
        // saved name.
        adapter.getOnItemClickListener().onItemClick(adapter, rv, 0);
        Intent toDetail = shadowOf(mine).getNextStartedActivity();
        RegisterInformationDetailActivity detail = Robolectric.buildActivity(RegisterInformationDetailActivity.class, toDetail).setup().get();
        assertEquals("李明", ((TextView) detail.findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void aLongSurchargeIsCutToFiveDigits() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewFillInformationActivity.class)
                .putExtra("activityCode", "ACT1001").putExtra("type", "0");
        NewFillInformationActivity form = Robolectric.buildActivity(NewFillInformationActivity.class, intent).setup().get();
        Session.settle();
        EditText surcharge = form.findViewById(R.id.et_surcharge);
        // Seven digits go in and only the first five stay.
        surcharge.setText("1234567");
        assertEquals("12345", surcharge.getText().toString());
    }

    @Test
    public void theSameExamCannotBeEnteredTwice() {
        fillAndSubmit();
        // The second identical submission is refused with the duplicate toast.
        fillAndSubmit();
        assertEquals("您已报名该考试，请勿重复报名", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationQueryByIdCardOpensTheList() {
        fillAndSubmit();
        // The ID card number is the key of the lookup; after one submission it finds exactly one
        // registration.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterInformationActivity.class)
                .putExtra("id", "410105199005011234");
        RegisterInformationActivity found = Robolectric.buildActivity(RegisterInformationActivity.class, intent).setup().get();
        Session.settle();
        assertEquals(1, ((ListView) found.findViewById(R.id.list_myorder)).getAdapter().getCount());
    }
}
