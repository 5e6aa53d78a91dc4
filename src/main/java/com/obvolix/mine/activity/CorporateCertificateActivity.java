/*
 * Collects the legal representative's identity document for one step of a store settlement
 * application: the document type, an uploaded photo, the holder's name and number, and a validity
 * period that is either a date range or long-term. initData fills the form from a
 * StoreSettlementBean passed in the intent, or starts from an empty bean. The next-step click
 * validates fields in a fixed order, then copies them into a request map and into the bean before
 * passing the map to the presenter. A code of 200 in getApplyForShopTwo posts the bean on EventBus
 * and closes the screen. finish clears the document fields on the bean unless that success path
 * ran first.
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
import com.obvolix.mine.presenter.CorporateCertificatePresenter;
import com.obvolix.mine.view.CorporateCertificateView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CorporateCertificateActivity extends MvpUtilActivity<CorporateCertificatePresenter> implements CorporateCertificateView, View.OnClickListener {

    /**
     * Local path of the compressed picked image; the preview loads it once the upload reports
     * success.
     */
    private String compressPath;
    /**
     * Either the stored cardImg or the string returned by the latest successful upload; it must be
     * non-empty to submit and is sent as cardImg.
     */
    private String imagePath;
    public static final int REQUEST_ALBUM_CODE = 19;
    /**
     * Recreated by every showSelectTime call, so applyPickedDate reads the wheel of the most
     * recently opened picker.
     */
    private FilterSelectDateDialog mSelectDateDialog;
    /**
     * Created together with imageDialog on the first showPicture call and shared by gallery and
     * camera results.
     */
    private MyResultCallback myResultCallback;
    private BottomDialog documentTypeDialog;
    /**
     * Index i holds the label for IdCardType i + 1, so this order must match the type codes listed
     * below.
     */
    private String[] documentTypes; // 列表
    /**
     * Never null once initData has run; submit writes the entered values into it, success posts
     * it, and finish otherwise clears its document fields.
     */
    private StoreSettlementBean mStoreSettlementBean;
    private TextView tvTitleName;
    private TextView tvNextStep, tvLicenseType;
    private EditText etName, etNo;
    /**
     * Filled only by the date picker, always as yyyy-MM-dd text.
     */
    private TextView etStartTime, etEndTime;
    /**
     * Marks the document as long-term; while checked, the end date is cleared and its picker does
     * not open.
     */
    private CheckBox cbTimeDate;
    private ImageView ivLogo;
    //0表示未选择，1表示大陆身份证，2表示护照，3表示港澳居民通行证，4表示台湾居民通行证
    private int IdCardType = 0;

    /**
     * Trimmed snapshots of the inputs, re-read from the views on each submit; applyPickedDate also
     * writes the two date values.
     */
    private String etNames, etNos, etStartTimes, etEndTimes, selectedImagePath;
    private ImageDialog imageDialog;
    /**
     * Set only by a 200 reply, before finish runs, so that finish keeps the entered data.
     */
    private boolean isUploadOk;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils ultimateBarUtils = new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        // The layout must be set before initView, because initView looks up every view by id.
        setContentView(R.layout.activity_corporate_certificate);
        //大陆身份证、护照、港澳居民通行证、台湾居民通行证
        documentTypes = new String[]{getString(R.string.mainland_id_card), getString(R.string.passport), getString(R.string.kong_and_macao_resident_pass), getString(R.string.taiwan_resident_pass)};
        // initView has to run first, since initData writes the bean's values into the views it
        // finds.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mStoreSettlementBean = (StoreSettlementBean) intent.getSerializableExtra("bundle_store");
            if (mStoreSettlementBean != null) {

                // A card type of 0 counts as unselected, so the label keeps its layout default.
                if (mStoreSettlementBean.getCardType() != 0) {
                    IdCardType = mStoreSettlementBean.getCardType();
                    // The stored card type is used as a 1-based index into documentTypes, so only values
                    // 1 to 4 map to a label: type 1 shows documentTypes[0] and type 4 shows documentTypes[3].
                    // A value of 0 is skipped above and leaves the type unselected.
                    tvLicenseType.setText(documentTypes[mStoreSettlementBean.getCardType() - 1]);
                }
                // The stored image is shown and copied into imagePath, so an earlier upload passes
                // validation without being picked again.
                Glide.with(this)
                        .load(mStoreSettlementBean.getCardImg())
                        .into(ivLogo);
                imagePath = mStoreSettlementBean.getCardImg();

                etName.setText(mStoreSettlementBean.getLegalPerson());
                etNo.setText(mStoreSettlementBean.getIdcard());

                // The string "0" is treated like an empty value, so that date is not shown.
                if (!TextUtils.isEmpty(mStoreSettlementBean.getCardStartTime()) && !"0".equals(mStoreSettlementBean.getCardStartTime())) {
                    etStartTime.setText(mStoreSettlementBean.getCardStartTime());
                }
                // A cardTimeLong of 1 means long-term: the box is checked and the stored end date
                // is deliberately not restored.
                if (mStoreSettlementBean.getCardTimeLong() == 1) {
                    cbTimeDate.setChecked(true);
                } else {

                    if (!TextUtils.isEmpty(mStoreSettlementBean.getCardEndTime()) && !"0".equals(mStoreSettlementBean.getCardEndTime())) {
                        etEndTime.setText(mStoreSettlementBean.getCardEndTime());
                    }

                }

            } else {
                // An empty bean keeps later setters, the success event and finish free of null
                // checks on the data itself.
                mStoreSettlementBean = new StoreSettlementBean();
            }
        } else {
            mStoreSettlementBean = new StoreSettlementBean();
        }

    }

    private void initView() {
        FrameLayout rHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Pushes the header below the status bar by that bar's height.
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvNextStep = (TextView) findViewById(R.id.tvNextStep);
        tvLicenseType = (TextView) findViewById(R.id.license_type);
        etName = (EditText) findViewById(R.id.etName);
        etNo = (EditText) findViewById(R.id.etNo);
        etStartTime = (TextView) findViewById(R.id.etStartTime);
        etEndTime = (TextView) findViewById(R.id.etEndTime);
        cbTimeDate = (CheckBox) findViewById(R.id.cbTimeDate);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        ivLogo.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        tvLicenseType.setOnClickListener(this);
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);

        tvTitleName.setText(getString(R.string.corporate_information));
        final View imClose = findViewById(R.id.im_close);
        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        LineBreakFilter lineBreakFilter = new LineBreakFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        // The name is wrapped in a NameLengthFilter(80); both fields share the same line-break and
        // emoji filter instances.
        InputFilter[] filters = {new NameLengthFilter(80), lineBreakFilter, emojiFilter};
        InputFilter[] etNoFilters = {lineBreakFilter, emojiFilter};
        etName.setFilters(filters);
        etNo.setFilters(etNoFilters);
        // Checking the box clears the end date; unchecking it does not bring the old date back.
        cbTimeDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    etEndTime.setText("");
                }
            }
        });

    }

    @Override
    public CorporateCertificatePresenter createPresenter() {
        return new CorporateCertificatePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etStartTime:
                showSelectTime(1);
                break;
            case R.id.etEndTime:
                // In long-term mode the end date stays empty and cannot be picked.
                if (!cbTimeDate.isChecked()) {
                    showSelectTime(2);
                }
                break;
            case R.id.ivLogo:
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,  //这里以获取SD卡权限为例
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // requestEachCombined emits one combined result, so the picker opens only
                        // when all three permissions are granted; both denial branches show the
                        // same toast.
                        if (permission.granted) {
                            // 当所有权限都允许之后，返回true
                            showPicture();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            toastShow(getString(R.string.need_access));
                        } else {
                            toastShow(getString(R.string.need_access));
                        }
                    }
                });
                break;
            case R.id.license_type:
                // Built once and reused, keeping its listener bound to this activity's fields.
                if (documentTypeDialog == null) {
                    documentTypeDialog = new BottomDialog(this, documentTypes, getString(R.string.document_type), new BottomDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(int seleection, String priority) {
                            // An empty label falls back to the mainland ID card, type 1.
                            if (StringUtils.isEmpty(priority)) {
                                priority = getString(R.string.mainland_id_card);
                                IdCardType = 1;
                                tvLicenseType.setText(priority);
                            } else {
                                // The dialog's selection number is stored unchanged as the type
                                // code, and the same value is handed back through setSeletion on
                                // the next open.
                                IdCardType = seleection;
                                tvLicenseType.setText(priority);
                            }

                        }
                    });
                }
                // Preselects the current type; 0 is passed while nothing has been chosen.
                documentTypeDialog.setSeletion(IdCardType);
                documentTypeDialog.show();
                break;
            case R.id.tvNextStep:
                // Checks run in order: type, image, name, number, length for mainland IDs, then
                // dates. The first failure sets msg and falls through to the toast, and each
                // successful submit returns before reaching it.
                String msg = "";
                etNames = etName.getText().toString().trim();
                etNos = etNo.getText().toString().trim();
                etStartTimes = etStartTime.getText().toString().trim();
                etEndTimes = etEndTime.getText().toString().trim();
                if (IdCardType == 0) {
                    msg = getString(R.string.select_document_type);
                } else {
                    if (TextUtils.isEmpty(imagePath)) {
                        msg = getString(R.string.valid_certificate_of_legal_person);
                    } else if (TextUtils.isEmpty(etNames)) {
                        msg = getString(R.string.enter_name);
                    } else {
                        if (TextUtils.isEmpty(etNos)) {
                            msg = getString(R.string.input_id_number);
                        } else {
                            //验证大陆身份证
                            if (IdCardType == 1 && (etNos.length() != 15 && etNos.length() != 18)) {
                                msg = getString(R.string.valid_certificate_number);
                            } else {
                                // Sent as the step code for this form.
                                String code = "2";//步骤

                                Map<String, String> parame = new HashMap<>();
                                parame.put("step", code);
                                parame.put("cardType", IdCardType + "");
                                parame.put("cardImg", imagePath);
                                parame.put("legalPerson", etNames);
                                parame.put("idcard", etNos);

                                // The bean is updated before the request, so it already holds
                                // these values when the success event posts it.
                                if (mStoreSettlementBean != null) {
                                    mStoreSettlementBean.setCardType(IdCardType);
                                    mStoreSettlementBean.setCardImg(imagePath);
                                    mStoreSettlementBean.setLegalPerson(etNames);
                                    mStoreSettlementBean.setIdcard(etNos);
                                }
                                // Long-term mode needs only a start date; cardEndTime is not sent
                                // and the bean's end time is left as it was.
                                if (cbTimeDate.isChecked()) {
                                    if (!TextUtils.isEmpty(etStartTimes)) {
                                        parame.put("cardStartTime", etStartTimes);
                                        parame.put("cardTimeLong", "1");
                                        if (mStoreSettlementBean != null) {
                                            mStoreSettlementBean.setCardTimeLong(1);
                                            mStoreSettlementBean.setCardStartTime(etStartTimes);
                                        }
                                        // Returning skips the toast below, since msg is still
                                        // empty here.
                                        mvpPresenter.getApplyForShopSix(parame);
                                        return;
                                    } else {
                                        msg = getString(R.string.certificate_start_date);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(etStartTimes)) {

                                        if (TextUtils.isEmpty(etEndTimes)) {
                                            msg = getString(R.string.certificate_end_date);
                                        } else {
                                            // A result of 1 from TimeUtil.timeCompare rejects the
                                            // pair with the time_limit message; any other result
                                            // submits the range.
                                            int timeCompare = TimeUtil.timeCompare(etStartTimes, etEndTimes);
                                            if (timeCompare == 1) {
                                                msg = getString(R.string.time_limit);
                                            } else {
                                                parame.put("cardStartTime", etStartTimes);
                                                parame.put("cardEndTime", etEndTimes);
                                                parame.put("cardTimeLong", "0");
                                                if (mStoreSettlementBean != null) {
                                                    mStoreSettlementBean.setCardTimeLong(0);
                                                    mStoreSettlementBean.setCardStartTime(etStartTimes);
                                                    mStoreSettlementBean.setCardEndTime(etEndTimes);
                                                }
                                                mvpPresenter.getApplyForShopSix(parame);
                                                return;
                                            }

                                        }
                                    } else {
                                        msg = getString(R.string.certificate_start_date);
                                    }
                                }
                            }
                        }

                    }
                }
                // Reached only after one of the failing branches has set msg, so the toast is
                // never empty.
                toastShow(msg);
                break;
        }
    }

    private void applyPickedDate(int index, View v) {
        // The wheel string is parsed with TimeUtils' default pattern and reformatted as
        // yyyy-MM-dd, the same format showSelectTime parses back when the picker is reopened.
        String pickTime = mSelectDateDialog.getWheelTime();
        pickTime = TimeUtils.date2String(TimeUtils.string2Date(pickTime), "yyyy-MM-dd");
        TextView target;
        if (index == 1) {
            etStartTimes = pickTime;
            target = etStartTime;
        } else if (index == 2) {
            etEndTimes = pickTime;
            target = etEndTime;
        } else {
            // Any index other than 1 or 2 leaves both fields untouched.
            return;
        }
        target.setText(pickTime);
    }

    private void showSelectTime(int index) {
        PickerOptions pickerOptions = new PickerOptions(2);
        Calendar start = Calendar.getInstance();
        // Calendar.set(year, month, day) with month 0 makes January 1 of year 1 the earliest start
        // date; the end stays at the current moment, so a start date cannot lie in the future.
        start.set(1, 0, 1);
        Calendar end = Calendar.getInstance();
        // The end-date picker runs from tomorrow up to December 31 of year 4000, so if it is
        // opened on the 10th, the earliest date it offers is the 11th.
        if (index == 2) {
            start = Calendar.getInstance();
            start.add(Calendar.DATE, 1);  //必须从下一天开始计算
            end.set(Calendar.YEAR, 4000);
            end.set(Calendar.MONTH, 11);
            end.set(Calendar.DAY_OF_MONTH, 31);
        }
        // The wheel opens on the field's current date if it has one, otherwise on now; a parse
        // failure is logged and leaves it on now.
        Calendar calendar = Calendar.getInstance();
        try {
            if (index == 2) {
                if (!TextUtils.isEmpty(etEndTime.getText().toString().trim())) {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(etEndTime.getText().toString().trim()));
                }
            } else if (index == 1) {
                if (!TextUtils.isEmpty(etStartTime.getText().toString().trim())) {
                    calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(etStartTime.getText().toString().trim()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        pickerOptions.startDate = start;
        pickerOptions.endDate = end;
        pickerOptions.date = calendar;
        // Only year, month and day wheels are shown.
        boolean b[] = {true, true, true, false, false, false};
        pickerOptions.type = b;
        // A new dialog on every call, so the lambda's captured index always matches the field that
        // was tapped.
        mSelectDateDialog = new FilterSelectDateDialog(this);
        mSelectDateDialog.setTitleText(getString(R.string.select_date)).setResetVisibility(View.GONE).updateWheelView(pickerOptions);
        mSelectDateDialog.setSubmitListener((v) -> {
            applyPickedDate(index, v);
        }).show();
    }

    private void showPicture() {
        // The chooser dialog and its result callback are built once and reused on later taps.
        if (imageDialog == null) {
            myResultCallback = new MyResultCallback();
            imageDialog = new ImageDialog(CorporateCertificateActivity.this, new ImageDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI(int defaultImg) {
                    //这里根据类型去调用图库以及拍照
                    //1、相册，2、拍照
                    PictureSelectionModel pictureSelectionModel;
                    // 1 opens the gallery and 2 the camera; any other value closes without
                    // picking.
                    if (1 == defaultImg) {
                        pictureSelectionModel = PictureSelector.create(CorporateCertificateActivity.this)
                                .openGallery(PictureMimeType.ofImage());
                    } else if (2 == defaultImg) {
                        pictureSelectionModel = PictureSelector.create(CorporateCertificateActivity.this)
                                .openCamera(PictureMimeType.ofImage());
                    } else {
                        return;
                    }
                    // Compression is requested because the result's compress path is the file that
                    // gets uploaded.
                    pictureSelectionModel.imageEngine(GlideEngine.createGlideEngine())
                            .isCompress(true)
                            .forResult(myResultCallback);
                }
            });
        }
        imageDialog.show();
    }


    @Override
    public void getApplyForShopTwo(BaseBean<String> message) {
        // The flag is set before finish, so the bean keeps the entered values after the event has
        // been posted.
        if (message.getCode().intValue() == 200) {
            //接下一步
            EventBus.getDefault().post(new WhetherToFillEvent(2, mStoreSettlementBean));
            isUploadOk = true;
            finish();
        } else {
            // Any code other than 200 shows the server message and keeps the screen open for
            // another try.
            toastShowCenter(message.getMsg());
        }
    }

    @Override
    public void getMessageFail(String errString) {
        toastShow(errString);
    }

    /**
     * Handles gallery and camera results alike: it uploads the first picked image and, on success,
     * stores the returned string as imagePath.
     */
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {

        private MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // Only the first item is used; an empty or null result does nothing.
            if (result != null && result.size() > 0) {
                LocalMedia localMedia = result.get(0);
                //上传服务器,拿到图片链接
                compressPath = localMedia.getCompressPath();
                // Loading stays visible until the upload succeeds or fails, and both callbacks
                // hide it.
                showLoading();
                UpLoadImageUtils upLoadImageUtils = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void refreshPriorityUI(String imageStr) {
                        // The stored path is the upload result, but the preview shows the local
                        // compressed file.
                        imagePath = imageStr;
                        Glide.with(CorporateCertificateActivity.this)
                                .load(compressPath)
                                .into(ivLogo);
                        hideLoading();
                    }

                    @Override
                    public void failMessage(String message) {
                        // A failed upload keeps the previous imagePath and the previous preview.
                        toastShow(message);
                        hideLoading();
                    }
                });
                upLoadImageUtils.upImage(new File(compressPath));
            }

        }

        @Override
        public void onCancel() {

        }
    }

    @Override
    public void finish() {
        // Any exit without a 200 reply, including the close button, resets the document fields on
        // the bean to empty and zero values.
        if (!isUploadOk) {
            //没有成功的情况下，栈内的数据去除
            if (mStoreSettlementBean != null) {
                mStoreSettlementBean.setCardType(0);
                mStoreSettlementBean.setCardImg("");
                mStoreSettlementBean.setLegalPerson("");
                mStoreSettlementBean.setIdcard("");
                mStoreSettlementBean.setCardTimeLong(0);
                mStoreSettlementBean.setCardStartTime("");
                mStoreSettlementBean.setCardEndTime("");
            }
        }
        super.finish();
    }
}
