/*
 * Menu screen for managing the payment password. It offers changing the password, a path for a
 * forgotten password, and setting a first password. The user profile is reloaded from shared
 * preferences on every resume, and the set-password entry checks its payment status, so an
 * existing password gives a toast instead of opening a new screen. From creation to destruction
 * the page is subscribed to EventBus and closes itself when a WhetherToCloseEvent asking for that
 * arrives on the main thread.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.BaseActivity;
import com.obvolix.base.BaseApplication;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付密码管理
 */
public class PayPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitleName;
    private TextView tvUpdatePassword;
    private RelativeLayout rlVerified;
    private TextView tvSettingPassword;
    /**
     * Refreshed in onResume, which runs before the user can click, so onClick sees the latest
     * saved profile, including after returning from setting a password.
     */
    private UserBeanInformation userBeanInformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_pay_password);
        initView();
    }

    /**
     * 初始化控件，监听等
     */
    private void initView() {
        //订阅消息
        EventBus.getDefault().register(this);
        FrameLayout r_head_layout = (FrameLayout) findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height keeps the header below the status bar drawn
        // by the light status bar mode.
        r_head_layout.setPadding(0, getStatusBarHeight(), 0, 0);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvUpdatePassword = (TextView) findViewById(R.id.updatePassword);
        rlVerified = (RelativeLayout) findViewById(R.id.llVerified);
        tvSettingPassword = (TextView) findViewById(R.id.settingPassword);
        tvUpdatePassword.setOnClickListener(this);
        rlVerified.setOnClickListener(this);
        tvSettingPassword.setOnClickListener(this);
        tvTitleName.setText(getString(R.string.pay_password));
    }

    /**
     * Lets other screens close this page with one posted event. Events whose flag is false are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(WhetherToCloseEvent whetherToCloseEvent) {
        if (whetherToCloseEvent.isWhetherToClose()) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null only on paths that return early, so startActivity below always gets an
        // intent.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.updatePassword:
                intent = new Intent(PayPasswordActivity.this, ChangePaymentPasswordActivity.class);
                break;
            case R.id.llVerified:
                intent = new Intent(PayPasswordActivity.this, ForgetPayPasswordActivity.class);
                break;
            case R.id.settingPassword:
                // When isPaymentStatus is true a password already exists, so the user is told so
                // and no screen opens.
                if (!userBeanInformation.isPaymentStatus()) {
                    ActivitySkipUtils.gotoSettingPayPasswordActivity();
                    return;
                } else {
                    toastShow(getString(R.string.payment_password_set));
                    return;
                }
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        //获取用户信息
        userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView. Without it, the bus would keep a reference to this
        // finished activity and could still call closePage on it.
        EventBus.getDefault().unregister(this);
    }
}
