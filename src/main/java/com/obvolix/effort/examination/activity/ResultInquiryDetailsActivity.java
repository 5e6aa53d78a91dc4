/*
 * Shows one exam result: the activity name, the candidate's name and ID or passport number, theory
 * and skills scores with their pass results, and an optional certificate image. It reads the
 * record id from the launching intent and asks the presenter for the details only when that id is
 * non-empty. The presenter's callback fills the views and stores the certificate URL, which the
 * image's click handler then uses.
 */
package com.obvolix.effort.examination.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.ResultinQuiryBeans;
import com.obvolix.effort.examination.presenter.ResultInquiryDetailsPresenter;
import com.obvolix.effort.examination.view.ResultInquiryDetailsView;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

/**
 * 成绩详情
 */
public class ResultInquiryDetailsActivity extends MvpUtilActivity<ResultInquiryDetailsPresenter> implements  ResultInquiryDetailsView {

    private TextView tvDesc;
    private TextView tvName;

    private TextView tvWhetherItIsPasseds;
    private TextView tvIdCard;

    private TextView tvWhetherItIsPassed;
    private TextView tvNo;
    private ImageView ivCertificate;
    /**
     * Set only by a successful detail response; it stays null until then, so a tap on the image
     * before the data arrives shows the loading-failed toast.
     */
    private String certificateUrl;
    private String id;
    private TextView tvFractions;
    private TextView tvFraction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_result_inquiry_details);
        // The key "id" matches the extra that the list screen puts into the intent.
        id=getIntent().getStringExtra("id");
        initView();
        // Without an id no request is sent, and the screen keeps its empty labels under the
        // failure toast.
        if (!StringUtils.isEmpty(id)){
            getOrderList(id);
        }else {
            toastShow(getString(R.string.query_failed));
        }
    }


    /**
     * 获得成绩详情
     */
    private void getOrderList(String id) {
        mvpPresenter.getListOfInstitutions(id);
    }

    private void initView() {
        FrameLayout toolBar = findViewById(R.id.r_head_layout);
        toolBar.setPadding(0, getStatusBarHeight(), 0, 0);
        ImageView ivClose = findViewById(R.id.im_close);
        ivClose .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView)findViewById( R.id.title_name)).setText(getString(R.string.title_score_query));
        tvDesc = findViewById(R.id.tvDesc);
        tvName = findViewById(R.id.tvName);
        tvIdCard = findViewById(R.id.tvIdCard);
        tvFractions = findViewById(R.id.tvFractions);
        tvWhetherItIsPasseds = findViewById(R.id.tvWhetherItIsPasseds);
        tvFraction = findViewById(R.id.tvFraction);
        tvWhetherItIsPassed = findViewById(R.id.tvWhetherItIsPassed);

        ivCertificate = findViewById(R.id.ivCertificate);
        tvNo = findViewById(R.id.tvNo);

        // Opens the certificate viewer with the stored URL and the mode value 2, or shows a toast
        // when no URL has arrived yet.
        ivCertificate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!StringUtils.isEmpty(certificateUrl)) {
                    ActivitySkipUtils.gotoCertificateImageQuery(certificateUrl, 2);
                }else {
                    toastShow(getString(R.string.image_loading_failed));
                }
            }
        });

    }

    @Override
    public ResultInquiryDetailsPresenter createPresenter() {
        return new ResultInquiryDetailsPresenter(this);
    }



    /**
     * 获得成绩详情回调
     */
    @Override
    public void getListOfInstitutions(BaseBean<ResultinQuiryBeans> bean) {


        // Only code 200 fills the views; any other code shows the server's message and leaves the
        // labels unchanged.
        if (bean.getCode() == 200) {
            ResultinQuiryBeans resultinQuiryBeans= bean.getData();
            tvDesc.setText(resultinQuiryBeans.getActivityName());
            // Each label is built as a localized caption, a colon, two spaces and the raw field
            // value.
            tvName.setText(getString(R.string.user_names_space)+ ":  " +resultinQuiryBeans.getName());
            // A type of 1 selects the identity-card caption, and any other type selects the
            // passport caption.
            tvIdCard.setText((resultinQuiryBeans.getType()==1? getString(R.string.identity_card_number):getString(R.string.passport_number))+":  "+resultinQuiryBeans.getIdCard());
            tvFractions.setText(getString(R.string.fractions_space)+ ":  " +resultinQuiryBeans.getTheoryScore());
            tvWhetherItIsPasseds.setText(getString(R.string.is_it_qualified)+ ":  " +resultinQuiryBeans.getTheoryResult());
            tvFraction.setText(getString(R.string.fractions_space)+ ":  " +resultinQuiryBeans.getSkillsScore());
            tvWhetherItIsPassed.setText(getString(R.string.is_it_qualified)+ ":  " +resultinQuiryBeans.getSkillsResult());

             certificateUrl=resultinQuiryBeans.getCertificateUrl();
            // With no certificate URL the "none" text is shown instead; otherwise the image view
            // is shown and the picture is loaded into it from the URL.
            if (StringUtils.isEmpty(certificateUrl)){
                tvNo.setVisibility(View.VISIBLE);

            }else {
                ivCertificate.setVisibility(View.VISIBLE);
                GlideImgManager.glideLoader(this, certificateUrl, ivCertificate);
            }


        } else {
            toastShow(bean.getMsg());
        }
    }


    @Override
    public void getMessageFail(String msg) {
        // A failed request only shows the message; the views keep whatever they held before.
        toastShow(msg);
    }




}
