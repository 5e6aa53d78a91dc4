/*
 * Callbacks for reissuing an invoice: the reissue reply as a string BaseBean, plus goods invoice
 * and increase-ticket data replies.
 */
package com.obvolix.culturalandcreative.view;

import com.obvolix.base.BaseView;
import com.obvolix.bean.BaseBean;
import com.obvolix.bean.GoodsInvoiceBean;
import com.obvolix.mine.bean.IncreaseTicketBean;

/**
 * 功能说明：申请补开发票  发票信息
 */
public interface InvoiceReissueView extends BaseView {
    void makeUpInvoicing(BaseBean<String> model);
    void getGoodsInvoice(BaseBean<GoodsInvoiceBean> model);
    void getIncreaseTicket(BaseBean<IncreaseTicketBean> model);
}
