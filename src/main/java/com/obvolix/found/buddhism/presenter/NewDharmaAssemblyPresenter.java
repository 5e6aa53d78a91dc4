/*
 * Drives a first ceremony registration: it fetches the time slots valid for a ceremony on a given
 * day, then submits the filled PutBuddhismBean. The sign-up result is a JSON string. A "url" key
 * opens the licence screen with the bean flagged and re-serialized. An "orderCode" key opens
 * payment directly, choosing the last argument from the bean's puja type. Unlike
 * AgainNewDharmaAssemblyPresenter, the view never handles the payment jump here.
 */
package com.obvolix.found.buddhism.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.found.bean.PutBuddhismBean;
import com.obvolix.found.bean.SelectTimeBean;
import com.obvolix.found.buddhism.view.NewDharmaAssemblyView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.route.ActivitySkipUtils;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class NewDharmaAssemblyPresenter extends BasePresenter<NewDharmaAssemblyView> {
    public NewDharmaAssemblyPresenter(NewDharmaAssemblyView view) {
        attachView(view);
    }

    /**
     * description： 获取法会对应时间
     */
    public void getExamVoucherBean(String pujaCode, String pujaTime, String pPujaYear, String pPujaMonth, String pPujaDay) {
        mvpView.showLoading();
        // Year, month and day go to the server as separate strings next to the ceremony code and
        // time.
        addSubscription(apiService.getRulesCorrespondTime(pujaCode, pujaTime, pPujaYear, pPujaMonth, pPujaDay), new ApiCallback<BaseBean<SelectTimeBean>>() {
            @Override
            public void onFailure(String msg) {
                // The failure message is shown here; loading is hidden only from onFinish.
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<SelectTimeBean> voucherListBeanBaseBean) {
                // The slot data goes to the view without a response code check.
                mvpView.getTimeData(voucherListBeanBaseBean.getData());
            }
        });

    }

    /**
     * 报名
     */
    public void pujaSignUp(PutBuddhismBean putBuddhismBean) {
        mvpView.showLoading();
        // The body is built from a string taken before the request, so later edits to the bean in
        // onSuccess do not change it.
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
                // Only code 200 is parsed; any other code shows the server's message. If the data
                // has neither key, nothing further happens.
                if (backBean.getCode() == 200) {
                    try {
                        JSONObject obj = new JSONObject(backBean.getData());
                        //如果包含url
                        if (obj.has("url")) {
                            String url = obj.getString("url");
                            // The flag and tablet picture are set before the bean is serialized
                            // again, so the licence screen receives them.
                            putBuddhismBean.setFlag("true");
                            putBuddhismBean.setTabletPicture(url);
                            Log.d("XXX", putBuddhismBean.getTabletPicture());
                            ActivitySkipUtils.gotoLicence(url, JSON.toJSONString(putBuddhismBean), putBuddhismBean.getPujaType());
                        }
                        //如果包含订单号,金额(跳到支付)
                        else if (obj.has("orderCode")) {
                            // getString throws when a key is absent, so an orderCode response
                            // without orderCarId or money goes to the catch below and nothing
                            // opens.
                            String orderCode = obj.getString("orderCode");
                            String orderCarId = obj.getString("orderCarId");
                            String money = obj.getString("money");

                            // Each of the types "1" to "4" selects its own integer for
                            // gotoPayMagicActivity. Any other type matches no case, so no payment
                            // screen opens and the view is not called.
                            switch (putBuddhismBean.getPujaType()) {
                                case "1":
                                    ActivitySkipUtils.gotoPayMagicActivity(money, orderCarId, orderCode, 5);
                                    break;
                                case "2":
                                    ActivitySkipUtils.gotoPayMagicActivity(money, orderCarId, orderCode, 8);
                                    break;
                                case "3":
                                    ActivitySkipUtils.gotoPayMagicActivity(money, orderCarId, orderCode, 6);
                                    break;
                                case "4":
                                    ActivitySkipUtils.gotoPayMagicActivity(money, orderCarId, orderCode, 7);
                                    break;
                            }
                        }
                    } catch (JSONException e) {
                        // Parse errors only print the stack trace; no message reaches the view.
                        e.printStackTrace();
                    }
                } else {
                    mvpView.getMessageFail(backBean.getMsg());
                }
            }
        });

    }

}
