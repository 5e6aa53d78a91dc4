package com.obvolix.found.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundCategoryBean;

/**
 * 发现页（分类 + 新闻列表）
 */
public interface FoundListView extends BaseView {

    /**
     * 刷新发现分类
     */
    void refreshFoundCategoryData(FoundCategoryBean data);

    /**
     * 分类加载失败，展示错误提示
     */
    void showErrorView(String msg);
}
