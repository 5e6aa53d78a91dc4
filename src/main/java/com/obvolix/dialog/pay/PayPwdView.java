package com.obvolix.dialog.pay;

/**
 * 支付密码：输满 6 位时通过 InputCallBack 交出密码
 * （支付页实现 InputCallBack，通过 PayFragment.setPaySuccessCallBack 接收）。
 */
public class PayPwdView {

    public interface InputCallBack {
        void onInputFinish(String password);
    }
}
