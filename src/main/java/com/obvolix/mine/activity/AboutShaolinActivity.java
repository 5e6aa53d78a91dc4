/*
 * Shows the "about" screen. onCreate turns on light status-bar mode, inflates the layout and then
 * calls bindViews, which pads the header, shows the app version and attaches click handling. Taps
 * on the version row and on the three text links all go to the single onClick, which tells them
 * apart by view id. The version row opens an update dialog, and the links hand the activity to
 * H5Manager to open web pages. The presenter's failure callback shows its message as a centered
 * toast.
 */
package com.obvolix.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.mine.presenter.AboutShaolinPresenter;
import com.obvolix.mine.view.AboutShaolinView;
import com.obvolix.util.GetVersionNumUtil;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.versionupdate.AppUpdateDialog;
import com.obvolix.web.H5Manager;

/**
 * 关于少林
 */
public class AboutShaolinActivity extends MvpUtilActivity<AboutShaolinPresenter> implements AboutShaolinView, View.OnClickListener {
    private FrameLayout flHeaderWhite;
    private ImageView ivCloseWhite;
    private TextView tvTitleWhite;
    private RelativeLayout rlVersionChecking;
    private TextView tvVerifiedState;
    private TextView tvUser;
    private TextView tvPrivacy;
    private TextView tvInvitation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_about_shaolin);
        // bindViews must run after setContentView, because findViewById only finds views once the
        // layout is inflated.
        bindViews();
    }

    private void bindViews() {
        //状态栏
        flHeaderWhite = (FrameLayout) findViewById(R.id.f_header_white);
        // A top padding equal to the status bar height keeps the header content below the status
        // bar.
        flHeaderWhite.setPadding(0, getStatusBarHeight(), 0, 0);
        //返回
        ivCloseWhite = (ImageView) findViewById(R.id.im_close_white);
        ivCloseWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //标题
        tvTitleWhite = (TextView) findViewById(R.id.tv_title_white);
        tvTitleWhite.setText(getString(R.string.mine_about_shaolin));

        rlVersionChecking = (RelativeLayout) findViewById(R.id.l_version_checking);

        tvVerifiedState = (TextView) findViewById(R.id.tvVerifiedState);
        // The version name gets a "V " prefix, so a version name of 2.3.1 displays as "V 2.3.1".
        tvVerifiedState.setText("V " + GetVersionNumUtil.getVersionName(AboutShaolinActivity.this));

        //用户协议
        tvUser = (TextView) findViewById(R.id.tv_user);
        //隐私协议
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy);
        //邀请函
        tvInvitation = (TextView) findViewById(R.id.tv_invitation);

        // All four clickable views share this activity as their listener, and onClick routes by
        // id; the close button has its own anonymous listener instead.
        rlVersionChecking.setOnClickListener(this);
        tvUser.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        tvInvitation.setOnClickListener(this);
    }

    @Override
    public AboutShaolinPresenter createPresenter() {
        return new AboutShaolinPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    @Override
    public void onClick(View v) {
        // An id that matches no case falls through with no action.
        switch (v.getId()) {
            case R.id.l_version_checking:
                // Only the constructor is called here, with the activity and true; the instance is
                // not kept in a field.
                new AppUpdateDialog(AboutShaolinActivity.this, true);
                break;
            case R.id.tv_user:
                H5Manager.getInstance().openUserServicesAgreementH5(AboutShaolinActivity.this);
                break;
            case R.id.tv_privacy:
                //隐私协议
                H5Manager.getInstance().openPrivacyPolicyH5(AboutShaolinActivity.this);
                break;
            case R.id.tv_invitation:
                //邀请函
                H5Manager.getInstance().getInvitationUrl(AboutShaolinActivity.this);
                break;
        }
    }
}
