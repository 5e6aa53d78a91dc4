/*
 * Collects a store's tax details: taxpayer type, tax registration number, tax rate, and a taxpayer
 * qualification certificate image. initData pre-fills the form from a StoreSettlementBean passed
 * in the launching Intent. Picking an image runs through a permission request, a gallery-or-camera
 * dialog, compression and upload, and the upload result becomes the certificate value. The
 * next-step button validates the fields in a fixed order and, once all pass, sends them to the
 * presenter as step 4. A 200 reply is written back into the bean and posted as a
 * WhetherToFillEvent before the screen closes.
 */
package com.obvolix.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.dialog.BottomDialog;
import com.obvolix.dialog.ImageDialog;
import com.obvolix.event.WhetherToFillEvent;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.mine.bean.StoreSettlementBean;
import com.obvolix.mine.presenter.TaxRegistrationPresenter;
import com.obvolix.mine.view.TaxRegistrationView;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.image.GlideEngine;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 税务登记
 */

public class TaxRegistrationActivity extends MvpUtilActivity<TaxRegistrationPresenter> implements TaxRegistrationView, View.OnClickListener {


    private TextView tvTitleName;
    private TextView tvNextStep;

    private TextView tvTaxpayerType;//选择纳税人类型
    private TextView tvTaxTypeTaxCode;//税种税率
    private EditText etTaxRegistrationCode;//税务登记号

    private ImageView ivLogo;
    private ImageView ivLogos;

    private String[] taxpayerTypes;//纳税人类型
    /**
     * Written by initData from the bean and by the taxpayer-type dialog callback; verification
     * treats 0 as not yet chosen.
     */
    private int taxpayerType = 0;
    private BottomDialog taxpayerTypeDialog;//纳税人类型

    private String[] taxTypeRates;//纳所选择税种
    /**
     * Written by initData and by the tax-rate dialog callback; verification blocks submission
     * while it is 0.
     */
    private int taxRate = 0;
    private BottomDialog taxRateDialog;//税种税率

    /**
     * initData never leaves this null, because it falls back to a fresh bean. getApplyForShopFour
     * can therefore always write the submitted values into it.
     */
    private StoreSettlementBean mStoreSettlementBean;

    private ImageDialog imageDialog;

    private MyResultCallback myResultCallback;

    /**
     * Local file of the compressed pick. It is used for the upload and for the ivLogos preview,
     * while the server's reply goes to taxpayerQualificationCertificatePath.
     */
    private String compressPath;//图片压缩路径
    /**
     * Filled from the saved bean or from a finished upload. While it is empty or null,
     * verification refuses to submit.
     */
    private String taxpayerQualificationCertificatePath;//纳税资格证图片路径

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_tax_registration);
        // Order matters: a saved taxType is read back as taxpayerTypes[taxpayerType - 1], so
        // taxpayerType runs 1..4 and 0 means nothing chosen yet.
        taxpayerTypes = new String[]{
                getString(R.string.general_taxpayer),//一般纳税人
                getString(R.string.small_scale_taxpayer),//小规模纳税人）
                getString(R.string.large_scale_taxpayer),//大规模纳税人
                getString(R.string.non_vat_payer),//非增值税纳税人
        };
        // Same 1-based rule as taxpayerTypes: taxTypeNumber "3" shows "3%", the third entry, and
        // taxRate of 0 means no rate chosen.
        taxTypeRates = new String[]{
                "0%",
                "1%",
                "3%",
                "6%",
                "7%",
                "9%",
                "10%",
                "13%",
                getString(R.string.books_duty_free),//书籍免税
        };
        // initView must run first, because initData writes into the views that initView looks up.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The bean arrives under the key "bundle_store". With no bean, the form starts empty
            // and a new bean is created.
            mStoreSettlementBean = (StoreSettlementBean) intent.getSerializableExtra("bundle_store");
            if (mStoreSettlementBean != null) {
                taxpayerType = mStoreSettlementBean.getTaxType();
                if (taxpayerType != 0) {
                    // Expects a taxType from 0 to 4. For example, 2 shows taxpayerTypes[1], the
                    // small-scale taxpayer label.
                    tvTaxpayerType.setText(taxpayerTypes[taxpayerType - 1]);
                    tvTaxpayerType.setTextColor(ColorUtils.getColor(R.color.color_black));
                }
                etTaxRegistrationCode.setText(mStoreSettlementBean.getTaxNumber());
                if (!TextUtils.isEmpty(mStoreSettlementBean.getTaxTypeNumber())){
                    // The saved tax rate arrives as a string and is parsed back into the 1-based
                    // index taxRate.
                    taxRate = Integer.parseInt(mStoreSettlementBean.getTaxTypeNumber());
                    if (taxRate != 0) {
                        tvTaxTypeTaxCode.setText(taxTypeRates[taxRate - 1]);
                        tvTaxTypeTaxCode.setTextColor(ColorUtils.getColor(R.color.color_black));
                    }
                }



                Glide.with(this).load(mStoreSettlementBean.getTaxQualificationsImg()).into(ivLogos);
                // Copying the saved image value lets a store that already has a certificate pass
                // verification without uploading again.
                taxpayerQualificationCertificatePath = mStoreSettlementBean.getTaxQualificationsImg();
            } else {
                mStoreSettlementBean = new StoreSettlementBean();
            }
        } else {
            mStoreSettlementBean = new StoreSettlementBean();
        }
    }

    private void initView() {
        FrameLayout rHeadLayout = findViewById(R.id.r_head_layout);
        // Pads the header by the status-bar height so its content sits below the status bar.
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvNextStep = findViewById(R.id.tvNextStep);

        tvTaxpayerType = findViewById(R.id.taxpayer_type);
        tvTaxTypeTaxCode = findViewById(R.id.tax_type_tax_code);
        etTaxRegistrationCode = findViewById(R.id.etTaxRegistrationCode);

        tvNextStep.setOnClickListener(this);
        tvTaxpayerType.setOnClickListener(this);
        tvTaxTypeTaxCode.setOnClickListener(this);


        ivLogo = findViewById(R.id.ivLogo);
        ivLogos = findViewById(R.id.ivLogos);
        ivLogo.setOnClickListener(this);
        ivLogos.setOnClickListener(this);
        tvTitleName.setText(getString(R.string.tax_information));
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    @Override
    public TaxRegistrationPresenter createPresenter() {
        return new TaxRegistrationPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLogos:
                // requestEachCombined emits a single Permission, which is granted only if camera,
                // read and write storage are all granted. The picker opens only in that case.
                rxPermissions
                        .requestEachCombined(Manifest.permission.CAMERA
                                , Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    showPicture();
                                } else {
                                    toastShow(getString(R.string.need_access));
                                }
                            }
                        });

                break;
            case R.id.tax_type_tax_code:
                // Built once and reused; setSeletion restores the current taxRate each time the
                // dialog opens.
                if (taxRateDialog == null) {
                    // The callback uses priority directly as the 1-based taxRate. An empty label
                    // falls back to the first entry, index 1, shown as "0%".
                    taxRateDialog = new BottomDialog(this, taxTypeRates, getString(R.string.select_tax_type_tax_code), new BottomDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(int priority, String str) {
                            if (StringUtils.isEmpty(str)) {
                                taxRate = 1;
                                tvTaxTypeTaxCode.setText("0%");
                            } else {
                                taxRate = priority;
                                tvTaxTypeTaxCode.setText(str);
                            }
                            tvTaxTypeTaxCode.setTextColor(ColorUtils.getColor(R.color.color_black));
                        }
                    });
                }
                taxRateDialog.setSeletion(taxRate);
                taxRateDialog.show();
                break;
            case R.id.taxpayer_type:
                if (taxpayerTypeDialog == null) {
                    // Same pattern as the tax-rate dialog: priority becomes taxpayerType, and an
                    // empty label falls back to index 1, the general taxpayer.
                    taxpayerTypeDialog = new BottomDialog(this, taxpayerTypes, getString(R.string.type_of_taxpayer), new BottomDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(int priority, String str) {
                            if (StringUtils.isEmpty(str)) {
                                taxpayerType = 1;
                                tvTaxpayerType.setText(getString(R.string.general_taxpayer));
                            } else {
                                taxpayerType = priority;
                                tvTaxpayerType.setText(str);
                            }
                            tvTaxpayerType.setTextColor(ColorUtils.getColor(R.color.color_black));
                        }
                    });
                }
                taxpayerTypeDialog.setSeletion(taxpayerType);
                taxpayerTypeDialog.show();
                break;
            case R.id.tvNextStep: {//下一步
                // verification both checks and submits, so a click with every field valid sends
                // the request straight away.
                String message = verification();
                // 校验通过时已提交，不再提示
                if (!TextUtils.isEmpty(message)) {
                    toastShow(message);
                }
                break;
            }
        }
    }


    /**
     * 验证
     */
    private String verification() {
        // Fields are checked in order: type, registration number, rate, certificate, and only the
        // first failure's message is returned. For example, with a type chosen and a blank number,
        // enter_tax_number is returned and the rate is never checked. An empty string means the
        // request went out.
        String toastShow = "";
        String taxRegistrationCode = "";
        //纳税人类型
        if (taxpayerType == 0) {
            toastShow = getString(R.string.select_taxpayer_type);
        } else {
            // 税务登记号
            taxRegistrationCode = etTaxRegistrationCode.getText().toString().trim();
            if (TextUtils.isEmpty(taxRegistrationCode)) {
                toastShow = getString(R.string.enter_tax_number);
            } else {//纳所选择税种
                if (taxRate == 0) {
                    toastShow = getString(R.string.select_tax_type_tax_code);
                } else {//纳税资格证
                    if (TextUtils.isEmpty(taxpayerQualificationCertificatePath)) {
                        toastShow = getString(R.string.taxpayer_qualification_certificate);
                    } else {
                        Map<String, String> params = new HashMap<>();
                        // Step "4" matches the 4 carried by the WhetherToFillEvent posted on
                        // success.
                        params.put("step", "4");
                        // taxpayerType and taxRate are sent as their 1-based indexes, not as the
                        // labels shown.
                        params.put("taxType", "" + taxpayerType);//纳税人类型
                        params.put("taxNumber", taxRegistrationCode);//税务登记号
                        params.put("taxTypeNumber", "" + taxRate);//纳所选择税种
                        params.put("taxQualificationsImg", taxpayerQualificationCertificatePath);
                        // The reply comes back through getApplyForShopFour on a response, or
                        // through getMessageFail.
                        mvpPresenter.getApplyForShopFour(params);
                    }
                }
            }
        }
        return toastShow;
    }

    @Override
    public void getMessageFail(String throwable) {
        // Only shows the message. All entered values stay as they are, so the user can press next
        // again.
        toastShow(throwable);
    }

    /**
     * One instance serves both gallery and camera picks, created once in showPicture.
     */
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        @Override
        public void onResult(List<LocalMedia> result) {
            if (result != null && result.size() > 0) {
                // Only the first selected item is used.
                LocalMedia cutPath = result.get(0);
                // getCompressPath has a value because showPicture always sets isCompress(true).
                compressPath = cutPath.getCompressPath();
                // The loading indicator stays up until one of the two upload callbacks hides it.
                showLoading();
                new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String data) {
                        // The string returned by the upload is what gets submitted as
                        // taxQualificationsImg. The preview, however, loads the local compressed
                        // file.
                        taxpayerQualificationCertificatePath = data;
                        Glide.with(TaxRegistrationActivity.this).load(compressPath).into(ivLogos);
                        hideLoading();
                    }

                    @Override
                    public void failMessage(String failMessage) {
                        // The earlier certificate value and preview are kept when an upload fails.
                        toastShow(failMessage);
                        hideLoading();
                    }
                }).upImage(new File(compressPath));
            }
        }

        @Override
        public void onCancel() {

        }
    }

    private void showPicture() {
        // The dialog and its callback are built on first use and reused afterwards.
        if (imageDialog == null) {
            myResultCallback = new MyResultCallback();
            imageDialog = new ImageDialog(this, new ImageDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI(int priority) {
                    // Priority 1 opens the gallery and 2 opens the camera. Other values do
                    // nothing.
                    switch (priority) {
                        case 1:
                            PictureSelector.create(TaxRegistrationActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .isCompress(true)
                                    .forResult(myResultCallback);
                            break;
                        case 2:
                            PictureSelector.create(TaxRegistrationActivity.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .isCompress(true)
                                    .forResult(myResultCallback);
                            break;
                    }
                }
            });
        }
        imageDialog.show();
    }

    @Override
    public void getApplyForShopFour(BaseBean<String> baseBean) {
        // Only code 200 updates the bean and closes the screen.
        if (baseBean.getCode() == 200) {
            mStoreSettlementBean.setTaxType(taxpayerType);
            mStoreSettlementBean.setTaxNumber(etTaxRegistrationCode.getText().toString().trim());
            mStoreSettlementBean.setTaxTypeNumber("" + taxRate);
            mStoreSettlementBean.setTaxQualificationsImg(taxpayerQualificationCertificatePath);
            // The event carries step 4 and the updated bean so its receiver can take the new tax
            // details.
            EventBus.getDefault().post(new WhetherToFillEvent(4, mStoreSettlementBean));
            finish();
        }
    }
}
