package com.obvolix.mine.view;

import com.obvolix.base.BaseView;

/**
 * @Description: 收藏管理
 */
public interface CollectManageView extends BaseView {

}
