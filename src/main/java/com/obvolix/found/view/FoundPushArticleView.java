package com.obvolix.found.view;

import com.obvolix.base.BaseView;

/**
 * 发布文章 / 视频
 */
public interface FoundPushArticleView extends BaseView {

    /**
     * 展示上传进度框
     */
    void showLoadingView(String loadingTitle);

    /**
     * 更新进度框的文字
     */
    void refreshLoadingTitle(String loadingTitle);

    void hideLoadingView();

    void showUploadSuccess(String successTitle);

    void showUploadFail(String failMessage);

    /**
     * 把正文中本地图片地址替换成上传后的地址
     *
     * @param html   当前正文
     * @param oldSrc 本地图片地址
     * @param newSrc 服务器图片地址
     * @return 替换后的正文
     */
    String handleHtmlTag(String html, String oldSrc, String newSrc);
}
