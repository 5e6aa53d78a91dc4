/*
 * Drives the home screen's data loads. Each public method starts one API request through
 * addSubscription and routes the callback result back to the attached HomePageView. Most requests
 * show a loading indicator and clear it in onFinish, so it is cleared after both success and
 * failure. A response counts as successful only when its code is 200; any other code, or a
 * transport failure, is reported through getMessageFail. The notice badge and guide banner loads
 * show no loading indicator, and the badge load reports no errors at all.
 */
package com.obvolix.effort.present;

import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.database.NoticeBadgeDBHelper;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.effort.segment.bean.ActivityHotResponse;
import com.obvolix.effort.segment.bean.HotWordResponse;
import com.obvolix.effort.view.HomePageView;
import com.obvolix.net.ApiCallback;
import com.obvolix.util.banner.BannerHelper;

import java.util.List;

public class HomePagePresenter extends BasePresenter<HomePageView> {
    /**
     * The view is attached here, before any request can be made, because every callback below
     * dereferences mvpView.
     */
    public HomePagePresenter(HomePageView view) {
        attachView(view);
    }

    /**
     * Loads the novice course list. On code 200 the view receives the inner list, taken out of
     * both the outer bean and the paging wrapper.
     */
    public void getCourseList() {
        mvpView.showLoading();
        addSubscription(apiService.getCourseListNovice(1,2,"1"), new ApiCallback<BaseBean<BaseManyListBean<CourseListBean>>>() {
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseManyListBean<CourseListBean>> model) {
                if (model.getCode() == 200) {
                    mvpView.getCourseList(model.getData().getData());
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    /**
     * Same flow as getCourseList, but it calls the advanced course endpoint and delivers to
     * getCourseList2, so the two lists load independently.
     */
    public void getCourseList2() {
        mvpView.showLoading();
        addSubscription(apiService.getCourseListAdvanced(1,2,"1"), new ApiCallback<BaseBean<BaseManyListBean<CourseListBean>>>() {
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<BaseManyListBean<CourseListBean>> model) {
                if (model.getCode() == 200) {
                    mvpView.getCourseList2(model.getData().getData());
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    public void loadNoticeBadge() {
        // Shows the locally stored count right away. The badge therefore has a value before the
        // network answers, and it keeps that value if the request fails.
        final int announcementCount = NoticeBadgeDBHelper.getInstance().getTestSiteCount();
        mvpView.refreshTestSiteNoticeCount(announcementCount);
        addSubscription(apiService.announcementUnReadNumber(), new ApiCallback<BaseBean<BaseBean<String>>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<BaseBean<String>> model) {
                if (model.getCode() == 200) {
                    try {
                        // The unread count arrives as text. A non-numeric value throws here and is
                        // caught below, which leaves both the stored count and the badge
                        // unchanged.
                        int count = Integer.parseInt(model.getData().getData());
                        // Stores the fresh count so that the next call starts from it.
                        NoticeBadgeDBHelper.getInstance().setTestSiteCount(count);
                        mvpView.refreshTestSiteNoticeCount(count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }


    public void achievements() {
        mvpView.showLoading();
        addSubscription(apiService.achievements(), new ApiCallback<BaseBean<AchievementsResponse>>() {
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<AchievementsResponse> model) {
                if (model.getCode() == 200) {
                    // Unlike the course lists, this handler and the next two pass the whole
                    // response bean to the view, not just its data.
                    mvpView.achievements(model);
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }


    public void applicationsHot() {
        mvpView.showLoading();
        addSubscription(apiService.applicationsHot(), new ApiCallback<BaseBean<ActivityHotResponse>>() {
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<ActivityHotResponse> model) {
                if (model.getCode() == 200) {
                    mvpView.applicationsHot(model);
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    public void getHotWord() {
        mvpView.showLoading();
        addSubscription(apiService.getHotWord(), new ApiCallback<BaseBean<List<HotWordResponse>>>() {
            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

            @Override
            public void onSuccess(BaseBean<List<HotWordResponse>> model) {
                if (model.getCode() == 200) {
                    mvpView.getHotWord(model);
                } else {
                    mvpView.getMessageFail(model.getMsg());
                }
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }

    public void getGuide() {
        // The banner source comes from BannerHelper rather than apiService, and no loading
        // indicator is shown.
        addSubscription(BannerHelper.getInstance().getEffortHomeBanner(), new ApiCallback<BaseBean<ImageViewPagerBean>>() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(BaseBean<ImageViewPagerBean> model) {
                // The model is forwarded without checking its code, so the view must check the
                // code itself.
                mvpView.getGuidePageSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getMessageFail(msg);
            }
        });
    }
}
