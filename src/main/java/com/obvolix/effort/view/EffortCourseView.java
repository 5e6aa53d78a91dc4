/*
 * Callbacks a subject-list screen implements: it receives filter categories with a position, pages
 * of subjects with refresh and more-pages flags, and achievement data, and is told to end a
 * refresh, reset options, show or hide its time and level options, mark loading finished, and
 * start a refresh itself.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.effort.EffortFilterBean;
import com.obvolix.effort.course.bean.SubjectListBean;
import com.obvolix.effort.segment.bean.AchievementsResponse;

import java.util.List;

public interface EffortCourseView extends BaseView {
    void refreshSubjectCategoryListView(List<EffortFilterBean> datas, int positionVideoInfo);

    /**
     * 刷新列表
     *
     * @param subjectListBeanList
     */
    void refreshSubjectListView(List<SubjectListBean> subjectListBeanList, boolean isRefresh, boolean hasMore);

    void finishRefresh();

    void refreshAchievementView(AchievementsResponse achievementsResponse);

    void resetOption();

    void refreshOptionTime(boolean isShowTime);

    void refreshOptionLevel(boolean isShowLeve);

    /**
     * 加载是否完成
     *
     * @param finish
     */
    void setLoadFinish(boolean finish);

    void autoRefreshList();
}
