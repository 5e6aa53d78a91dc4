/*
 * Runs the business license step of a store application. The form is pre-filled from a
 * StoreSettlementBean passed in the launching intent under "bundle_store", or starts from an empty
 * bean. The license image and the account-opening permit image are picked from the gallery or
 * camera after a permission check and uploaded at once, and only the server paths returned by the
 * upload are kept. Dates come from a picker dialog and are held as yyyy-MM-dd strings. Tapping
 * next step copies the text fields into fields, isEmpty() checks them in a fixed order, and it
 * then sends a string map to the presenter while copying the same values into the bean. A response
 * code of 200 posts the bean in a WhetherToFillEvent and closes the screen; closing any other way
 * blanks the bean in finish().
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
import com.obvolix.dialog.BottomDialog;
import com.obvolix.dialog.FilterSelectDateDialog;
import com.obvolix.dialog.ImageDialog;
import com.obvolix.event.WhetherToFillEvent;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.mine.bean.StoreSettlementBean;
import com.obvolix.mine.presenter.BusinessLicensePresenter;
import com.obvolix.mine.view.BusinessLicenseView;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.util.image.GlideEngine;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.LineBreakFilter;
import com.obvolix.view.NameLengthFilter;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 营业执照
 */
public class BusinessLicenseActivity extends MvpUtilActivity<BusinessLicensePresenter>
        implements BusinessLicenseView, View.OnClickListener {
    /**
     * Set only after the server accepts the submit. finish() reads it to decide whether to keep or
     * blank the bean, so it must be set before finish() is called.
     */
    private boolean isUploadOk;
    private TextView tvTitleName, tvLicenseType, tvNextStep, etDateOfEstablishment, etStartTime, etEndTime;
    private CheckBox cbTimeDate;
    private EditText etCorporateName, etBusinessLicenseNo, etBusinessLicensePlace,
            etAddress, etRegisteredCapital, etBusinessScope, etLocationOfTheCompany,
            etAddress2, etPhone, etContact, etTelephone;
    /**
     * Created on the first tap of the license type label and reused afterwards, so its options are
     * the licenseTypes array as it was at that first tap.
     */
    private BottomDialog licenseTypeDialog;
    /**
     * Built once by showPicture(); its listener maps level 1 to the gallery and level 2 to the
     * camera.
     */
    private ImageDialog imageDialog;
    private ImageView ivLogo, ivLogos;
    public final static int REQUEST_ALBUM_CODE = 0x13;
    public final static int REQUEST_ALBUM_CODE2 = 0x14;
    private String businessLicensePath; //营业执照图片路径
    private String businessLicensePaths;  //开户许可证图片路径
    private String compressPath;    //压缩图片路径

    private int licenseType = 0; // 营业执照类型，对应 licenseTypes 下标加一，0 为未选择
    private String[] licenseTypes;
    /**
     * A new dialog replaces this one on every showSelectTime() call, and applySelectedDate() reads
     * the wheel of whichever dialog was opened last.
     */
    private FilterSelectDateDialog mSelectDateDialog;
    /**
     * Dates that isEmpty() validates and submits. Only initData() and the picker fill them, and
     * they are never read back from the labels, so a label and its field can differ.
     */
    private String etDateOfEstablishments, etStartTimes, etEndTimes;

    /**
     * 各输入框提交时的内容
     */
    private String etCorporateNames, etBusinessLicenseNos, etBusinessLicensePlaces, etAdresss, etRegisteredCapitals,
            etBusinessScopes, etLocationOfTheCompanys, etAddress2s, etPhones, etContacts, etTelephones;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        UltimateBarUtils ultimateBarUtils = new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        // The layout must be set before initView() looks up its views.
        setContentView(R.layout.activity_business_license);
        // licenseTypes is built here because getString needs the created activity. It must be filled
        // before initData(), which indexes into it.
        licenseTypes = new String[]{getString(R.string.unite), getString(R.string.uniform)};
        initView();
        initData();
    }

    /**
     * Looks up every view, routes the image, label, date and next-step clicks to onClick(), and
     * attaches the input filters.
     */
    private void initView() {
        FrameLayout frameLayout = findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height keeps the header content below the status
        // bar.
        frameLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvLicenseType = findViewById(R.id.license_type);
        tvNextStep = findViewById(R.id.tvNextStep);
        tvTitleName.setText(getString(R.string.business_license_info));
        etCorporateName = findViewById(R.id.etCorporateName);
        etBusinessLicenseNo = findViewById(R.id.etBusinessLicenseNo);
        etBusinessLicensePlace = findViewById(R.id.etBusinessLicensePlace);
        etAddress = findViewById(R.id.etAdress);
        etDateOfEstablishment = findViewById(R.id.etDateOfEstablishment);
        etStartTime = findViewById(R.id.etStartTime);
        etEndTime = findViewById(R.id.etEndTime);
        etRegisteredCapital = findViewById(R.id.etRegisteredCapital);
        etBusinessScope = findViewById(R.id.etBusinessScope);
        etLocationOfTheCompany = findViewById(R.id.etLocationOfTheCompany);
        etAddress2 = findViewById(R.id.etAdress2);
        etPhone = findViewById(R.id.etPhone);
        etContact = findViewById(R.id.etContact);
        etTelephone = findViewById(R.id.etTelephone);
        cbTimeDate = findViewById(R.id.cbTimeDate);
        ivLogo = findViewById(R.id.ivLogo);
        ivLogos = findViewById(R.id.ivLogos);

        // Checking long-term validity empties the end date label. etEndTimes keeps its old value,
        // but isEmpty() neither checks nor sends it while the box is checked.
        cbTimeDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    etEndTime.setText("");
                }
            }
        });
        ivLogo.setOnClickListener(this);
        ivLogos.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        tvLicenseType.setOnClickListener(this);
        etDateOfEstablishment.setOnClickListener(this);
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        // Closing goes through the overridden finish(), so leaving here blanks the bean unless a
        // submit has already succeeded.
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        LineBreakFilter lineBreakFilter = new LineBreakFilter(); //禁止换行过滤器
        EmojiFilter emojiFilter = new EmojiFilter(); //禁止emoji表情过滤器
        NameLengthFilter lengthFilter = new NameLengthFilter(80);

        // The three sets share the same filter instances. filters adds the 80 limit for the
        // emergency contact, filters1 only blocks line breaks and emoji, and filters2 adds the 600
        // limit for the company location. Registered capital and both phone fields get no filters
        // here.
        InputFilter[] filters = {lengthFilter, lineBreakFilter, emojiFilter};
        InputFilter[] filters1 = {lineBreakFilter, emojiFilter};
        InputFilter[] filters2 = {lineBreakFilter, emojiFilter, new NameLengthFilter(600)};

        etCorporateName.setFilters(filters1); //公司名称 不能换行及emoji表情
        etBusinessLicensePlace.setFilters(filters1); //营业地点 不能换行及emoji表情
        etAddress.setFilters(filters1); //营业地址 不能换行及emoji表情
        etBusinessScope.setFilters(filters1); //经营范围 不能换行及emoji表情
        etLocationOfTheCompany.setFilters(filters2); //公司所在地 长度限制600，不能换行、emoji表情
        etAddress2.setFilters(filters1); //地址 不能换行及emoji表情
        etContact.setFilters(filters); //紧急联系人 长度限制80，不能换行及emoji表情
        etBusinessLicenseNo.setFilters(filters1); //营业执照编号 不能换行及emoji表情

    }

    //初始化数据
    private void initData() {
        // A missing intent or a missing "bundle_store" extra leads to a fresh bean, so
        // mStoreSettlementBean is non-null after this method on every path.
        Intent intent = getIntent();
        if (intent != null) {
            mStoreSettlementBean = (StoreSettlementBean) intent.getSerializableExtra("bundle_store");
            if (mStoreSettlementBean != null) {
                // Stored image paths count as already uploaded, so a pre-filled screen passes both
                // image checks in isEmpty() without picking images again.
                Glide.with(this).load(mStoreSettlementBean.getBusinessLicenseImg()).into(ivLogo);
                businessLicensePath = mStoreSettlementBean.getBusinessLicenseImg(); //营业执照图片

                if (mStoreSettlementBean.getBusinessLicenseType() != 0) {
                    licenseType = mStoreSettlementBean.getBusinessLicenseType(); // 营业执照类型
                    // A stored type is one-based, so type 1 shows licenseTypes[0] and type 2 shows
                    // licenseTypes[1]. Any other non-zero value falls outside the two-element array.
                    tvLicenseType.setText(licenseTypes[mStoreSettlementBean.getBusinessLicenseType() - 1]);
                }

                etCorporateName.setText(mStoreSettlementBean.getBusinessName());

                etBusinessLicenseNo.setText(mStoreSettlementBean.getBusinessLicenseNumber());
                etBusinessLicensePlace.setText(mStoreSettlementBean.getBusinessLocation());
                etAddress.setText(mStoreSettlementBean.getBusinessAddress());

                // An empty date or "0" counts as unset. It leaves both the label and the submit
                // field empty, so isEmpty() will ask for that date.
                if (!TextUtils.isEmpty(mStoreSettlementBean.getStartTime()) && !"0".equals(mStoreSettlementBean.getStartTime())) {
                    etDateOfEstablishment.setText(mStoreSettlementBean.getStartTime());
                    etDateOfEstablishments = mStoreSettlementBean.getStartTime();
                }
                if (!TextUtils.isEmpty(mStoreSettlementBean.getBusinessStartTime()) && !"0".equals(mStoreSettlementBean.getBusinessStartTime())) {
                    etStartTime.setText(mStoreSettlementBean.getBusinessStartTime());
                    etStartTimes = mStoreSettlementBean.getBusinessStartTime();
                }
                // A long-term value of 1 checks the box and ignores any stored end date. Any other
                // value loads the end date under the same empty-or-"0" rule.
                if (mStoreSettlementBean.getBusinessTimeLong() == 1) {
                    cbTimeDate.setChecked(true);
                } else {
                    if (!TextUtils.isEmpty(mStoreSettlementBean.getBusinessEndTime()) && !"0".equals(mStoreSettlementBean.getBusinessEndTime())) {
                        etEndTime.setText(mStoreSettlementBean.getBusinessEndTime());
                        etEndTimes = mStoreSettlementBean.getBusinessEndTime();
                    }
                }
                // These text fields are set directly from the bean; a null value shows as empty
                // text.
                etRegisteredCapital.setText(mStoreSettlementBean.getRegisteredCapital());
                etBusinessScope.setText(mStoreSettlementBean.getBusinessRange());
                etLocationOfTheCompany.setText(mStoreSettlementBean.getCompanyAddress());
                etAddress2.setText(mStoreSettlementBean.getCompanyAddressInfo());
                etPhone.setText(mStoreSettlementBean.getCompanyPhone());
                etContact.setText(mStoreSettlementBean.getUrgentName());
                etTelephone.setText(mStoreSettlementBean.getUrgentPhone());
                // The permit image is restored the same way as the license image, with its preview
                // and its path set together.
                Glide.with(this).load(mStoreSettlementBean.getBankLicense()).into(ivLogos);
                businessLicensePaths = mStoreSettlementBean.getBankLicense();
            } else {
                mStoreSettlementBean = new StoreSettlementBean();
            }
        } else {
            mStoreSettlementBean = new StoreSettlementBean();
        }
    }

    @Override
    public BusinessLicensePresenter createPresenter() {
        return new BusinessLicensePresenter(this);
    }

    /**
     * 直接拍摄照片或从相册中选择照片
     */
    private void showPicture() {
        // The callback is created before the dialog so the dialog's listener always finds it set.
        // Level 1 opens the gallery, level 2 the camera, and any other level does nothing.
        // Compression is enabled so the result carries the compressed file path that
        // MyResultCallback uploads.
        if (imageDialog == null) {
            myResultCallback = new MyResultCallback();
            imageDialog = new ImageDialog(this, new ImageDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI(int level) {
                    PictureSelectionModel model = null;
                    if (1 == level) {
                        model = PictureSelector.create(BusinessLicenseActivity.this)
                                .openGallery(PictureMimeType.ofImage());
                    } else if (2 == level) {
                        model = PictureSelector.create(BusinessLicenseActivity.this)
                                .openCamera(PictureMimeType.ofImage());
                    }

                    if (model == null) {
                        return;
                    }
                    model.imageEngine(GlideEngine.createGlideEngine())
                            .isCompress(true)
                            .forResult(BusinessLicenseActivity.this.myResultCallback);

                }
            });
        }
        imageDialog.show();
    }

    /**
     * One callback serves every picker launch. Which image it updates is decided by picture_type
     * at the moment the upload returns.
     */
    private BusinessLicenseActivity.MyResultCallback myResultCallback;
    /**
     * Value 1 stands for the business license and any other value for the account-opening permit.
     * The permission callback sets it just before the picker opens, and it is read only after the
     * upload finishes, so it reflects the most recent image tap.
     */
    private int picture_type;

    /**
     * Takes the first picked item and uploads its compressed file. On success it stores the server
     * path returned by the uploader in the field chosen by picture_type and shows the local
     * compressed file in the matching ImageView.
     */
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        private MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> list) {
            // A null or empty list does nothing, not even the loading indicator.
            if (list != null && list.size() > 0) {
                LocalMedia photo = list.get(0);
                // Kept in a field because the upload callback loads the preview from it after the
                // upload returns.
                compressPath = photo.getCompressPath();
                showLoading();

                UpLoadImageUtils upLoadImageUtils = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String path) {
                        if (picture_type == 1) {
                            businessLicensePath = path; //营业执照

                            Glide.with(BusinessLicenseActivity.this).load(compressPath).into(ivLogo);
                        } else {
                            businessLicensePaths = path;  //开户许可证

                            Glide.with(BusinessLicenseActivity.this).load(compressPath).into(ivLogos);
                        }

                        // The loading indicator shown before the upload is hidden on both success
                        // and failure, so each path needs its own hideLoading() call.
                        hideLoading();
                    }

                    @Override
                    public void failMessage(String message) {
                        toastShow(message);
                        hideLoading();
                    }
                });
                upLoadImageUtils.upImage(new File(compressPath));
            }
        }

        /**
         * Cancelling the picker leaves both image paths and previews unchanged.
         */
        @Override
        public void onCancel() {

        }
    }

    /**
     * 点击事件处理，选图前先申请存储、拍照权限
     */
    @Override
    public void onClick(View view) {
        Consumer<Permission> consumer;

        switch (view.getId()) {
            case R.id.ivLogo: //营业执照
                consumer = new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                            picture_type = 1;

                            showPicture();
                        } else {
                            toastShow(getString(R.string.need_access));
                        }
                    }
                };
                // requestEachCombined emits one Permission that is granted only when camera, read
                // storage and write storage are all granted. A single denial therefore shows the
                // need_access toast instead of the picker.
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(consumer);

                break;
            case R.id.ivLogos:  //开户许可证
                consumer = new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {

                            picture_type = 2;

                            showPicture();
                        } else {
                            toastShow(getString(R.string.need_access));
                        }
                    }
                };
                // Same permission flow as the license image; only the picture_type value differs.
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(consumer);

                break;
            case R.id.license_type:  //执照类型
                if (licenseTypeDialog == null) {
                    // The dialog passes which and data. An empty data sets licenseType to 1 and
                    // leaves the label unchanged; otherwise the label ends up showing data and
                    // licenseType takes which.
                    licenseTypeDialog = new BottomDialog(this, licenseTypes, getString(R.string.license_type), new BottomDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(int which, String data) {
                            if (StringUtils.isEmpty(data)) {
                                licenseType = 1;
                            } else {
                                tvLicenseType.setText(getString(R.string.unite));
                                licenseType = which;
                                tvLicenseType.setText(data);
                            }
                        }
                    });
                }
                // The current type is passed as the selection each time the dialog opens, so a
                // type restored in initData() appears as chosen.
                licenseTypeDialog.setSeletion(licenseType);
                licenseTypeDialog.show();
                break;
            case R.id.etDateOfEstablishment:
                showSelectTime(1);
                break;
            case R.id.etStartTime:
                showSelectTime(2);
                break;
            case R.id.etEndTime:
                // The end date cannot be picked while long-term validity is checked.
                if (!cbTimeDate.isChecked()) {
                    showSelectTime(3);
                }
                break;
            case R.id.tvNextStep:
                // Text fields are trimmed and copied into the submit fields here, so "  abc  " is
                // stored as "abc". Dates and image paths are already held in fields, so isEmpty()
                // works only from fields.
                etCorporateNames = etCorporateName.getText().toString().trim(); //公司名称

                etBusinessLicenseNos = etBusinessLicenseNo.getText().toString().trim(); //营业执照编号
                etBusinessLicensePlaces = etBusinessLicensePlace.getText().toString().trim(); //营业地点
                etAdresss = etAddress.getText().toString().trim(); //营业地址

                etRegisteredCapitals = etRegisteredCapital.getText().toString().trim(); //注册资本

                etBusinessScopes = etBusinessScope.getText().toString().trim(); //经营范围
                etLocationOfTheCompanys = etLocationOfTheCompany.getText().toString().trim(); //公司所在地
                etAddress2s = etAddress2.getText().toString().trim(); //地址

                etPhones = etPhone.getText().toString().trim(); //公司电话
                etContacts = etContact.getText().toString().trim(); //紧急联系人
                etTelephones = etTelephone.getText().toString().trim(); //联系电话
                isEmpty();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // Unless a submit succeeded, every field of the bean is reset: int types go back to 0 and
        // strings to empty. This also removes values that isEmpty() copied in before a rejected
        // submit.
        if (!isUploadOk) {
            if (mStoreSettlementBean != null) {  //未提交成功就返回时清空之前填写的内容
                mStoreSettlementBean.setBusinessLicenseImg("");
                mStoreSettlementBean.setBusinessLicenseType(0);
                mStoreSettlementBean.setBusinessName("");
                mStoreSettlementBean.setBusinessLicenseNumber("");
                mStoreSettlementBean.setBusinessAddress("");
                mStoreSettlementBean.setBusinessLocation("");
                mStoreSettlementBean.setStartTime("");
                mStoreSettlementBean.setBusinessTimeLong(0);
                mStoreSettlementBean.setBusinessStartTime("");
                mStoreSettlementBean.setBusinessEndTime("");
                mStoreSettlementBean.setRegisteredCapital("");
                mStoreSettlementBean.setBusinessRange("");
                mStoreSettlementBean.setCompanyAddress("");
                mStoreSettlementBean.setCompanyAddressInfo("");
                mStoreSettlementBean.setCompanyPhone("");
                mStoreSettlementBean.setUrgentName("");
                mStoreSettlementBean.setUrgentPhone("");
                mStoreSettlementBean.setBankLicense("");
            }
        }
        // The activity closes in every case; only the reset of the bean depends on isUploadOk.
        super.finish();
    }

    /**
     * 校验输入，通过后提交
     */
    private void isEmpty() {
        // Checks run in a fixed order and stop at the first failure. The user sees one toast
        // naming the first missing or invalid item, and nothing is sent.
        if (TextUtils.isEmpty(businessLicensePath)) {
            toastShow(getString(R.string.upload_original_business_license));
            return;
        }

        // Value 0 means no type has been chosen. initData() and the type dialog are the only
        // places that set it.
        if (licenseType == 0) {
            toastShow(getString(R.string.select_license_Type));
            return;
        }

        if (TextUtils.isEmpty(etCorporateNames)) {
            toastShow(getString(R.string.enter_company_name));
            return;
        }

        if (TextUtils.isEmpty(etBusinessLicenseNos)) {
            toastShow(getString(R.string.enter_business_license_number));
            return;
        }

        if (TextUtils.isEmpty(etBusinessLicensePlaces)) {
            toastShow(getString(R.string.enter_location_of_the_business_license));
            return;
        }

        if (TextUtils.isEmpty(etAdresss)) {
            toastShow(getString(R.string.hint_userDetails));
            return;
        }

        if (TextUtils.isEmpty(etDateOfEstablishments)) {
            toastShow(getString(R.string.please_select_the_date_of_establishment));
            return;
        }

        // Long-term validity needs only a start date. A fixed term needs both dates and a result
        // from TimeUtil.timeCompare other than 1.
        if (cbTimeDate.isChecked()) {
            if (TextUtils.isEmpty(etStartTimes)) {
                toastShow(getString(R.string.select_start_date));
                return;
            }
        } else {
            if (TextUtils.isEmpty(etStartTimes)) {
                toastShow(getString(R.string.select_start_date));
                return;
            }

            if (TextUtils.isEmpty(etEndTimes)) {
                toastShow(getString(R.string.select_end_date));
                return;
            }

            if (TimeUtil.timeCompare(etStartTimes, etEndTimes) == 1) { //提示语：选择有效期限：开始时间不能大于结束时间
                toastShow(getString(R.string.time_limit));
                return;
            }
        }

        if (TextUtils.isEmpty(etRegisteredCapitals)) {
            toastShow(getString(R.string.input_registered_capital));
            return;
        }

        if (TextUtils.isEmpty(etBusinessScopes)) {
            toastShow(getString(R.string.input_business_scope));
            return;
        }

        // The trimmed length must be 3 to 300 characters: "ab" fails and a 300-character scope
        // passes.
        if (etBusinessScopes.length() < 3) {
            toastShow(getString(R.string.business_scope_restrictions_small));
            return;
        }

        if (etBusinessScopes.length() > 300) {
            toastShow(getString(R.string.business_scope_restrictions_big));
            return;
        }

        if (TextUtils.isEmpty(etLocationOfTheCompanys)) {
            toastShow(getString(R.string.input_company_location));
            return;
        }

        if (TextUtils.isEmpty(etAddress2s)) {
            toastShow(getString(R.string.hint_userDetails));
            return;
        }

        if (TextUtils.isEmpty(etPhones)) {
            toastShow(getString(R.string.please_enter_company_phone));
            return;
        }

        // Only the length of the company phone is checked: 8 characters pass, 6 or 13 fail.
        if (etPhones.length() < 7 || etPhones.length() > 12) { //公司电话长度须为7-12位
            toastShow(getString(R.string.incorrect_company_phone_format));
            return;
        }

        if (TextUtils.isEmpty(etContacts)) {  //紧急联系人
            toastShow(getString(R.string.enter_emergency_contact));
            return;
        }

        if (TextUtils.isEmpty(etTelephones)) {  //联系电话
            toastShow(getString(R.string.enter_contact_phone));
            return;
        }

        // The contact phone must be exactly 11 characters long; its content is not checked.
        if (etTelephones.length() != 11) { //联系电话：请输入正确的手机号码
            toastShow(getString(R.string.incorrect_contact_phone_format));
            return;
        }

        if (TextUtils.isEmpty(businessLicensePaths)) { //开户许可证图片路径
            toastShow(getString(R.string.account_opening_permit));
            return;
        }

        // Every value is a string: licenseType 2 is sent as "2", and step is always "1".
        Map<String, String> map = new HashMap<>();
        map.put("step", "1");//步骤
        map.put("businessLicenseImg", businessLicensePath); //营业执照图片路径
        map.put("businessLicenseType", licenseType + "");//营业执照类型
        map.put("businessName", etCorporateNames);//公司名称
        map.put("businessLicenseNumber", etBusinessLicenseNos);//营业执照编号
        map.put("businessAddress", etBusinessLicensePlaces); //营业地址
        map.put("businessLocation", etAdresss); //营业地点
        map.put("startTime", etDateOfEstablishments);   //成立日期

        // The bean receives the same values, so the success event carries what was sent. If the
        // server rejects the submit, these values stay in the bean until finish() blanks them.
        if (mStoreSettlementBean != null) {
            mStoreSettlementBean.setBusinessLicenseImg(businessLicensePath);
            mStoreSettlementBean.setBusinessLicenseType(licenseType);
            mStoreSettlementBean.setBusinessName(etCorporateNames);
            mStoreSettlementBean.setBusinessLicenseNumber(etBusinessLicenseNos);
            mStoreSettlementBean.setBusinessAddress(etBusinessLicensePlaces);
            mStoreSettlementBean.setBusinessLocation(etAdresss);
            mStoreSettlementBean.setStartTime(etDateOfEstablishments);
        }

        // With long-term validity, businessEndTime is left out of the map and the bean's end time
        // is not changed.
        if (cbTimeDate.isChecked()) {
            map.put("businessTimeLong", "1");//营业期限（1长期，0指定）
            map.put("businessStartTime", etStartTimes);//开始时间
            if (mStoreSettlementBean != null) {
                mStoreSettlementBean.setBusinessTimeLong(1);
                mStoreSettlementBean.setBusinessStartTime(etStartTimes);
            }
        } else {
            map.put("businessTimeLong", "0");//营业期限（1长期，0指定）
            map.put("businessStartTime", etStartTimes);//开始时间
            map.put("businessEndTime", etEndTimes);//结束时间
            if (mStoreSettlementBean != null) {
                mStoreSettlementBean.setBusinessTimeLong(0);
                mStoreSettlementBean.setBusinessStartTime(etStartTimes);
                mStoreSettlementBean.setBusinessEndTime(etEndTimes);
            }
        }
        map.put("registeredCapital", etRegisteredCapitals);//注册资本
        map.put("businessRange", etBusinessScopes);//经营范围
        map.put("companyAddress", etLocationOfTheCompanys); //公司所在地
        map.put("companyAddressInfo", etAddress2s); //公司所在地详细地址
        map.put("companyPhone", etPhones);   //公司联系电话
        map.put("urgentName", etContacts); //紧急联系人姓名
        map.put("urgentPhone", etTelephones); //紧急联系人电话
        map.put("bankLicense", businessLicensePaths); //开户行许可证


        if (mStoreSettlementBean != null) {
            mStoreSettlementBean.setRegisteredCapital(etRegisteredCapitals);
            mStoreSettlementBean.setBusinessRange(etBusinessScopes);
            mStoreSettlementBean.setCompanyAddress(etLocationOfTheCompanys);
            mStoreSettlementBean.setCompanyAddressInfo(etAddress2s);
            mStoreSettlementBean.setCompanyPhone(etPhones);
            mStoreSettlementBean.setUrgentName(etContacts);
            mStoreSettlementBean.setUrgentPhone(etTelephones);
            mStoreSettlementBean.setBankLicense(businessLicensePaths);
        }

        // The reply arrives in getApplyForShopOne() or getMessageFail().
        mvpPresenter.getApplyForShopOne(map);
    }


    /**
     * Holds the loaded values, receives the submitted ones, and is the object posted on success.
     */
    private StoreSettlementBean mStoreSettlementBean;

    /**
     * 选择时间
     *
     * @param type 1-成立日期选择 2-有效期开始时间 3-有效期结束时间
     */
    private void showSelectTime(final int type) {
        // For the establishment and start dates, the range runs from January 1 of year 1 (Calendar
        // months are zero-based) up to the current moment.
        Calendar minDate = Calendar.getInstance();
        minDate.set(1, 0, 1);
        Calendar maxDate = Calendar.getInstance();
        // For the end date, the range runs from the same time tomorrow to 4000-12-31, where month
        // 11 is December.
        if (type == 3) {  //结束时间最早为明天
            minDate = Calendar.getInstance();
            minDate.add(Calendar.DATE, 1);
            maxDate.set(4000, 11, 31);
        }
        // The wheel starts at now unless the label already holds a date. A label that fails to
        // parse is caught and logged, and the wheel stays at now.
        Calendar selectCalendar = Calendar.getInstance();
        try {
            switch (type) {
                case 1:  //成立日期
                    if (!TextUtils.isEmpty(etDateOfEstablishment.getText().toString().trim())) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(etDateOfEstablishment.getText().toString().trim());
                        selectCalendar.setTime(date);
                    }
                    break;
                case 2:
                    if (!TextUtils.isEmpty(etStartTime.getText().toString().trim())) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(etStartTime.getText().toString().trim());
                        selectCalendar.setTime(date);
                    }
                    break;
                case 3:
                    if (!TextUtils.isEmpty(etEndTime.getText().toString().trim())) {
                        Date date = new SimpleDateFormat("yyyy-MM-dd").parse(etEndTime.getText().toString().trim());
                        selectCalendar.setTime(date);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PickerOptions mPickerOptions = new PickerOptions(2); //时间选择器
        mPickerOptions.startDate = minDate;
        mPickerOptions.endDate = maxDate;
        // Only the year, month and day wheels are enabled.
        mPickerOptions.type = new boolean[]{true, true, true, false, false, false};
        mSelectDateDialog = new FilterSelectDateDialog(this);
        mSelectDateDialog.setTitleText("选择日期").setResetVisibility(View.GONE);
        mSelectDateDialog.updateWheelView(mPickerOptions);
        mSelectDateDialog.setDate(selectCalendar);
        // The type is captured so the submit handler writes the picked date to the matching label
        // and field.
        mSelectDateDialog.setSubmitListener(view -> applySelectedDate(type, view)).show();
    }

    /**
     * Reads the wheel text of the last opened dialog, parses it with the TimeUtils default
     * pattern, and reformats it as yyyy-MM-dd, the same form showSelectTime() parses. The result
     * goes to both the label and the submit field for the given type.
     */
    private void applySelectedDate(int type, View view) {
        String wheelTime = mSelectDateDialog.getWheelTime();
        Date mDate = TimeUtils.string2Date(wheelTime);
        String dataTime = TimeUtils.date2String(mDate, "yyyy-MM-dd");

        switch (type) {
            case 1:  //成立日期
                etDateOfEstablishments = dataTime;
                etDateOfEstablishment.setText(dataTime);
                break;
            case 2:
                etStartTimes = dataTime;
                etStartTime.setText(etStartTimes);
                break;
            case 3:
                etEndTimes = dataTime;
                etEndTime.setText(etEndTimes);
                break;
            default:
                break;
        }
    }

    /**
     * A failed request only shows the message; the screen stays open and the bean keeps what
     * isEmpty() wrote into it.
     */
    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    @Override
    public void getApplyForShopOne(BaseBean<String> bean) {
        // Only code 200 counts as success. isUploadOk is set before finish() so the posted bean is
        // not blanked; any other code shows the server message and leaves the screen open.
        if (bean.getCode() == 200) {
            EventBus.getDefault().post(new WhetherToFillEvent(1, mStoreSettlementBean));
            isUploadOk = true;
            finish();
        } else {
            toastShow(bean.getMsg());
        }
    }
}
