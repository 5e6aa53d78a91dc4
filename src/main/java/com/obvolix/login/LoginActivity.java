/*
 * Runs the login screen: phone-and-password sign-in, registration and password reset through
 * dialogs, and WeChat, QQ and Weibo sign-in. Each user action builds a request and hands it to the
 * presenter, and a matching LoginView callback checks the BaseBean code of the result.
 * isRegisterDiaLog, stCheckPhone, phone, loginName and password carry values from a request to the
 * callback that handles its answer. A successful login saves the user and token, updates the
 * remembered-credential preferences and signs in to the Hyphenate chat client when IM credentials
 * exist. It then opens MainActivity and finishes. WeChat results arrive through EventBus; QQ and
 * Weibo results arrive through onActivityResult.
 */
package com.obvolix.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.obvolix.MainActivity;
import com.obvolix.R;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.chat.db.UserCacheManager;
import com.obvolix.database.UserManager;
import com.obvolix.dialog.CommonDialog;
import com.obvolix.dialog.ForgetPasswordDialog;
import com.obvolix.dialog.RegisterDialog;
import com.obvolix.event.WXLogInEvent;
import com.obvolix.interfaces.IEditTextChangeListener;
import com.obvolix.login.presenter.LoginPresenter;
import com.obvolix.login.view.LoginView;
import com.obvolix.util.CheckUtil;
import com.obvolix.util.JudgeAppIsExistUtils;
import com.obvolix.util.MD5Util;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.WorksSizeCheckUtil;
import com.obvolix.util.logger.Logger;
import com.obvolix.view.ChineseFilter;
import com.obvolix.view.EmojiFilter;
import com.obvolix.view.InputSpaceFilter;
import com.obvolix.view.LoginAgrementView;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends MvpUtilActivity<LoginPresenter> implements LoginView, View.OnClickListener {

    /**
     * Set from the access token in loginSuccess, so other classes can read it statically once a
     * login has passed.
     */
    public static String token;
    private EditText etTelephone, etPassword;
    private CheckBox chCheckBox, protocolCheckBox;
    private TextView tvLogin, tvForgetPassword, tvRegisten, tvArrgement, tvRemberPassword;
    private ImageView ivQq, ivWeibo, ivWechat,ivIsVisible;
    /**
     * Preference keys used here are remember_password, phoneNumber, password, view_password,
     * log_in and login_type.
     */
    public SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
    private CommonDialog commonDialog;
    private IWXAPI api;
    private RegisterDialog registerDialog;
    /**
     * True when a verification code was requested from the register dialog and false when it came
     * from the forgot-password dialog; getCodeSuccess uses it to pick which dialog starts its
     * countdown.
     */
    private boolean isRegisterDiaLog;
    /**
     * stCheckPhone carries the number from the check-phone request to its callback, which asks for
     * a code for that same number; phone refills the phone field after registration succeeds.
     */
    private String stCheckPhone, phone;
    private ForgetPasswordDialog forgetPasswordDialog;
    /**
     * Captured in login() and written to preferences only after the server accepts the login.
     */
    private String loginName, password;
    private LinearLayout llIsVisible;
    /**
     * Limits the focus listener to clearing the password field once per activity instance.
     */
    private boolean isFirstEtPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_login);
        // Registered so that wXLogInEvent receives the WeChat authorization code; onDestroy undoes
        // this.
        EventBus.getDefault().register(this);
        // Must run before the preference restore below, because initView assigns the fields it
        // writes to.
        initView();

        // The phone number is restored in both branches; the password is filled back only when it
        // was remembered, and otherwise the remember box is unticked.
        if (sharePrefsHelper.getBoolean("remember_password")) {
            etTelephone.setText(sharePrefsHelper.getString("phoneNumber", ""));
            etPassword.setText(sharePrefsHelper.getString("password", ""));
        } else {
            etTelephone.setText(sharePrefsHelper.getString("phoneNumber", ""));
            chCheckBox.setChecked(false);
        }

        // The WeChat API is created and registered here so that the sendReq in onClick has a
        // registered app to send through.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // The redirect URL and the scope list make up the Weibo authorization request that
        // mWBAPI.authorize uses later.
        AuthInfo authInfo = new AuthInfo(this, "WEIBO_APP_KEY_PLACEHOLDER", "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        mWBAPI = WBAPIFactory.createWBAPI(this);
        mWBAPI.registerApp(this, authInfo);
        // A single Tencent instance is created and kept in the public field, and it is reused if
        // it already exists.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so EventBus no longer holds this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first callback asks for a type 4 code and marks the code request as a password reset;
     * the second submits the phone, the hashed new password and the code.
     */
    private void forgetPasswordDialog() {
        forgetPasswordDialog = new ForgetPasswordDialog(this, new ForgetPasswordDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String phone) {
                isRegisterDiaLog = false;
                getCode(phone, 4);
            }

            @Override
            public void refreshPriorityUI(String phone, String password, String code) {
                // Salts and hashes the same way as getRegister, so a reset password hashes the
                // same as a registered one.
                getUpdatePassword(phone, MD5Util.md5Decode32(password + "PASSWORD_SALT_PLACEHOLDER"), code);
            }
        });
        forgetPasswordDialog.show();
    }

    private void getUpdatePassword(String phone, String newPassword, String code) {
        Map<String, RequestBody> body = new HashMap<>();
        body.put("phoneNumber", convertToRequestBody(phone));
        body.put("newPassword", convertToRequestBody(newPassword));
        body.put("code", convertToRequestBody(code));
        // Code type 4 matches the type requested in getCode for the reset flow.
        body.put("codeType", convertToRequestBody("4"));
        mvpPresenter.getUpdatePassword(body);
    }

    @Override
    public void updatePassword(BaseBean<String> stringBaseBean) {
        // 200 is treated as success; the dialog is dismissed only if it is still showing, and any
        // other code shows the server message.
        if (stringBaseBean.getCode() == 200) {
            toastShowCenter(getString(R.string.modify_the_success));
            if (forgetPasswordDialog.isShowing()) {
                forgetPasswordDialog.dismiss();
            }
        } else {
            toastShowCenter(stringBaseBean.getMsg());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-masks the password and sets view_password to false each time the screen resumes. With
        // the flag false, the eye toggle clears the field instead of revealing it, so a prefilled
        // remembered password cannot be shown.
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ivIsVisible.setBackgroundResource(R.mipmap.new_password_close);
        sharePrefsHelper.putBoolean("view_password", false);
    }

    private void initView() {
        ImageView ivLoginBanner = this.findViewById(R.id.ivLoginBanner);
        // Pushes the banner content down by the status bar height, since the layout draws under a
        // light-mode status bar.
        ivLoginBanner.setPadding(0, getStatusBarHeight(), 0, 0);

        etTelephone = this.findViewById(R.id.etTelephone);
        etPassword = this.findViewById(R.id.etPassword);
        //密码文本阻止中文输入
        InputFilter[] filters = {new EmojiFilter(), new InputSpaceFilter(), new ChineseFilter()};
        etPassword.setFilters(filters);

        chCheckBox = this.findViewById(R.id.chCheckBox);
        protocolCheckBox = this.findViewById(R.id.protocolCheckBox);
        tvLogin = this.findViewById(R.id.tvLogin);
        tvForgetPassword = this.findViewById(R.id.tvForgetPassword);
        tvRegisten = this.findViewById(R.id.tvRegisten);

        ivWechat = this.findViewById(R.id.ivWechat);
        ivQq = this.findViewById(R.id.ivQq);
        ivWeibo = this.findViewById(R.id.ivWeibo);
        tvArrgement = this.findViewById(R.id.tvArrgement);
        tvRemberPassword = this.findViewById(R.id.tvRemberPassword);
        ivIsVisible = this.findViewById(R.id.ivIsVisible);
        llIsVisible = this.findViewById(R.id.llIsVisible);
        // Clicks from these views go to this activity's onClick switch.
        tvLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        tvRegisten.setOnClickListener(this);
        ivWechat.setOnClickListener(this);
        ivQq.setOnClickListener(this);
        ivWeibo.setOnClickListener(this);
        llIsVisible.setOnClickListener(this);

        // Sets the starting colour of the label from the checkbox; the listener below keeps it in
        // step afterwards.
        tvRemberPassword.setTextColor(chCheckBox.isChecked() ? getResources().getColor
                (R.color.color_theme) : getResources().getColor(R.color.color_969696));
        chCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvRemberPassword.setTextColor(isChecked ? getResources().getColor(R.color.color_theme) : getResources().getColor(R.color.color_969696));
            }
        });
        LoginAgrementView loginAgrementView = new LoginAgrementView(this, tvArrgement);
        loginAgrementView.useAgrement();
        //密码是否可见
        llIsVisible.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key is missing only before the first onResume. When the flag is true, taps
                // switch between visible and masked password types. When it is false, the typed
                // text is cleared instead.
                if (sharePrefsHelper.getBoolean("view_password", true)) {
                    if (etPassword.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        ivIsVisible.setBackgroundResource(R.mipmap.new_password_close);
                    } else {
                        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        ivIsVisible.setBackgroundResource(R.mipmap.new_password_open);
                    }
                } else {
                    etPassword.setText("");
                }
                // Changing the input type or the text moves the caret, so it is put back at the
                // end of the text.
                etPassword.setSelection(etPassword.getText().length());
            }
        });

        // Watches the password field for tvLogin and reports whether the field has content to the
        // listener set below.
        new WorksSizeCheckUtil.textChangeListener(tvLogin).addAllEditText(etPassword);
        WorksSizeCheckUtil.setChangeListener(new IEditTextChangeListener() {
            @Override
            public void textChange(boolean isHasContent) {
                // Once the field is emptied, the user is typing a fresh password, so revealing it
                // is allowed again.
                if (!isHasContent) {
                    sharePrefsHelper.putBoolean("view_password", true);
                }
            }
        });

        etPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On the first focus while revealing is off, the field is cleared once. For
                // example, a remembered password is wiped when the user taps the field.
                // isFirstEtPwd is set only when the clear happens, so a later focus can still
                // clear if the flag was on at the first focus.
                if (hasFocus && !isFirstEtPwd) {
                    if (!sharePrefsHelper.getBoolean("view_password", false)) {
                        etPassword.setText("");
                        isFirstEtPwd = true;
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                login();
                break;
            case R.id.tvForgetPassword:
                forgetPasswordDialog();
                break;
            case R.id.tvRegisten:
                registerDialog();
                break;
            case R.id.ivQq:
                // QQ login starts only when the client is installed and no session is valid. The
                // listener is kept so onActivityResult can pass it the result; with a valid
                // session, the tap does nothing.
                if (JudgeAppIsExistUtils.isQQClientAvailable(this)) {
                    if (!mTencent.isSessionValid()) {
                        listener = new BaseUiListener();
                        mTencent.loginServerSide(this, "all", listener);
                    }
                } else {
                    toastShowCenter(getString(R.string.qq));
                }
                break;
            case R.id.ivWechat:
                if (JudgeAppIsExistUtils.isWeixinAvilible(this)) {
                    // Asks WeChat for user-info authorization; this screen picks up the resulting
                    // code in wXLogInEvent.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    api.sendReq(req);
                } else {
                    toastShowCenter(getString(R.string.wechat));
                }
                break;
            case R.id.ivWeibo:
                if (JudgeAppIsExistUtils.isWeiboIAvilible(this)) {
                    // On a valid token, records login_type 2, sends the token to the server as
                    // login type 2 and stores it with AccessTokenHelper. Errors and cancellations
                    // are ignored.
                    mWBAPI.authorize(new WbAuthListener() {
                        @Override
                        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                            Logger.i("微博信息");
                            if (oauth2AccessToken.isSessionValid()) {
                                SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
                                sharePrefsHelper.putString("login_type", "2");
                                mvpPresenter.loginOther(oauth2AccessToken.getAccessToken(), "2");
                                AccessTokenHelper.writeAccessToken(LoginActivity.this, oauth2AccessToken);
                            }
                        }

                        @Override
                        public void onError(UiError uiError) {
                            return;
                        }

                        @Override
                        public void onCancel() {
                            return;
                        }
                    });
                } else {
                    toastShowCenter(getString(R.string.weibo));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order, and the first failure shows its toast and stops: phone format,
     * empty password, length under 8 (a 7-character password is rejected), then the agreement box.
     */
    private void login() {
        KeyboardUtils.hideSoftInput(etPassword);
        loginName = etTelephone.getText().toString();
        password = etPassword.getText().toString();
        if (!CheckUtil.isMobileNO(loginName)) {
            toastShowCenter(getString(R.string.string_phone));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            toastShowCenter(getString(R.string.input_password));
            return;
        }
        if (password.length() < 8) {
            toastShowCenter(getString(R.string.please_enter_digit_password));
            return;
        }
        if (!protocolCheckBox.isChecked()) {
            toastShowCenter(getString(R.string.html_log_tips));
            return;
        }

        Map<String, String> body = new HashMap<>();
        body.put("password", password);
        body.put("phoneNumber", loginName);
        // The password is passed as typed; unlike registration and reset, no salt or hash is
        // applied here.
        mvpPresenter.userLogin(loginName, password);
    }


    /**
     * The first callback marks the code request as registration and checks whether the number
     * exists; the second keeps the phone for refilling and submits the registration.
     */
    private void registerDialog() {
        registerDialog = new RegisterDialog(this, new RegisterDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI(String tel) {
                isRegisterDiaLog = true;
                stCheckPhone = tel;
                getCheckPhone(stCheckPhone);

            }

            @Override
            public void refreshPriorityUI(String phone, String password, String code) {
                LoginActivity.this.phone = phone;
                getRegister(phone, password, code);

            }
        });
        registerDialog.show();
    }

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter(this, this);
    }

    @Override
    public void getCheckPhone(BaseBean<String> stringBaseBean) {
        Logger.e(stringBaseBean.toString() + "");
        // Only data equal to "1" blocks registration; any other value, including null, goes on to
        // request a type 1 code for the saved number.
        if ("1".equals(stringBaseBean.getData())) {
            toastShowCenter(getString(R.string.account_already_exists));
        } else {
            getCode(stCheckPhone, 1);
        }
    }

    /**
     * 获取注册接口
     */
    private void getRegister(String phone, String password, String code) {
        Map<String, RequestBody> body = new HashMap<>();
        body.put("phoneNumber", convertToRequestBody(phone));
        // Salt appended before the 32-character MD5, the same as in the reset flow.
        body.put("password", convertToRequestBody(MD5Util.md5Decode32(password + "PASSWORD_SALT_PLACEHOLDER")));
        body.put("phoneCode", convertToRequestBody(code));
        mvpPresenter.getRegister(body);
    }

    @Override
    public void getRegisterSuccess(BaseBean<String> stringBaseBean) {
        Logger.e(stringBaseBean.toString());
        // On success, the dialog closes, the phone field is refilled with the registered number
        // and the password is cleared for a fresh entry.
        if (stringBaseBean.getCode() == 200) {
            registerDialog.dismiss();
            toastShowCenter(getString(R.string.register_sucess));
            etTelephone.setText(phone);
            etPassword.setText(null);

        } else {
            toastShowCenter(stringBaseBean.getMsg());

        }
    }

    /**
     * 获取验证码
     *
     * @param phone    手机号
     * @param codetype 验证码类型
     */
    private void getCode(String phone, int codetype) {
        // The sign is the MD5 of a fixed prefix, then the phone, then this millisecond timestamp;
        // both the sign and the timestamp are sent, so the two values must come from the same
        // moment.
        String timestamp = System.currentTimeMillis() + "";
        String sign = MD5Util.encode("obvolix" + phone + timestamp);
        Map<String, RequestBody> body = new HashMap<>();
        body.put("phoneNumber", convertToRequestBody(phone));
        body.put("sign", convertToRequestBody(sign));
        body.put("timestamp", convertToRequestBody(timestamp));
        body.put("codeType", convertToRequestBody(codetype + ""));
        mvpPresenter.getCode(body);
    }

    @Override
    public void getCodeSuccess(BaseBean<String> stringBaseBean) {
        Logger.e(stringBaseBean.toString());
        if (stringBaseBean.getCode() == 200) {
            // Only the dialog that asked for the code starts its countdown; the null checks cover
            // a callback that arrives before that dialog exists.
            if (isRegisterDiaLog) {
                if (registerDialog != null) {
                    registerDialog.countdown();
                }

            } else {
                if (forgetPasswordDialog != null) {
                    forgetPasswordDialog.countDownTime();
                }

            }

        } else {
            toastShowCenter(stringBaseBean.getMsg());

        }
    }

    /**
     * 检查手机号是否注册
     */
    private void getCheckPhone(String code) {
        Map<String, RequestBody> body = new HashMap<>();
        body.put("phoneNumber", convertToRequestBody(code));
        mvpPresenter.getCheckPhone(body);

    }


    @Override
    public void loginSuccess(BaseBean<UserBean> userBeanBaseBean) {
        Logger.e(userBeanBaseBean.toString());
        // Only code 200 logs in; 10126 opens the pending-deletion dialog, and every other code
        // shows the server message.
        if (userBeanBaseBean.getCode() == 200) {
            UserBean userBean = userBeanBaseBean.getData();
            //保存用户信息
            UserManager.saveAccessTokenAndUserBean(userBean);
            token = userBean.getAccessToken();

            // The phone is always saved; the typed password is stored only when "remember
            // password" is ticked.
            if (chCheckBox.isChecked()) {
                sharePrefsHelper.putBoolean("remember_password", true);
                sharePrefsHelper.putString("phoneNumber", loginName);
                sharePrefsHelper.putString("password", password);
            } else {
                sharePrefsHelper.putString("phoneNumber", loginName);
                sharePrefsHelper.putBoolean("remember_password", false);
            }

            Gson gson = new Gson();
            // userInfo holds JSON text that is parsed into UserBeanInformation and persisted under
            // userBeanInformation.
            UserBeanInformation information = gson.fromJson(userBean.getUserInfo(), UserBeanInformation.class);

            //保存用户信息持久化
            SharePrefsHelper.setObjectToShare(this, information, "userBeanInformation");
            sharePrefsHelper.putBoolean("log_in", true);
            String imId = information.getIMId();
            // This local password is the IM password and hides the field of the same name; the
            // preference write above used the field.
            String password = information.getIMPassword();
            if (!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(password)) {
                UserCacheManager.save(information.getIMId(), information.getNickName(), information.getHeadUrl());
                // Chat login success and chat login error both open MainActivity and finish, so a
                // chat sign-in failure does not block entering the app.
                EMClient.getInstance().login(information.getIMId(), information.getIMPassword(), new EMCallBack() {

                    @Override
                    public void onSuccess() {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("from", "LoginActivity");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(int code, String message) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("from", "LoginActivity");
                        startActivity(intent);
                        finish();
                    }
                });
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from", "LoginActivity");
                startActivity(intent);
                finish();
            }
            // Shown at once, before the asynchronous chat login callback has run.
            toastShowCenter(getString(R.string.login_sucess));
        } else {
            if (userBeanBaseBean.getCode() == 10126) {
                // The end time and the logout code both come from the response data; the first
                // button sends that logout code to cancel the deletion. The return skips the
                // generic error toast.
                commonDialog = new CommonDialog(this, "您的账号已提交注销申请,将于" + userBeanBaseBean.getData().getEndTime()
                        + "删除", "如您想放弃注销流程,请点击“放弃注销”;如确定注销此账号,点击“了解后可通过其他账号进行登录",
                        "放弃注销", "了解", new CommonDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        mvpPresenter.cancelLogout(userBeanBaseBean.getData().getLogoutCode());
                    }
                });
                commonDialog.show();
                return;
            }
            toastShowCenter(userBeanBaseBean.getMsg());
        }
    }


    /**
     * Delivered on the main thread, so it can use the presenter like a click handler. An empty
     * code is ignored; a non-empty one logs in as type 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wXLogInEvent(WXLogInEvent event) {
        if (!TextUtils.isEmpty(event.getCode())) {
            mvpPresenter.loginOther(event.getCode(), "1");
        }
    }

    private IWBAPI mWBAPI;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only QQ login results go to the Tencent SDK with the listener saved in onClick; every
        // result is also passed to Weibo's authorizeCallback.
        if (requestCode == com.tencent.connect.common.Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        mWBAPI.authorizeCallback(requestCode, resultCode, data);

    }

    /**
     * Replaced with a new listener on each QQ tap that starts a login.
     */
    private BaseUiListener listener;
    public Tencent mTencent;


    /**
     * Reads the QQ login result and sends its access token to the server as login type 3.
     */
    public class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // A null or empty JSON result ends without a request.
            if (o == null) {
                return;
            }
            JSONObject jsonObject = (JSONObject) o;
            if (null != jsonObject && jsonObject.length() == 0) {
                return;
            }
            try {
                // getString throws JSONException when access_token is absent; the catch below only
                // prints it, so no login request is sent.
                String token = jsonObject.getString("access_token");
                if (!TextUtils.isEmpty(token)) {
                    SharePrefsHelper sharePrefsHelper = new SharePrefsHelper();
                    sharePrefsHelper.putString("login_type", "3");
                    Logger.i("qq-token received");
                    mvpPresenter.loginOther(token, "3");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(com.tencent.tauth.UiError uiError) {

        }

        @Override
        public void onCancel() {

        }
    }
}
