/*
 * Callbacks through which ServicePresenter hands the activity matched answers and suggested
 * questions.
 */
package com.obvolix.chat.service;

import com.obvolix.base.BaseView;
import com.obvolix.chat.service.bean.AhqListBean;

import java.util.List;

public interface ServiceView extends BaseView {
    void getAhqList(List<AhqListBean.DataBean> dataArrange);

    void getGuessList(List<AhqListBean.DataBean> dataArrange);
}
