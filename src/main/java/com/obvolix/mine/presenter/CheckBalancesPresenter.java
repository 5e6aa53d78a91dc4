/*
 * Asks the server whether the value queried by whetherToSet is already set, and hands the reply to
 * the balance view.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.CheckBalancesView;
import com.obvolix.net.ApiCallback;

public class CheckBalancesPresenter extends BasePresenter<CheckBalancesView> {

    public CheckBalancesPresenter(CheckBalancesView view) {
        attachView(view);
    }

    /**
     * 查询是否已设置
     */
    public void whether_to_set(){
        mvpView.showLoading();
        // The string reply is passed to whetherToSet for any code; only request failures reach
        // getMessageFail, and loading is hidden after either outcome.
        addSubscription(apiService.whetherToSet(), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> stringBaseBean) {
                mvpView.whetherToSet(stringBaseBean);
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
