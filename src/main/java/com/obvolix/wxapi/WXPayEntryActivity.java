/*
 * Receives WeChat pay results. onStart creates the IWXAPI and passes the current intent to
 * handleIntent, which calls onResp; onResp logs the outcome for its errCode and then closes the
 * activity.
 */
package com.obvolix.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Uses the api instance created in onStart.
        api.handleIntent(intent, this);
    }
    @Override
    public void onReq(BaseReq req) {
        Log.d("WX","onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("XXX", "onPayFinish, errCode = " + resp.errCode);
        // Only success, general error and user cancel get their own message; any other code is
        // logged only by the line above, and every case ends in finish().
        if (resp.errCode == BaseResp.ErrCode.ERR_OK){
            Log.d("WX","WxPayEntryActivity  微信支付成功" );
        }else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
            Log.d("WX","WxPayEntryActivity  支付失败" );
        }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
            Log.d("WX","WxPayEntryActivity  支付取消" );
        }
        finish();


    }
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each start creates a new instance and handles the current intent
        // again.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        api.handleIntent(getIntent(), this);
    }
}
