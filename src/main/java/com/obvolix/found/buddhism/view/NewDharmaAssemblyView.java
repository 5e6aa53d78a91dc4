/*
 * Declares the view callback that delivers a SelectTimeBean to the time-selection screen.
 */
package com.obvolix.found.buddhism.view;

import com.obvolix.base.BaseView;
import com.obvolix.found.bean.SelectTimeBean;

/**
 * 选择时间界面
 */

public interface NewDharmaAssemblyView extends BaseView {
    void getTimeData(SelectTimeBean bean);
}
