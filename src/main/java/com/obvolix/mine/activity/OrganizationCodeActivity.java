/*
 * Collects organization code certificate details for a store settlement application: a code
 * number, a start date, either an end date or a long-term flag, and an uploaded certificate image.
 * Values from a StoreSettlementBean in the "bundle_store" extra prefill the form. The image is
 * picked from the gallery or camera after a permission request and then uploaded, and the returned
 * value is kept in organizationPath. The next-step button validates the fields, copies them into
 * the bean and sends them through the presenter. A 200 reply posts a WhetherToFillEvent with the
 * bean and closes the page, while any other exit clears the bean's organization fields.
 */
package com.obvolix.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.dialog.FilterSelectDateDialog;
import com.obvolix.dialog.ImageDialog;
import com.obvolix.event.WhetherToFillEvent;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.mine.bean.StoreSettlementBean;
import com.obvolix.mine.presenter.OrganizationCodePresenter;
import com.obvolix.mine.view.OrganizationCodeView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.util.image.GlideEngine;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.LineBreakFilter;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 机构代码证书
 */

public class OrganizationCodeActivity extends MvpUtilActivity<OrganizationCodePresenter> implements OrganizationCodeView, View.OnClickListener {

    private TextView tvTitleName;
    public static final int REQUEST_ALBUM_CODE = 19;
    private TextView etStartTime, etEndTime;
    private EditText etOrganizationCode;
    private ImageDialog imageDialog;
    private MyResultCallback myResultCallback;
    private ImageView ivLogo;
    /**
     * Local path of the most recently picked compressed image; it is shown in ivLogo only after
     * its upload succeeds.
     */
    private String compressPath;
    private String selectedImagePath;
    private FilterSelectDateDialog mSelectDateDialog;
    private CheckBox cbTimeDate;
    /**
     * Date the picker opens on. It starts as the current time and is overwritten whenever a
     * field's text parses, so both pickers share whatever was parsed last.
     */
    private Calendar data;//存入默认值
    /**
     * Holds the upload result or the prefilled image value; the next step refuses to submit while
     * it is empty.
     */
    private String organizationPath;
    private String etOrganizationCodes, etStartTimes, etEndTimes;
    private StoreSettlementBean mStoreSettlementBean;
    /**
     * Set only after the server accepts the step, which stops finish from clearing the bean.
     */
    private boolean isUploadOk;
    private TextView tvNextStep;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_organization_code);
        initView();
        initData();
    }

    /**
     * Without an extra or a bean, a fresh empty bean is created, so the next-step handler and
     * finish always have a bean to write to.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mStoreSettlementBean = (StoreSettlementBean) intent.getSerializableExtra("bundle_store");
            if (mStoreSettlementBean != null) {
                etOrganizationCode.setText(mStoreSettlementBean.getOrganizationNumber());
                // A start time of "0" is treated like an empty one and is left out of the field.
                if (!TextUtils.isEmpty(mStoreSettlementBean.getOrganizationStartTime()) && !"0".equals(mStoreSettlementBean.getOrganizationStartTime())) {
                    etStartTime.setText(mStoreSettlementBean.getOrganizationStartTime());
                }
                // An organization_long of 1 means long-term validity, so the end date is filled in
                // only in the other case.
                if (mStoreSettlementBean.getOrganization_long() == 1) {
                    cbTimeDate.setChecked(true);
                } else {
                    if (!TextUtils.isEmpty(mStoreSettlementBean.getOrganizationEndTime()) && !"0".equals(mStoreSettlementBean.getOrganizationEndTime())) {
                        etEndTime.setText(mStoreSettlementBean.getOrganizationEndTime());
                    }
                }
                Glide.with(this).load(mStoreSettlementBean.getOrganizationImg()).into(ivLogo);
                // Keeping the prefilled image value lets the user submit again without uploading a
                // new file.
                organizationPath = mStoreSettlementBean.getOrganizationImg();
            } else {
                mStoreSettlementBean = new StoreSettlementBean();
            }
        } else {
            mStoreSettlementBean = new StoreSettlementBean();
        }
    }

    private void initView() {
        FrameLayout rHeadLayout = findViewById(R.id.r_head_layout);
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvNextStep = findViewById(R.id.tvNextStep);
        tvNextStep.setOnClickListener(this);
        tvTitleName.setText(getString(R.string.organization_code_certificate));
        etStartTime = findViewById(R.id.etStartTime);
        etEndTime = findViewById(R.id.etEndTime);
        etOrganizationCode = findViewById(R.id.etOrganizationCode);
        cbTimeDate = findViewById(R.id.cbTimeDate);
        ivLogo = findViewById(R.id.ivLogo);
        etEndTime.setOnClickListener(this);
        etStartTime.setOnClickListener(this);
        ivLogo.setOnClickListener(this);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        cbTimeDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking long-term validity wipes the end date; unchecking it does not restore
                // the date.
                if (isChecked) {
                    etEndTime.setText("");
                }
            }
        });
        // These filters make the code field reject line breaks and emoji.
        InputFilter[] filter = {new LineBreakFilter(), new EmojiFilter()};
        etOrganizationCode.setFilters(filter);
        data = Calendar.getInstance();
    }


    @Override
    public OrganizationCodePresenter createPresenter() {
        return new OrganizationCodePresenter(this);
    }

    @Override
    public void finish() {
        // Leaving without a successful submit resets every organization field on the held bean.
        // This includes values that came from the intent and values copied in by a submit that did
        // not succeed.
        if (!isUploadOk) {
            if (mStoreSettlementBean != null) {
                mStoreSettlementBean.setOrganizationNumber("");
                mStoreSettlementBean.setOrganization_long(0);
                mStoreSettlementBean.setOrganizationStartTime("");
                mStoreSettlementBean.setOrganizationEndTime("");
                mStoreSettlementBean.setOrganizationImg("");
            }
        }
        super.finish();
    }

    private void showPicture() {
        // The dialog and its callback are built once and reused on later taps. Type 1 opens the
        // gallery and type 2 opens the camera, and both compress the chosen image.
        if (imageDialog == null) {
            myResultCallback = new MyResultCallback();
            imageDialog = new ImageDialog(this, new ImageDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI(int type) {
                    if (1 == type) {
                        PictureSelector.create(OrganizationCodeActivity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .isCompress(true)
                                .forResult(myResultCallback);
                    } else if (2 == type) {
                        PictureSelector.create(OrganizationCodeActivity.this)
                                .openCamera(PictureMimeType.ofImage())
                                .imageEngine(GlideEngine.createGlideEngine())
                                .isCompress(true)
                                .forResult(myResultCallback);
                    }
                }
            });
        }
        imageDialog.show();
    }


    @Override
    public void getMessageFail(String errorMessage) {
        toastShow(errorMessage);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLogo:
                /**
                 * 申请权限
                 */
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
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
            case R.id.tvNextStep:
                etOrganizationCodes = etOrganizationCode.getText().toString().trim();
                etStartTimes = etStartTime.getText().toString().trim();
                etEndTimes = etEndTime.getText().toString().trim();
                Map<String, String> params = new HashMap<>();
                // Each check below returns with a toast on the first failure. Fields that passed
                // earlier checks have already been copied into the bean by then.
                params.put("step", "3");
                if (TextUtils.isEmpty(etOrganizationCodes)) {
                    toastShow(getString(R.string.please_enter_organization_code));
                    return;
                } else {
                    params.put("organizationNumber", etOrganizationCodes);
                    if (mStoreSettlementBean != null) {
                        mStoreSettlementBean.setOrganizationNumber(etOrganizationCodes);
                    }
                    // Long-term validity needs only a start date; it sends organizationLong "1"
                    // and no end time.
                    if (cbTimeDate.isChecked()) {
                        if (TextUtils.isEmpty(etStartTimes)) {
                            toastShow(getString(R.string.certificate_start_date));
                            return;
                        }
                        params.put("organizationLong", "1");
                        params.put("organizationStartTime", etStartTimes);
                        if (mStoreSettlementBean != null) {
                            mStoreSettlementBean.setOrganization_long(1);
                            mStoreSettlementBean.setOrganizationStartTime(etStartTimes);
                        }
                    } else {
                        if (TextUtils.isEmpty(etStartTimes)) {
                            toastShow(getString(R.string.certificate_start_date));
                            return;
                        }
                        if (TextUtils.isEmpty(etEndTimes)) {
                            toastShow(getString(R.string.certificate_end_date));
                            return;
                        }
                        // A start and end pair for which TimeUtil.timeCompare returns 1 is
                        // rejected with the time-limit message.
                        if (TimeUtil.timeCompare(etStartTimes, etEndTimes) == 1) {
                            toastShow(getString(R.string.time_limit));
                            return;
                        }
                        params.put("organizationLong", "0");
                        params.put("organizationStartTime", etStartTimes);
                        params.put("organizationEndTime", etEndTimes);
                        if (mStoreSettlementBean != null) {
                            mStoreSettlementBean.setOrganization_long(0);
                            mStoreSettlementBean.setOrganizationStartTime(etStartTimes);
                            mStoreSettlementBean.setOrganizationEndTime(etEndTimes);
                        }
                    }
                    // The image check comes last, so the request is sent only when every other
                    // field is valid and an image value exists.
                    if (!TextUtils.isEmpty(organizationPath)) {
                        params.put("organizationImg", organizationPath);
                        if (mStoreSettlementBean != null) {
                            mStoreSettlementBean.setOrganizationImg(organizationPath);
                        }
                        // The reply arrives in getApplyForShopThree.
                        mvpPresenter.getApplyForShopSix(params);
                    } else {
                        toastShow(getString(R.string.upload_organization_code_certificate));
                    }
                }
                break;
            case R.id.etStartTime:
                // Picking a start date is allowed even while long-term validity is checked.
                showSelectTime(1);
                break;
            case R.id.etEndTime:
                // While long-term is checked, tapping the end date does nothing.
                if (!cbTimeDate.isChecked()) {
                    showSelectTime(2);
                }
                break;
        }
    }

    /**
     * 选择时间
     */
    private void showSelectTime(int type) {
        PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        Calendar startDate = Calendar.getInstance();
        // Start dates range from 1 January of year 1 up to the current moment held in endDate.
        // Calendar months count from 0, so 0 is January.
        startDate.set(1, 0, 1);
        Calendar endDate = Calendar.getInstance();
        // End dates instead run from tomorrow to 31 December 4000, where month 11 is December.
        if (type == 2) {
            startDate = Calendar.getInstance();
            startDate.add(Calendar.DAY_OF_MONTH, 1);
            endDate.set(4000, 11, 31);
        }
        // Opens the picker on the date already in the matching field. Text that fails to parse as
        // yyyy-MM-dd only prints a stack trace, and data keeps its earlier value.
        try {
            if (type == 1) {
                if (!TextUtils.isEmpty(etStartTime.getText().toString().trim())) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = df.parse(etStartTime.getText().toString().trim());
                    data.setTime(date);
                }
            } else if (type == 2) {
                if (!TextUtils.isEmpty(etEndTime.getText().toString().trim())) {
                    DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date date = df.parse(etEndTime.getText().toString().trim());
                    data.setTime(date);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        options.startDate = startDate;
        options.endDate = endDate;
        // Only the year, month and day wheels are shown.
        options.type = new boolean[]{true, true, true, false, false, false};
        mSelectDateDialog = new FilterSelectDateDialog(this);
        mSelectDateDialog.setTitleText(getString(R.string.select_date)).setResetVisibility(View.GONE);
        mSelectDateDialog.updateWheelView(options);
        mSelectDateDialog.setDate(data);
        mSelectDateDialog.setSubmitListener(v -> {
            String wheelTime = mSelectDateDialog.getWheelTime();
            // The wheel text is parsed and reformatted to yyyy-MM-dd, the same pattern used to
            // read the fields back when the picker reopens.
            String completeTimeNyr = TimeUtils.date2String(TimeUtils.string2Date(wheelTime), "yyyy-MM-dd");
            switch (type) {
                case 1:
                    etStartTimes = completeTimeNyr;
                    etStartTime.setText(completeTimeNyr);
                    break;
                case 2:
                    etEndTimes = completeTimeNyr;
                    etEndTime.setText(completeTimeNyr);
                    break;
            }
        }).show();
    }

    /**
     * Receives picker results; only the first item of a non-empty list is used, and a cancel does
     * nothing.
     */
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        private MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            if (result != null) {
                if (result.size() > 0) {
                    LocalMedia media = result.get(0);
                    compressPath = media.getCompressPath();
                    showLoading();
                    // The loading indicator stays shown until the upload reports success or
                    // failure.
                    UpLoadImageUtils utils = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(String resultData) {
                            // The returned value replaces organizationPath, and only now does the
                            // preview switch to the local compressed file, so a failed upload
                            // keeps the previous image and path.
                            organizationPath = resultData;
                            Glide.with(OrganizationCodeActivity.this).load(compressPath).into(ivLogo);
                            hideLoading();
                        }

                        @Override
                        public void failMessage(String errorMessage) {
                            toastShow(errorMessage);
                            hideLoading();
                        }
                    });
                    // The compressed file is uploaded rather than the original, because
                    // isCompress(true) was set on the picker.
                    utils.upImage(new File(compressPath));

                }
            }
        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    public void getApplyForShopThree(BaseBean<String> data) {
        // Only code 200 counts as success; any other code shows the server message centered and
        // leaves the page open.
        if (data.getCode() == 200) {
            // Event type 3 carries the updated bean. isUploadOk is set before finish so that the
            // overridden finish keeps the fields.
            EventBus.getDefault().post(new WhetherToFillEvent(3, mStoreSettlementBean));
            isUploadOk = true;
            finish();
        } else {
            toastShowCenter(data.getMsg());
        }
    }
}
