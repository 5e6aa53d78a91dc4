/*
 * Shows the account-and-security screen. onCreate inflates the layout, then initView binds the
 * views and fills the title and phone number, and setOnClick attaches the row handlers. The phone
 * number comes from a user object cached in shared preferences under the key
 * "userBeanInformation". The password and log-off rows start their activities with explicit
 * intents, while the phone and third-party rows go through ActivitySkipUtils. Failures reported by
 * the presenter appear as a centered toast.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.mine.presenter.AccountAndSecurityPresenter;
import com.obvolix.mine.view.AccountAndSecurityView;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

public class AccountAndSecurityActivity extends MvpUtilActivity<AccountAndSecurityPresenter> implements AccountAndSecurityView {

    private ImageView imClose;
    private TextView titleName;
    private TextView titleRight;
    private TextView updatePassword;

    private TextView tvPhone;
    private LinearLayout lPhone;
    private TextView tvThreePartyLogin;

    private FrameLayout rHeadLayout;

    private TextView tvLogOff;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_account_and_security);
        // initView has to run before setOnClick, because setOnClick dereferences the fields that
        // initView assigns; reversing the order would throw a NullPointerException.
        initView();
        setOnClick();
    }

    /**
     * 修改密码
     *
     * @param view
     */
    private void gotoUpdatePassword(View view) {
        // The view parameter is not read; the method only starts UpdatePasswordActivity with an
        // explicit intent.
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        startActivity(intent);
    }

    /**
     * 注销
     *
     * @param view
     */
    private void gotoLogOff(View view) {
        // As with the password row, the clicked view is ignored and LogOffActivity is started
        // directly.
        Intent intent = new Intent(this, LogOffActivity.class);
        startActivity(intent);
    }

    @Override
    public AccountAndSecurityPresenter createPresenter() {
        return new AccountAndSecurityPresenter(this);
    }

    @Override
    public void getMessageFail(String msg) {
        toastShowCenter(msg);
    }

    /**
     * 初始化
     */
    private void initView() {
        rHeadLayout = (FrameLayout) findViewById(R.id.r_head_layout);
        imClose = (ImageView) findViewById(R.id.im_close);
        titleName = (TextView) findViewById(R.id.title_name);
        titleRight = (TextView) findViewById(R.id.title_right);
        updatePassword = (TextView) findViewById(R.id.update_password);
        lPhone = (LinearLayout) findViewById(R.id.l_phone);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvThreePartyLogin = (TextView) findViewById(R.id.tv_three_party_login);
        tvLogOff = (TextView) findViewById(R.id.tv_log_off);

        // Padding the header by the status bar height keeps the title bar out from under the
        // status bar.
        rHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);

        // getTitle returns the activity's title, which Android takes from its label, so the header
        // text follows that label and not a string set here.
        titleName.setText(getTitle());

        imClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cached object is cast to UserBeanInformation. When nothing is stored, the result is
        // null and the phone text keeps whatever the layout gives it.
        UserBeanInformation userInfo = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(),
                "userBeanInformation");
        if (userInfo != null) {
            // An empty or null phone number is skipped, so the layout's default text stays
            // visible.
            if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                // The number goes through StringUtils.hintTelePhone before display, not straight
                // into the view.
                tvPhone.setText(StringUtils.hintTelePhone(userInfo.getPhoneNumber()));
            }
        }
    }

    /**
     * 设置点击事件
     */
    private void setOnClick() {
        updatePassword.setOnClickListener(v -> {
            gotoUpdatePassword(v);
        });

        // Tapping the phone row opens phone number verification through the route helper, not an
        // explicit intent.
        lPhone.setOnClickListener(v -> {
            ActivitySkipUtils.gotoPhoneNumberVerification();
        });

        tvThreePartyLogin.setOnClickListener(v -> {
            // The row bound to tvThreePartyLogin routes to the change-phone-number screen.
            ActivitySkipUtils.gotoChangePhoneNumber();
        });

        tvLogOff.setOnClickListener(v -> {
            gotoLogOff(v);
        });
    }
}
