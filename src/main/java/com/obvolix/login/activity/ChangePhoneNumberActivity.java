/*
 * Shows the account's masked phone number, the current login method and a list of third-party
 * accounts, letting the user unbind a bound entry or bind an unbound one via WeChat, QQ or Weibo.
 * onCreate registers with EventBus and creates the three SDK clients before the adapter's click
 * listener can use them, then initData asks the presenter for the list. Each authorization comes
 * back by its own path: WeChat through a WXLogInEvent on EventBus, QQ through onActivityResult
 * into BaseUiListener, and Weibo through its WbAuthListener after authorizeCallback. Each path
 * ends in mvpPresenter.otherBind with a token or code and a type string, and otherBindResult
 * reloads the list on success.
 */
package com.obvolix.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.obvolix.R;
import com.obvolix.base.BaseApplication;
import com.obvolix.base.MvpUtilActivity;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.UserBeanInformation;
import com.obvolix.event.PersonDataEvent;
import com.obvolix.event.WXLogInEvent;
import com.obvolix.login.adapter.OtherBindListAdapter;
import com.obvolix.login.bean.OtherBindListBean;
import com.obvolix.login.dialog.ThirdPartyDialog;
import com.obvolix.login.presenter.ChangePhoneNumberPresenter;
import com.obvolix.login.view.ChangePhoneNumberView;
import com.obvolix.util.JudgeAppIsExistUtils;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.StringUtils;
import com.obvolix.util.UltimateBarUtils;
import com.obvolix.util.logger.Logger;
import com.obvolix.util.route.ActivitySkipUtils;
import com.sina.weibo.sdk.auth.AccessTokenHelper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.connect.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @effect 更换手机号
 */
@Route(path = "/main/ChangePhoneNumber")
public class ChangePhoneNumberActivity extends MvpUtilActivity<ChangePhoneNumberPresenter> implements View.OnClickListener, ChangePhoneNumberView {
    private TextView tvChangePhoneNumber, tvTelephone, tvTelephoneDesc, tvType;
    private RecyclerView rvThreeList;
    private OtherBindListAdapter adapter;
    /**
     * Created lazily on the first unbind tap and reused afterwards; its confirm listener is
     * replaced on every tap so it acts on the tapped row.
     */
    private ThirdPartyDialog dialog;
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Null until the first QQ attempt; the same instance is handed to
     * Tencent.onActivityResultData, so the result reaches the listener that started the login.
     */
    private BaseUiListener listener;
    private IWBAPI mWBAPI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any bind can start so WXLogInEvent replies are delivered; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        //黑色状态栏文字
        UltimateBarUtils.statusBarLightMode(this);
        setContentView(R.layout.activity_change_phone_number);
        initView();

        // The WeChat API must be created and registered before sendReq is used for binding.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");


        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

        /**
         * 实例化接口对象
         */
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write," +
                "friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
        // The Weibo API is created and then registered with authInfo; both authorize and
        // authorizeCallback rely on this instance.
        mWBAPI = WBAPIFactory.createWBAPI(this);
        /**
         * 调用注册当前应用接口
         */
        mWBAPI.registerApp(this, authInfo);

        adapter = new OtherBindListAdapter();
        rvThreeList.setLayoutManager(new LinearLayoutManager(this));
        rvThreeList.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A row's bind status decides the action: bound rows ask for confirmation and
                // unbind, unbound rows start that platform's authorization.
                boolean bindStatus = ((OtherBindListBean.DataBean) adapter.getItem(position)).isBindStatus();
                if (bindStatus) {
                    if (dialog == null) {
                        dialog = new ThirdPartyDialog(ChangePhoneNumberActivity.this);
                    }
                    dialog.setDetermineClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // The numeric type is sent as a string, such as 3 becoming "3".
                            mvpPresenter.otherBindCancel(((OtherBindListBean.DataBean) adapter.getItem(position)).getType() + "");
                        }
                    });

                    dialog.show();
                } else {
                    // Type codes 1 = WeChat, 2 = Weibo and 3 = QQ match the login_type codes in
                    // initData; any other type does nothing.
                    switch (((OtherBindListBean.DataBean) adapter.getItem(position)).getType()) {
                        case 1:
                            //微信
                            if (JudgeAppIsExistUtils.isWeixinAvilible(ChangePhoneNumberActivity.this)) {
                                final SendAuth.Req req = new SendAuth.Req();
                                // Only sends the request; the authorization code comes back later
                                // as a WXLogInEvent handled in wXLogInEvent.
                                req.scope = "snsapi_userinfo";
                                api.sendReq(req);
                            } else {
                                toastShowCenter(getString(R.string.wechat));
                            }

                            break;
                        case 3:
                            //qq
                            if (JudgeAppIsExistUtils.isQQClientAvailable(ChangePhoneNumberActivity.this)) {
                                // Login starts only without a valid QQ session, so with one,
                                // tapping an unbound QQ row does nothing.
                                if (!mTencent.isSessionValid()) {
                                    listener = new BaseUiListener();
                                    // Server-side QQ login; its result returns through
                                    // onActivityResult to the listener.
                                    mTencent.loginServerSide(ChangePhoneNumberActivity.this, "all", listener);
                                }
                            } else {
                                toastShowCenter(getString(R.string.qq));

                            }
                            break;
                        case 2:
                            //微博
                            if (JudgeAppIsExistUtils.isWeiboIAvilible(ChangePhoneNumberActivity.this)) {
                                mWBAPI.authorize(new WbAuthListener() {
                                    @Override
                                    public void onComplete(Oauth2AccessToken oauth2AccessToken) {
                                        Logger.i("微博信息" + oauth2AccessToken.toString());
                                        // Only a valid token is bound with type "2"; it is also
                                        // written to SharedPreferences right after the bind
                                        // request is issued.
                                        if (oauth2AccessToken.isSessionValid()) {
                                            mvpPresenter.otherBind(oauth2AccessToken.getAccessToken(),"2");
                                            /**
                                             * 保存 Token 到 SharedPreferences
                                             */
                                            AccessTokenHelper.writeAccessToken(ChangePhoneNumberActivity.this, oauth2AccessToken);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(UiError uiError) {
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
            }
        });

        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        SharePrefsHelper helper = new SharePrefsHelper();
        // Reads the object saved under "userBeanInformation" at login; when it is absent or has no
        // phone number, tvTelephone keeps its layout text.
        UserBeanInformation userBeanInformation = (UserBeanInformation) SharePrefsHelper.getObjectFromShare(BaseApplication.getApplication(), "userBeanInformation");
        if (userBeanInformation != null && !TextUtils.isEmpty(userBeanInformation.getPhoneNumber())) {
            tvTelephone.setText(StringUtils.hintTelePhone(userBeanInformation.getPhoneNumber()));
        }

        //        0:手机验证码登录，1:微信，2:微博，3:QQ
        String loginType = helper.getString("login_type", "0");
        switch (loginType) {
            case "0":
                tvType.setText(getString(R.string.phone_login));
                break;
            case "1":
                tvType.setText(getString(R.string.wechat_login));
                break;
            case "2":
                tvType.setText(getString(R.string.weibo_login));
                break;
            case "3":
                tvType.setText(getString(R.string.qq_login));
                break;
            default:
                break;
        }

        // The list arrives asynchronously in getOtherBindListBean.
        mvpPresenter.getOtherBindList();


    }

    private void initView() {
        FrameLayout layout = findViewById(R.id.r_head_layout);
        findViewById(R.id.im_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Pads the header by the status bar height.
        layout.setPadding(0, getStatusBarHeight(), 0, 0);

        tvType = findViewById(R.id.tvType);
        tvTelephoneDesc = findViewById(R.id.tvTelephoneDesc);
        tvTelephone = findViewById(R.id.tvTelephone);
        tvChangePhoneNumber = findViewById(R.id.tvChangePhoneNumber);
        rvThreeList = findViewById(R.id.re_three);
        ((TextView) findViewById(R.id.title_name)).setText(getString(R.string.three_party_login));
        tvType = findViewById(R.id.tvType);
        tvTelephone = findViewById(R.id.tvTelephone);
        tvChangePhoneNumber = findViewById(R.id.tvChangePhoneNumber);

        tvChangePhoneNumber.setOnClickListener(this);
    }

    @Override
    public ChangePhoneNumberPresenter createPresenter() {
        return new ChangePhoneNumberPresenter(this);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvChangePhoneNumber:
                // Navigation goes through the route helper rather than an explicit Intent.
                ActivitySkipUtils.gotoPhoneNumberVerification();
                break;

            default:
                break;
        }

    }


    @Override
    public void getMessageFail(String message) {
        toastShowCenter(message);

    }

    @Override
    public void getChangePhoneNumber(BaseBean<String> userBeanBaseBean) {
    }

    @Override
    public void getOtherBindListBean(BaseBean<OtherBindListBean> bean) {
        if (bean.getCode() == 200) {
            // The response wraps a bean whose own data is the row list; any non-200 response
            // leaves the current list unchanged without a message.
            adapter.setNewInstance(bean.getData().getData());
        }
    }

    @Override
    public void otherBindResult(BaseBean<String> bean) {
        if (bean.getCode() == 200) {
            // Reloading shows the new bind state from the server; the PersonDataEvent, with empty
            // strings and a true flag, informs other subscribers.
            mvpPresenter.getOtherBindList();
            EventBus.getDefault().post(new PersonDataEvent("", "", "", "", "", "",true));
        } else {
            toastShow(bean.getMsg());
        }

    }



    /**
     * 微信登录回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wXLogInEvent(WXLogInEvent wxLogInEvent) {
        // An empty code is ignored; otherwise it is bound as type "1".
        if (!TextUtils.isEmpty(wxLogInEvent.getCode())) {
            mvpPresenter.otherBind(wxLogInEvent.getCode(),"1");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ 登录请求码
        if (requestCode == Constants.REQUEST_LOGIN) {
            // Only the QQ login request code is forwarded to the Tencent SDK.
            Tencent.onActivityResultData(requestCode, resultCode, data, listener);
        }
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 当 SSO 授权 Activity 退出时，该方法就会被调用
         */
        mWBAPI.authorizeCallback(requestCode, resultCode, data);
    }

    /**
     * Inner class so the QQ result can reach mvpPresenter.
     */
    public class BaseUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            // A null or empty JSON response ends the flow without binding.
            if (o == null) {
                return;
            }
            JSONObject response = (JSONObject) o;
            if (response != null && response.length() == 0) {
                return;
            }
            //qq登录成功
            try {
                // getString throws JSONException when "access_token" is missing; it is caught and
                // printed, so no bind request is sent.
                String access_token = response.getString("access_token");
                if (!TextUtils.isEmpty(access_token)) {
                    mvpPresenter.otherBind(access_token,"3");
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
