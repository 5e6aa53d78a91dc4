package com.obvolix.culturalandcreative.bean;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <pre>
 *     desc   : 发票回调参数
 * </pre>
 */
@Data
@AllArgsConstructor()
public class InvoiceCallBackBean {

    /**
     * isInvoice : 是否开发票
     * invoice_type : 发票类型
     * name : 抬头名称
     * number : 抬头纳税人识别号
     */

    private boolean isInvoice;
    /**
     * The all-args constructor takes the fields in declaration order: isInvoice, invoice_type,
     * name, number.
     */
    private int invoice_type;
    private String name;
    private String number;

}
