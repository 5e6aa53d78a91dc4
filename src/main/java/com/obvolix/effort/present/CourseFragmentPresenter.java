/*
 * Loads a page of courses with filter and sort parameters through a dedicated EffortApiService and
 * pushes the result to the attached course view. A response counts as usable only when it is
 * non-null, its code is 200 and its data list wrapper is non-null. Every other outcome goes to
 * getMessageFail and ends the refresh, and onFinish hides the loading indicator.
 */
package com.obvolix.effort.present;

import com.blankj.utilcode.util.StringUtils;
import com.obvolix.R;
import com.obvolix.api.EffortApiService;
import com.obvolix.base.BasePresenter;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.BaseManyListBean;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.view.CourseFragmentView;
import com.obvolix.net.ApiCallback;
import com.obvolix.net.ApiClient;

public class CourseFragmentPresenter extends BasePresenter<CourseFragmentView> {

    /**
     * Built in the constructor from the shared Retrofit client, separately from the base
     * presenter's apiService.
     */
    private EffortApiService mEffortApiService;

    public CourseFragmentPresenter(CourseFragmentView mvpView) {
        attachView(mvpView);
        mEffortApiService = ApiClient.retrofit().create(EffortApiService.class);
    }

    /**
     * 获取课程列表
     *
     * @param type     课程类型
     * @param category 课程一级分类
     * @param level    等级
     * @param area     课程领域
     * @param order    排序
     */
    public void loadCourseList(int page, String type, String category, String subCategory, String level, String grade, String area, String order) {
        // Page size is fixed at 10; the filter strings are passed to the api as given.
        addSubscription(mEffortApiService.getCourseList(page, 10, type, category, subCategory, level, grade, area, order), new ApiCallback<BaseBean<BaseManyListBean<CourseListBean>>>() {
            @Override
            public void onSuccess(BaseBean<BaseManyListBean<CourseListBean>> resp) {
                // A null body is reported with the shared empty-response string rather than
                // causing a crash.
                if (resp == null) {
                    mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    return;
                }
                int errno = resp.getCode();
                String msg = resp.getMsg();
                if (errno == 200) {
                    BaseManyListBean<CourseListBean> mListBeans = resp.getData();
                    if (mListBeans != null) {
                        // Returns here, so finishRefresh below runs only for the error branches.
                        mvpView.refreshCourseListView(mListBeans.getData());
                        return;
                    } else {
                        mvpView.getMessageFail(StringUtils.getString(R.string.rsres_null));
                    }
                } else {
                    mvpView.getMessageFail(msg);
                }
                mvpView.finishRefresh();
            }

            @Override
            public void onFailure(String str) {
                mvpView.getMessageFail(str);
                mvpView.finishRefresh();
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }

        });
    }
}
