/*
 * Posts the sign-up map to the API and routes the outcome to the view. A 200 code goes to
 * mechanismSignUp, while any other code or a request failure goes to getMessageFail with the
 * server or error message.
 */
package com.obvolix.effort.eventregistration.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.eventregistration.view.RegistrationInformationView;
import com.obvolix.net.ApiCallback;

import java.util.Map;

public class RegistrationInformationPresenter extends BasePresenter<RegistrationInformationView> {
    public RegistrationInformationPresenter(RegistrationInformationView registrationInformationView) {
        attachView(registrationInformationView);
    }

    public void mechanismSignUp(Map<String, Object> maps){
        // The loading indicator shown here is hidden in onFinish, which is paired with this call
        // for the request.
        mvpView.showLoading();
        addSubscription(apiService.mechanismSignUp(maps), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // Only a 200 response reaches the view's success method, so the view sees non-200
                // codes through getMessageFail instead.
                if (model.getCode() == 200) {
                    mvpView.mechanismSignUp(model);
                }else {
                    mvpView.getMessageFail(model.getMsg());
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
