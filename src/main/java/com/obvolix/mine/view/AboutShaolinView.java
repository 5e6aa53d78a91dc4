package com.obvolix.mine.view;

import com.obvolix.base.BaseView;

/**
 * @Description: 关于少林接口
 */
public interface AboutShaolinView extends BaseView {

}
