/*
 * Shows the details of one registration record that arrives as the Serializable extra "list".
 * onCreate reads the record before initView, which looks up every view and then fills it from the
 * record. Which rows appear depends on activityTypeId. For "4" the screen shows the training
 * period, height, shoe size, years, weight, display name, exam time and exam place. For other
 * types it hides those and shows the activity time and place instead. The see-details text opens a
 * web page for the record's activity code.
 */
package com.obvolix.effort.examination.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.effort.examination.bean.RegisterInformationBean;
import com.obvolix.util.GlideRoundTransform;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.date.TimeUtil;
import com.obvolix.web.H5Manager;

public class RegisterInformationDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitleName,tvName,tvFormerName,tvSex,tvCountryCitizenship,tvNation,tvIdCard,tvBrithday,
            tvPassportNumber,tvCurrentRank,tvDeclaredSegmentGrade,tvEducation,tvJobTitle,tvPosition,
            tvEmail,tvWechat,tvMailingAddress,tvPlace,tvLookDetail,tvTelephone,tvRegistrationTime,tvExamTime,
            tvTrainingPeriod,tvOrganizer,tvActivityTime,tvActivityPlace,tvDisplayName,tvllSignInTime,tvHeight,tvWeight,tvShoeSize,tvYear;
    private LinearLayout llActivityPlace,llActivityTime,llExamTime,llPlace,llDisplayName,llTrainingPeriod,llHeight,llWeight,llShoeSize,llYear;
    private TextView tvSeeDetails;
    private ImageView ivReport;
    /**
     * Record being shown. initView dereferences it with no null check, so the launching intent
     * must carry it.
     */
    private RegisterInformationBean.ListBean listBean;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils ultimateBarX =  new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_register_information_detail);
        // Must run before initView, since initView reads listBean straight away.
        listBean = (RegisterInformationBean.ListBean) this.getIntent().getSerializableExtra("list");
        initView();
    }



    private void initView() {
        FrameLayout rHeadLayout = findViewById(R.id.r_head_layout);
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        tvTitleName = findViewById(R.id.title_name);
        tvName = findViewById(R.id.tvName);
        tvFormerName = findViewById(R.id.tvFormerName);
        tvSex = findViewById(R.id.tvSex);
        ivReport = findViewById(R.id.ivReport);
        tvCountryCitizenship = findViewById(R.id.tvCountryCitizenship);
        tvNation = findViewById(R.id.tvNation);
        tvIdCard = findViewById(R.id.tvIdCard);
        tvBrithday = findViewById(R.id.tvBrithday);
        tvPassportNumber = findViewById(R.id.tvPassportNumber);
        tvCurrentRank = findViewById(R.id.tvCurrentRank);
        tvDeclaredSegmentGrade = findViewById(R.id.tvDeclaredSegmentGrade);
        tvEducation = findViewById(R.id.tvEducation);
        tvJobTitle = findViewById(R.id.tvJobTitle);
        tvPosition = findViewById(R.id.tvPosition);
        tvEmail = findViewById(R.id.tvEmail);
        tvWechat = findViewById(R.id.tvWechat);
        tvMailingAddress = findViewById(R.id.tvMailingAddress);
        tvPlace = findViewById(R.id.tvPlace);
        tvLookDetail = findViewById(R.id.tvLookDetail);
        tvSeeDetails = findViewById(R.id.tvSeeDetails);
        tvHeight = findViewById(R.id.tvHeight);
        tvShoeSize = findViewById(R.id.tvShoeSize);
        tvYear = findViewById(R.id.tvYear);
        tvWeight = findViewById(R.id.tvWeight);
        tvDisplayName = findViewById(R.id.tvDisplayName);
        tvTelephone = findViewById(R.id.tvTelephone);
        tvRegistrationTime = findViewById(R.id.tvRegistrationTime);
        tvExamTime = findViewById(R.id.tvExamTime);
        tvTrainingPeriod = findViewById(R.id.tvTrainingPeriod);
        tvOrganizer = findViewById(R.id.tvOrganizer);
        tvActivityTime = findViewById(R.id.tvActivityTime);
        tvActivityPlace = findViewById(R.id.tvActivityPlace);
        llActivityPlace = findViewById(R.id.llActivityPlace);
        llActivityTime = findViewById(R.id.llActivityTime);
        llExamTime = findViewById(R.id.llExamTime);
        llPlace = findViewById(R.id.llPlace);
        llDisplayName = findViewById(R.id.llDisplayName);
        llTrainingPeriod = findViewById(R.id.llTrainingPeriod);
        llHeight = findViewById(R.id.llHeight);
        llWeight = findViewById(R.id.llWeight);
        llShoeSize = findViewById(R.id.llShoeSize);
        llYear = findViewById(R.id.llYear);
        tvllSignInTime = findViewById(R.id.tvllSignInTime);

        tvTitleName.setText(getString(R.string.registration_details));
        tvSeeDetails.setOnClickListener(this);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Loads the photo URL into ivReport through GlideRoundTransform.
        Glide.with(RegisterInformationDetailActivity.this).load(listBean.getPhotosUrl()).transform(new GlideRoundTransform(RegisterInformationDetailActivity.this,5)).into(ivReport);
        tvName.setText(listBean.getRealName());
        tvFormerName.setText(listBean.getBeforeName());
        tvSex.setText(listBean.getGender());
        tvCountryCitizenship.setText(listBean.getNationality());
        tvNation.setText(listBean.getNation());
        // The ID card is set only when non-empty, so the layout's own text stays when it is blank.
        // The passport number below works the same way.
        if (!TextUtils.isEmpty(listBean.getIdCard()))tvIdCard.setText(listBean.getIdCard());
        tvBrithday.setText(listBean.getBormtime());

        if (!TextUtils.isEmpty(listBean.getPassportNumber()))tvPassportNumber.setText(listBean.getPassportNumber());
        tvEducation.setText(listBean.getEducation());
        tvJobTitle.setText(listBean.getTitle());
        tvPosition.setText(listBean.getPost());
        tvWechat.setText(listBean.getWechat());
        tvEmail.setText(listBean.getMailbox());
        tvMailingAddress.setText(listBean.getMailingAddress());
        tvLookDetail.setText("活动详情:");

        tvTelephone.setText(listBean.getTelephone());

        // Start and end are joined with "一" between them, and the same format is used for the
        // training, exam and activity ranges.
        tvRegistrationTime.setText(listBean.getApplyStartTime()+"一"+listBean.getApplyEndTime());
        // getActivityTypeId is dereferenced here, so it must be non-null for every record.
        if (listBean.getActivityTypeId().equals("4")){
            llTrainingPeriod.setVisibility(View.VISIBLE);
            llHeight.setVisibility(View.VISIBLE);
            llShoeSize.setVisibility(View.VISIBLE);
            llYear.setVisibility(View.VISIBLE);
            llWeight.setVisibility(View.VISIBLE);
            tvTrainingPeriod.setText(listBean.getTrainingStartTime()+"一"+listBean.getTrainingEndTime());
            tvHeight.setText(listBean.getHeight());
            tvShoeSize.setText(listBean.getShoeSize());
            // Prefixing "" gives setText a CharSequence, whatever type the getter returns.
            tvYear.setText(""+listBean.getMartialArtsYears());
            tvWeight.setText(""+listBean.getWeight());
            // valueType 1 shows the real name and 2 shows the former name. Any other value hides
            // the display-name row.
            if (listBean.getValueType() == 1){
                tvDisplayName.setText(listBean.getRealName());
            }else if (listBean.getValueType() == 2){
                tvDisplayName.setText(listBean.getBeforeName());
            }else {
                llDisplayName.setVisibility(View.GONE);
            }
        }else {
            // For types other than "4" every type-4-only row is hidden, including the display
            // name.
            llTrainingPeriod.setVisibility(View.GONE);
            llHeight.setVisibility(View.GONE);
            llShoeSize.setVisibility(View.GONE);
            llYear.setVisibility(View.GONE);
            llWeight.setVisibility(View.GONE);
            llDisplayName.setVisibility(View.GONE);
        }
        // Same test as above, this time choosing the time and place rows. The exam address fills
        // the exam place for "4" and the activity place otherwise.
        if (listBean.getActivityTypeId().equals("4")){
            llActivityPlace.setVisibility(View.GONE);
            llActivityTime.setVisibility(View.GONE);
            tvExamTime.setText(listBean.getSkillExamStartTime()+"一"+listBean.getSkillExamEndTime());
            tvPlace.setText(listBean.getExamAddress());
        }else {
            tvActivityPlace.setText(listBean.getExamAddress());
            tvActivityTime.setText(listBean.getActivityStartTime()+"一"+listBean.getActivityEndTime());
            llExamTime.setVisibility(View.GONE);
            llPlace.setVisibility(View.GONE);
        }
        tvDeclaredSegmentGrade.setText(listBean.getIntervalName());
        tvCurrentRank.setText(listBean.getLevelName());
        tvOrganizer.setText(listBean.getMechanismName());

        // The sign-in time is formatted with TimeUtil.formatDatesSecond, and only when it is
        // non-empty.
        if (!TextUtils.isEmpty(listBean.getSignInTime()))tvllSignInTime.setText(TimeUtil.formatDatesSecond(listBean.getSignInTime()));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvSeeDetails:
                // Opens the web detail page for this record's activity code.
                H5Manager.getInstance().openEffortActivityDetailH5(RegisterInformationDetailActivity.this, listBean.getActivityCode());
                break;
        }
    }

}
