package com.obvolix.culturalandcreative.bean;

import lombok.Data;

/**
 * 类说明:订单开发票列表
 */

@Data
public class OrderInvoiceListBean {
    private String orderId;
    private String clubId;//商铺ID
    private String clubName;//商户名称
    private String goodsImg;//商品图片
    private String goodsName;//商品名称
    /**
     * Primitive fields read 0 when never set, while the Integer fields below stay null and need a
     * check before unboxing.
     */
    private double goodsPrice;//商品单价
    private int goodsNum;//商品数量
    private Integer invoiceState;//0正常单 1开发票中 2不能开发票但是有条件可以开发票 3订单一退款,不能开发票
    private Integer isBarter;//1非易物订单 2易物订单
    private Integer isForeign;//1非海外仓 2海外仓
    private String  orderSn;//订单编号
    private String  createTime;//下单时间
}
