/*
 * Logs the user out through the API. ImportantReminderView hears userLogoutSuccess on code 200 and
 * the server message otherwise.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.view.ImportantReminderView;
import com.obvolix.net.ApiCallback;

public class ImportantReminderPresenter extends BasePresenter<ImportantReminderView> {

    public ImportantReminderPresenter(ImportantReminderView view) {
        attachView(view);
    }

    public void userLogout() {
        mvpView.showLoading();
        addSubscription(apiService.userLogout(), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> result) {
                // Only code 200 counts as success. On any other code the message is shown and
                // loading is hidden right here, in addition to the hideLoading in onFinish.
                if (result.getCode() == 200) {
                    mvpView.userLogoutSuccess();
                } else {
                    mvpView.getMessageFail(result.getMsg());
                    mvpView.hideLoading();
                }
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
