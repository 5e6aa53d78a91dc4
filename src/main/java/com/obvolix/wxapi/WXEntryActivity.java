/*
 * Receives callbacks from the WeChat SDK. onCreate and onNewIntent hand the intent to
 * IWXAPI.handleIntent, which dispatches to onReq or onResp. A successful share response just
 * closes the activity; any other successful response is treated as an auth login, whose code is
 * posted as a WXLogInEvent after login_type is stored. getAccessToken and getPersonMessage chain
 * together: the first exchanges a code for a token and openid, then calls the second to fetch the
 * user's profile, which is only logged.
 */
package com.obvolix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obvolix.api.ApiService;
import com.obvolix.event.WXLogInEvent;
import com.obvolix.net.ApiClient;
import com.obvolix.net.wxnet.HttpCallBackListener;
import com.obvolix.net.wxnet.NetworkUtil;
import com.obvolix.util.SharePrefsHelper;
import com.obvolix.util.logger.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Prefix for this class's Logger messages.
     */
    private static String TAG = "MicroMsg.WXEntryActivity";
    private IWXAPI api;
    private ApiService apiService;
    private SharePrefsHelper sharePrefsHelper;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.retrofit().create(ApiService.class);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        sharePrefsHelper=new SharePrefsHelper();
        // An exception from handleIntent is printed rather than thrown, so onCreate still
        // completes.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the launching
        // one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Only show-message requests are handled; every request type, handled or not, ends with
        // finish().
        switch (req.getType()) {
            // 微信发来的展示消息请求
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                // The cast only holds for this request type.
                goToShowMsg((ShowMessageFromWX.Req) req);
                break;
            default:
                break;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any result other than ERR_OK, such as a user cancel or denial, skips to the final
        // finish().
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 分享到微信的回调
            if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                finish();
                return;
            }
            // 其余视为授权登录回调
            String code = ((SendAuth.Resp) resp).code;
            // Logs only whether a non-empty code arrived, never the code itself.
            Logger.d("微信获取code------" + (code != null && !code.isEmpty()));
            SharePrefsHelper sharePrefsHelper=new SharePrefsHelper();
            // Written before the event is posted, so a subscriber handling the login can already
            // read it.
            sharePrefsHelper.putString("login_type","1");
            EventBus.getDefault().post(new WXLogInEvent(code));

            finish();
        }
        finish();
    }

    /*
     * 打印微信传来的消息内容
     * */
    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        // Assumes the message's media object is a WXAppExtendObject, then logs its description,
        // extInfo and filePath.
        WXMediaMessage wxMsg = showReq.message;
        WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
        StringBuffer msg = new StringBuffer();
        msg.append("description: ");
        msg.append(wxMsg.description);
        msg.append("\n");
        msg.append("extInfo: ");
        msg.append(obj.extInfo);
        msg.append("\n");
        msg.append("filePath: ");
        msg.append(obj.filePath);
        Logger.d(TAG + msg);
    }

    /**
     * 通过code获取access_token
     */
    private void getAccessToken(String code) {
        // Builds the OAuth token request from the login code.
        String Url = "https://api.weixin.qq.com/sns/oauth2/access_token?" +
                "appid=" + "YOUR_WX_APP_ID" +
                "&secret=" + "YOUR_WX_APP_SECRET" +
                "&code=" + code +
                "&grant_type=authorization_code";
        NetworkUtil.sendHttpRequest(Url, new HttpCallBackListener() {
            @Override
            public void onFinish(final String response) {
                try {
                    // getString throws JSONException if access_token, openid or refresh_token is
                    // missing; the catch only prints it, so the profile request is skipped.
                    JSONObject object = new JSONObject(response);
                    Logger.d(TAG + "获取到的json数据1" + object.length());
                    //获取access_token
                    String access_token = object.getString("access_token");
                    Logger.d(TAG + "获取到的access_token的地址" + !access_token.isEmpty());
                    //获取openId
                    final String openId = object.getString("openid");
                    //刷新access_token的令牌
                    String refresh_token = object.getString("refresh_token");

                    // The profile is requested only when the openid is non-empty.
                    if (!openId.equals("")) {
                        //获取个人信息
                        getPersonMessage(access_token, openId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.d(TAG + "通过code获取数据没有成功");
            }
        });
    }

    /**
     * 获取个人信息
     */
    private void getPersonMessage(String access_token, String openId) {
        // Requests the user's profile with the token and openid; the JSON reply is only parsed and
        // logged.
        String Url = "https://api.weixin.qq.com/sns/userinfo?" +
                "access_token=" + access_token +
                "&openid=" + openId;
        NetworkUtil.sendHttpRequest(Url, new HttpCallBackListener() {
            @Override
            public void onFinish(String response) {
                //解析并打印获得的json数据
                try {
                    JSONObject object = new JSONObject(response);
                    Logger.d("------获取到的个人信息------" + object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Exception e) {
                Logger.d("------通过openid获取数据没有成功------");
            }
        });
    }

}
