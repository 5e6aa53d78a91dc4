package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.effort.course.bean.CourseInfoBean;

import java.util.List;

/**
 * @Description: 课程收藏列表接口
 */
public interface CollectCourseListView extends BaseView {

    /**
     * 刷新课程收藏列表
     *
     * @param courseInfoList
     * @param isRefresh
     * @param isLastData
     */
    void refreshCollectListView(List<CourseInfoBean> courseInfoList, boolean isRefresh, boolean isLastData);

    /**
     * 刷新批量删除的选择
     */
    void refreshDeleteCheckView();

    /**
     * 刷新收藏状态
     * @param position
     */
    void refreshCollectView(int position, CourseInfoBean courseInfo);

    /**
     * 完成刷新
     */
    void finishRefreshLayout();

    /**
     * toast信息提示
     * @param msg
     */
    void showToast(String msg);
}
