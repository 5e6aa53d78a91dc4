/*
 * Runs a manual identity-verification flow for a PersonVerifyView. It fetches a verify token and
 * business id and passes them to the view to open the verification page. It submits the result by
 * business id and then reloads the user's verification data. It can also fetch the reason a
 * verification failed. Each request shows loading first and hides it in onFinish, and every error
 * path ends in the view's getMessageFail. A 200 reply to submitVerifyResult chains straight into
 * loadUserVerifyInfo, so one successful submission makes two requests.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PersonInforBean;
import com.obvolix.mine.bean.RPManualTokenBean;
import com.obvolix.mine.view.PersonVerifyView;
import com.obvolix.net.ApiCallback;

public class PersonVerifyPresenter extends BasePresenter<PersonVerifyView> {

    /**
     * Binds the view through attachView; every request method below reports to it via mvpView.
     */
    public PersonVerifyPresenter(PersonVerifyView view) {
        attachView(view);
    }

    /* 获取 Token */
    public void getVerifyToken() {
        // Loading is shown before subscribing and hidden only in onFinish, which runs for both the
        // success and the failure outcome.
        mvpView.showLoading();
        addSubscription(apiService.RPManualToken(), new ApiCallback<BaseBean<RPManualTokenBean>>() {
            @Override
            public void onSuccess(BaseBean<RPManualTokenBean> model) {
                // A missing body is reported as the literal message "null" rather than passed on
                // to the view.
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    Integer code = model.getCode();
                    String msg = model.getMsg();
                    // Only code 200 counts as success; any other code forwards the server's own
                    // msg to the view.
                    if (code == 200) {
                        RPManualTokenBean data = model.getData();
                        if (data != null) {
                            String verifyToken = data.getVerifyToken();
                            String bizId = data.getBizId();
                            // Token and business id go to the view exactly as returned; nothing
                            // here checks that either is non-empty.
                            mvpView.openVerifyPage(verifyToken, bizId);
                        } else {
                            // A 200 reply without a data object is still treated as a failure.
                            mvpView.getMessageFail("null");
                        }
                    } else {
                        mvpView.getMessageFail(msg);
                    }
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

    /* 提交认证结果 */
    public void submitVerifyResult(String bizId) {
        mvpView.showLoading();
        addSubscription(apiService.RPManualVerifyResult(bizId), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    Integer code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        // Success here starts a second request, with its own loading cycle, that
                        // ends in refreshUserInfo so the view can show the new status.
                        loadUserVerifyInfo();
                    } else {
                        mvpView.getMessageFail(msg);
                    }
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

    /* 获取认证资料 */
    public void loadUserVerifyInfo() {
        mvpView.showLoading();
        addSubscription(apiService.getPersonDate(), new ApiCallback<BaseBean<PersonInforBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonInforBean> model) {
                if (model == null) {
                    mvpView.getMessageFail("null");
                } else {
                    Integer code = model.getCode();
                    String msg = model.getMsg();
                    if (code == 200) {
                        PersonInforBean data = model.getData();
                        if (data != null) {
                            mvpView.refreshUserInfo(data);
                        } else {
                            mvpView.getMessageFail("null");
                        }
                    } else {
                        mvpView.getMessageFail(msg);
                    }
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

    /* 获取认证失败信息 */
    public void getVerifiedReason() {
        mvpView.showLoading();
        addSubscription(apiService.getVerified(), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                // The model goes to the view unchecked, so a null body or a non-200 code must be
                // handled by the view.
                mvpView.getVerifiedReason(model);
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
