/*
 * Callbacks a course details screen implements so other code can give it video info, info text
 * with a title, course data, favorite ids, a purchase list and recommended tutorials, ask it to
 * refresh the cart count, or close it.
 */
package com.obvolix.effort.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.CartListBean;
import com.obvolix.effort.course.bean.CourseInfoBean;
import com.obvolix.effort.course.bean.TutorialRecommendBean;

import java.util.List;

public interface CourseDetailsView extends BaseView {
    void setVideoVideoInfo(String videoInfo);

    void setVideoAutoInfo(String autoInfo, String title);

    void refreshCartCount();

    void refreshCourseInfoView(CourseInfoBean courseInfoBean);

    void buyCourse(List<CartListBean.ListBean> listBean);

    void refreshCourseCollectView(String favoritesId);

    void refreshCancelCourseCollectView(String favoritesId);

    void refreshCourseList(List<TutorialRecommendBean.DataBean> dataBeans);

    void finish();
}
