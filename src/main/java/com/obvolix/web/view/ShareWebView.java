/*
 * Callbacks the share presenter drives: toasts, like and collect state changes, a share refresh,
 * and delivery of the level-four classification list.
 */
package com.obvolix.web.view;

import com.obvolix.base.BaseView;
import com.obvolix.found.bean.BuddhistLevelFourBean;

import java.util.List;

public interface ShareWebView extends BaseView {
    void showToast(String msg);

    void displayOptionView();

    void refreshCollectSuccessView();

    void refreshCollectCancelView();

    void refreshLikeSuccessView();

    void refreshLikeCancelView();

    void refreshShareView();

    void matterInfoList(List<BuddhistLevelFourBean> data);
}
