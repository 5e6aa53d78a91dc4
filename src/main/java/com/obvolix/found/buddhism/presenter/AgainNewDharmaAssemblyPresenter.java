/*
 * Submits a repeat ceremony registration by serializing the PutBuddhismBean into a JSON request
 * body and posting it. The response's data string is then routed by its keys. A "url" key sends
 * the updated bean to the licence screen through ActivitySkipUtils. An "orderCode" key passes the
 * order details back to the view, which decides where to go next.
 */
package com.obvolix.found.buddhism.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.found.bean.PutBuddhismBean;
import com.obvolix.found.buddhism.view.AgainNewDharmaAssemblyView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.route.ActivitySkipUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 再次1法会报名
 */

public class AgainNewDharmaAssemblyPresenter extends BasePresenter<AgainNewDharmaAssemblyView> {
    public AgainNewDharmaAssemblyPresenter(AgainNewDharmaAssemblyView view) {
        attachView(view);
    }
    /**
     * 再次1法会报名
     */
    public void pujaSignUp(PutBuddhismBean putBuddhismBean) {
        mvpView.showLoading();
        // The bean is turned into a string before the request is made, so changes to it in
        // onSuccess do not alter what was sent.
        RequestBody body = convertToRequestJsonBody(JSON.toJSONString(putBuddhismBean));
        addSubscription(apiService.pujaSignUp(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> backBean) {
                // Only code 200 is parsed, and the data field is treated as a JSON object string;
                // any other code shows the server's message through getMessageFail.
                if (backBean.getCode()==200){
                    // When the object has neither a url nor an orderCode key, neither branch runs
                    // and the view is not called.
                    try {
                        JSONObject obj=new JSONObject(backBean.getData());
                        //如果包含url
                        if(obj.has("url")){
                            String url=obj.getString("url");
                            // The flag is set to "true" and the url is stored as the tablet
                            // picture before the bean is re-serialized, so the licence screen
                            // receives both values.
                            putBuddhismBean.setFlag("true");
                            putBuddhismBean.setTabletPicture(url);
                            Log.d("XXX",putBuddhismBean.getTabletPicture());
                            ActivitySkipUtils.gotoLicence(url,JSON.toJSONString(putBuddhismBean),putBuddhismBean.getPujaType());
                        }
                        //如果包含订单号,交给视图跳转
                        else if (obj.has("orderCode")){
                            String orderCode=obj.getString("orderCode");
                            String orderCarId=obj.getString("orderCarId");
                            String money=obj.getString("money");
                            mvpView.jump(orderCode,orderCarId,money);
                        }
                    } catch (JSONException e) {
                        // This covers unparseable data and an orderCode response that lacks
                        // orderCarId or money, because getString throws when a key is absent; only
                        // the stack trace is printed.
                        e.printStackTrace();
                    }
                }else {
                    mvpView.getMessageFail(backBean.getMsg());
                }
            }
        });

    }
}
