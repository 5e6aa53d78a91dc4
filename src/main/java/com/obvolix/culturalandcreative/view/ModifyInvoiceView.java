/*
 * Invoice edit screen callbacks; modifyComplete carries no data, so the screen learns only that
 * the change finished.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;

/**
 * 功能说明：修改发票
 */

public interface ModifyInvoiceView extends BaseView {
    void modifyComplete();

    void invoiceInfo(ReplaceInvoiceBean mReplaceInvoiceBean);  //获取发票信息
}
