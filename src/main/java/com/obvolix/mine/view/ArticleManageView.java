package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsBean;

import java.util.List;

/**
 * @Description: 文章管理
 */
public interface ArticleManageView extends BaseView {
    /**
     * 刷新文章列表接口
     *
     * @param found
     */
    void refreshArticleListView(List<FoundNewsBean> found, boolean isRefresh, boolean isLastData);

    /**
     * 刷新删除了文章状态
     */
    void refreshDeleteArticleListView();

    /**
     * 完成刷新
     */
    void finishRefreshLayout();

    /**
     * 文章审批状态弹窗
     *
     * @param state
     */
    void showArticleApprovalDialog(String state, FoundNewsBean foundNewsBean);
}
