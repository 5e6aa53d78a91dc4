package com.obvolix.base;

/**
 * 所有 MVP 视图的公共回调：加载框的显示与隐藏、请求失败的提示。
 */
public interface BaseView {

    /**
     * 显示加载框
     */
    void showLoading();

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 请求失败，msg 为要提示给用户的信息
     */
    void getMessageFail(String msg);
}
