/*
 * Collects a registration form for an activity, fills it in from the server, checks it and submits
 * it, then either pays a zero-cost order directly or opens the payment screen. onCreate binds the
 * views and asks the presenter for the activity data, the ethnic group list and the education
 * list. The presenter answers through the view callbacks, which fill the form, keep the lists in
 * fields and pick which sections show based on activityTypeId. Nationality, ethnic group,
 * education, shoe size and venue are picked from drop-down PopupWindows that write the chosen text
 * straight into a TextView, and the radio-like choices live in the selected state of ImageViews.
 * On submit, onClick reads everything back from those views and fields, so the views themselves
 * hold the form's state; the photo is uploaded on its own and only its returned URL is sent.
 */
package com.obvolix.effort.examination.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.RegexUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.dialog.SelectPictureDialog;
import com.obvolix.effort.examination.adapter.NationAndEducationAdapter;
import com.obvolix.effort.examination.adapter.NationalityAdapter;
import com.obvolix.effort.examination.adapter.SpannerAdapter;
import com.obvolix.effort.examination.bean.ExamBean;
import com.obvolix.effort.examination.bean.FillExamBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.effort.examination.bean.NewFillInformationBean;
import com.obvolix.effort.examination.bean.NewFillInformationUploadBean;
import com.obvolix.effort.examination.presenter.NewFillInformationPresenter;
import com.obvolix.effort.examination.view.NewFillInformationView;
import com.obvolix.event.WebViewToCloseEvent;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.imageupload.imageUtil.FileProviderUtils;
import com.obvolix.util.PublicJsonParseUtils;
import com.obvolix.util.TakePictureUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.LineBreakFilter;
import com.obvolix.view.NameLengthFilter;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：新版报名界面
 */
@Route(path = "/main/ExamNewFillInformation")
public class NewFillInformationActivity extends MvpUtilActivity<NewFillInformationPresenter> implements NewFillInformationView, View.OnClickListener {
    /**
     * Holds this activity so anonymous listeners can pass it as a context for the picture dialog
     * and the FileProvider uri.
     */
    private Activity mActivity;
    private Toolbar tbToolBar;
    private TextView tvTitleName;
    private TextView tvName;
    private TextView tvSure;
    /**
     * These ImageViews serve as check marks or drop-down arrows, and their selected state is the
     * value the form reads later; for example, ivMale.isSelected() decides the gender sent on
     * submit.
     */
    private ImageView ivMale, ivFemale, ivCertificateName, ivCertificateFormerName, ivNations, ivEducation, ivShoeSize, ivAddress, ivReport, ivNationality;
    private TextView tvMale, tvFemale, tvCertificateName, tvCertificateFormerName, tvNation, tvBirthday, tvEducation, tvSegment, tvExamLocation, tvOrganizer, tvPassport;
    /**
     * tvIdCard is an EditText despite its prefix; whether it or etPassport is locked depends on
     * the id card type sent by the server.
     */
    private EditText etBeforeName, etPassport, tvIdCard, etNations, etJobTitle, etPosition, etWeChat, etEmail, etPhone, etAddressBookAddress, etHeight, etWeight, etEffortYear, etSurcharge, etRemarks;
    private TextView tvShoeSize, tvId, tvExamPlace, tvEffortYear, tvNationality, tvHeight, tvBrithdayTitle;
    private RelativeLayout rlAddress;
    private LinearLayout llCertificate, llBeforeName, lSurcharge, llBody, lRemarks, llNationality, llNation, llNations, llEducation, llShoesSize, l_segment;
    /**
     * Both come from the launching Intent, under the extras "activityCode" and "type", and are
     * sent back unchanged with the submission.
     */
    private String activityCode, makeUpTestData;
    /**
     * Server URL of the uploaded photo, not the local file. It is set from an earlier application
     * or when an upload finishes, and while it is empty submit is blocked when activityTypeId is
     * 4.
     */
    private String photosUrl;
    /**
     * Venue options from the server. With exactly one entry it is selected automatically; with
     * more, the rlAddress click lets the user pick.
     */
    private List<NewFillInformationBean.DataBean.ActivityAddressesBean> activityAddresses;
    private String examAddress;//地点名
    /**
     * Both venue fields stay null until a venue is picked or selected automatically, and submit
     * needs both to be non-empty.
     */
    private String activityAddressId;//地点id
    /**
     * nationalityPopup is built once and reused, while nationOrEducationPopup is rebuilt on every
     * click using the list that type points to.
     */
    private PopupWindow nationalityPopup, nationOrEducationPopup;
    /**
     * Null until the presenter callbacks arrive; nationList also gets an extra "其它" entry appended
     * in getNationData.
     */
    private List<NationAndEducationBean.DataBean> nationList, educationList;
    /**
     * Activity data from getListOfInstitutions. Submit reads its level id and mechanism code from
     * here, so a successful response must have arrived before the confirm dialog is accepted.
     */
    private NewFillInformationBean.DataBean data;
    /**
     * Decides the layout and which checks apply. The value 4 shows the certificate and body
     * sections and makes photo, name type, height, weight, shoe size and years required; any other
     * value, including the default 0 before data arrives, shows surcharge and remarks instead.
     */
    private int activityTypeId;
    /**
     * popupWindow holds the venue list and is created again on each venue click.
     */
    private PopupWindow popupWindow, shoesSizePopup;
    private SpannerAdapter popListViewDataAdapter;
    /**
     * Must be set before showNationOrEducation runs, because both that popup's dismiss listener
     * and its item click read it to pick the arrow to reset and what the list means.
     */
    private int type = 1;//1是民族，2是学历

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_fillin_formation);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        mActivity = this;
        // Views are bound before the presenter calls below because the callbacks write straight
        // into these views.
        bindViews();//绑定控件id
        activityCode = getIntent().getStringExtra("activityCode");
        makeUpTestData = getIntent().getStringExtra("type");//获取当前点的哪一条数据
        // The three requests are independent; until getNationData and getEducationData arrive,
        // nationList and educationList stay null and the pickers open with whatever those fields
        // hold.
        mvpPresenter.getActivityCode(activityCode, makeUpTestData);//获取数据并赋值
        mvpPresenter.getNation();//获取民族
        mvpPresenter.getEducation();//获取学历
    }

    /**
     * 绑定控件id
     */
    private void bindViews() {
        tbToolBar = findViewById(R.id.toolbar);
        // Top padding equal to the status bar height keeps the toolbar's content below the status
        // bar.
        tbToolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        // Toolbar back navigation goes through the same quit confirmation as the hardware back key
        // in onKeyDown.
        tbToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitCuttentPage();
            }
        });
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.registration_information));
        tvName = findViewById(R.id.tv_name);
        llBeforeName = findViewById(R.id.llBeforeName);
        etBeforeName = findViewById(R.id.etBeforeName);
        ivReport = findViewById(R.id.ivReport);
        llCertificate = findViewById(R.id.l_certificate);
        ivCertificateName = findViewById(R.id.iv_certificate_name);
        tvCertificateName = findViewById(R.id.tv_certificate_name);
        ivCertificateFormerName = findViewById(R.id.iv_certificate_former_name);
        tvCertificateFormerName = findViewById(R.id.tv_certificate_former_name);
        llNationality = findViewById(R.id.l_nationality);
        tvNationality = findViewById(R.id.tv_nationality);
        ivNationality = findViewById(R.id.iv_nationality);
        tvId = findViewById(R.id.tv_Id);
        tvIdCard = findViewById(R.id.tv_IdCard);
        tvPassport = findViewById(R.id.tv_passport);
        etPassport = findViewById(R.id.ed_passport);
        ivMale = findViewById(R.id.iv_nan);
        tvMale = findViewById(R.id.tv_nan);
        ivFemale = findViewById(R.id.iv_nv);
        tvFemale = findViewById(R.id.tv_nv);
        tvBrithdayTitle = findViewById(R.id.tvBrithdayTitle);
        tvBirthday = findViewById(R.id.tv_birthday);
        llNation = findViewById(R.id.l_nation);
        tvNation = findViewById(R.id.tv_nation);
        ivNations = findViewById(R.id.imNations);
        llNations = findViewById(R.id.lEtNations);
        etNations = findViewById(R.id.et_nations);
        llEducation = findViewById(R.id.l_education);
        tvEducation = findViewById(R.id.tv_education);
        ivEducation = findViewById(R.id.imEducation);
        etJobTitle = findViewById(R.id.ed_job_title);
        etPosition = findViewById(R.id.ed_position);
        l_segment = findViewById(R.id.l_segment);
        tvSegment = findViewById(R.id.tv_segment);
        tvOrganizer = findViewById(R.id.tvOrganizer);
        tvExamPlace = findViewById(R.id.tvExamPlace);
        rlAddress = findViewById(R.id.rlAddress);
        tvExamLocation = findViewById(R.id.tv_exam_location);
        ivAddress = findViewById(R.id.im_address);
        etWeChat = findViewById(R.id.etWeChat);
        etEmail = findViewById(R.id.et_email);
        etPhone = findViewById(R.id.et_phone);
        etAddressBookAddress = findViewById(R.id.ed_address_book_address);
        llBody = findViewById(R.id.ll_body);
        tvHeight = findViewById(R.id.tvHeight);
        etHeight = findViewById(R.id.et_height);
        etWeight = findViewById(R.id.ed_weight);
        llShoesSize = findViewById(R.id.lShoesSize);
        tvShoeSize = findViewById(R.id.tv_shoe_size);
        ivShoeSize = findViewById(R.id.imShoeSize);
        tvEffortYear = findViewById(R.id.tvEffortYear);
        etEffortYear = findViewById(R.id.etEffortYear);
        tvSure = findViewById(R.id.tvSure);
        lSurcharge = findViewById(R.id.l_surcharge);
        etSurcharge = findViewById(R.id.et_surcharge);
        lRemarks = findViewById(R.id.l_remarks);
        etRemarks = findViewById(R.id.et_remarks);
        //自定义过滤器，换行和表情
        LineBreakFilter lineBreakFilter = new LineBreakFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        InputFilter[] filters = {lineBreakFilter, emojiFilter};
        // One LineBreakFilter and one EmojiFilter instance are shared by several fields, while the
        // former name gets its own instances plus a NameLengthFilter built with 40.
        InputFilter[] filters2 = {new LineBreakFilter(), new EmojiFilter(), new NameLengthFilter(40)};
        etBeforeName.setFilters(filters2);
        etNations.setFilters(filters);
        etJobTitle.setFilters(filters);
        etPosition.setFilters(filters);
        etWeChat.setFilters(filters);
        // A new array is assigned rather than the old one edited, so fields already given the
        // earlier array keep it; remarks also gets a 500 character cap from LengthFilter.
        filters = new InputFilter[]{lineBreakFilter, emojiFilter, new InputFilter.LengthFilter(500)};
        etRemarks.setFilters(filters);
        // The mailing address only blocks emoji, so unlike the other filtered text fields it
        // accepts line breaks.
        filters = new InputFilter[]{emojiFilter};//不能输入表情
        etAddressBookAddress.setFilters(filters);
        //点击事件
        ivReport.setOnClickListener(this);
        llNationality.setOnClickListener(this);
        llNation.setOnClickListener(this);
        llEducation.setOnClickListener(this);
        rlAddress.setOnClickListener(this);
        llShoesSize.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        ivCertificateName.setOnClickListener(this);
        tvCertificateName.setOnClickListener(this);
        ivCertificateFormerName.setOnClickListener(this);
        tvCertificateFormerName.setOnClickListener(this);
        ivMale.setOnClickListener(this);
        tvMale.setOnClickListener(this);
        ivFemale.setOnClickListener(this);
        tvFemale.setOnClickListener(this);
        //曾用名文本变化监听
        etBeforeName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the former name clears its check mark, so the former-name option cannot
                // stay chosen without a name; the real-name option is not selected in its place.
                if (TextUtils.isEmpty(s)) {
                    ivCertificateFormerName.setSelected(false);
                }
            }
        });
        //附加费用监听
        etSurcharge.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps at most two decimals. For "12.345" the dot is at index 2 and 6 - 1 - 2 = 3
                // digits follow it, so the text becomes subSequence(0, 5), which is "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText runs this watcher again on the shortened text before the checks
                        // below carry on with s.
                        etSurcharge.setText(s);
                        etSurcharge.setSelection(s.length());
                    }
                } else if (s.length() > 5) {//整数位只能有5位，例如：10000
                    // Without a dot, "123456" is cut to "12345".
                    etSurcharge.setText(s.subSequence(0, 5));
                    // s still holds the longer text here, so the cursor is placed at the end of
                    // the text the field now holds.
                    etSurcharge.setSelection(etSurcharge.length());
                }
                // substring(0) is the whole trimmed text, so this matches only a lone "."; it
                // becomes "0." with the cursor placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etSurcharge.setText(s);
                    etSurcharge.setSelection(2);
                }
                // A leading zero may only be followed by a dot: "05" is cut back to "0", while
                // "0.5" stays.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    etSurcharge.setText(s.subSequence(0, 1));
                    etSurcharge.setSelection(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 退出当前页面确认提示
     */
    private void exitCuttentPage() {
        // The page finishes only in the confirm callback; cancelling leaves the form as it was.
        new CommonDialog(this, getString(R.string.tips_sure_want_to_quit), getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI() {
                finish();
            }
        }).show();
    }

    /**
     * 初始化为ListView准备的数据
     */
    private void initListViewPop(TextView tv) {
        // 初始化控件ListView。
        ListView list_item = new ListView(this);
        //设置item间距
        list_item.setPadding(15, 0, 15, 0);
        list_item.setDivider(new ColorDrawable(0xffe5e5e5));
        list_item.setDividerHeight(1);
        // A new ListView and adapter are made on every call, so the list always reflects the
        // current activityAddresses.
        popListViewDataAdapter = new SpannerAdapter(activityAddresses, this);
        list_item.setAdapter(popListViewDataAdapter);
        list_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen entry's details and id are kept as strings for submit, and its
                // details are shown in the TextView passed in, which onClick gives as
                // tvExamLocation.
                examAddress = activityAddresses.get(position).getAddressDetails() + "";
                activityAddressId = activityAddresses.get(position).getId() + "";
                tv.setText(activityAddresses.get(position).getAddressDetails());
                popupWindow.dismiss();
            }
        });
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(list_item, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg);
        popupWindow.setBackgroundDrawable(drawable);
        popupWindow.setAnimationStyle(R.style.popmenu_animation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
    }
    /**
     * 国籍弹窗
     *
     * @param tv
     */
    private void initNationality(TextView tv) {

        /*popup布局*/
        View popview = LayoutInflater.from(this).inflate(R.layout.popup_choice_nationality, null);
        // Built only once, through the null check in onClick, so the parsed nationality list is
        // reused each time the popup opens.
        nationalityPopup = new PopupWindow(this);
        nationalityPopup.setContentView(popview);
        nationalityPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        nationalityPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        nationalityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //还原箭头向下的状态
                ivNationality.setSelected(false);
                nationalityPopup.dismiss();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg);
        //给popwindow的布局添加背景
        nationalityPopup.setBackgroundDrawable(drawable);
        nationalityPopup.setAnimationStyle(R.style.popmenu_animation);
        nationalityPopup.setFocusable(true);
        nationalityPopup.setOutsideTouchable(false);
        RecyclerView re_txt = (RecyclerView) popview.findViewById(R.id.re_nationality);
        re_txt.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        NationalityAdapter nationalityAdapter = new NationalityAdapter();
        re_txt.setAdapter(nationalityAdapter);
        // initAddress parses the JSON from PublicJsonParseUtils.getCityJson, and a pick shows the
        // entry's getCname in the TextView passed in.
        nationalityAdapter.setNewInstance(initAddress());
        nationalityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AddressBean addressBean = nationalityAdapter.getItem(position);
                tv.setText(addressBean.getCname());
                nationalityPopup.dismiss();
            }
        });
    }
    private void showImage() {
        SelectPictureDialog selectPictureDialog = new SelectPictureDialog(mActivity, new SelectPictureDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(int value) {
                // Value 1 from the dialog opens the camera and 2 opens the album, both through
                // TakePictureUtil with the same arguments; the result comes back in
                // onActivityResult.
                if (1 == value) {
                    TakePictureUtil.takePicture(NewFillInformationActivity.this, true, 5, 7);
                } else if (2 == value) {
                    TakePictureUtil.album(NewFillInformationActivity.this, true, 5, 7);
                }
            }
        });
        selectPictureDialog.show();
    }
    /**
     * 民族和学历弹窗
     */
    private void showNationOrEducation(TextView tv, List<NationAndEducationBean.DataBean> list) {
        /*popup布局*/
        View popview = LayoutInflater.from(this).inflate(R.layout.popup_choice_nationality, null);
        // Rebuilt on every open, so the same popup field serves both ethnic group and education
        // and always shows the list passed in.
        nationOrEducationPopup = new PopupWindow(this);
        nationOrEducationPopup.setContentView(popview);
        nationOrEducationPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        nationOrEducationPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        nationOrEducationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //还原箭头向下的状态
                if (type == 1) {
                    ivNations.setSelected(false);
                } else {
                    ivEducation.setSelected(false);
                }
                nationOrEducationPopup.dismiss();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg);
        //给popwindow的布局添加背景
        nationOrEducationPopup.setBackgroundDrawable(drawable);
        nationOrEducationPopup.setAnimationStyle(R.style.popmenu_animation);
        nationOrEducationPopup.setFocusable(true);
        nationOrEducationPopup.setOutsideTouchable(false);
        RecyclerView re_txt = (RecyclerView) popview.findViewById(R.id.re_nationality);
        NationAndEducationAdapter nationAndEducationAdapter = new NationAndEducationAdapter();
        re_txt.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        re_txt.setAdapter(nationAndEducationAdapter);
        nationAndEducationAdapter.setNewInstance(list);
        nationAndEducationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                NationAndEducationBean.DataBean dataBean = nationAndEducationAdapter.getItem(position);
                if (type == 1) {//民族
                    // Only the ethnic group list carries the appended "其它" entry. Picking it shows
                    // the free text field llNations and sets isOther so submit sends etNations
                    // instead; picking any other entry hides the field again.
                    if ("其它".equals(dataBean.getName())) {
                        isOther = true;
                        llNations.setVisibility(View.VISIBLE);
                    } else {
                        isOther = false;
                        llNations.setVisibility(View.GONE);
                    }
                    ivNations.setSelected(false);
                } else {//学历
                    ivEducation.setSelected(false);
                }
                // For "其它" the TextView holds that word itself, and that is what the non-empty
                // nation check on submit sees.
                tv.setText(dataBean.getName());
                nationOrEducationPopup.dismiss();
            }
        });
    }
    /**
     * Set only by the ethnic group picker and kept until another ethnic group is picked; submit
     * uses it to choose between etNations and tvNation.
     */
    private boolean isOther = false;//是否选的是其它民族
    private void showShoesSizePop(TextView tv) {
        /*popup布局*/
        View popview = LayoutInflater.from(this).inflate(R.layout.popup_choice_nationality, null);
        shoesSizePopup = new PopupWindow(this);
        shoesSizePopup.setContentView(popview);
        shoesSizePopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        shoesSizePopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        shoesSizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //还原箭头向下的状态
                clearShoeSizeSelected();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg);
        //给popwindow的布局添加背景
        shoesSizePopup.setBackgroundDrawable(drawable);
        shoesSizePopup.setAnimationStyle(R.style.popmenu_animation);
        shoesSizePopup.setFocusable(true);
        shoesSizePopup.setOutsideTouchable(false);
        RecyclerView re_txt = (RecyclerView) popview.findViewById(R.id.re_nationality);
        //鞋码数据
        ArrayList<NationAndEducationBean.DataBean> shoeSizeList = new ArrayList<>();
        // Sizes 30 through 55 give 26 entries, reusing the ethnic group bean only for its name; in
        // three grid columns that makes nine rows, the last one holding two cells.
        for (int i = 30; i < 56; i++) {
            NationAndEducationBean.DataBean dataBean = new NationAndEducationBean.DataBean();
            dataBean.setName(String.valueOf(i));
            shoeSizeList.add(dataBean);
        }
        NationAndEducationAdapter nationAndEducationAdapter = new NationAndEducationAdapter();
        re_txt.setLayoutManager(new GridLayoutManager(this, 3));
        re_txt.setAdapter(nationAndEducationAdapter);
        nationAndEducationAdapter.setNewInstance(shoeSizeList);
        nationAndEducationAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                NationAndEducationBean.DataBean dataBean = nationAndEducationAdapter.getItem(position);
                ivShoeSize.setSelected(false);
                tv.setText(dataBean.getName());
                shoesSizePopup.dismiss();
            }
        });
    }
    /**
     * Called from the shoe size popup's dismiss listener; the item click also clears the arrow
     * before dismissing.
     */
    private void clearShoeSizeSelected() {
        ivShoeSize.setSelected(false);
    }
    @Override
    public NewFillInformationPresenter createPresenter() {
        return new NewFillInformationPresenter(this, this);
    }

    /**
     * 返回上传信息
     *
     * @param fillExamBeanBaseBean
     */
    @Override
    public void UploadInformation(BaseBean<FillExamBean> fillExamBeanBaseBean) {
        // Only code 200 counts as success; any other code shows the server message and leaves the
        // form open for another try.
        if (fillExamBeanBaseBean.getCode() == 200) {//添加成功
            ExamBean examBean = fillExamBeanBaseBean.getData().getData();
            // Posted before the branch, so listeners for WebViewToCloseEvent are told of the
            // registration whether or not payment follows.
            EventBus.getDefault().post(new WebViewToCloseEvent(true));
            // A money value of 0 or less skips the payment screen: the order code and car id go to
            // orderPay with payType "6", as a JSON body built by fastjson.
            if (examBean.getMoney() <= 0) {//无需付款，直接提交支付
                Map<String, Object> param = new HashMap<>();
                param.put("ordercode", examBean.getOrderCode());
                param.put("orderCarId", examBean.getOrderCarId());
                param.put("payType", "6");
                RequestBody requestParams = convertToRequestJsonBody(JSON.toJSONString(param));
                mvpPresenter.orderPay(requestParams);
            } else {
                toastShow(getString(R.string.str_submit_sucess));
                if (examBean != null) {
                    // The payment screen gets the amount as text, the order car id, the order code
                    // and 3. This page then finishes, so going back from payment does not return
                    // to the form.
                    ActivitySkipUtils.gotoPayActivity(examBean.getMoney() + "", examBean.getOrderCarId(), examBean.getOrderCode(), 3);
                    finish();
                }
            }
        } else {
            toastShow(fillExamBeanBaseBean.getMsg());
        }
    }

    @Override
    public void getNationData(List<NationAndEducationBean.DataBean> data) {
        NationAndEducationBean.DataBean dataBean = new NationAndEducationBean.DataBean();
        dataBean.setName("其它");
        data.add(dataBean);
        nationList = data;
    }

    @Override
    public void getEducationData(List<NationAndEducationBean.DataBean> data) {
        educationList = data;
    }

    @Override
    public void getMessageFail(String str) {
        toastShow(str);
    }

    @Override
    public void getListOfInstitutions(BaseBean<NewFillInformationBean> baseBean) {
        if (baseBean.getCode() == 200) {
            data = baseBean.getData().getData();
            activityTypeId = data.getActivityTypeId();
            // Only the value-4 branch touches l_segment, and only the other branch makes surcharge
            // and remarks visible.
            if (activityTypeId != 4) {
                llCertificate.setVisibility(View.GONE);
                llBody.setVisibility(View.GONE);
                lSurcharge.setVisibility(View.VISIBLE);
                lRemarks.setVisibility(View.VISIBLE);
            } else {
                llCertificate.setVisibility(View.VISIBLE);
                llBody.setVisibility(View.VISIBLE);
                l_segment.setVisibility(View.VISIBLE);
            }
            // Applications holds an earlier application whose values fill the form. A valueType of
            // 1 checks real name and 2 checks former name, gender "男" or "女" checks the matching
            // mark, and any other value leaves both marks as they were.
            if (data.getApplications() != null) {//数据不为空
                NewFillInformationBean.DataBean.ApplicationsBean dataBean = data.getApplications();
                //上传图片地址
                if (!TextUtils.isEmpty(dataBean.getPhotosUrl())) {
                    photosUrl = dataBean.getPhotosUrl();
                    Glide.with(this).load(photosUrl).placeholder(R.mipmap.icon_one_inch_photo).error(R.mipmap.icon_one_inch_photo).into(ivReport);
                }
                etBeforeName.setText(dataBean.getBeforeName());//曾用名称
                tvNationality.setText(dataBean.getNationality());//国籍
                if (dataBean.getValueType() == 1) {//实名
                    ivCertificateName.setSelected(true);
                } else if (dataBean.getValueType() == 2) {
                    ivCertificateFormerName.setSelected(true);
                }
                if ("男".equals(dataBean.getGender())) {
                    ivMale.setSelected(true);
                } else if ("女".equals(dataBean.getGender())) {
                    ivFemale.setSelected(true);
                }
                tvNation.setText(dataBean.getNation());//民族
                tvEducation.setText(dataBean.getEducation());//学历
                etJobTitle.setText(dataBean.getTitle());//职称
                etPosition.setText(dataBean.getPost());//职务
                etWeChat.setText(dataBean.getWechat());//微信
                etEmail.setText(dataBean.getMailbox());//邮箱
                etPhone.setText(dataBean.getTelephone());//电话
                etAddressBookAddress.setText(dataBean.getMailingAddress());//邮寄地址
                etHeight.setText(dataBean.getHeight());//身高
                etWeight.setText(dataBean.getWeight());//体重
                tvShoeSize.setText(dataBean.getShoeSize());//鞋码
                etEffortYear.setText(dataBean.getMartialArtsYears());//功夫年限
            }
            // These come from the activity data rather than the earlier application and sit in
            // plain TextViews; submit reads the name and birthday back from them.
            tvName.setText(data.getRealName());//用户名
            tvBirthday.setText(data.getBirthTime());//生日
            tvSegment.setText(data.getLevelName());//段位显示
            tvOrganizer.setText(data.getMechanismName());
            activityAddresses = data.getActivityAddresses();
            // Exactly one venue is selected automatically and its arrow hidden. With several, the
            // user picks through rlAddress; with none, both venue fields stay null and submit
            // stops at the venue check.
            if (activityAddresses != null && activityAddresses.size() > 0) {
                if (activityAddresses.size() == 1) {//只有一个不用选择
                    NewFillInformationBean.DataBean.ActivityAddressesBean activityAddressesBean = activityAddresses.get(0);
                    tvExamLocation.setText(activityAddressesBean.getAddressDetails());//地点名
                    examAddress = activityAddressesBean.getAddressDetails();
                    activityAddressId = activityAddressesBean.getId();
                    ivAddress.setVisibility(View.GONE);
                }
            }
            // idCardType "1" takes the id number from the account data and locks that field,
            // leaving the passport editable and filled with any earlier passport. Any other type
            // does the reverse. Locked fields and their labels use color_light_black, editable
            // ones color_black.
            if (data.getIdCardType().equals("1")) {//证件类型是身份证
                tvIdCard.setText(data.getIdCard());//身份证号
                if (data.getApplications() != null) {
                    etPassport.setText(data.getApplications().getPassportNumber());//护照
                }
                tvIdCard.setEnabled(false);
                tvId.setTextColor(getResources().getColor(R.color.color_light_black));
                tvIdCard.setTextColor(getResources().getColor(R.color.color_light_black));
                tvPassport.setTextColor(getResources().getColor(R.color.color_black));
                etPassport.setTextColor(getResources().getColor(R.color.color_black));
            } else {//护照类型
                if (data.getApplications() != null) {
                    tvIdCard.setText(data.getApplications().getIdCard());//身份证号
                }
                etPassport.setText(data.getPassportNumber());//护照
                etPassport.setEnabled(false);
                tvId.setTextColor(getResources().getColor(R.color.color_black));
                tvIdCard.setTextColor(getResources().getColor(R.color.color_black));
                etPassport.setTextColor(getResources().getColor(R.color.color_light_black));
                tvPassport.setTextColor(getResources().getColor(R.color.color_light_black));
            }
        } else {
            toastShow(baseBean.getMsg());
        }
    }

    public List<AddressBean> initAddress() {
        // Gson needs the TypeToken subclass to keep the List<AddressBean> element type, which a
        // plain List.class would lose, so every element comes back as an AddressBean.
        Gson gson = new Gson();
        Type type = new TypeToken<List<AddressBean>>() {
        }.getType();
        List<AddressBean> list = gson.fromJson(PublicJsonParseUtils.getCityJson(this), type);
        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles returns from both the album and the camera; any other request or a cancelled
        // result does nothing beyond the super call.
        if (Activity.RESULT_OK == resultCode && (PictureConfig.CHOOSE_REQUEST == requestCode || requestCode == PictureConfig.REQUEST_CAMERA)) {
            List<LocalMedia> selectListMedia = PictureSelector.obtainMultipleResult(data);
            if (selectListMedia != null && selectListMedia.size() > 0) {
                // Only the first item and only its crop path are used, so both the preview and the
                // upload use the cropped image.
                LocalMedia localMedia0 = selectListMedia.get(0);
                Uri uri = FileProviderUtils.uriFromFile(mActivity, new File(localMedia0.getCutPath()));
                // The preview shows at once from the local file through a FileProvider uri, but
                // photosUrl changes only when refreshPriorityUI gets the uploaded URL; until then
                // submit still sees the previous URL or none.
                Glide.with(this).load(uri).into(ivReport);
                UpLoadImageUtils upLoadImageUtils = new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void failMessage(String str) {
                        // On a failed upload the message is shown, and photosUrl keeps its earlier
                        // value even though the preview already shows the new image.
                        toastShow(str);
                    }

                    @Override
                    public void refreshPriorityUI(String url) {
                        photosUrl = url;
                    }
                });
                upLoadImageUtils.upImage(new File(localMedia0.getCutPath()));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Runs before every case, so the keyboard is closed whether the click opens a popup, a
        // dialog or nothing.
        hideInputKeyboard();
        switch (v.getId()) {
            case R.id.ivReport:
                // requestEachCombined reports one combined Permission that is granted only when
                // all three are; otherwise the access message shows and no picker opens.
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Permission>() {
                            @Override
                            public void accept(Permission permission) throws Exception {
                                if (permission.granted) {
                                    showImage();
                                } else {
                                    toastShow(getString(R.string.need_access));
                                }
                            }
                        });
                break;
            case R.id.iv_certificate_former_name:
            case R.id.tv_certificate_former_name:
                // The former-name option can only be chosen while the former name field has text;
                // the TextWatcher in bindViews clears it again when the field empties.
                if (TextUtils.isEmpty(etBeforeName.getText())) {
                    toastShow("请输入曾用名或法名");
                } else {
                    ivCertificateFormerName.setSelected(true);
                    ivCertificateName.setSelected(false);
                }
                break;
            case R.id.iv_certificate_name:
            case R.id.tv_certificate_name:
                // Each radio pair is kept exclusive by hand: selecting one mark always clears the
                // other.
                ivCertificateName.setSelected(true);
                ivCertificateFormerName.setSelected(false);
                break;
            case R.id.iv_nan:
            case R.id.tv_nan:
                ivMale.setSelected(true);
                ivFemale.setSelected(false);
                break;
            case R.id.iv_nv:
            case R.id.tv_nv:
                ivMale.setSelected(false);
                ivFemale.setSelected(true);
                break;
            case R.id.l_nationality:
                // The nationality popup is built on the first click only and then shown again from
                // the same instance.
                if (nationalityPopup == null) {
                    initNationality(tvNationality);
                }
                nationalityPopup.showAsDropDown(llNationality, 0, 10);
                ivNationality.setSelected(true);
                break;
            case R.id.l_nation:
                // type is set before showNationOrEducation so that the rebuilt popup's listeners
                // treat the list as ethnic groups.
                type = 1;
                showNationOrEducation(tvNation, nationList);
                nationOrEducationPopup.showAsDropDown(llNation, 0, 10);
                ivNations.setSelected(true);
                break;
            case R.id.l_education:
                // The value 2 makes the popup's listeners treat the list as education, resetting
                // ivEducation and leaving isOther untouched.
                type = 2;
                showNationOrEducation(tvEducation, educationList);
                nationOrEducationPopup.showAsDropDown(llEducation, 0, 10);
                ivEducation.setSelected(true);
                break;
            case R.id.lShoesSize:
                // The shoe size popup and its 26 entries are rebuilt on every click.
                showShoesSizePop(tvShoeSize);
                shoesSizePopup.showAsDropDown(llShoesSize, 0, 10);
                ivShoeSize.setSelected(true);
                break;
            case R.id.rlAddress:
                // With one venue or none, the click does nothing, in line with the hidden arrow
                // for a single auto-selected venue.
                if (activityAddresses != null && activityAddresses.size() > 1) {
                    initListViewPop(tvExamLocation);
                    if (popupWindow != null && !popupWindow.isShowing()) {
                        popupWindow.showAsDropDown(rlAddress, 0, 0);
                    }
                }
                break;
            case R.id.tvSure:
                // Checks run in this order and stop at the first failure with a single toast;
                // those guarded by activityTypeId == 4 apply only to that type.
                if (activityTypeId == 4 && TextUtils.isEmpty(photosUrl)) {
                    toastShow(getString(R.string.tips_upload_photos));
                } else if (activityTypeId == 4 && !ivCertificateName.isSelected() && !ivCertificateFormerName.isSelected()) {
                    toastShow(getString(R.string.please_choose_name_or_previous_name));
                } else if (TextUtils.isEmpty(tvNationality.getText().toString().trim())) {
                    toastShow(getString(R.string.tips_import_nationality));
                } else if (!ivMale.isSelected() && !ivFemale.isSelected()) {
                    toastShow(getString(R.string.please_select_gender));
                } else if (TextUtils.isEmpty(tvNation.getText().toString().trim())) {
                    toastShow(getString(R.string.tips_import_nation));
                } else if (activityTypeId == 4 && (TextUtils.isEmpty(activityAddressId) || TextUtils.isEmpty(examAddress))) {
                    toastShow(getString(R.string.tips_choose_the_venue));
                } else if (activityTypeId != 4 && (TextUtils.isEmpty(activityAddressId) || TextUtils.isEmpty(examAddress))) {
                    toastShow(getString(R.string.tips_choose_the_venue));
                } else if (!TextUtils.isEmpty(etEmail.getText().toString().trim()) && !RegexUtils.isEmail(etEmail.getText().toString().trim())) {
                    toastShowCenter(getString(R.string.Tte_right_mailbox));
                } else if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    toastShow(getString(R.string.please_enter_telephone));
                } else if (etPhone.getText().toString().trim().length() < 11) {
                    toastShow(getString(R.string.correct_mobile_telephone));
                } else if (TextUtils.isEmpty(etAddressBookAddress.getText().toString().trim())) {
                    toastShow(getString(R.string.enter_the_mailing_address));
                } else if (activityTypeId == 4 && TextUtils.isEmpty(etHeight.getText().toString().trim())) {
                    toastShow(getString(R.string.enter_body_height));
                } else if (activityTypeId == 4 && TextUtils.isEmpty(etWeight.getText().toString().trim())) {
                    toastShow(getString(R.string.enter_weight));
                } else if (activityTypeId == 4 && TextUtils.isEmpty(tvShoeSize.getText().toString().trim())) {
                    toastShow(getString(R.string.enter_shoes_size));
                } else if (activityTypeId == 4 && TextUtils.isEmpty(etEffortYear.getText().toString().trim())) {
                    toastShow(getString(R.string.enter_effort_year));
                } else {
                    // Nothing is sent until the confirmation dialog is accepted, and the bean is
                    // built from the views at that moment, not when the checks ran.
                    new CommonDialog(this, getString(R.string.tips_submit_activity_registration), getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI() {
                            NewFillInformationUploadBean newFillInformationUploadBean = new NewFillInformationUploadBean();
                            newFillInformationUploadBean.setActivityCode(activityCode);//活动编号
                            newFillInformationUploadBean.setMakeUpTestData(makeUpTestData);//课程列表ID
                            newFillInformationUploadBean.setPhotosUrl(photosUrl);//图片url地址
                            newFillInformationUploadBean.setRealName(tvName.getText().toString().trim());//用户名
                            // Any state other than real name checked sends "2", including neither
                            // checked, which validation lets through only for types other than 4.
                            newFillInformationUploadBean.setValueType(ivCertificateName.isSelected() ? "1" : "2");//证件类型实名，曾用名
                            newFillInformationUploadBean.setBeforeName(etBeforeName.getText().toString().trim());//曾用名
                            newFillInformationUploadBean.setNationality(tvNationality.getText().toString().trim());//国籍
                            newFillInformationUploadBean.setIdCard(tvIdCard.getText().toString().trim());//身份证
                            // Validation has already required one gender mark, so "女" here means
                            // the female mark is checked.
                            newFillInformationUploadBean.setGender(ivMale.isSelected() ? "男" : "女");//性别
                            newFillInformationUploadBean.setBormTime(tvBirthday.getText().toString().trim());//出生年月
                            // When "其它" was picked, the free text in etNations is sent instead of
                            // the word shown in tvNation.
                            newFillInformationUploadBean.setNation(isOther ? etNations.getText().toString().trim() : tvNation.getText().toString().trim());//民族
                            newFillInformationUploadBean.setEducation(tvEducation.getText().toString().trim());//学历
                            newFillInformationUploadBean.setTitle(etJobTitle.getText().toString().trim());//职称
                            newFillInformationUploadBean.setPost(etPosition.getText().toString().trim());//职务
                            // Level and mechanism come from the data stored by
                            // getListOfInstitutions, not from any view.
                            newFillInformationUploadBean.setLevelId(data.getLevelId());//段位
                            newFillInformationUploadBean.setMechanismCode(data.getMechanismCode());//组织编码
                            newFillInformationUploadBean.setExamAddress(examAddress);//考试地点
                            newFillInformationUploadBean.setActivityAddressId(activityAddressId);//考试地点编码
                            newFillInformationUploadBean.setWechat(etWeChat.getText().toString().trim());//微信
                            newFillInformationUploadBean.setMailbox(etEmail.getText().toString().trim());//邮箱
                            newFillInformationUploadBean.setTelephone(etPhone.getText().toString().trim());//电话
                            newFillInformationUploadBean.setMailingAddress(etAddressBookAddress.getText().toString().trim());//邮寄地址
                            // Both id card and passport are sent whichever of them is locked;
                            // fields hidden for the current type are still read and sent.
                            newFillInformationUploadBean.setPassportNumber(etPassport.getText().toString().trim());//护照
                            newFillInformationUploadBean.setHeight(etHeight.getText().toString().trim());//身高
                            newFillInformationUploadBean.setWeight(etWeight.getText().toString().trim());//体重
                            newFillInformationUploadBean.setShoeSize(tvShoeSize.getText().toString().trim());//鞋子尺码
                            newFillInformationUploadBean.setMartialArtsYears(etEffortYear.getText().toString().trim());//功夫年限
                            // Surcharge and remarks are only added for types other than 4,
                            // matching the sections shown in getListOfInstitutions.
                            if (activityTypeId != 4) {
                                newFillInformationUploadBean.setAppendMoney(etSurcharge.getText().toString().trim());//附加费用
                                newFillInformationUploadBean.setRemark(etRemarks.getText().toString().trim());//备注
                            }
                            Log.i("XXX", newFillInformationUploadBean.toString());
                            // The server's answer comes back through UploadInformation.
                            mvpPresenter.uploadInformation(newFillInformationUploadBean);
                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键弹出退出确认
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity finishes only from the
            // dialog's confirm.
            exitCuttentPage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
