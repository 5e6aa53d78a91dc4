package com.obvolix.culturalandcreative;

import static com.obvolix.culturalandcreative.OrdersTest.details;
import static com.obvolix.culturalandcreative.OrdersTest.laidOut;
import static com.obvolix.culturalandcreative.OrdersTest.nextStarted;
import static com.obvolix.culturalandcreative.OrdersTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obvolix.R;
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

    @Test
    public void bothPickedPhotosAreUploadedAndKeptWithTheReturn() {
        new OrdersTest().logIn();
        AfterSaleTest.byText(details("5003", "SO202612110003").getWindow().getDecorView(), "申请售后").performClick();
        AfterSaleActivity afterSale = open(AfterSaleActivity.class, nextStarted());
        afterSale.findViewById(R.id.refund_goods_layout).performClick();
        Intent toForm = nextStarted();
        SalesReturnActivity form = open(SalesReturnActivity.class, toForm);

        RecyclerView photos = laidOut(form.findViewById(R.id.recycler_view));
        PickPhoto.forgetLastPick();
        photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.upload_btn_layout).performClick();
        File first = PickPhoto.png("crack_1.png", 0x884422);
        File second = PickPhoto.png("crack_2.png", 0x224488);
        PickPhoto.answerPicker(form, first, second);
        assertEquals(form.getString(R.string.uploaded_successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(3, photos.getAdapter().getItemCount());

        ((EditText) form.findViewById(R.id.text_editext)).setText("木纹有裂缝");
        form.findViewById(R.id.return_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tex_ok).performClick();
        OrdersTest.settleLonger();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        String lineId = String.valueOf(((SubOrderBean) toForm.getSerializableExtra("data")).getId());
        JsonObject record = JsonParser.parseString(PickPhoto.askBackend("/refund/info", "{\"orderId\":\"" + lineId + "\"}"))
                .getAsJsonObject().getAsJsonObject("data");
        String[] urls = record.get("imgData").getAsString().split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[0], urls[0].contains("/files/"));
        PickPhoto.assertServed(urls[0], first);
        PickPhoto.assertServed(urls[1], second);
    }
}
