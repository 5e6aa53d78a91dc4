/*
 * Edits the signed-in user's profile from a PersonInforBean passed in the launching intent, which
 * pre-fills the form. Gender, birthday and avatar are changed through dialogs and stored in the
 * fields sexs, brithday and imagePath. Those fields stay null until the user changes them, so
 * untouched values are left out of the save request. The avatar is uploaded as soon as it is
 * picked, and only the path returned by the upload is later sent with the profile. Save validates
 * the form and sends multipart parts through the presenter; on code 200 it posts a PersonDataEvent
 * over EventBus after 800 ms and closes.
 */
package com.obvolix.mine.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.dialog.FilterSelectDateDialog;
import com.obvolix.dialog.GenderDialog;
import com.obvolix.dialog.SelectPictureDialog;
import com.obvolix.event.PersonDataEvent;
import com.obvolix.imageupload.UpLoadImageUtils;
import com.obvolix.imageupload.imageUtil.FileProviderUtils;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.presenter.PersonDataPresenter;
import com.obvolix.mine.view.PersonDataView;
import com.obvolix.util.GlideCircleTransform;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.StringUtils;
import com.obvolix.util.TakePictureUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.date.TimeUtil;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class PersonDataActivity extends MvpUtilActivity<PersonDataPresenter> implements View.OnClickListener, PersonDataView {
    private TextView tvTitleName, tvRealNameTag, tvBrithdays, tvSexs, tvSave;
    private RelativeLayout rlSex, rlBrithday;
    private EditText etNickNames, etSigns, etEmails;
    private ImageView rivAvatar;
    private String[] genders;
    private GenderDialog genderDialog;
    private FilterSelectDateDialog mSelectDateDialog;
    /**
     * sexs holds the gender label shown to the user, not the numeric code, and is mapped back to
     * "1"/"2" only when saving. brithday is always yyyy-MM-dd, and imagePath is the path returned
     * by the avatar upload.
     */
    private String sexs, brithday, imagePath;
    private PersonInforBean personInforBean;
    /**
     * Trimmed form values captured at save time and reused when building the result event.
     */
    private String stNickNames, stEmails, stSigns;
    private FrameLayout flAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_person_data);
        // The extra must be present, because initView and both dialogs dereference personInforBean
        // without a null check.
        personInforBean = (PersonInforBean) getIntent().getSerializableExtra("personInforBean");
        //性别选项
        genders = new String[]{getString(R.string.male), getString(R.string.female)};
        initView();
    }


    /**
     * The wheel's text is parsed and reformatted to yyyy-MM-dd so the displayed value, the text
     * showSelectTime parses back and the birthTime part sent on save all share one format.
     */
    private void onBirthdaySubmitted(View view) {
        String date = mSelectDateDialog.getWheelTime();
        Date newData = TimeUtils.string2Date(date);
        String formatDate = TimeUtils.date2String(newData, "yyyy-MM-dd");
        brithday = formatDate;
        tvBrithdays.setText(formatDate);
    }
    //发送事件并关闭当前页面
    private void postResultAndFinish() {
        // sexs, brithday and imagePath may still be null here if the user never changed them, so
        // receivers must treat null as unchanged.
        PersonDataEvent event = new PersonDataEvent(
                stNickNames,
                sexs,
                brithday,
                stEmails,
                stSigns,
                imagePath,//图片路径
                true);
        EventBus.getDefault().post(event);
        finish();
    }

    @Override
    public PersonDataPresenter createPresenter() {
        return new PersonDataPresenter(this);
    }

    private void initView() {
        //上移标题栏
        FrameLayout r_head_layout = (FrameLayout) findViewById(R.id.r_head_layout);
        int statusBarHeight = getStatusBarHeight();
        // Pads the header down by the status bar height so the title bar is not drawn underneath
        // the status bar.
        r_head_layout.setPadding(0, statusBarHeight, 0, 0);//单位px

        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRealNameTag = findViewById(R.id.tvRealNameTag);
        tvSave = findViewById(R.id.tvSave);
        flAvatar = findViewById(R.id.flAvatar);
        tvTitleName = findViewById(R.id.title_name);
        tvTitleName.setText(getString(R.string.personal_data));
        rlSex = findViewById(R.id.rlSex);
        rlBrithday = findViewById(R.id.rlBrithday);
        rivAvatar = findViewById(R.id.rivAvatar);
        tvBrithdays = findViewById(R.id.tvBrithdays);
        tvSexs = findViewById(R.id.tvSexs);
        etNickNames = findViewById(R.id.etNickNames);
        etEmails = findViewById(R.id.etEmails);
        etSigns = findViewById(R.id.etSigns);

        rlSex.setOnClickListener(this);
        rlBrithday.setOnClickListener(this);
        flAvatar.setOnClickListener(this);
        tvSave.setOnClickListener(this);

        // With no head URL the avatar keeps whatever image the layout gives it.
        if (!StringUtils.isEmpty(personInforBean.getHeadUrl())) {
            GlideImgManager.glideLoader(this, personInforBean.getHeadUrl(), R.mipmap.ic_head, R.mipmap.ic_head, rivAvatar, 0);
        }

        if (!StringUtils.isEmpty(personInforBean.getNickName())) {
            etNickNames.setText(personInforBean.getNickName());
        }

        if (!StringUtils.isEmpty(personInforBean.getAutograph())) {
            etSigns.setText(personInforBean.getAutograph());
        }

        // Server codes are "1" for male and "2" for female; any other value leaves the layout
        // default. Only the label is set, not sexs, so an unchanged gender is not resent.
        if ("1".equals(personInforBean.getGender())) {
            tvSexs.setText(getString(R.string.male));
        } else if ("2".equals(personInforBean.getGender())) {
            tvSexs.setText(getString(R.string.female));
        }

        // Only the label is filled; brithday stays null, so birthTime is sent only after the user
        // submits a date.
        if (!TextUtils.isEmpty(personInforBean.getBirthTime())) {
            tvBrithdays.setText(personInforBean.getBirthTime());
        }

        if (!TextUtils.isEmpty(personInforBean.getEmail())) {
            etEmails.setText(personInforBean.getEmail());
        }

        if (!TextUtils.isEmpty(personInforBean.getId())) {
            tvRealNameTag.setText("ID:" + personInforBean.getId());
        }
    }

    private void showImage() {
        new SelectPictureDialog(PersonDataActivity.this, new SelectPictureDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(int which) {
                // 1 opens the camera and 2 opens the album; any other value does nothing.
                if (1 == which) {
                    TakePictureUtil.takePicture(PersonDataActivity.this, true, 1, 1);
                } else if (2 == which) {
                    TakePictureUtil.album(PersonDataActivity.this, true, 1, 1);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful camera or album result is handled, and only the first selected item's
        // cropped file is used.
        if (resultCode == RESULT_OK) {
            if (PictureConfig.CHOOSE_REQUEST == requestCode || requestCode == PictureConfig.REQUEST_CAMERA) {//相机回调|相册回调
                List<LocalMedia> localImgPath = PictureSelector.obtainMultipleResult(data);
                if (localImgPath != null && localImgPath.size() > 0) {
                    //图片路径
                    LocalMedia localMedia = localImgPath.get(0);
                    // The cropped file is shown locally at once, before the upload finishes, so
                    // the preview can differ from what gets saved if the upload fails.
                    Uri uri = FileProviderUtils.uriFromFile(PersonDataActivity.this, new File(localMedia.getCutPath()));
                    //设置头像
                    Glide.with(PersonDataActivity.this)
                            .load(uri)
                            .transform(new GlideCircleTransform(PersonDataActivity.this))
                            .into(rivAvatar);

                    //上传头像
                    UpLoadImageUtils upLoadImageUtils = new UpLoadImageUtils(
                            new UpLoadImageUtils.PriorityListener() {
                                @Override
                                public void refreshPriorityUI(String imagePath) {
                                    // imagePath is set only when the upload reports success; a
                                    // save made before this callback omits headUrl.
                                    PersonDataActivity.this.imagePath = imagePath;
                                }

                                @Override
                                public void failMessage(String message) {
                                    toastShow(message);
                                }
                            }
                    );
                    File file = new File(localMedia.getCutPath());
                    upLoadImageUtils.upImage(file);
                }

            }
        }
    }

    //时间区域
    private void showSelectTime() {
        // The dialog and its range are built once and then reused; later calls only reset the
        // selected date.
        if (mSelectDateDialog == null) {
            //时间选择器
            PickerOptions pvOption = new PickerOptions(2);
            Calendar startDate = Calendar.getInstance();
            //设置开始时间
            startDate.set(1, 0, 1);
            Calendar endDate = Calendar.getInstance();
            Calendar currentDate = Calendar.getInstance();
            //今日年月日
            int year = currentDate.get(Calendar.YEAR);
            int month = currentDate.get(Calendar.MONTH);
            int day = currentDate.get(Calendar.DAY_OF_MONTH);
            //设置截止年月日
            endDate.set(year, month, day);
            pvOption.startDate = startDate;
            pvOption.endDate = endDate;
            // Only the first three flags are on, so just the year, month and day wheels are used.
            pvOption.type = new boolean[]{true, true, true, false, false, false};

            mSelectDateDialog = new FilterSelectDateDialog(this);
            mSelectDateDialog.setTitleText(getString(R.string.select_date));
            mSelectDateDialog.setResetVisibility(View.GONE);
            mSelectDateDialog.setSubmitListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonDataActivity.this.onBirthdaySubmitted(v);
                }
            });
            mSelectDateDialog.updateWheelView(pvOption);
            // On first build the stored birthday is preselected, but the block below runs right
            // after and overrides it.
            if (!TextUtils.isEmpty(personInforBean.getBirthTime())) {
                //初始化选中年月日
                Date dateByFormat = TimeUtil.getDateByFormat(personInforBean.getBirthTime(), TimeUtil.dateFormatYMD);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(dateByFormat);
                mSelectDateDialog.setDate(calendar);
            }
        }
        //设置当前选中时间
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(tvBrithdays.getText().toString().trim())) {
            try {
                calendar.setTime(new SimpleDateFormat("yyyy-MM-dd")
                        .parse(tvBrithdays.getText().toString().trim()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSelectDateDialog.setDate(calendar);
        //显示弹框
        mSelectDateDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flAvatar://头像
                // requestEachCombined emits one combined result, which is granted only when all
                // three permissions are granted.
                rxPermissions.requestEachCombined(//相机和文件权限
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            //相机和相册跳转
                            showImage();
                        } else {
                            toastShow(getString(R.string.need_access));
                        }
                    }
                });
                break;

            case R.id.rlSex://性别
                // Built once; after that the dialog keeps the user's last choice across openings.
                if (genderDialog == null) {
                    //性别弹出框
                    genderDialog = new GenderDialog(this, genders,
                            getString(R.string.choose_your_gender),
                            new GenderDialog.PriorityListener() {
                                @Override
                                public void refreshPriorityUI(int id, String sex) {
                                    sexs = sex;
                                    // A null choice falls back to the male label so that sexs is
                                    // never null after the dialog reports.
                                    if (sex == null) sexs = getString(R.string.male);
                                    tvSexs.setText("" + sexs);
                                }
                            });
                    //设置选中
                    genderDialog.setSeletion("1".equals(personInforBean.getGender()) ? 0 : 1);
                }
                genderDialog.show();
                break;

            case R.id.rlBrithday://生日
                showSelectTime();
                break;

            case R.id.tvSave://保存
                updatePersonDate();
                break;
        }
    }

    //保存信息
    private void updatePersonDate() {
        stNickNames = etNickNames.getText().toString().trim();
        stEmails = etEmails.getText().toString().trim();
        stSigns = etSigns.getText().toString().trim();

        // The nickname is required, while the email is optional but must be a valid address when
        // given.
        if (TextUtils.isEmpty(stNickNames)) {
            toastShowCenter(getString(R.string.nick_name_check_empty));
            return;
        }

        if (!TextUtils.isEmpty(stEmails)
                && !RegexUtils.isEmail(stEmails)) {
            toastShowCenter(getString(R.string.incorrect_email_format));
            return;
        }

        //提交修改
        Map<String, RequestBody> params = new HashMap<>();
        // Nickname, email and autograph are always sent, even as empty strings, so clearing a
        // field clears it on the server.
        params.put("nickName", convertToRequestBody(stNickNames));
        params.put("email", convertToRequestBody(stEmails));
        params.put("autograph", convertToRequestBody(stSigns));

        //性别
        if (!TextUtils.isEmpty(sexs)) {
            // The male label maps to "1" and any other label maps to "2".
            params.put("gender", convertToRequestBody(sexs.equals(getString(R.string.male)) ? "1" : "2"));
        }
        //生日
        if (!TextUtils.isEmpty(brithday)) {
            params.put("birthTime", convertToRequestBody(brithday));
        }
        //用户头像path
        if (!TextUtils.isEmpty(imagePath)) {
            params.put("headUrl", convertToRequestBody(imagePath));
        }

        // The outcome arrives asynchronously in updatePersonDate(BaseBean) on success or in
        // getMessageFail on error.
        mvpPresenter.updatePersonDate(params);
    }

    @Override
    public void updatePersonDate(BaseBean<PersonInforBean> bean) {
        // A null bean is ignored, so the screen stays open with no message.
        if (bean == null) return;
        if (bean.getCode() == 200) {//成功获取
            toastShowCenter(getString(R.string.saved_successfully));
            // The 800 ms delay lets the success toast appear before the event is posted and the
            // screen closes; the no-arg Handler runs the callback on the current thread's looper.
            new Handler().postDelayed((Runnable) () -> {
                postResultAndFinish();
            }, 800);//延迟关闭页面
        } else {//获取失败，自定义处理
            // On any non-200 code the server's message is shown and the screen stays open for
            // another try.
            toastShowCenter(bean.getMsg());
        }

    }

    @Override
    public void updatePassword(BaseBean<String> bean) {

    }

    @Override
    public void getMessageFail(String str) {
        // Request failures only show a toast, leaving the form as it was so the user can retry.
        toastShow(str);
    }
}
