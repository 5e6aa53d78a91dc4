/*
 * Robolectric tests go from a shipped order's details, through the after-sale choice screen, to
 * the return-and-refund form, then feed its photo grid with PickPhoto's fake picker. toReturnForm
 * returns the intent rather than an opened screen, so a test can still read the order line it
 * carries. tapAddPhoto finds the add cell at the end of the grid. The first test follows the
 * submitted return to the backend's refund record; the second makes one of two picks fail and
 * retries it from the failure dialog. Each test logs in again through OrdersTest.
 */
package com.obvolix.culturalandcreative;

import static com.obvolix.culturalandcreative.OrdersTest.details;
import static com.obvolix.culturalandcreative.OrdersTest.laidOut;
import static com.obvolix.culturalandcreative.OrdersTest.nextStarted;
import static com.obvolix.culturalandcreative.OrdersTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.culturalandcreative.activity.AfterSaleActivity;
import com.obvolix.culturalandcreative.activity.SalesReturnActivity;
import com.obvolix.culturalandcreative.bean.SubOrderBean;
import com.obvolix.imageupload.PickPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** After-sale evidence: two photos picked at once, uploaded one after the other, and sent with the return. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalePhotoTest {

    /** 从已发货订单的详情进到退货退款表单 */
    private static Intent toReturnForm() {
        new OrdersTest().logIn();
        AfterSaleTest.byText(details("5003", "SO202612110003").getWindow().getDecorView(), "申请售后").performClick();
        AfterSaleActivity afterSale = open(AfterSaleActivity.class, nextStarted());
        afterSale.findViewById(R.id.refund_goods_layout).performClick();
        // The intent to the return form is returned unopened, so the caller can open it and still
        // read its "data" extra later.
        return nextStarted();
    }

    /** 点照片格子里的"添加图片" */
    private static RecyclerView tapAddPhoto(SalesReturnActivity form) {
        RecyclerView photos = laidOut(form.findViewById(R.id.recycler_view));
        PickPhoto.forgetLastPick();
        // The add cell sits at the last adapter position; before any pick the grid holds only that
        // cell, so an itemCount of 1 gives position 0.
        photos.findViewHolderForAdapterPosition(photos.getAdapter().getItemCount() - 1).itemView
                .findViewById(R.id.upload_btn_layout).performClick();
        return photos;
    }

    @Test
    public void bothPickedPhotosAreUploadedAndKeptWithTheReturn() {
        Intent toForm = toReturnForm();
        SalesReturnActivity form = open(SalesReturnActivity.class, toForm);
        RecyclerView photos = tapAddPhoto(form);
        File first = PickPhoto.png("crack_1.png", 0x884422);
        File second = PickPhoto.png("crack_2.png", 0x224488);
        // Both files go to the picker in one answer, as a single multi-select.
        PickPhoto.answerPicker(form, first, second);
        assertEquals(form.getString(R.string.uploaded_successfully), ShadowToast.getTextOfLatestToast());
        // Three cells: the two uploaded photos plus the add cell.
        assertEquals(3, photos.getAdapter().getItemCount());

        ((EditText) form.findViewById(R.id.text_editext)).setText("木纹有裂缝");
        form.findViewById(R.id.return_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        OrdersTest.settleLonger();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The order line passed to the form as the "data" extra gives the id that the refund
        // record is looked up by.
        String lineId = String.valueOf(((SubOrderBean) toForm.getSerializableExtra("data")).getId());
        JsonObject record = JsonParser.parseString(PickPhoto.askBackend("/refund/info", "{\"orderId\":\"" + lineId + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        // imgData holds the photo URLs joined by commas; the two parts must match the files in
        // pick order, first then second.
        String[] urls = record.get("imgData").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].contains("/files/"));
        PickPhoto.assertServed(urls[0], first);
        PickPhoto.assertServed(urls[1], second);
    }

    @Test
    public void aPhotoThatFailedIsUploadedAgainAloneOnRetry() {
        SalesReturnActivity form = open(SalesReturnActivity.class, toReturnForm());
        RecyclerView photos = tapAddPhoto(form);
        File kept = PickPhoto.png("kept.png", 0x448844);
        // gone.png is only a path at this point and no file is written there, so its upload fails
        // while kept.png goes through.
        File gone = new File(kept.getParentFile(), "gone.png");
        PickPhoto.answerPicker(form, kept, gone);
        Dialog failed = ShadowDialog.getLatestDialog();
        // The dialog text is the failure count joined to the failure message, here "1" for the one
        // missing file.
        assertTrue(OrdersTest.texts(failed.getWindow().getDecorView()).contains("1" + form.getString(R.string.upload_failed)));
        // Only the photo that uploaded joins the grid: one photo plus the add cell.
        assertEquals(2, photos.getAdapter().getItemCount());

        // 文件找回来后重新上传：只传失败的那张
        PickPhoto.png("gone.png", 0x884444);
        // Pressing the dialog's submit retries; the count rises by one, to 3, so the kept photo
        // was not added a second time.
        failed.findViewById(R.id.tv_dialog_submit).performClick();
        Session.settle();
        assertEquals(form.getString(R.string.uploaded_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(3, photos.getAdapter().getItemCount());
    }
}
