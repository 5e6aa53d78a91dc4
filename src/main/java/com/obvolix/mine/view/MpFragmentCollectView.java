package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.MyPujaBean;

/**
 * @Description: 我的——我的供奉——收藏碑文接口
 */
public interface MpFragmentCollectView extends BaseView {

    /**
     * 获取收藏杯文数据
     * @param bean
     */
    void getMpCollect(BaseBean<MyPujaBean> bean);

    /**
     * 根据收藏id取消收藏
     * @param bean
     */
    void getCancelCollect(BaseBean<String> bean);
}
