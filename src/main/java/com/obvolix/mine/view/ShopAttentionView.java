package com.obvolix.mine.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.mine.bean.ShopAttentionBean;

/**
 * @Description: 我的——店铺关注
 */
public interface ShopAttentionView extends BaseView {

    /**
     * 获取我关注的店铺
     *
     * @param bean
     */
    void getShopAttention(BaseBean<ShopAttentionBean> bean);

    /**
     * 取消收藏
     *
     * @param bean
     */
    void getCancelCollect(BaseBean<String> bean);
}
