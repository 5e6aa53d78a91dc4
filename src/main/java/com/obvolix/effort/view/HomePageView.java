/*
 * Callbacks a home screen implements to receive a notice count, hot words, achievements, popular
 * activities, two separate course lists and guide page data; four of these callbacks get payloads
 * still wrapped in BaseBean, while the two course lists arrive already unwrapped.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.ImageViewPagerBean;
import com.obvolix.effort.course.bean.CourseListBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;
import com.obvolix.effort.segment.bean.ActivityHotResponse;
import com.obvolix.effort.segment.bean.HotWordResponse;

import java.util.List;

public interface HomePageView extends BaseView {
    /**
     * 刷新提醒条数
     */
    void refreshTestSiteNoticeCount(int count);


    void getHotWord(BaseBean<List<HotWordResponse>> bean);

    void achievements(BaseBean<AchievementsResponse> bean);

    void applicationsHot(BaseBean<ActivityHotResponse> listBean);

    void getCourseList(List<CourseListBean> dataBeans);

    void getCourseList2(List<CourseListBean> dataBeans);

    void getGuidePageSuccess(BaseBean<ImageViewPagerBean> body);
}
