/*
 * Fetches pages of exam announcements and marks an announcement as read through the base
 * presenter's apiService, passing results and error messages to the view.
 */
package com.obvolix.effort.present;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.segment.bean.ExamAnnouncementBean;
import com.obvolix.effort.view.ExamAnnouncementView;
import com.obvolix.net.ApiCallback;

public class ExamAnnouncementPresenter extends BasePresenter<ExamAnnouncementView> {

    public ExamAnnouncementPresenter(ExamAnnouncementView examAnnouncementView){
        attachView(examAnnouncementView);
    }

    /**
     * The view's markRead runs only for code 200. Other codes are dropped without a message, and
     * failures pass their message to the view.
     */
    public void announcementMarkRead(String id){
        addSubscription(apiService.announcementMarkRead(id), new ApiCallback<BaseBean<String>>() {
            @Override
            public void onSuccess(BaseBean<String> model) {
                if (model.getCode() == 200){
                    mvpView.markRead();
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void getAnnouncement(int page){
        // Sends page size 10 and the page number as a string, so getAnnouncement(2) passes "10"
        // and "2". A non-200 code gives the view nothing.
        addSubscription(apiService.getAnnouncement("10",""+page), new ApiCallback<BaseBean<ExamAnnouncementBean>>() {
            @Override
            public void onSuccess(BaseBean<ExamAnnouncementBean> model) {
                if (model.getCode() == 200) {
                    mvpView.getAnnouncement(model.getData());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
