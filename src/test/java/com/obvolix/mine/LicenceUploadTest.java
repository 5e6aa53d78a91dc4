/*
 * Tests for the business licence step of store settlement. toBusinessLicence opens the settlement
 * screen, taps its licence row and returns the intent, which carries the application bean. The
 * first test grants permissions, feeds a picked photo to the licence screen and submits, expecting
 * the screen to finish. A second settlement screen then hands over a bean whose licence image is
 * the uploaded copy. The second test sets the licence type in the bean and checks that confirming
 * the type dialog unchanged keeps that type's label.
 */
package com.obvolix.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.imageupload.PickPhoto;
import com.obvolix.mine.activity.BusinessLicenseActivity;
import com.obvolix.mine.activity.StoreSettlementActivity;
import com.obvolix.mine.bean.StoreSettlementBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Store settlement: the refused application's business licence is photographed again and submitted. */
@RunWith(RobolectricTestRunner.class)
public class LicenceUploadTest {

    /** The application as the settlement screen hands it to the business licence screen. */
    private static Intent toBusinessLicence() {
        // Each call builds a new settlement screen, so a later call sees what was saved by then.
        StoreSettlementActivity apply = MineTest.open(StoreSettlementActivity.class);
        apply.findViewById(R.id.llBusinessLicense).performClick();
        Intent next = shadowOf(apply).getNextStartedActivity();
        // Fails at once if the row leads elsewhere, before the intent is used.
        assertEquals(BusinessLicenseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aNewLicencePhotoIsUploadedAndSubmittedWithTheLicence() {
        Session.signedIn("13800000000", "abc12345");
        BusinessLicenseActivity licence = MineTest.open(BusinessLicenseActivity.class, toBusinessLicence());
        // Permissions are granted before the logo is tapped, since the tap is what starts picking
        // a photo.
        PickPhoto.allowCameraAndStorage();
        licence.findViewById(R.id.ivLogo).performClick();
        // Creates a small image file, which assertServed compares with the served file at the end.
        File photo = PickPhoto.png("licence.png", 0xAA8844);
        // Delivers the file to the screen's listener as if it had been chosen from the album.
        PickPhoto.fromAlbumToListener(licence, photo);
        licence.findViewById(R.id.tvNextStep).performClick();
        Session.settle();
        // The latest toast is the failure message, so a refused submit shows why the screen stayed
        // open.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), licence.isFinishing());

        // A fresh settlement screen hands over the bean as saved after the upload.
        StoreSettlementBean saved = (StoreSettlementBean) toBusinessLicence()
                .getSerializableExtra(StoreSettlementActivity.BUNDLE_STORE_OBJ);
        // The stored image is a path under /files/found_upload_ rather than the local file's path.
        assertTrue(saved.getBusinessLicenseImg(), saved.getBusinessLicenseImg().contains("/files/found_upload_"));
        // Checks that the server returns the same content as the photo given.
        PickPhoto.assertServed(saved.getBusinessLicenseImg(), photo);
    }

    @Test
    public void confirmingTheLicenceTypeUnmovedKeepsTheChosenType() {
        Session.signedIn("13800000000", "abc12345");
        Intent intent = toBusinessLicence();
        StoreSettlementBean bean = (StoreSettlementBean) intent.getSerializableExtra(StoreSettlementActivity.BUNDLE_STORE_OBJ);
        // The bean is put back after the change, so the intent opened below carries type 2.
        bean.setBusinessLicenseType(2);
        intent.putExtra(StoreSettlementActivity.BUNDLE_STORE_OBJ, bean);
        BusinessLicenseActivity licence = MineTest.open(BusinessLicenseActivity.class, intent);

        TextView type = licence.findViewById(R.id.license_type);
        type.performClick();
        // tvSure is clicked without touching the picker, which is the unmoved case.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();

        // Type 2 must still show as the uniform licence after confirming.
        assertEquals(licence.getString(R.string.uniform), type.getText().toString());
    }
}
