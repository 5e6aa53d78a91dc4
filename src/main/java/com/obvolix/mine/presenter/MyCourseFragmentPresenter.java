/*
 * Presenter behind a course screen with two paged lists: purchased courses and watch history. Each
 * method sends a constant 10 together with the requested page number. It forwards the whole
 * BaseBean to the matching view callback and shows the loading indicator until onFinish hides it.
 */
package com.obvolix.mine.presenter;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.PurchasedBean;
import com.obvolix.mine.bean.WatchHistoryBean;
import com.obvolix.mine.view.MyCourseFragmentView;
import com.obvolix.net.ApiCallback;

public class MyCourseFragmentPresenter extends BasePresenter<MyCourseFragmentView> {

    public MyCourseFragmentPresenter(MyCourseFragmentView mvpView) {
        attachView(mvpView);
    }

    //获取已购课程
    public void getExamVoucher(int currentPage) {
        // Loads purchased courses: it calls getPurchased and reports through getPurchasedBean.
        mvpView.showLoading();
        // A constant 10 is sent ahead of currentPage on every call, so only currentPage changes
        // from one page to the next.
        addSubscription(apiService.getPurchased(10, currentPage), new ApiCallback<BaseBean<PurchasedBean>>() {

            @Override
            public void onSuccess(BaseBean<PurchasedBean> model) {
                mvpView.getPurchasedBean(model);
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

    //获取观看记录
    public void getWatchHistory(int currentPage) {
        mvpView.showLoading();
        // Same shape as the purchased request, with the constant 10 plus currentPage; the result
        // goes to getWatchHistoryBean.
        addSubscription(apiService.getWatchHistory(10, currentPage), new ApiCallback<BaseBean<WatchHistoryBean>>() {

            @Override
            public void onSuccess(BaseBean<WatchHistoryBean> watchHistoryBeanBaseBean) {
                mvpView.getWatchHistoryBean(watchHistoryBeanBaseBean);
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
