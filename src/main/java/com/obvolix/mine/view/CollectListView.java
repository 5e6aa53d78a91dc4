package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.found.FoundNewsBean;

import java.util.List;

/**
 * @Description: 收藏列表接口
 */
public interface CollectListView extends BaseView {

    /**
     * 刷新收藏列表
     *
     * @param foundNewsBean
     * @param isRefresh
     * @param isLastData
     */
    void refreshCollectListView(List<FoundNewsBean> foundNewsBean, boolean isRefresh, boolean isLastData);

    /**
     * 刷新批量删除选择
     */
    void refreshDeleteCheckView();

    /**
     * 刷新收藏状态
     * @param position
     */
    void refreshCollectView(int position, FoundNewsBean foundNewsBean);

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
