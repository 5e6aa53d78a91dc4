/*
 * Callbacks an invoice screen implements to receive loaded invoice data and to hear that an edit
 * completed.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.culturalandcreative.bean.ReplaceInvoiceBean;

/*
 * 开票view
 */
public interface ReplaceInvoiceView extends BaseView{


    void invoiceInfo(ReplaceInvoiceBean replaceInvoiceBean);
    void modifyComplete();
}
