package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsBean;

import java.util.List;

/**
 * @Description: 阅读历史接口
 */
public interface ReadHistoryView extends BaseView {

    /**
     * 刷新阅读历史列表
     *
     * @param foundNewsBean
     * @param isRefresh
     * @param isLastData
     */
    void refreshReadHistoryListView(List<FoundNewsBean> foundNewsBean, boolean isRefresh, boolean isLastData);

    /**
     * 刷新批量删除选择
     */
    void refreshDeleteCheckView();

    /**
     * 刷新收藏状态
     * @param position
     */
    void refreshCollectView(int position,FoundNewsBean foundNewsBean);
    /**
     * 完成刷新
     */
    void finishRefreshLayout();

    /**
     * toast信息提示
     *
     * @param msg
     */
    void showToast(String msg);
}
