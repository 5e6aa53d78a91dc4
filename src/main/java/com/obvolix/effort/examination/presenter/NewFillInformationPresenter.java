/*
 * Drives the exam sign-up form against apiService. It loads activity details, sends the filled-in
 * form as JSON, fills the nation and education pickers, and places the order payment, with each
 * result going to NewFillInformationView. The Activity given at construction is kept only so that
 * a successful payment can close it before moving to the pay-success screen and broadcasting a
 * PaymentStatusEvent. The loading indicator is used by getActivityCode and uploadInformation, and
 * it is hidden again when orderPay finishes.
 */
package com.obvolix.effort.examination.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.examination.bean.FillExamBean;
import com.obvolix.effort.examination.bean.NationAndEducationBean;
import com.obvolix.effort.examination.bean.NewFillInformationBean;
import com.obvolix.effort.examination.bean.NewFillInformationUploadBean;
import com.obvolix.effort.examination.view.NewFillInformationView;
import com.obvolix.event.PaymentStatusEvent;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.route.ActivitySkipUtils;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class NewFillInformationPresenter extends BasePresenter<NewFillInformationView> {
    /**
     * Screen that hosts the form; orderPay finishes it after a successful payment.
     */
    private Activity mActivity;

    public NewFillInformationPresenter(NewFillInformationView view,Activity activity) {
        attachView(view);
        mActivity=activity;
    }

    /**
     * id and support are passed as they are. The response reaches the view through its
     * getListOfInstitutions callback, with no check of the code.
     */
    public void getActivityCode(String id,String support) {
        mvpView.showLoading();
        addSubscription(apiService.getActivityCode(id,support), new ApiCallback<BaseBean<NewFillInformationBean>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<NewFillInformationBean> model) {
                mvpView.getListOfInstitutions(model);
            }
        });
    }

    /**
     * The bean is serialised with fastjson and wrapped by the inherited convertToRequestJsonBody.
     * Fields that fastjson leaves out of the JSON (for example nulls, by its default) are not
     * sent. The view's UploadInformation gets the raw FillExamBean response.
     */
    public void uploadInformation(NewFillInformationUploadBean newFillInformationUploadBean) {
        mvpView.showLoading();

        String requestBodyString = JSON.toJSONString(newFillInformationUploadBean);
        RequestBody requestBody = convertToRequestJsonBody(requestBodyString);

        addSubscription(apiService.uploadInformation(requestBody), new ApiCallback<BaseBean<FillExamBean>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<FillExamBean> model) {
                mvpView.UploadInformation(model);
            }
        });
    }

    /**
     * Runs without a loading indicator, and its onFinish is empty. Unlike the list calls,
     * onSuccess checks the code here. Only 200 unwraps the nested data, through
     * model.getData().getData(), for the view; any other code sends the server's msg to
     * getMessageFail.
     */
    public void getNation() {
        addSubscription(apiService.getNation(), new ApiCallback<BaseBean<NationAndEducationBean>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<NationAndEducationBean> model) {
                if (model.getCode() == 200) {
                    mvpView.getNationData(model.getData().getData());
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }
        });
    }

    /**
     * Same as getNation but for the education list. A 200 response delivers the nested data to
     * getEducationData; any other code reports msg as a failure.
     */
    public void getEducation() {
        addSubscription(apiService.getEducation(), new ApiCallback<BaseBean<NationAndEducationBean>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<NationAndEducationBean> model) {
                if (model.getCode() == 200) {
                    mvpView.getEducationData(model.getData().getData());
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }
        });
    }

    /**
     * The caller builds the request body. This method does not call showLoading, yet it hides the
     * indicator in onFinish.
     */
    public void orderPay(RequestBody requestBody) {
        addSubscription(apiService.orderPay(requestBody), new ApiCallback<BaseBean<String>>() {

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<String> model) {

                if (model.getCode()==200){
                    // The form Activity is finished first, which removes it from the back stack,
                    // and then the pay-success screen is opened. After that,
                    // PaymentStatusEvent(true) is posted on the default EventBus for any
                    // registered subscribers.
                    mActivity.finish();
                    ActivitySkipUtils.gotoPaySuccess();
                    EventBus.getDefault().post(new PaymentStatusEvent(true));
                }else {
                    mvpView.getMessageFail(model.getMsg());
                }


            }

        });


    }


}
