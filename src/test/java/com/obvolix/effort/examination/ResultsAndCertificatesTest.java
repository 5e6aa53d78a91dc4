/*
 * Robolectric tests for exam results and certificates, each starting from Session.signedIn for one
 * of two users. The first user has one result whose item opens its details, and the certificate
 * there opens the image page with a URL under /files/; the second user sees no results and gets a
 * toast when a result's details are opened directly by id. The certificate list for the first user
 * holds one entry.
 */
package com.obvolix.effort.examination;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obvolix.R;
import com.obvolix.Session;
import com.obvolix.effort.examination.activity.CertificateImageActivity;
import com.obvolix.effort.examination.activity.CertificateQueryActivity;
import com.obvolix.effort.examination.activity.ResultInquiryActivity;
import com.obvolix.effort.examination.activity.ResultInquiryDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Result inquiry and its details, the certificate list and a certificate's image. */
@RunWith(RobolectricTestRunner.class)
public class ResultsAndCertificatesTest {

    @Test
    public void aResultOpensItsDetailsAndCertificate() {
        // signedIn is used here instead of a separate backend and logIn sequence.
        Session.signedIn("13800000000", "abc12345");
        ResultInquiryActivity results = Robolectric.buildActivity(ResultInquiryActivity.class).setup().get();
        Session.settle();
        RecyclerView rv = results.findViewById(R.id.list_myorder);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        assertEquals(1, adapter.getData().size());
        // 点条目里的"查看"
        adapter.getOnItemChildClickListener().onItemChildClick(adapter, rv, 0);
        Intent toDetails = shadowOf(results).getNextStartedActivity();

        ResultInquiryDetailsActivity details = Robolectric.buildActivity(ResultInquiryDetailsActivity.class, toDetails).setup().get();
        Session.settle();
        assertEquals("秋季二段考试", ((TextView) details.findViewById(R.id.tvDesc)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.tvName)).getText().toString().contains("李明"));
        details.findViewById(R.id.ivCertificate).performClick();
        // The certificate launch is read from the application's queue, not from the details
        // activity.
        Intent image = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CertificateImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("certificate").endsWith("/files/effort_certificate.png"));
    }

    @Test
    public void anotherUsersResultIsNotShown() {
        Session.signedIn("13900000001", "pass67890");
        ResultInquiryActivity results = Robolectric.buildActivity(ResultInquiryActivity.class).setup().get();
        Session.settle();
        RecyclerView rv = results.findViewById(R.id.list_myorder);
        // The result list belongs to the signed-in user, so this user's list is empty.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultInquiryDetailsActivity.class).putExtra("id", "501");
        // The details page is opened straight from an id extra, skipping the list; get() is not
        // needed since only the toast is checked.
        Robolectric.buildActivity(ResultInquiryDetailsActivity.class, intent).setup();
        Session.settle();
        assertEquals("成绩不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void certificatesListTheUsersCertificates() {
        Session.signedIn("13800000000", "abc12345");
        CertificateQueryActivity certificates = Robolectric.buildActivity(CertificateQueryActivity.class).setup().get();
        Session.settle();
        assertEquals(1, ((ListView) certificates.findViewById(R.id.list_myorder)).getAdapter().getCount());
    }
}
