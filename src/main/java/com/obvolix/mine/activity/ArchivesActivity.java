/*
 * Shows and edits the signed-in user's archive profile: read-only identity fields, editable text
 * fields, list pickers for nation and education, two image uploads and the list of levels they
 * hold. On create it asks ArchivesPresenter for education options, the profile and the institution
 * list; the answers come back through the ArchivesView callbacks, which fill the widgets and store
 * an ArchivesTemporaryBean snapshot of the editable values. Saving sends the trimmed widget values
 * through putData, and returnPutData copies those same values into the snapshot. Leaving by the
 * close icon or the back key compares a fresh snapshot with the stored one and offers to save when
 * they differ. The pic_type field is set before an image is picked and is read again when the
 * picked file is uploaded.
 */
package com.obvolix.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.dialog.NewCommonDialog;
import com.obvolix.dialog.SelectPictureDialog;
import com.obvolix.dialog.ViewPictureDialog;
import com.obvolix.effort.examination.adapter.NationAndEducationAdapter;
import com.obvolix.effort.examination.adapter.NationalityAdapter;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.imageupload.imageUtil.FileProviderUtils;
import com.obvolix.mine.adapter.KungFuArchivesAdapter;
import com.obvolix.mine.bean.ArchivesTemporaryBean;
import com.obvolix.mine.bean.KungFuArchivesBean;
import com.obvolix.mine.presenter.ArchivesPresenter;
import com.obvolix.mine.view.ArchivesView;
import com.obvolix.util.PublicJsonParseUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.TakePictureUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.LineBreakFilter;
import com.obvolix.view.XWEditText;
import com.obvolix.view.letterfiltering.CertificateComparator;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 功夫档案
 */
public class ArchivesActivity extends MvpUtilActivity<ArchivesPresenter> implements ArchivesView, View.OnClickListener {

    /**
     * 关闭操作
     */
    private ImageView imClose;
    /**
     * 标题
     */
    private TextView titleName;
    /**
     * 标题右侧
     */
    private TextView titleRight;

    /**
     * 正文Scroll
     */
    private NestedScrollView scrollView;
    /**
     * 照片
     */
    private ImageView ivReport;
    /**
     * 个人姓名
     */
    private TextView tvName;
    /**
     * 个人性别
     */
    private TextView tvSex;
    /**
     * 个人出生年月
     */
    private TextView tvBirths;
    /**
     * 个人证件类型
     */
    private TextView tvDocument;
    /**
     * 个人证件号码
     */
    private TextView tvCredentials;
    /**
     * 证书名称
     */
    private EditText edCertificate;
    /**
     * 国籍
     */
    private TextView tvNationality;
    /**
     * 民族
     */
    private TextView tvNation;
    /**
     * 功夫年限
     */
    private EditText edYears;
    /**
     * 师从
     */
    private EditText edLearnFrom;
    /**
     * 文化程度
     */
    private TextView tvEducations;
    /**
     * 籍贯
     */
    private EditText edNativePlace;
    /**
     * 手机号
     */
    private TextView tvPhone;
    /**
     * 修改手机号
     */
    private TextView tvChangePhone;
    /**
     * 微信二维码上传
     */
    private TextView tvWeChat;
    /**
     * 我的微信二维码
     */
    private ImageView ivLookWx;
    /**
     * 邮箱
     */
    private EditText edMail;
    /**
     * 通讯地址
     */
    private EditText edAddress;
    /**
     * 工作单位
     */
    private EditText edUnit;
    /**
     * 身体状况
     */
    private EditText edBody;
    /**
     * 备注
     */
    private XWEditText etRemarks;

    /**
     * 当前位阶
     */
    private TextView tvRank;
    /**
     * 查看详情
     */
    private TextView tvLook;

    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 国籍弹出
     */
    private PopupWindow nationalityPopup;
    /**
     * 民族/文化程度弹出
     */
    private PopupWindow nationOrEducationPopup1, nationOrEducationPopup2;

    /**
     * 上传图片的类型（1：照片，2：微信二维码）
     */
    private int pic_type = -1;
    /**
     * 照片
     */
    private String photosUrl;
    /**
     * 微信上传地址
     */
    private String wxUrl;

    /**
     * 需要保存的bean类
     */
    private ArchivesTemporaryBean temporaryBean;

    /**
     * 文化程度集合
     */
    private List<NationAndEducationBean.DataBean> educationList;

    /**
     * 判断是否关闭
     */
    private boolean isFinish = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the status bar helper and light status bar mode before the layout is inflated,
        // so initView can measure the status bar height for the header padding.
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_archives);

        initView();
        initData();
    }

    /**
     * Binds every widget, sets the title texts, puts arrow drawables on the two picker fields,
     * applies input filters and registers this activity as the click listener. onClick switches on
     * view id, so any new clickable view needs both a setOnClickListener here and a case there.
     */
    private void initView() {
        FrameLayout head_layout = (FrameLayout) findViewById(R.id.r_head_layout);

        // Top padding equal to the status bar height keeps the header below the status bar.
        head_layout.setPadding(0, getStatusBarHeight(), 0, 0);

        /**
         *
         * ****************************************************************************************************正文
         */

        imClose = (ImageView) findViewById(R.id.im_close);
        titleName = (TextView) findViewById(R.id.title_name);
        titleRight = (TextView) findViewById(R.id.title_right);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);

        ivReport = (ImageView) findViewById(R.id.ivReport);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvSex = (TextView) findViewById(R.id.tv_sex);
        tvBirths = (TextView) findViewById(R.id.tv_births);
        tvDocument = (TextView) findViewById(R.id.tv_document);
        tvCredentials = (TextView) findViewById(R.id.tv_credentials);

        edCertificate = (EditText) findViewById(R.id.ed_certificate);
        tvNationality = (TextView) findViewById(R.id.tv_nationality);
        tvNation = (TextView) findViewById(R.id.tv_nation);

        edYears = (EditText) findViewById(R.id.ed_years);
        edLearnFrom = (EditText) findViewById(R.id.ed_learn_from);
        tvEducations = (TextView) findViewById(R.id.tv_educations);
        edNativePlace = (EditText) findViewById(R.id.ed_native_place);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvChangePhone = (TextView) findViewById(R.id.tv_change_phone);
        tvWeChat = (TextView) findViewById(R.id.tv_we_chat);
        ivLookWx = (ImageView) findViewById(R.id.iv_look_wx);
        edMail = (EditText) findViewById(R.id.ed_mail);
        edAddress = (EditText) findViewById(R.id.ed_address);
        edUnit = (EditText) findViewById(R.id.ed_unit);
        edBody = (EditText) findViewById(R.id.ed_body);
        etRemarks = (XWEditText) findViewById(R.id.et_remarks);

        tvRank = (TextView) findViewById(R.id.tv_rank);
        tvLook = (TextView) findViewById(R.id.tv_look);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        titleName.setText("功夫档案");
        titleRight.setText("保存");
        titleRight.setVisibility(View.VISIBLE);

        // Compound drawables are only drawn when their bounds are set, so each arrow is sized to
        // 24 by 14 pixels before use.
        Drawable arrarpic = getResources().getDrawable(R.drawable.selector_arrow_bold);
        arrarpic.setBounds(0, 0, 24, 14);

        Drawable arrarpic1 = getResources().getDrawable(R.drawable.selector_arrow_bold);
        arrarpic1.setBounds(0, 0, 24, 14);
        Drawable arrarpic2 = getResources().getDrawable(R.drawable.selector_arrow_bold);
        arrarpic2.setBounds(0, 0, 24, 14);

        // Each field gets its own drawable instance. The arrow comes from a selector, so its look
        // follows the view's selected state, which is set while that field's popup is open.
        tvNation.setCompoundDrawables(null, null, arrarpic1, null);
        tvEducations.setCompoundDrawables(null, null, arrarpic2, null);

        // One LineBreakFilter and one EmojiFilter instance are shared by both filter arrays. Only
        // the length cap differs: 30 characters for the short fields and 500 for the remarks.
        LineBreakFilter lineBreakFilter = new LineBreakFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        InputFilter[] filters1 = {lineBreakFilter, emojiFilter, new InputFilter.LengthFilter(30)};
        InputFilter[] remindNoteFilter = {lineBreakFilter, emojiFilter, new InputFilter.LengthFilter(500)};

        edCertificate.setFilters(filters1);
        edLearnFrom.setFilters(filters1);
        edNativePlace.setFilters(filters1);
        edAddress.setFilters(filters1);
        edUnit.setFilters(filters1);
        edBody.setFilters(filters1);
        etRemarks.setFilters(remindNoteFilter);

        // The header and field click listeners all go to onClick below.
        imClose.setOnClickListener(this);
        ivReport.setOnClickListener(this);
        tvWeChat.setOnClickListener(this);
        ivLookWx.setOnClickListener(this);
        tvLook.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        tvEducations.setOnClickListener(this);
        tvNation.setOnClickListener(this);
        tvChangePhone.setOnClickListener(this);
    }

    /**
     * Starts three presenter requests. Each answer arrives later through its own callback:
     * getEducationData, returnKungFuArchives and getListOfInstitutions. A failure arrives through
     * getMessageFail. The institution query asks for page 1 with a page size of 1000.
     */
    private void initData() {
        mvpPresenter.getEducation();
        mvpPresenter.getKungFuArchivesInfo();
        mvpPresenter.getListOfInstitutions(1, 1000);
    }

    /**
     * Fills the form from the server profile, then stores a snapshot of the editable values in
     * temporaryBean. That snapshot is the baseline ifModify compares against, so a new editable
     * field needs a line in this snapshot, in returnPutData, in ifModify and in putData.
     */
    @Override
    public void returnKungFuArchives(KungFuArchivesBean data) {
        Glide.with(mActivity).load(data.getAvatar()).placeholder(R.mipmap.icon_two_inches).error(R.mipmap.icon_two_inches).into(ivReport);
        photosUrl = data.getAvatar();
        tvName.setText(data.getName());
        tvSex.setText(data.getGender());
        tvBirths.setText(data.getBirthTime());
        // An idCardType of 1 is shown as "身份证". Any other value, 0 or 2 for example, is shown as
        // "护照".
        tvDocument.setText(data.getIdCardType() == 1 ? "身份证" : "护照");
        tvCredentials.setText(data.getIdCard());

        edCertificate.setText(TextUtils.isEmpty(data.getCertName()) ? "" : data.getCertName());
        tvNationality.setText(TextUtils.isEmpty(data.getNationality()) ? "" : data.getNationality());
        tvNation.setText(TextUtils.isEmpty(data.getNation()) ? "" : data.getNation());
        edYears.setText(TextUtils.isEmpty(data.getKungfuYear()) ? "" : data.getKungfuYear());
        edLearnFrom.setText(TextUtils.isEmpty(data.getKungfuMaster()) ? "" : data.getKungfuMaster());
        tvEducations.setText(TextUtils.isEmpty(data.getEducation()) ? "" : data.getEducation());
        edNativePlace.setText(TextUtils.isEmpty(data.getHometown()) ? "" : data.getHometown());
        // The phone number comes from the locally stored user object, not from this response, and
        // is formatted by StringUtils.hintTelePhone. When no stored user or number exists, tvPhone
        // keeps its layout text.
        UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        if (userBeanInformation != null && !TextUtils.isEmpty(userBeanInformation.getPhoneNumber()))
            tvPhone.setText(StringUtils.hintTelePhone(userBeanInformation.getPhoneNumber()));
        // Only a status label is shown for the second image. The URL itself is kept in wxUrl for
        // saving, viewing and change detection.
        tvWeChat.setText(TextUtils.isEmpty(data.getWechat()) ? "" : "已上传(点击修改)");
        wxUrl = data.getWechat();
        edMail.setText(TextUtils.isEmpty(data.getMail()) ? "" : data.getMail());
        edAddress.setText(TextUtils.isEmpty(data.getAddress()) ? "" : data.getAddress());
        edUnit.setText(TextUtils.isEmpty(data.getEmployer()) ? "" : data.getEmployer());
        edBody.setText(TextUtils.isEmpty(data.getHealthCondition()) ? "" : data.getHealthCondition());
        etRemarks.setText(TextUtils.isEmpty(data.getIntroduction()) ? "" : data.getIntroduction());

        // The snapshot takes the raw server values, before the empty-string replacement used for
        // the widgets above.
        temporaryBean = new ArchivesTemporaryBean();
        temporaryBean.setAvatar(data.getAvatar());
        temporaryBean.setCert_name(data.getCertName());
        temporaryBean.setNationality(data.getNationality());
        temporaryBean.setNation(data.getNation());
        temporaryBean.setKung_fu_year(data.getKungfuYear());
        temporaryBean.setKung_fu_master(data.getKungfuMaster());
        temporaryBean.setEducation(data.getEducation());
        temporaryBean.setHometown(data.getHometown());
        temporaryBean.setWechat(data.getWechat());
        temporaryBean.setMail(data.getMail());
        temporaryBean.setAddress(data.getAddress());
        temporaryBean.setEmployer(data.getEmployer());
        temporaryBean.setHealth_condition(data.getHealthCondition());
        temporaryBean.setIntroduction(data.getIntroduction());
    }

    @Override
    public void getEducationData(List<NationAndEducationBean.DataBean> data) {
        this.educationList = data;
    }

    /**
     * Builds the level list adapter on each call and shows the top entry as the current rank.
     */
    @Override
    public void getListOfInstitutions(BaseBean<CertificateQueryBean> data) {
        // The empty view is inflated here, so an empty or missing list shows the not_have_level
        // layout instead of a blank area.
        KungFuArchivesAdapter adapter = new KungFuArchivesAdapter();
        adapter.setEmptyView(getLayoutInflater().inflate(R.layout.not_have_level, null));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // Both null and size 0 take the else branch. That branch also hides the link to the
        // certificate details.
        if (data.getData().getData() != null && data.getData().getData().size() > 0) {
            // Sorts the response list in place with CertificateComparator, so index 0 after
            // sorting supplies the rank text and the adapter gets the sorted order.
            Collections.sort(data.getData().getData(), new CertificateComparator());
            tvRank.setText(data.getData().getData().get(0).getLevelName());
            adapter.setList(data.getData().getData());
        } else {
            // The rank label shows a fixed message when no levels are returned.
            tvRank.setText("您暂时还没有获得位阶！");
            tvLook.setVisibility(View.GONE);
        }
    }

    /**
     * Called when a save succeeds. It moves the snapshot to the values now on screen so a later
     * ifModify treats them as unchanged.
     */
    @Override
    public void returnPutData() {
        Toast.makeText(mActivity, "您修改的信息保存成功！", Toast.LENGTH_LONG).show();

        // Each value here is read and trimmed the same way as in putData and ifModify. If one of
        // the three differed, a saved page could still count as modified.
        temporaryBean.setAvatar(photosUrl);
        temporaryBean.setCert_name(edCertificate.getText().toString().trim());
        temporaryBean.setNationality(tvNationality.getText().toString().trim());
        temporaryBean.setNation(tvNation.getText().toString().trim());
        temporaryBean.setKung_fu_year(edYears.getText().toString().trim());
        temporaryBean.setKung_fu_master(edLearnFrom.getText().toString().trim());
        temporaryBean.setEducation(tvEducations.getText().toString().trim());
        temporaryBean.setHometown(edNativePlace.getText().toString().trim());
        temporaryBean.setWechat(wxUrl);
        temporaryBean.setMail(edMail.getText().toString().trim());
        temporaryBean.setAddress(edAddress.getText().toString().trim());
        temporaryBean.setEmployer(edUnit.getText().toString().trim());
        temporaryBean.setHealth_condition(edBody.getText().toString().trim());
        temporaryBean.setIntroduction(etRemarks.getText().toString().trim());

        // isFinish is true only when the save came from the leave-confirmation dialog, so a save
        // from the header button keeps the page open.
        if (isFinish)
            finish();
    }

    @Override
    public void getMessageFail(String message) {
        toastShow(message);
    }

    @Override
    public ArchivesPresenter createPresenter() {
        return new ArchivesPresenter(this);
    }

    /**
     * Handles the picker result for both the camera and the album request codes. Only the first
     * selected item is used, and it is uploaded right away.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                case PictureConfig.REQUEST_CAMERA:
                    // 图片选择
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        LocalMedia media = selectList.get(0);
                        // The upload and the preview both use the cut path, not the original file
                        // path.
                        File file = new File(media.getCutPath());
                        Uri uri = FileProviderUtils.uriFromFile(mActivity, file);
                        // Only the portrait photo is previewed at once from the local file. The
                        // other image only changes tvWeChat's label, and only after the upload
                        // reports success.
                        if (pic_type == 1)
                            Glide.with(this).load(uri).into(ivReport);
                        // The upload callback returns the server URL. That URL, not the local
                        // file, goes into photosUrl or wxUrl, which putData and ifModify then
                        // read.
                        UpLoadImageUtils upLoadImageUtils = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                            @Override
                            public void refreshPriorityUI(String urls) {
                                // pic_type is read when the upload answers. A value of 1 updates
                                // the photo URL, and any other value updates the second image.
                                if (pic_type == 1) {
                                    photosUrl = urls;
                                } else {
                                    tvWeChat.setText("已上传(点击修改)");
                                    wxUrl = urls;
                                }
                            }

                            @Override
                            public void failMessage(String message) {
                                toastShow(message);
                            }
                        });
                        // Starts the upload. A failure shows its message and leaves both URLs
                        // unchanged.
                        upLoadImageUtils.upImage(file);
                    }
                    break;
            }
        }
    }

    /**
     * 假数据
     */
    private List<NationAndEducationBean.DataBean> getNationData() {
        // Builds a fixed list of eight entries for the nation picker. Index i maps through the
        // switch to one name, and index 7 is "其他".
        List<NationAndEducationBean.DataBean> list = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            NationAndEducationBean.DataBean bean = new NationAndEducationBean.DataBean();
            switch (i) {
                case 0:
                    bean.setName("汉族");
                    break;

                case 1:
                    bean.setName("壮族");
                    break;

                case 2:
                    bean.setName("回族");
                    break;

                case 3:
                    bean.setName("满族");
                    break;

                case 4:
                    bean.setName("维吾尔族");
                    break;

                case 5:
                    bean.setName("苗族");
                    break;
                case 6:
                    bean.setName("彝族");
                    break;
                case 7:
                    bean.setName("其他");
                    break;
            }
            list.add(bean);
        }
        return list;
    }

    /**
     * 国籍
     */
    private void initNationality(TextView textView) {
        // Builds the nationality popup, whose rows come from the JSON parsed in initAddress.
        // Choosing a row writes its getCname value into the given TextView and closes the popup.
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_choice_nationality, null);
        nationalityPopup = new PopupWindow(this);
        nationalityPopup.setContentView(popupView);
        nationalityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        nationalityPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The dismiss listener calls dismiss on the popup again.
        nationalityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nationalityPopup.dismiss();
            }
        });
        nationalityPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg));
        nationalityPopup.setAnimationStyle(R.style.popmenu_animation);
        nationalityPopup.setFocusable(true);
        nationalityPopup.setOutsideTouchable(false);

        RecyclerView reNationality = popupView.findViewById(R.id.re_nationality);
        reNationality.setLayoutManager(new LinearLayoutManager(this));
        NationalityAdapter nationalityAdapter = new NationalityAdapter();
        reNationality.setAdapter(nationalityAdapter);
        // initAddress parses the whole JSON on each call, so each popup build reparses it.
        nationalityAdapter.setNewInstance(initAddress());
        nationalityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Reads the tapped row from the adapter by position and writes its getCname value.
                AddressBean data = nationalityAdapter.getItem(position);
                textView.setText(data.getCname());
                nationalityPopup.dismiss();
            }
        });
    }

    /**
     * 显示民族的接口
     */
    private void showNationOrEducation1(List<NationAndEducationBean.DataBean> data) {
        // Builds a new nation popup on each tap from the list it is given. The popup is focusable
        // and ignores outside touches.
        View viewPopup = LayoutInflater.from(this).inflate(R.layout.popup_choice_nationality, null);
        nationOrEducationPopup1 = new PopupWindow(this);
        nationOrEducationPopup1.setContentView(viewPopup);
        nationOrEducationPopup1.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        nationOrEducationPopup1.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears the selected state on tvNation however the popup closes, so the arrow selector
        // returns to its normal state.
        nationOrEducationPopup1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvNation.setSelected(false);
                nationOrEducationPopup1.dismiss();
            }
        });
        nationOrEducationPopup1.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg));
        nationOrEducationPopup1.setAnimationStyle(R.style.popmenu_animation);
        nationOrEducationPopup1.setFocusable(true);
        nationOrEducationPopup1.setOutsideTouchable(false);

        RecyclerView recyclerView = viewPopup.findViewById(R.id.re_nationality);
        NationAndEducationAdapter nationAndEducationAdapter = new NationAndEducationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(nationAndEducationAdapter);
        // setNewInstance gives the adapter the caller's list to display.
        nationAndEducationAdapter.setNewInstance(data);
        nationAndEducationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                NationAndEducationBean.DataBean item = nationAndEducationAdapter.getItem(position);
                /**
                 * 选择之后的操作
                 */
                tvNation.setSelected(false);
                // Writes the chosen name into tvNation. That text is what putData sends and what
                // ifModify compares.
                tvNation.setText(item.getName());
                nationOrEducationPopup1.dismiss();
            }
        });
    }

    /**
     * 显示文化程度的接口
     */
    private void showNationOrEducation2(List<NationAndEducationBean.DataBean> data) {
        // Same construction as the nation popup, but bound to tvEducations and
        // nationOrEducationPopup2. It shows the list received in getEducationData.
        View viewPopup = LayoutInflater.from(this).inflate(R.layout.popup_choice_nationality, null);
        nationOrEducationPopup2 = new PopupWindow(this);
        nationOrEducationPopup2.setContentView(viewPopup);
        nationOrEducationPopup2.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        nationOrEducationPopup2.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Clears tvEducations' selected state on any dismissal.
        nationOrEducationPopup2.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tvEducations.setSelected(false);
                nationOrEducationPopup2.dismiss();
            }
        });
        nationOrEducationPopup2.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg));
        nationOrEducationPopup2.setAnimationStyle(R.style.popmenu_animation);
        nationOrEducationPopup2.setFocusable(true);
        nationOrEducationPopup2.setOutsideTouchable(false);

        RecyclerView recyclerView = viewPopup.findViewById(R.id.re_nationality);
        NationAndEducationAdapter nationAndEducationAdapter = new NationAndEducationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(nationAndEducationAdapter);
        nationAndEducationAdapter.setNewInstance(data);
        nationAndEducationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                NationAndEducationBean.DataBean item = nationAndEducationAdapter.getItem(position);
                /**
                 * 选择之后的操作
                 */
                tvEducations.setSelected(false);
                tvEducations.setText(item.getName());
                nationOrEducationPopup2.dismiss();
            }
        });
    }

    /**
     * 获取国籍，反序列化
     */
    public List<AddressBean> initAddress() {
        // Gets the JSON text from PublicJsonParseUtils.getCityJson and lets Gson turn it into a
        // list of AddressBean. The TypeToken subclass keeps the generic element type for Gson.
        List<AddressBean> cityData;
        Gson cityGson = new Gson();
        String cityJson = PublicJsonParseUtils.getCityJson(this);
        // Gson returns null for null or empty input text rather than an empty list.
        cityData = cityGson.fromJson(cityJson, new TypeToken<List<AddressBean>>() {
        }.getType());
        return cityData;
    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered in initView by view id.
        switch (v.getId()) {
            case R.id.title_right:
                // A save from the header button clears isFinish so the page stays open after
                // success.
                isFinish = false;
                putData();
                break;

            case R.id.tv_change_phone:
                // 跳转到更换手机号界面
                ActivitySkipUtils.gotoPhoneNumberVerification();
                break;

            case R.id.tv_nation:
                // 选择民族
                tvNation.setSelected(true);
                // The popup must be built before showAsDropDown, because showNationOrEducation1
                // assigns nationOrEducationPopup1. It opens 10 pixels below the field.
                showNationOrEducation1(getNationData());
                nationOrEducationPopup1.showAsDropDown(tvNation, 0, 10);
                break;

            case R.id.tv_educations:
                // 文化程度
                tvEducations.setSelected(true);
                // Shows the list that getEducationData stored in educationList.
                showNationOrEducation2(educationList);
                nationOrEducationPopup2.showAsDropDown(tvEducations, 0, 10);
                break;

            case R.id.tv_look:
                // 跳转到证书查阅界面
                ActivitySkipUtils.gotoCertificateQuery(2);
                break;

            case R.id.ivReport:
                // 上传证件照
                pic_type = 1;
                // pic_type must be set before showSelectImage, because showImage and
                // onActivityResult both branch on it.
                showSelectImage();
                break;

            case R.id.tv_we_chat:
                // 微信上传
                pic_type = 2;
                showSelectImage();
                break;

            // With no second image URL yet, tapping the preview starts an upload like tv_we_chat.
            // Otherwise it opens the stored URL in ViewPictureDialog.
            case R.id.iv_look_wx:
                if (TextUtils.isEmpty(wxUrl)) {
                    // 微信上传
                    pic_type = 2;
                    showSelectImage();
                } else {
                    // 查看
                    new ViewPictureDialog(mActivity, wxUrl).show();
                }
                break;

            case R.id.im_close:
                // ifModify returns true when nothing has changed, so true finishes at once and
                // false asks whether to save first.
                if (ifModify()) {
                    finish();
                } else {
                    // Confirm sets isFinish and saves, so returnPutData closes the page only after
                    // the save succeeds. Cancel closes without saving.
                    new NewCommonDialog(this, "您的信息已被修改，您是否要保存修改后的信息？", getString(R.string.determine), getString(R.string.str_cancle), new NewCommonDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            isFinish = true;
                            putData();
                        }

                        @Override
                        public void cancel() {
                            finish();
                        }
                    }).show();
                }
                break;
        }
    }

    private void showSelectImage() {
        // requestEachCombined emits one combined Permission for the three permissions. granted is
        // true only if all three were granted, and the picker dialog opens only then.
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    showImage();
                } else {
                    toastShow(getString(R.string.need_access));
                }
            }
        });
    }

    /**
     * 显示照片弹框
     */
    private void showImage() {
        // Dialog position 1 starts the camera and position 2 opens the album. Other positions do
        // nothing.
        SelectPictureDialog pictureDialog = new SelectPictureDialog(mActivity, new SelectPictureDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(int position) {
                // The portrait photo passes 3, 4 to TakePictureUtil, and the other image passes 1,
                // 1.
                if (pic_type == 1) {
                    if (1 == position) {
                        TakePictureUtil.takePicture(mActivity, true, 3, 4);
                    } else if (2 == position) {
                        TakePictureUtil.album(mActivity, true, 3, 4);
                    }
                } else {
                    if (1 == position) {
                        TakePictureUtil.takePicture(mActivity, true, 1, 1);
                    } else if (2 == position) {
                        TakePictureUtil.album(mActivity, true, 1, 1);
                    }
                }

            }
        });
        pictureDialog.show();
    }

    /**
     * 页面是否有修改过
     */
    private boolean ifModify() {
        // Builds a snapshot from the widgets and the two URL fields, read and trimmed the same way
        // as in putData.
        ArchivesTemporaryBean temporaryBean1 = new ArchivesTemporaryBean();
        temporaryBean1.setAvatar(photosUrl);
        temporaryBean1.setCert_name(edCertificate.getText().toString().trim());
        temporaryBean1.setNationality(tvNationality.getText().toString().trim());
        temporaryBean1.setNation(tvNation.getText().toString().trim());
        temporaryBean1.setKung_fu_year(edYears.getText().toString().trim());
        temporaryBean1.setKung_fu_master(edLearnFrom.getText().toString().trim());
        temporaryBean1.setEducation(tvEducations.getText().toString().trim());
        temporaryBean1.setHometown(edNativePlace.getText().toString().trim());
        temporaryBean1.setWechat(wxUrl);
        temporaryBean1.setMail(edMail.getText().toString().trim());
        temporaryBean1.setAddress(edAddress.getText().toString().trim());
        temporaryBean1.setEmployer(edUnit.getText().toString().trim());
        temporaryBean1.setHealth_condition(edBody.getText().toString().trim());
        temporaryBean1.setIntroduction(etRemarks.getText().toString().trim());

        // True means the fresh snapshot equals the one stored by returnKungFuArchives or
        // returnPutData under ArchivesTemporaryBean.equals.
        return temporaryBean1.equals(temporaryBean);
    }

    /**
     * 修改保存的接口
     */
    private void putData() {
        // Sends the fourteen editable values in the order the presenter method lists them: photo
        // URL, certificate, nationality, nation, years, master, education, hometown, second image
        // URL, mail, address, employer, health, remarks. The result comes back through
        // returnPutData or getMessageFail.
        mvpPresenter.putKungFuArchivesModify(
                photosUrl,
                edCertificate.getText().toString().trim(),
                tvNationality.getText().toString().trim(),
                tvNation.getText().toString().trim(),
                edYears.getText().toString().trim(),
                edLearnFrom.getText().toString().trim(),
                tvEducations.getText().toString().trim(),
                edNativePlace.getText().toString().trim(),
                wxUrl,
                edMail.getText().toString().trim(),
                edAddress.getText().toString().trim(),
                edUnit.getText().toString().trim(),
                edBody.getText().toString().trim(),
                etRemarks.getText().toString().trim());
    }

    /**
     * 物理按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rule as the close icon: leave at once when unchanged, otherwise
        // ask about saving.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ifModify()) {
                finish();
            } else {
                new NewCommonDialog(this, "您的信息已被修改，您是否要保存修改后的信息？", getString(R.string.determine), getString(R.string.str_cancle), new NewCommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        isFinish = true;
                        putData();
                    }

                    @Override
                    public void cancel() {
                        finish();
                    }
                }).show();
            }
            // super is not called for the back key, so the default back handling is skipped and
            // this method alone decides whether the page finishes.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
