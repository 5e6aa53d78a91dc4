package com.obvolix.mine.view;

import com.obvolix.base.BaseView;

/**
 * @Description: 注销接口
 */
public interface LogOffView extends BaseView {


}
