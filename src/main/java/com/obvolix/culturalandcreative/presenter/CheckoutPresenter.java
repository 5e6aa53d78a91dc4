/*
 * Runs the checkout screen's network calls: verifying the payment password, fetching the balance,
 * paying the order and checking the payment result after a short delay. Each call goes through
 * addSubscription, and its response is handed to the attached view, which reads the response codes
 * itself. The loading indicator is shared: checkoutPwd and testOrderPayResult show it, while the
 * balance, pay and result calls hide it when they finish, so one opened by the password check
 * stays up until it fails or a later call ends.
 */
package com.obvolix.culturalandcreative.presenter;

import android.os.Handler;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.culturalandcreative.bean.BalanceBean;
import com.obvolix.culturalandcreative.view.CheckoutView;
import com.obvolix.net.ApiCallback;

import okhttp3.RequestBody;

public class CheckoutPresenter extends BasePresenter<CheckoutView> {

    public CheckoutPresenter(CheckoutView mvpView) {
        attachView(mvpView);
    }

    //支付密码
    public void checkoutPwd(RequestBody body) {
        mvpView.showLoading();
        addSubscription(apiService.checkOutPwd(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.checkoutPwd(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.hideLoading();
                mvpView.getMessageFail(msg);
            }

            // Left empty so a successful password check keeps the loading indicator up; it is
            // hidden only in onFailure or by a later call's onFinish.
            @Override
            public void onFinish() {

            }
        });
    }

    //余额
    public void getBalance() {
        addSubscription(apiService.balance(), new ApiCallback<BaseBean<BalanceBean>>() {
            @Override
            public void onSuccess(BaseBean<BalanceBean> model) {
                mvpView.getBalance(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    //支付
    public void orderPay(RequestBody body) {
        addSubscription(apiService.orderPay(body), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.orderPay(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    public void testOrderPayResult(String orderCode){
        mvpView.showLoading();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread; the check then runs there 1000 ms later, once per
        // call with no retry.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            checkOrderPayResult(orderCode);
        },1000);
    }

    private void checkOrderPayResult(String orderCode) {
        addSubscription(apiService.checkedOrderPayResult(orderCode), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                mvpView.testOrderPayResult(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

}
