/*
 * Shows the signed-in user's profile summary and account settings, and routes each row to its own
 * screen. The profile first comes from a serialized PersonInforBean passed in the intent. On every
 * resume the presenter fetches fresh data, and the reply lands in getPersonDate, which reloads the
 * avatar, stores the verification state in the saved userBeanInformation and redraws the
 * verification row. EventBus is registered in initView and unregistered in onDestroy, so closePage
 * and userInformation receive events only while the activity exists. Signing out clears stored
 * login data, posts a close event and opens the login screen.
 */
package com.obvolix.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.event.PersonDataEvent;
import com.obvolix.event.WhetherToCloseEvent;
import com.obvolix.login.LoginActivity;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.presenter.PersonInformationPresenter;
import com.obvolix.mine.view.PersonInformationView;
import com.obvolix.util.CleanDataUtils;
import com.obvolix.util.GlideImgManager;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.route.ActivitySkipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人信息管理
 */
public class PersonInforMationActivity extends MvpUtilActivity<PersonInformationPresenter> implements View.OnClickListener, PersonInformationView {
    private ImageView ivAvatar;
    private TextView tvNickName;
    private TextView tvTitleName, tvTitleRight, tvAdress, tvId;
    private TextView tvUpdatePassword, account_and_security, tvVerified, tvThreePartyLogin, tvSignOut, tvVerifiedState;
    private LinearLayout llRealNameAuthentication;
    private TextView tvSignature;
    private TextView tvLevel;
    private RelativeLayout rlPayPassword;
    private ImageView ivArrow;
    private RelativeLayout rlVerified;
    /**
     * Starts as the intent extra, which may be null, and is replaced on each successful
     * getPersonDate; the edit-profile and verification clicks check it for null before use.
     */
    private PersonInforBean personInforBean;
    private RelativeLayout rlIntelligence, rlCache, rlAbout;
    private TextView tvCache;
    /**
     * Holds the object read from preferences under "userBeanInformation"; getPersonDate sets its
     * verification state and writes it back under the same key.
     */
    private UserBeanInformation userBeanInformation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new UltimateBarUtils(this);
        //修改状态栏字体颜色
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_person_information);
        // The extra is absent when the caller passes none, so the value can be null; initView then
        // leaves the profile texts as the layout defines them.
        personInforBean = (PersonInforBean) getIntent().getSerializableExtra("personInforBean");
        // initView looks up views, so it has to run after setContentView.
        initView();
    }

    @Override
    public PersonInformationPresenter createPresenter() {
        return new PersonInformationPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume so that changes made in screens opened from here show on
        // return; the reply arrives in getPersonDate, and failures arrive in getMessageFail.
        getPersonInfor();
    }

    /**
     * 获取个人的信息
     */
    private void getPersonInfor() {
        mvpPresenter.getPersonDate();
    }

    /**
     * Sends the server-side sign-out request, whose reply is handled by
     * getSignOut(BaseBean<String>).
     */
    private void getSignOut() {
        mvpPresenter.getSignOut();
    }

    private void initView() {
        // Registration is paired with the unregister call in onDestroy; without it, closePage and
        // userInformation would never be called.
        EventBus.getDefault().register(this);
        FrameLayout rlHeadLayout = findViewById(R.id.r_head_layout);
        // Top padding equal to the status bar height pushes the header content below the status
        // bar area.
        rlHeadLayout.setPadding(0, getStatusBarHeight(), 0, 0);
        View close = findViewById(R.id.im_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleName = (TextView) findViewById(R.id.title_name);
        tvTitleRight = (TextView) findViewById(R.id.title_right);
        tvTitleName.setText(getString(R.string.personal_information_management));
        tvTitleRight.setText(getString(R.string.edit_all));
        tvUpdatePassword = (TextView) findViewById(R.id.updatePassword);
        account_and_security = (TextView) findViewById(R.id.account_and_security);
        tvVerified = (TextView) findViewById(R.id.tvVerified);
        tvAdress = (TextView) findViewById(R.id.tvAdress);
        tvSignOut = (TextView) findViewById(R.id.tvSignOut);
        llRealNameAuthentication = (LinearLayout) findViewById(R.id.llRealNameAuthentication);
        tvVerifiedState = (TextView) findViewById(R.id.tvVerifiedState);
        rlVerified = findViewById(R.id.llVerified);

        tvNickName = (TextView) findViewById(R.id.tvNickname);

        tvSignature = (TextView) findViewById(R.id.tvSignature);
        ivAvatar = (ImageView) findViewById(R.id.ivAvatar);
        rlPayPassword = findViewById(R.id.rlPayPassword);
        tvLevel = findViewById(R.id.tvLevel);
        ivArrow = findViewById(R.id.ivArrow);
        tvId = findViewById(R.id.tvId);
        tvThreePartyLogin = (TextView) findViewById(R.id.tvThreePartyLogin);
        //智能管理
        rlIntelligence = findViewById(R.id.r_intelligence);
        rlIntelligence.setOnClickListener(this);
        //清除缓存
        rlCache = findViewById(R.id.r_cache);
        tvCache = findViewById(R.id.tv_cache);
        // Shows the current cache size; if computing it throws, the trace is printed and the label
        // keeps its layout text.
        try {
            tvCache.setText(CleanDataUtils.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rlCache.setOnClickListener(this);
        //关于
        rlAbout = findViewById(R.id.r_about);
        rlAbout.setOnClickListener(this);
        llRealNameAuthentication.setOnClickListener(this);
        tvUpdatePassword.setOnClickListener(this);
        tvVerified.setOnClickListener(this);
        tvAdress.setOnClickListener(this);
        tvSignOut.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        rlVerified.setOnClickListener(this);
        rlPayPassword.setOnClickListener(this);
        tvThreePartyLogin.setOnClickListener(this);
        account_and_security.setOnClickListener(this);

        // Only this block fills nickname, signature, level and ID from the bean; later server
        // replies update just the avatar, and nickname and signature otherwise change only through
        // PersonDataEvent.
        if (null != personInforBean) {
            // A non-empty URL is loaded with ic_head as both placeholder and error image; an empty
            // one sets ic_head as the background instead.
            if (!StringUtils.isEmpty(personInforBean.getHeadUrl())) {
                GlideImgManager.glideLoader(this, personInforBean.getHeadUrl(),
                        R.mipmap.ic_head, R.mipmap.ic_head, ivAvatar, 0);
            } else {
                ivAvatar.setBackgroundResource(R.mipmap.ic_head);
            }
            if (!StringUtils.isEmpty(personInforBean.getNickName())) {
                tvNickName.setText(personInforBean.getNickName());
            } else {
                tvNickName.setText("");
            }
            if (!StringUtils.isEmpty(personInforBean.getAutograph())) {
                tvSignature.setText(personInforBean.getAutograph());
            } else {
                tvSignature.setText("");
            }
            // Both branches show the same level text and differ only in style: a name containing
            // the no_rank string gets white text on a gradient, and any other name gets black text
            // on a gray rounded shape.
            if (!personInforBean.getLevelName().contains(getString(R.string.no_rank))) {
                tvLevel.setText(personInforBean.getLevelName());
                tvLevel.setTextColor(getResources().getColor(R.color.color_black));
                tvLevel.setBackgroundResource(R.drawable.shape_gray_round_ten);
            } else {
                tvLevel.setText(personInforBean.getLevelName());
                tvLevel.setTextColor(getResources().getColor(R.color.color_ffffff));
                tvLevel.setBackgroundResource(R.drawable.alpha_gradient_btn);
            }

            // Two spaces separate the label from the value, so an id of 1024 shows as "ID:  1024".
            tvId.setText("ID:  " + personInforBean.getId());
        }

        // The method reference routes this button to onChangeUrlClick rather than to the shared
        // onClick switch.
        findViewById(R.id.btn_change_url).setOnClickListener(this::onChangeUrlClick);

        //是否实名认证
        whetherCertified();
    }

    private void onChangeUrlClick(View view) {
        startActivity(new Intent(this, RetrofitUrlManagerActivity.class));
    }

    //退出环信
    private void logOutHX() {
        // Every callback is empty, so the logout result is neither reported nor waited for;
        // callers go on at once.
        final EMCallBack logOut = new EMCallBack() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onProgress(int i, String s) {

            }
        };
        EMClient.getInstance().logout(false, logOut);
    }

    /**
     * Maps the stored state string to the verification row: "0" not certified, "1" certified, "2"
     * in progress, and any other value is treated as failed. Only "2" disables the row and hides
     * the arrow.
     */
    private void whetherCertified() {
        if (UserManager.getVerifiedState().equals("0")) {
            //未认证
            tvVerifiedState.setText(getString(R.string.go_certification));
            rlVerified.setClickable(true);
            rlVerified.setFocusable(true);
        } else if (UserManager.getVerifiedState().equals("1")) {
            //已认证
            tvVerifiedState.setText(getString(R.string.certified));
            rlVerified.setClickable(true);
            rlVerified.setFocusable(true);
        } else if (UserManager.getVerifiedState().equals("2")) {
            //认证中
            tvVerifiedState.setText(getString(R.string.certification_in));
            rlVerified.setClickable(false);
            rlVerified.setFocusable(false);
            ivArrow.setVisibility(View.GONE);
            // Returning early skips the line below, so the arrow stays hidden while verification
            // is in progress.
            return;
        } else {
            //认证失败
            tvVerifiedState.setText(getString(R.string.authentication_failed));
            rlVerified.setClickable(true);
            rlVerified.setFocusable(true);
        }
        // Made visible again for every other state, because an earlier run with state "2" may have
        // hidden it.
        ivArrow.setVisibility(View.VISIBLE);
    }

    //监听关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closePage(WhetherToCloseEvent whetherToCloseEvent) {
        // Sign-out in this class posts this event with true, which finishes every registered
        // screen, this one included.
        if (whetherToCloseEvent.isWhetherToClose()) {
            finish();
        }
    }

    @Override
    public void getPersonDate(BaseBean<PersonInforBean> baseBean) {
        // Only code 200 is handled; any other code is dropped without a message.
        if (baseBean.getCode() == 200) {
            personInforBean = baseBean.getData();
            GlideImgManager.glideLoader(this, personInforBean.getHeadUrl(),
                    R.mipmap.ic_head, R.mipmap.ic_head, ivAvatar, 0);
            // Reads the stored user object back, updates only its verification state, and writes
            // it again under the same key, so other fields survive.
            userBeanInformation = (UserBeanInformation) SharePrefsHelper.
                    getObjectFromShare(PersonInforMationActivity.this, "userBeanInformation");
            // Concatenating with "" turns the value into a string, so a state of 2 is stored as
            // "2", the form whetherCertified compares against.
            userBeanInformation.setVerifiedState(personInforBean.getVerifiedState() + "");
            SharePrefsHelper.setObjectToShare(PersonInforMationActivity.this, userBeanInformation,
                    "userBeanInformation");
            // Redraws the verification row once the new state has been saved.
            whetherCertified();
        }

    }

    @Override
    public void getSignOut(BaseBean<String> baseBean) {
        // On success the login flag and both stored user objects are cleared before the close
        // event is posted, so screens closing in response already see a signed-out state.
        if (baseBean.getCode() == 200) {
            SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
            sharePrefsHelper.putBoolean("log_in", false);
            SharePrefsHelper.setObjectToShare(PersonInforMationActivity.this, null, "user");
            SharePrefsHelper.setObjectToShare(PersonInforMationActivity.this, null, "userBeanInformation");
            EventBus.getDefault().post(new WhetherToCloseEvent(true));
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        } else {
            // A failed sign-out shows the server message and keeps the user on this screen.
            toastShow(baseBean.getMsg());
        }
    }

    @Override
    public void getMessageFail(String msg) {
        toastShow(msg);
    }

    @Override
    public void onClick(View v) {
        CommonDialog dialog;
        switch (v.getId()) {
            case R.id.r_intelligence://智能管理
                Intent intelligenceIntent = new Intent(this, IncreaseTicketActivity.class);
                startActivity(intelligenceIntent);
                break;
            case R.id.r_cache:
                //缓存
                dialog = new CommonDialog(this, getString(R.string.is_clear_cache),
                        getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        try {
                            CleanDataUtils.clearAllCache(PersonInforMationActivity.this);
                            tvCache.setText(CleanDataUtils.getTotalCacheSize(PersonInforMationActivity.this));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.r_about:
                //关于
                Intent intentAbout = new Intent(this, AboutShaolinActivity.class);
                startActivity(intentAbout);
                break;
            case R.id.title_right:
                // Passes the bean under the same extra key that onCreate reads, and does nothing
                // while no profile data has loaded.
                if (null != personInforBean) {
                    Intent intent = new Intent(this, PersonDataActivity.class);
                    intent.putExtra("personInforBean", personInforBean);
                    startActivity(intent);
                }
                break;
            case R.id.updatePassword:
                Intent intent = new Intent(this, UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.rlPayPassword://支付密码
                startActivity(new Intent(this, PayPasswordActivity.class));
                break;
            case R.id.account_and_security:
                //账号与安全
                Intent securityIntent = new Intent(this, AccountAndSecurityActivity.class);
                startActivity(securityIntent);
                break;
            case R.id.tvSignOut:
                //退出登录
                dialog = new CommonDialog(this, getString(R.string.log_out),
                        getString(R.string.determine), getString(R.string.str_cancle), new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {

                        // Starts the chat logout without waiting and clears local state at once;
                        // unlike the server sign-out path, this branch also resets the
                        // "view_password" flag.
                        logOutHX();
                        SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
                        sharePrefsHelper.putBoolean("log_in", false);
                        sharePrefsHelper.putBoolean("view_password", false);
                        SharePrefsHelper.setObjectToShare(PersonInforMationActivity.this, null, "user");
                        SharePrefsHelper.setObjectToShare(PersonInforMationActivity.this, null, "userBeanInformation");
                        EventBus.getDefault().post(new WhetherToCloseEvent(true));
                        Intent intent = new Intent(PersonInforMationActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                dialog.show();
                break;
            case R.id.llVerified:
                //实名认证
                int idCardType = 0;
                try {
                    if (null != personInforBean) {
                        idCardType = Integer.parseInt(personInforBean.getIdCardType());
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // A certified user sees the result screen with card type, real name and card
                // number; "2" only shows a toast; any other state opens the verification form.
                if (UserManager.getVerifiedState().equals("1")) {
                    if (null != personInforBean) {
                        ActivitySkipUtils.gotoPersonVerifyResultActivity(idCardType,
                                personInforBean.getRealName(), personInforBean.getIdCard());
                    }
                } else if (UserManager.getVerifiedState().equals("2")) {
                    //认证中
                    toastShow(getString(R.string.certification_in));
                } else {
                    ActivitySkipUtils.gotoPersonVerifyActivity();
                }
                break;
            case R.id.tvThreePartyLogin:
                //换绑手机号
                ActivitySkipUtils.gotoChangePhoneNumber();
                break;
            case R.id.tvAdress://收货地址
                ActivitySkipUtils.gotoAddressList("userManage");
                break;
        }

    }

    /**
     * The avatar is replaced only when a new header URL is given, while an empty nickname or
     * signature clears the matching label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userInformation(PersonDataEvent personDataEvent) {
        if (!StringUtils.isEmpty(personDataEvent.getHeader())) {
            GlideImgManager.glideLoader(this, personDataEvent.getHeader(),
                    R.mipmap.ic_head, R.mipmap.ic_head, ivAvatar, 0);
        }
        if (!StringUtils.isEmpty(personDataEvent.getNickname())) {
            tvNickName.setText(personDataEvent.getNickname());
        } else {
            tvNickName.setText("");
        }

        if (!StringUtils.isEmpty(personDataEvent.getSignature())) {
            tvSignature.setText(personDataEvent.getSignature());
        } else {
            tvSignature.setText("");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to this finished activity.
        EventBus.getDefault().unregister(this);
    }
}
