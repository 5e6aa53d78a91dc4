/*
 * Callback through which the institutions presenter delivers one page of institution results.
 */
package com.obvolix.effort.listofinstitutions.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.effort.listofinstitutions.bean.ListOfInstitutionsBean;

public interface ListOfInstitutionsView extends BaseView {
    void getListOfInstitutions(BaseBean<ListOfInstitutionsBean> data);
}
