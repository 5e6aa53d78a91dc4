/*
 * Collects a user's identity-verification data (name, gender, nationality, ethnic group, ID
 * number, birth date and four photos) and submits it through the presenter. On create it asks the
 * presenter for an existing record and, unless that record's type is 1, fills the form from it.
 * Each photo tile first stores a slot number in picture_type, then asks for permissions, opens a
 * gallery/camera chooser, uploads the compressed image and writes the returned string into the
 * matching photo field. Submitting checks every field in a fixed order, sends them as JSON, and on
 * success marks the cached user as under review and closes the screen.
 */
package com.obvolix.mine.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.culturalandcreative.bean.AddressBean;
import com.obvolix.dialog.FilterSelectDateDialog;
import com.obvolix.dialog.GenderDialog;
import com.obvolix.dialog.ImageDialog;
import com.obvolix.effort.examination.adapter.NationAndEducationAdapter;
import com.obvolix.effort.examination.adapter.NationalityAdapter;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.mine.bean.VerifiedBean;
import com.obvolix.mine.presenter.VerifiedPresenter;
import com.obvolix.mine.view.VerifiedView;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.PublicJsonParseUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.image.GlideEngine;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.LineBreakFilter;
import com.obvolix.view.NameLengthFilter;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * Opened through the ARouter path; presenter results come back through the VerifiedView methods,
 * and every tile and text-field click goes through the single onClick switch.
 */
@Route(path = "/main/Verified")
public class VerifiedActivity extends MvpUtilActivity<VerifiedPresenter> implements VerifiedView, View.OnClickListener {

    /**
     * The four photo fields hold either the string returned by the upload callback or the URL
     * copied from a fetched record; uploadDate refuses to submit while any of them is empty.
     */
    private String stSelfie;
    private String stHoldHand;
    private String stAnti;
    private String stPositive;
    /**
     * Trimmed snapshots of the name and ID inputs, taken only when submit is pressed.
     */
    private String etCards;
    private String etNames;
    private FrameLayout rHeadLayout;
    private ImageView imClose;
    private TextView titleName;
    private TextView titleRight;
    /**
     * Created on the first birthday tap in showSelectTime and reused afterwards, so the wheel
     * keeps its last position.
     */
    private FilterSelectDateDialog mSelectDateDialog;
    private ScrollView slGetFocus;
    private EditText etName, etCard;
    private LinearLayout llBrithday;
    private TextView tvBirthTime, tvSelfie, tvHoldHand, tvAnti,
            tvPositive, tvSubmit, tvCard, tvCardType, tvNationality, tvNation, tvGender;
    private FrameLayout flPositive, flAnti, flHoldHand, flSelfie;
    private ImageView ivPositive, ivAnti, ivHoldHand, ivSelfie;

    /**
     * The nationality popup is built once and then reused, while the ethnic-group popup is built
     * anew on every tap.
     */
    private PopupWindow nationalityPopup, nationOrEducationPopup;
    private GenderDialog genderDialog;

    /**
     * Last record returned by the server; the gender dialog reads it once to preselect an option.
     */
    private VerifiedBean verifiedBean;
    //后台提交的东西
    private String strBirthTime;
    /**
     * Created together with the image dialog and shared by both gallery and camera selections.
     */
    private MyResultCallback myResultCallback;

    /**
     * Path of the most recently compressed image, shared with the upload callback, which loads it
     * as the local preview once the upload succeeds.
     */
    private String compressPath;
    /**
     * Slot 1 to 4 (positive, anti, hold-hand, selfie), set in onClick before selection starts and
     * read only when the upload finishes.
     */
    private int picture_type;
    /**
     * Sent as "category"; it stays 1 unless a fetched record with a type other than 1 switches it
     * to 2.
     */
    private int category = 1;

    private ImageDialog imageDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        // Keeps the soft keyboard closed when the form first appears.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_verified);
        initView();
        // Runs after initView because the response handler writes into the views bound there.
        mvpPresenter.getVerifiedInforMation();
    }

    //确定选择的出生日期
    private void updateBirthTime(View v) {
        // The wheel text is parsed with TimeUtils' default pattern and formatted again as date
        // only, so "1990-05-03 00:00:00" becomes "1990-05-03".
        String time = mSelectDateDialog.getWheelTime();
        Date data = TimeUtils.string2Date(time);
        strBirthTime = TimeUtils.date2String(data, "yyyy-MM-dd");
        tvBirthTime.setText(strBirthTime);
        // Switches the field from its placeholder colour to black once a real date is shown.
        tvBirthTime.setTextColor(getResources().getColor(R.color.color_black));
    }

    private void gotoChoice() {

        // requestEachCombined emits one combined result, so granted is true only when camera,
        // read-storage and write-storage are all allowed.
        rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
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
    }

    //nationalityPopup
    private void initNationality(TextView tvNationality) {
        //设置contentView
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_choice_nationality, null);
        // Built only on the first nationality tap; the list and its click handler persist for
        // later showings.
        nationalityPopup = new PopupWindow(this);
        nationalityPopup.setContentView(contentView);
        nationalityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        nationalityPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        nationalityPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nationalityPopup.dismiss();
            }
        });
        // A background drawable plus focusable=true let the popup take touches and the back key,
        // while outside taps are not used to close it.
        nationalityPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg));
        nationalityPopup.setAnimationStyle(R.style.popmenu_animation);
        nationalityPopup.setFocusable(true);
        nationalityPopup.setOutsideTouchable(false);
        RecyclerView recyclerView = contentView.findViewById(R.id.re_nationality);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        NationalityAdapter nationalityAdapter = new NationalityAdapter();
        recyclerView.setAdapter(nationalityAdapter);
        // Rows come from the bundled city JSON parsed by initAddress, and each row shows and
        // returns getCname.
        List<AddressBean> list = initAddress();
        nationalityAdapter.setNewInstance(list);
        nationalityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                // Writes the chosen name into the text view passed in, which uploadDate later
                // reads as the nationality.
                AddressBean item = nationalityAdapter.getItem(i);
                tvNationality.setText(item.getCname());
                nationalityPopup.dismiss();
            }
        });
    }

    //找到对应的控件
    private void initView() {

        // All views must be bound here before any click handler or the record callback touches
        // them.
        rHeadLayout = findViewById(R.id.r_head_layout);
        imClose = findViewById(R.id.im_close);
        titleName = findViewById(R.id.title_name);
        titleRight = findViewById(R.id.title_right);
        slGetFocus = findViewById(R.id.sl_get_focus);
        etName = findViewById(R.id.et_name);
        tvGender = findViewById(R.id.tv_gender);
        tvNationality = findViewById(R.id.tv_nationality);
        tvNation = findViewById(R.id.tv_nation);
        tvCard = findViewById(R.id.tvCard);
        tvCardType = findViewById(R.id.tvCardType);
        etCard = findViewById(R.id.etCard);
        llBrithday = findViewById(R.id.llBrithday);
        tvBirthTime = findViewById(R.id.tv_birthTime);
        flPositive = findViewById(R.id.flPositive);
        ivPositive = findViewById(R.id.ivPositive);
        tvPositive = findViewById(R.id.tvPositive);
        flAnti = findViewById(R.id.flAnti);
        ivAnti = findViewById(R.id.ivAnti);
        tvAnti = findViewById(R.id.tvAnti);
        flHoldHand = findViewById(R.id.flHoldHand);
        ivHoldHand = findViewById(R.id.ivHoldHand);
        tvHoldHand = findViewById(R.id.tvHoldHand);
        flSelfie = findViewById(R.id.flSelfie);
        ivSelfie = findViewById(R.id.ivSelfie);
        tvSelfie = findViewById(R.id.tvSelfie);
        tvSubmit = findViewById(R.id.tvSubmit);
        // Pads the header by the status-bar height so the title is not drawn under it.
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        //设置点击事件
        flPositive.setOnClickListener(this);
        // Every tile and selector shares this activity as its listener, and the view id decides
        // the action in onClick.
        flAnti.setOnClickListener(this);
        flHoldHand.setOnClickListener(this);
        flSelfie.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);
        tvBirthTime.setOnClickListener(this);
        tvGender.setOnClickListener(this);
        tvNationality.setOnClickListener(this);
        tvNation.setOnClickListener(this);

        titleName.setText(getString(R.string.verified));
        // The close button has its own listener and simply finishes without saving.
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //过滤姓名的特殊字符
        LineBreakFilter lineBreakFilter = new LineBreakFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        // Android applies these filters in order, each to the previous one's output: first a
        // length cap of 40 through NameLengthFilter, then line-break removal, then emoji removal.
        InputFilter[] filters = {new NameLengthFilter(40),lineBreakFilter,emojiFilter};
        etName.setFilters(filters);
    }

    //弹出国籍和民族
    private void showNationOrEducation(TextView tvNation, List<NationAndEducationBean.DataBean> list) {
        // A new popup replaces the previous one on every call, so it always shows the list passed
        // in.
        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.popup_choice_nationality, null);
        nationOrEducationPopup = new PopupWindow(this);
        nationOrEducationPopup.setContentView(contentView);
        nationOrEducationPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        nationOrEducationPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        nationOrEducationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                nationOrEducationPopup.dismiss();
            }
        });
        nationOrEducationPopup.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.shape_four_white_bg));
        nationOrEducationPopup.setAnimationStyle(R.style.popmenu_animation);
        nationOrEducationPopup.setFocusable(true);
        nationOrEducationPopup.setOutsideTouchable(false);
        RecyclerView recyclerView = contentView.findViewById(R.id.re_nationality);
        NationAndEducationAdapter nationalityAdapter = new NationAndEducationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(nationalityAdapter);
        // The caller's list becomes the adapter data, and tapping a row copies its getName into
        // tvNation.
        nationalityAdapter.setNewInstance(list);
        nationalityAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int i) {
                NationAndEducationBean.DataBean item = nationalityAdapter.getItem(i);
                tvNation.setText(item.getName());
                nationOrEducationPopup.dismiss();
            }
        });
    }

    //选择图片
    private void showPicture() {
        // The chooser dialog and result callback are made once; later taps only show the same
        // dialog again.
        if (imageDialog == null) {
            myResultCallback = new MyResultCallback();
            imageDialog = new ImageDialog(this, new ImageDialog.PriorityListener() {
                @Override
                public void refreshPriorityUI(int type) {
                    // Type 1 opens the gallery and 2 opens the camera; any other value returns
                    // without opening a selector.
                    PictureSelectionModel pictureSelectionModel = null;
                    if (1 == type) {
                        pictureSelectionModel = PictureSelector.create(VerifiedActivity.this).openGallery(PictureMimeType.ofImage());
                    } else if (2 == type) {
                        pictureSelectionModel = PictureSelector.create(VerifiedActivity.this).openCamera(PictureMimeType.ofImage());
                    } else {
                        return;
                    }
                    // Compression is turned on so every LocalMedia carries a compress path, which
                    // MyResultCallback uploads.
                    pictureSelectionModel.imageEngine(GlideEngine.createGlideEngine())
                            .isCompress(true)
                            .forResult(myResultCallback);
                }
            });
        }
        imageDialog.show();
    }

    //选择出生日期
    private void showSelectTime() {
        // Range and wheel setup run only on the first call.
        if (mSelectDateDialog == null) {
            PickerOptions pickerOptions = new PickerOptions(2);
            Calendar calendar = Calendar.getInstance();
            // Three-argument Calendar.set puts the earliest selectable date at 1 January of year
            // 1.
            calendar.set(1, Calendar.JANUARY, 1);//最小日期
            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            // The latest selectable date is today, with the current time of day kept.
            calendar1.set(calendar2.get(Calendar.YEAR), calendar2.get(Calendar.MONTH), calendar2.get(Calendar.DAY_OF_MONTH));//最大日期
            pickerOptions.startDate = calendar;
            pickerOptions.endDate = calendar1;

            pickerOptions.date = Calendar.getInstance();
            // Flags for year, month, day, hour, minute and second: only the date wheels are shown.
            boolean[] types = {true, true, true, false, false, false};
            pickerOptions.type = types;
            mSelectDateDialog = new FilterSelectDateDialog(this);
            mSelectDateDialog.setTitleText(getString(R.string.select_date))
                    .setResetVisibility(View.GONE)
                    .setSubmitListener(v -> {
                        updateBirthTime(v);
                    }).updateWheelView(pickerOptions);
            Calendar defaultTime = Calendar.getInstance();
            // The wheel opens on today's date.
            mSelectDateDialog.setDate(defaultTime);
        }
        mSelectDateDialog.show();

    }

    //上传数据
    private void uploadDate() {
        // Gender comes from the tag ("1" or "2") rather than the shown text, so a label without a
        // tag counts as unselected.
        etNames = etName.getText().toString().trim();
        etCards = etCard.getText().toString().trim();
        String sex = (String) tvGender.getTag();
        String nationality = tvNationality.getText().toString().trim();
        String nation = tvNation.getText().toString().trim();
        // Checks run in this order and stop at the first failure: name of at least 2 characters
        // after trimming, gender, nationality, ethnic group, ID number, birth date, then the four
        // photos in tile order.
        if (etNames.length() < 2) {
            toastShow(getString(R.string.name_lenth));
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            toastShow(getString(R.string.please_select_gender));
            return;
        }
        if (TextUtils.isEmpty(nationality)) {
            toastShow("请选择国籍");
            return;
        }
        if (TextUtils.isEmpty(nation)) {
            toastShow("请选择民族");
            return;
        }
        if (TextUtils.isEmpty(etCards)) {
            toastShow(getString(R.string.idPassportNumber));
            return;
        }
        if (TextUtils.isEmpty(strBirthTime)) {
            toastShow(getString(R.string.tips_choose_a_birthday));
            return;
        }

        if (TextUtils.isEmpty(stPositive)) {
            toastShow(getString(R.string.str_PassportCover));
            return;
        }
        if (TextUtils.isEmpty(stAnti)) {
            toastShow(getString(R.string.str_PassportInnerPage));
            return;
        }
        if (TextUtils.isEmpty(stHoldHand)) {
            toastShow(getString(R.string.str_PassportPhoto));
            return;
        }
        if (TextUtils.isEmpty(stSelfie)) {
            toastShow(getString(R.string.str_selfie));
            return;
        }
        // Keys sent to the server; the four photo strings go out under positive, counter, hands
        // and personal.
        Map<String, String> map = new HashMap<>();
        map.put("name", etNames);//名称
        map.put("idNum", etCards);//身份证号
        map.put("gender", sex);//性别
        map.put("nationality", nationality);
        map.put("nation", nation);
        map.put("birthTime", "" + strBirthTime);
        map.put("positive", "" + stPositive);
        map.put("counter", "" + stAnti);
        map.put("hands", "" + stHoldHand);
        map.put("personal", "" + stSelfie);
        // The type is fixed at "2"; only category varies, depending on whether a record was
        // loaded.
        map.put("type", "2");
        map.put("category", "" + category);
        // The map is serialized with fastjson into a JSON body, and the presenter's reply arrives
        // in getVerified.
        RequestBody requestBody = convertToRequestJsonBody(JSON.toJSONString(map));
        mvpPresenter.getVerified(requestBody);
    }

    @Override
    public VerifiedPresenter createPresenter() {
        return new VerifiedPresenter(this);
    }

    @Override
    public void getMessageFail(String info) {
        toastShowCenter(info);
    }

    @Override
    public void getVerified(BaseBean<String> baseBean) {
        // On code 200 the cached user object is rewritten with verified state "2" before the
        // screen closes, so other screens reading the shared prefs see the pending state.
        if (baseBean.getCode() == 200) {
            toastShowCenter(getString(R.string.certification_in_progress));
            UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(this, "userBeanInformation");
            userBeanInformation.setVerifiedState("2");//设置为审核中
            SharePrefsHelper.setObjectToShare(this, userBeanInformation, "userBeanInformation");
            finish();
        } else {
            // Any other code only shows the server message and leaves the form as it is, so the
            // user can submit again.
            toastShowCenter(baseBean.getMsg());
        }
    }

    //显示个人信息
    @Override
    public void getVerifiedInforMation(BaseBean<VerifiedBean> baseBean) {
        // A type-1 record returns early, leaving the form blank and category at 1; any other type
        // sets category to 2 and fills every field.
        if (baseBean.getCode() == 200) {
            verifiedBean = baseBean.getData();
            if (verifiedBean != null) {
                if (verifiedBean.getType() == 1) {
                    return;
                } else {
                    category = 2;
                }
                etName.setText(verifiedBean.getName());
                etCard.setText(verifiedBean.getIdNum());
                // Gender 1 shows 男 and any other value shows 女; the tag keeps the raw number, so
                // gender 2 gives the tag "2".
                tvGender.setText(verifiedBean.getGender() == 1 ? "男" : "女");
                tvGender.setTag(String.valueOf(verifiedBean.getGender()));
                tvNationality.setText(verifiedBean.getNationality());
                tvNation.setText(verifiedBean.getNation());
                GlideImgManager.glideLoader(this, verifiedBean.getPositive(), ivPositive);
                GlideImgManager.glideLoader(this, verifiedBean.getCounter(), ivAnti);
                GlideImgManager.glideLoader(this, verifiedBean.getHands(), ivHoldHand);
                GlideImgManager.glideLoader(this, verifiedBean.getPersonal(), ivSelfie);

                // Copying the server URLs into the photo fields lets a resubmission pass
                // validation without picking the photos again.
                stPositive = verifiedBean.getPositive();
                stAnti = verifiedBean.getCounter();
                stHoldHand = verifiedBean.getHands();
                stSelfie = verifiedBean.getPersonal();
                // The stored birth time is used as received, without the yyyy-MM-dd reformatting
                // applied to wheel picks.
                strBirthTime = verifiedBean.getBirthTime();
                tvBirthTime.setText(verifiedBean.getBirthTime());
                tvBirthTime.setTextColor(getResources().getColor(R.color.color_black));
            }
        } else {
            toastShowCenter(baseBean.getMsg());
        }
    }

    /**
     * Parses the bundled city JSON text into AddressBean rows with a Gson TypeToken;
     * initNationality calls it when it builds the popup.
     */
    public List<AddressBean> initAddress() {
        Gson gson = new Gson();
        return gson.fromJson(PublicJsonParseUtils.getCityJson(this),
                new TypeToken<List<AddressBean>>() {
                }.getType());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flPositive:
                // The slot number must be set before gotoChoice, because the upload callback reads
                // it later to decide which photo field it fills.
                picture_type = 1;
                gotoChoice();
                break;
            case R.id.flAnti:
                picture_type = 2;
                gotoChoice();
                break;
            case R.id.flHoldHand:
                picture_type = 3;
                gotoChoice();
                break;
            case R.id.flSelfie:
                picture_type = 4;
                gotoChoice();
                break;
            case R.id.tvSubmit:
                uploadDate();
                break;
            case R.id.tv_nation:
                // The list is rebuilt on every tap from eight fixed names, the last being "其他"
                // (other).
                List<NationAndEducationBean.DataBean> listForNation = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    NationAndEducationBean.DataBean dataBean = new NationAndEducationBean.DataBean();
                    switch (i) {
                        case 0:
                            dataBean.setName("汉族");
                            break;
                        case 1:
                            dataBean.setName("壮族");
                            break;
                        case 2:
                            dataBean.setName("回族");
                            break;
                        case 3:
                            dataBean.setName("满族");
                            break;
                        case 4:
                            dataBean.setName("维吾尔族");
                            break;
                        case 5:
                            dataBean.setName("苗族");
                            break;
                        case 6:
                            dataBean.setName("彝族");
                            break;
                        case 7:
                            dataBean.setName("其他");
                            break;

                    }
                    listForNation.add(dataBean);
                }
                // The popup is rebuilt with the new list and then shown 10 pixels below the field.
                showNationOrEducation(tvNation, listForNation);
                nationOrEducationPopup.showAsDropDown(tvNation, 0, 10);
                break;
            case R.id.tv_nationality:
                // The popup is built only on the first tap; later taps show the existing one.
                if (nationalityPopup == null) {
                    initNationality(tvNationality);
                }
                nationalityPopup.showAsDropDown(tvNationality, 0, 10);
                break;
            case R.id.tv_gender://选择性别

                // The dialog is built once, so the preselection from verifiedBean only applies if
                // a record has loaded before the first gender tap.
                if (genderDialog == null) {
                    genderDialog = new GenderDialog(this, new String[]{getString(R.string.male), getString(R.string.female)},
                            getString(R.string.choose_your_gender), new GenderDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(int position, String sex) {
                            // A null choice defaults to 男; the tag is "1" only when the text
                            // equals "男" and "2" for anything else.
                            if (sex == null) {
                                sex = "男";
                            }
                            tvGender.setTag("男".equals(sex) ? "1" : "2");
                            tvGender.setText(sex);
                        }
                    });
                    if (verifiedBean != null) {
                        genderDialog.setSeletion(verifiedBean.getGender() == 1 ? 0 : 1);
                    }
                }
                genderDialog.show();
                break;
            case R.id.tv_birthTime://选择生日
                showSelectTime();
                break;
        }
    }

    //照片选择的回调
    public class MyResultCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * The private constructor means only the outer activity creates the callback, which it
         * does in showPicture.
         */
        private MyResultCallback() {
        }

        @Override
        public void onResult(List<LocalMedia> result) {

            // 结果回调
            if (result != null && result.size() > 0) {
                // Only the first selected item is used, and an empty or null result does nothing.
                LocalMedia media = result.get(0);

                compressPath = media.getCompressPath();
                // The loading indicator stays up until the upload reports either failure or
                // success.
                showLoading();
                // Uploads the compressed file; on success the returned string goes into the slot
                // chosen by picture_type and the local file is shown as the preview.
                new UpLoadImageUtils(new UpLoadImageUtils.PriorityListener() {
                    @Override
                    public void failMessage(String fail) {
                        toastShow(fail);
                        hideLoading();
                    }

                    @Override
                    public void refreshPriorityUI(String message) {
                        // The slot is read when the upload finishes, so if picture_type changed in
                        // the meantime, the result goes into the newer slot.
                        if (picture_type == 1) {
                            stPositive = message;
                            Glide.with(VerifiedActivity.this)
                                    .load(compressPath)
                                    .into(ivPositive);
                        } else if (picture_type == 2) {
                            stAnti = message;
                            Glide.with(VerifiedActivity.this)
                                    .load(compressPath)
                                    .into(ivAnti);
                        } else if (picture_type == 3) {
                            stHoldHand = message;
                            Glide.with(VerifiedActivity.this)
                                    .load(compressPath)
                                    .into(ivHoldHand);

                        } else if (picture_type == 4) {
                            stSelfie = message;
                            Glide.with(VerifiedActivity.this)
                                    .load(compressPath)
                                    .into(ivSelfie);
                        }
                        // Hidden after the slot is updated, whichever branch ran; if picture_type
                        // is outside 1 to 4, the result is discarded.
                        hideLoading();
                    }
                }).upImage(new File(compressPath));
            }
        }

        @Override
        public void onCancel() {
            // 取消
        }
    }

}
