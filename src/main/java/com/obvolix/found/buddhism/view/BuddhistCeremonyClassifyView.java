/*
 * Declares the view callback that hands a NewBuddhistCeremonyClassifyBean to the classification
 * page.
 */
package com.obvolix.found.buddhism.view;

import com.obvolix.base.BaseView;
import com.obvolix.found.bean.NewBuddhistCeremonyClassifyBean;

/**
 * 分类页显示
 */

public interface BuddhistCeremonyClassifyView extends BaseView {
    void getData(NewBuddhistCeremonyClassifyBean bean);
}
