/*
 * Collects a registration form (name, sex, age, contact, address), checks it, and sends it through
 * the presenter as a sign-up request tagged with the "mechanismCode" intent extra. The radio group
 * listener keeps the chosen sex as a localized string in userSex. On submit, dataControl validates
 * the fields in a fixed order and fills the shared maps field only when every check passes, and
 * then the presenter posts that map. The presenter calls back mechanismSignUp on a 200 response,
 * which opens the success screen and closes this one, or getMessageFail, which shows the message
 * as a centered toast.
 */
package com.obvolix.effort.eventregistration.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.eventregistration.presenter.RegistrationInformationPresenter;
import com.obvolix.effort.eventregistration.view.RegistrationInformationView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.LineBreakFilter;
import com.obvolix.view.NameLengthFilter;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/main/RegisterInformation2")
public class RegistrationInformationActivity extends MvpUtilActivity<RegistrationInformationPresenter> implements RegistrationInformationView,View.OnClickListener {
    private LinearLayout llTitleLayout;
    private ImageView ivTitleBack;
    private TextView tvTitleName;
    private EditText etUserName;
    private TextView mTvNameTitle;//姓名
    private TextView mTvSexTitle;//性别
    private TextView mTvAgeTitle;//年龄
    private TextView mTvPhoneTitle;//手机号
    private RadioGroup radioGroupSex;//性别
    private RadioButton radioButtonBtn1,radioButtonBtn2;
    private EditText etUserAge;
    private EditText etRelationType; //联系方式
    private EditText etRelationAddress; //联系地址
    private TextView btnSubmit; //提交报名
    /**
     * Null until a radio button is checked. Otherwise it holds the localized male or female
     * string, which dataControl compares against R.string.male to send 1 or 2.
     */
    private String userSex;
    private String mechanismCode;
    /**
     * Reused across submits: each passing validation overwrites the same six keys. It is only
     * complete after dataControl returns true.
     */
    private Map<String, Object> maps = new HashMap<>();


    @Override
    public RegistrationInformationPresenter createPresenter() {
        return new RegistrationInformationPresenter(this);
    }

    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_registration_information);
        initView();
        initListener();
    }

    public void initListener() {
        ivTitleBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        etUserAge.setOnClickListener(this);
        radioGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()){
                    //男
                    case R.id.radio_btn1:
                        userSex = getString(R.string.male);
                        break;
                    //女
                    case R.id.radio_btn2:
                        userSex = getString(R.string.female);
                        break;
                }

            }
        });
    }

    public void initView() {
        llTitleLayout = findViewById(R.id.title_layout);
        // Pads the title bar by the status bar height so its content starts below the status bar.
        llTitleLayout.setPadding(0, getStatusBarHeight(), 0, 0);//设置状态栏高度
        ivTitleBack = findViewById(R.id.title_back);
        tvTitleName = findViewById(R.id.title_name);
        etUserName =  findViewById(R.id.user_name);
        mTvNameTitle = findViewById(R.id.tv_name_title);
        mTvSexTitle = findViewById(R.id.tv_sex_title);
        mTvAgeTitle = findViewById(R.id.tv_age_title);
        mTvPhoneTitle = findViewById(R.id.tv_phone_title);
        setFirstRed(mTvNameTitle);
        setFirstRed(mTvSexTitle);
        setFirstRed(mTvAgeTitle);
        setFirstRed(mTvPhoneTitle);
        LineBreakFilter lineBreakFilter = new LineBreakFilter();
        EmojiFilter emojiFilter = new EmojiFilter();
        // The name gets an 80 length limit plus the line-break and emoji filters. The address gets
        // only the two filters, and the age and contact fields get none here.
        InputFilter[] filters = new InputFilter[]{new NameLengthFilter(80), lineBreakFilter,emojiFilter};
        InputFilter[] filters1 = new InputFilter[]{lineBreakFilter,emojiFilter};

        etUserName.setFilters(filters);
        radioGroupSex =  findViewById(R.id.radioGroup_sex);
        radioButtonBtn1 = findViewById(R.id.radio_btn1);
        radioButtonBtn2 = findViewById(R.id.radio_btn2);
        etUserAge =  findViewById(R.id.user_age);
        etRelationType =  findViewById(R.id.relation_type);
        etRelationAddress =  findViewById(R.id.relation_address);
        etRelationAddress.setFilters(filters1);
        btnSubmit =  findViewById(R.id.submit_btn);
        tvTitleName.setText(R.string.registration_information);
        // May be null if the extra is absent; it is put into the request map as is.
        mechanismCode = getIntent().getStringExtra("mechanismCode");
    }


    /**
     * Colors the first character of a required-field label red and keeps the rest unchanged. The
     * label must be non-empty, or subSequence(0,1) throws.
     */
    private void setFirstRed(TextView tv){
        CharSequence text = tv.getText();
        SpanUtils.with(tv)
                .append(text.subSequence(0,1))
                .setForegroundColor(ColorUtils.getColor(R.color.color_BE0B1F))

                .append(text.subSequence(1,text.length()))

                .create();
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back://返回
                finish();
                break;
            case R.id.submit_btn:
                //报名提交
                if (dataControl()){
                    mvpPresenter.mechanismSignUp(maps);
                }
               break;
            default:break;
        }
    }

    /**
     * 数据判断
     */
    public boolean dataControl(){
        String userName = etUserName.getText().toString().trim();
        String userAge = etUserAge.getText().toString().trim();
        int age = 0;
        if (!TextUtils.isEmpty(userAge)){
            // Non-empty age text must parse as an int, or parseInt throws before any check runs.
            age = Integer.parseInt(userAge);
        }
        String userType = etRelationType.getText().toString().trim();
        String userAddress = etRelationAddress.getText().toString().trim();
        //姓名
        String text = "";
        // The first failing check picks the toast text, so only one message shows per submit. For
        // example, a filled name with no sex chosen shows the gender prompt even if the age is
        // also empty, and age "0" passes the emptiness check but fails the 1 to 120 range.
        if (TextUtils.isEmpty(userName)){
            text = getString(R.string.names);
        }else if (TextUtils.isEmpty(userSex)){
            text = getString(R.string.please_select_gender);
        }
        else if (TextUtils.isEmpty(userAge)){
            text = getString(R.string.please_enter_age);
        }else if (age < 1 || age > 120){
            text = getString(R.string.enter_the_correct_age);
        }
        else if (TextUtils.isEmpty(userType)){
            text =  "请填写联系方式";
        }else if (userType.length() < 11){
            text = "请填写正确的联系方式";
        }
        else {
            maps.put("mechanismCode", mechanismCode);
            maps.put("signUpName", userName); //真实姓名
            maps.put("sex", userSex.equals(getString(R.string.male)) ? 1 : 2); //性别 1 男 2 女
            maps.put("age", Integer.valueOf(userAge)); //年龄
            maps.put("contactDetails", userType); //联系方式
            maps.put("mailingAddress", userAddress); //邮寄地址
            return true;
        }
         // Reached only when a check failed; text holds that check's message.
         toastShowCenter(text);
        return false;
    }

    @Override
    public void mechanismSignUp(BaseBean<String> data) {
        // On 200 it opens the success page and then finishes, so going back from the success page
        // does not return to the filled form.
        if (data.getCode() == 200){
              ActivitySkipUtils.gotoSignUpSuccessfully();
              finish();
        }else {
            toastShowCenter(data.getMsg());
        }
    }
}
