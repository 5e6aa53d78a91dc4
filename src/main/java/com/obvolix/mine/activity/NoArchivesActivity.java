/*
 * Shown when the user has no archive data yet, it decides what to show from the stored
 * verification state each time it resumes. A finished state opens ArchivesActivity and closes this
 * page; a pending state shows a waiting message and hides the go button; an unfinished state shows
 * a prompt and the go button, which starts person verification. The presenter callbacks are empty
 * here, so nothing from the presenter changes the page.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.database.UserManager;
import com.obvolix.effort.examination.bean.CertificateQueryBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.mine.bean.KungFuArchivesBean;
import com.obvolix.mine.presenter.ArchivesPresenter;
import com.obvolix.mine.view.ArchivesView;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import java.util.List;

/**
 * 个人档案无资料页面
 */
public class NoArchivesActivity extends MvpUtilActivity<ArchivesPresenter> implements ArchivesView {

    private ImageView imClose;
    private TextView titleName,titleRight;
    private TextView tvContent,tvGo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏黑色字体
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_no_archives);
        initView();

    }

    private void initView() {
        FrameLayout headLayout = (FrameLayout)findViewById(R.id.r_head_layout);
        headLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        //返回
        imClose=(ImageView)findViewById(R.id.im_close);
        // The lambda forwards to closePage, which ignores the view and finishes the activity.
        imClose.setOnClickListener(view ->closePage(view));
        titleName=(TextView)findViewById(R.id.title_name);
        titleName.setText("功夫档案");

        titleRight=(TextView)findViewById(R.id.title_right);

        tvContent = findViewById(R.id.tv_content);
        tvGo = findViewById(R.id.tv_go);
        // Starts verification; on return onResume rereads the state and updates this page or
        // leaves it.
        tvGo.setOnClickListener(v -> ActivitySkipUtils.gotoPersonVerifyActivity());

    }



    private void closePage(View view){
        finish();
    }

    @Override
    public ArchivesPresenter createPresenter() {
        return  new ArchivesPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {

    }

    @Override
    public void returnPutData() {

    }

    @Override
    public void getEducationData(List<NationAndEducationBean.DataBean> data) {

    }

    @Override
    public void returnKungFuArchives(KungFuArchivesBean data) {

    }

    @Override
    public void getListOfInstitutions(BaseBean<CertificateQueryBean> data) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Compared as "1".equals(state) and so on, so a null or unknown state matches no branch
        // and leaves the text and button as the layout set them.
        String userState = UserManager.getVerifiedState();
        if("1".equals(userState)) {//1已完成
            startActivity(new Intent(this, ArchivesActivity.class));
            // finish follows startActivity so this placeholder is not left on the back stack
            // behind the archive page.
            finish();
        } else if("2".equals(userState)) {//2认证中
            tvContent.setText("实名认证中，请耐心等待！");
            tvGo.setVisibility(View.GONE);
        } else if("0".equals(userState) || "3".equals(userState)) {//0、3未完成
            tvContent.setText("实名认证未完成，暂时无法同步\n您的档案信息！");
            tvGo.setVisibility(View.VISIBLE);
        }
    }
}
